/*
 * Shows a list of Book objects in a main-page grid, one inflated layout per cell. getView fills
 * each cell's caption, publisher and view and like counts with "&quot;" removed, sizes its text
 * from dimension resources through pixelsToSp, and passes the thumbnail URL to an ImageLoader
 * built with the constructor's size. The Context is held through a WeakReference and is fetched
 * again with get() at each use. SetBookArray swaps in a new list and redraws through
 * BookRefreshTask.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Main;

import android.content.Context;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.CacheManager.ImageLoader;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.hesap.R;

public class MainBookGridAdapter extends ArrayAdapter {
	
	ImageLoader imageLoader;
	/**
	 * Thumbnail size in whole pixels, cut from the constructor's floats; for example, 120.9
	 * becomes 120.
	 */
	int imageHeight;
	int imageWidth;
	private WeakReference<Context> context ;
	private ArrayList<Book> books;
	
	public MainBookGridAdapter(WeakReference<Context> inContext, ArrayList<Book> inBooks, float width, float height){
		// Resource id 0 is never inflated by ArrayAdapter here. getView, getCount and getItem are
		// overridden to read the books list instead of the adapter's own list, which stays empty.
		super(inContext.get(), 0);
		context = inContext;
		books = inBooks;
		imageHeight = (int)height;
		imageWidth = (int)width;
		imageLoader = new ImageLoader(context.get(), imageWidth, imageHeight);		
	}
	
	public int getCount() {
		return books.size();
	}

	public Object getItem(int position) {
		return books.get(position);
	}

	public long getItemId(int position) {
		return books.get(position).hashCode();
	}
	
	public void SetBookArray(ArrayList<Book> inBooks){
		books = inBooks;
		// getCount sees the new list right away. notifyDataSetChanged runs only when the task's
		// onPostExecute reaches the UI thread, after an empty background step.
		new BookRefreshTask().execute();
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		// Any Throwable, including a cleared context or a missing view, leaves the row as far as
		// it was bound.
		View result = view;
		try{
		if (result == null) {
			LayoutInflater inf = (LayoutInflater) context.get()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The parent is null, so the layout parameters on the layout's root are not applied.
			result = inf.inflate(R.layout.book_gridview_mainpage, null);			
		}
		TextView caption = (TextView) result.findViewById(R.id.caption);
		TextView publisher = (TextView) result.findViewById(R.id.publisher);
		ImageView thumbnail = (ImageView) result.findViewById(R.id.player_image);
		
		TextView viewCountText = (TextView) result.findViewById(R.id.view_count_text);
		TextView likeCountText = (TextView) result.findViewById(R.id.like_count_text);
		
		// Every shown string has "&quot;" removed; for the numeric counts this only affects their
		// decimal text.
		caption.setText(books.get(position).getName().replace("&quot;", ""));	
		viewCountText.setText(String.valueOf(books.get(position).getViewCount()).replace("&quot;", ""));
		likeCountText.setText(String.valueOf(books.get(position).getLikeCount()).replace("&quot;", ""));
		publisher.setText(String.valueOf(books.get(position).getChannelName()).replace("&quot;", ""));
		
		//Resize here
		caption.setTextSize(TypedValue.COMPLEX_UNIT_SP,   pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.date_size))); 
		viewCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP,   pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.video_length))); 
		likeCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP,   pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.video_length))); 
		publisher.setTextSize(TypedValue.COMPLEX_UNIT_SP,   pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.video_length))); 
		

		/*Accesibility modules*/
		ImageView likeCountImage = (ImageView)result.findViewById(R.id.like_count_image);
		ImageView viewCountImage = (ImageView)result.findViewById(R.id.view_count_image);
		likeCountText.setContentDescription("Beğenme Sayısı "+String.valueOf(books.get(position).getLikeCount()));
		viewCountText.setContentDescription("Görüntülenme Sayısı "+String.valueOf(books.get(position).getViewCount()));
		/*Accesibility modules end*/
		
		imageLoader.DisplayImage(books.get(position).getThumbnailUrl(), thumbnail);
		return result;
		}catch(Throwable e){
			return result;
		}
	}
	
	class BookRefreshTask extends AsyncTask<Void, Void, String> {
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... param) {
			return computeResult(param);
		}

		protected String computeResult(Void... params) {
			String result = "";
			return result;
		}
		
		protected void onPostExecute(String result) {			
			refreshDone(result);
        
		}

		protected void refreshDone(String result){
			MainBookGridAdapter.this.notifyDataSetChanged(); 
		}

	}
	
	
    // Converts pixels to sp using the scaled density
    public int pixelsToSp(float px) {
        float scaledDensity = context.get().getResources().getDisplayMetrics().scaledDensity;
        // The cast truncates: 40 px at a scaled density of 3.0 gives 13 sp, not 13.33.
        return (int) (px/scaledDensity);
    }
}
