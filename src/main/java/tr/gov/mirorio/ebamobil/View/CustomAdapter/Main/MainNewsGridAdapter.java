/*
 * Shows a list of News items in a main-page grid. Each cell gets a caption with "&quot;" removed,
 * the publish date as stored, a thumbnail through an ImageLoader sized at construction, and text
 * sizes from a dimension resource. SetDisplayNewsArray replaces the list and redraws through
 * NewsRefreshTask, whose background step only returns an empty string before onPostExecute
 * notifies the grid on the UI thread.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Main;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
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
import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.hesap.R;

public class MainNewsGridAdapter extends ArrayAdapter {
	private WeakReference<Context> context ;
	
	private ArrayList<News> news;
	ImageLoader imageLoader;

	/**
	 * The pixel sizes go straight to the ImageLoader and are not kept as fields.
	 */
	public MainNewsGridAdapter(WeakReference<Context> inContext, ArrayList<News> inDisplayNews, int pixelsX, int pixelsY){
		super(inContext.get(), 0);
		context = inContext;
		news = inDisplayNews;
		imageLoader = new ImageLoader(context.get(), pixelsX, pixelsY);
	}
	
	public int getCount() {
		return news.size();
	}

	public Object getItem(int position) {
		return news.get(position);
	}

	public long getItemId(int position) {
		return news.get(position).hashCode();
	}
	
	public View getView(int position, View view, ViewGroup parent) {		

		// Any Throwable, such as a cleared context, is logged and leaves the row as far as it was
		// bound.
		View result = view;
		try{		
		if (result == null) {
			LayoutInflater inf = (LayoutInflater) context.get()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null root, attachToRoot has no effect and the inflated root view is returned.
			result = inf.inflate(R.layout.news_gridview_mainpage,null,true);
		}
		TextView caption = (TextView) result.findViewById(R.id.caption);
		TextView pubDate = (TextView) result.findViewById(R.id.publishDate);
		ImageView thumbnail= (ImageView) result.findViewById(R.id.player_image);
		
		News selectNews = news.get(position);
		// Only the caption has "&quot;" removed; the publish date is shown as it is.
		caption.setText(selectNews.caption == null ? "" : selectNews.caption.replace("&quot;", ""));
		// This reads the same item as selectNews. A null date is passed to setText as it is.
		pubDate.setText(news.get(position).publishDate);
		
		// The image is requested before the text sizes are set, so a failure in sizing comes after
		// the thumbnail has been handed off.
		imageLoader.DisplayImage(selectNews.thumbnailUrl, thumbnail);	
		
		//Resize here
		caption.setTextSize(TypedValue.COMPLEX_UNIT_SP,   pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.date_size))); 
		pubDate.setTextSize(TypedValue.COMPLEX_UNIT_SP,    pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.date_size))); 
		
		return result;
		}catch(Throwable e){
			Log.e("MainNewsGridAdapter", "getView failed at position " + position, e);
			return result;
		}
	}


    // Converts pixels to sp using the scaled density
    public int pixelsToSp(float px) {
        float scaledDensity = context.get().getResources().getDisplayMetrics().scaledDensity;
        // The cast truncates: 45 px at a scaled density of 2.0 gives 22 sp.
        return (int) (px/scaledDensity);
    }


	public void SetDisplayNewsArray(ArrayList<News> inDisplayNews) {
		
		// getCount reports the new list at once; the grid is notified only after the task
		// finishes.
		news = inDisplayNews;
		
		new NewsRefreshTask().execute();
	}
	
	class NewsRefreshTask extends AsyncTask<Void, Void, String> {
		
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
			MainNewsGridAdapter.this.notifyDataSetChanged(); 
		}
	}
	
}
