/*
 * Shows a list of Video objects in a main-page grid. Each cell gets the title and value text with
 * "&quot;" removed, and a duration in seconds formatted as two-digit minutes and seconds. It also
 * gets a thumbnail from an ImageLoader sized at construction, and text sizes from dimension
 * resources. The length string passes through parseLength and then splitToComponentTimes before
 * formatting. SetVideoArray swaps the list and redraws through VideoRefreshTask, whose
 * notifyDataSetChanged runs in onPostExecute on the UI thread.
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
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.hesap.R;

public class MainVideoGridAdapter extends ArrayAdapter {
	ImageLoader imageLoader;
	public WeakReference<Context> context ;
	private ArrayList<Video> videos;
	
	public MainVideoGridAdapter(WeakReference<Context> inContext, ArrayList<Video> inVideos, int imageWidth, int imageHeight){
		// Resource 0 and ArrayAdapter's own list go unused, because the overrides read videos.
		super(inContext.get(), 0);
		context = inContext;
		videos = inVideos;
		imageLoader = new ImageLoader(context.get(), imageWidth, imageHeight);
	}
	
	public int getCount() {
		return videos.size();
	}

	public Object getItem(int position) {
		return videos.get(position);
	}

	public long getItemId(int position) {
		return videos.get(position).hashCode();
	}
	
	public void SetVideoArray(ArrayList<Video> inVideos){
		videos = inVideos;
		// The list changes at once, but the grid is notified only after the empty background step
		// returns.
		new VideoRefreshTask().execute();
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		// A length that does not parse as a float shows as zero; any other failure leaves the
		// row as far as it was bound.
		View result = view;
		try{
		
		if (result == null) {
			LayoutInflater inf = (LayoutInflater) context.get()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			result = inf.inflate(R.layout.video_gridview_mainpage,null,true);
		}
		TextView caption = (TextView) result.findViewById(R.id.caption);
		TextView videoDesc = (TextView) result.findViewById(R.id.description);
		TextView videoTimeText = (TextView) result.findViewById(R.id.video_time);
		ImageView thumbnail= (ImageView) result.findViewById(R.id.player_image);
		int[] videoTime;

		// videoTime holds hours, minutes and seconds, e.g. 754.6 gives {0, 12, 34}.
		videoTime = splitToComponentTimes(parseLength(videos.get(position).getLength()));
		caption.setText(videos.get(position).getTitle() == null ? "" : videos.get(position).getTitle().replace("&quot;", ""));
		videoDesc.setText(videos.get(position).getValue().replace("&quot;", ""));
		

		// Only minutes and seconds are shown, each padded to two digits. For example, {0, 12, 34}
		// gives "12 . 34", {0, 2, 5} gives "02 . 05", and 3725 seconds gives {1, 2, 5}, also shown
		// as "02 . 05".
		if (videoTime[1] > 9) {
			if (videoTime[2] >= 10) {
				videoTimeText.setText(videoTime[1] + " . "
						+ videoTime[2]);
			} else {
				videoTimeText.setText(videoTime[1] + " . 0"
						+ videoTime[2]);
			}
		} else {
			if (videoTime[2] >= 10) {
				videoTimeText.setText("0" + videoTime[1] + " . "
						+ videoTime[2]);
			} else {
				videoTimeText.setText("0" + videoTime[1] + " . 0"
						+ videoTime[2]);
			}
		}
		
		
		// The thumbnail URL comes from getThumbUrl and goes to the loader built with the
		// constructor's width and height.
		imageLoader.DisplayImage(videos.get(position).getThumbUrl(), thumbnail);	
		
		//Resize here
		caption.setTextSize(TypedValue.COMPLEX_UNIT_SP,   pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.date_size))); 
		// Title and description share date_size; the duration uses video_length.
		videoDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,   pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.date_size))); 
		videoTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,   pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.video_length))); 
		return result;
		}catch(Throwable e){
			return result;
		}
	}



	// Parses a length in seconds, giving zero when it is missing or not numeric
	private static Float parseLength(String length) {
		if (length == null) {
			return 0f;
		}
		try {
			// Float.valueOf also takes decimal text such as "754.6"; the fraction is later dropped
			// by longValue.
			return Float.valueOf(length);
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	// Converts pixels to sp using the scaled density
    public int pixelsToSp(float px) {
        float scaledDensity = context.get().getResources().getDisplayMetrics().scaledDensity;
        // The cast truncates: 40 px at a scaled density of 3.0 gives 13 sp.
        return (int) (px/scaledDensity);
    }

    // Splits a duration in seconds into hours, minutes and seconds
    public static int[] splitToComponentTimes(Float bigTime)
    {
        // The fraction is dropped toward zero, so 59.9 seconds counts as 59.
        long longVal = bigTime.longValue();
        // The cast binds before the division, so the long is cut to int first. Then 3725 / 3600
        // gives 1 hour.
        int hours = (int) longVal / 3600;
        int remainder = (int) longVal - hours * 3600;
        int mins = remainder / 60;
        // 3725 leaves 125 after the hours, which gives 2 minutes and 5 seconds.
        remainder = remainder - mins * 60;
        int secs = remainder;
        int[] ints = {hours , mins , secs};
        return ints;
    }
    
    class VideoRefreshTask extends AsyncTask<Void, Void, String> {
		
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
			// This runs from onPostExecute on the UI thread, after doInBackground returns its
			// empty string.
			MainVideoGridAdapter.this.notifyDataSetChanged(); 
		}

	}
}
