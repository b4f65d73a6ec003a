/*
 * Shows a list of Magazine objects in a grid, one inflated layout per cell. getView reuses the
 * cell it is handed and fills it with the caption, the view and like counts, and a publisher line
 * made from month and year, all with "&quot;" removed. Text sizes come from dimension resources
 * through pixelsToSp, and the thumbnail goes to an ImageLoader sized by the constructor. The
 * Context sits behind a WeakReference and is fetched with get() at each use.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Main;

import android.content.Context;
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
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.hesap.R;

public class MainMagazineGridAdapter extends ArrayAdapter {
	private WeakReference<Context> context;
	private ArrayList<Magazine> magazines;
	ImageLoader imageLoader;
	int imageHeight;
	int imageWidth;

	public MainMagazineGridAdapter(WeakReference<Context> inContext,
			ArrayList<Magazine> inMagazines, float width, float height) {
		// Resource 0 and ArrayAdapter's own list are not used, because getCount, getItem and
		// getView read magazines instead.
		super(inContext.get(), 0);
		context = inContext;
		magazines = inMagazines;
		// The float size is truncated to whole pixels before it reaches the ImageLoader; for
		// example, 99.6 becomes 99.
		imageHeight = (int) height;
		imageWidth = (int) width;
		imageLoader = new ImageLoader(context.get(), imageWidth, imageHeight);
	}

	public int getCount() {
		return magazines.size();
	}

	public Object getItem(int position) {
		return magazines.get(position);
	}

	public long getItemId(int position) {
		// The id is whatever Magazine.hashCode returns, so it does not follow the position.
		return magazines.get(position).hashCode();
	}

	/**
	 * The new list is used at once by getCount, so the grid is notified at once.
	 */
	public void SetMagazineArray(ArrayList<Magazine> inMagazines) {
		magazines = inMagazines;
		notifyDataSetChanged();
	}

	public View getView(int position, View view, ViewGroup parent) {
		// Any failure, including a cleared WeakReference, leaves the row as far as it was bound.
		View result = view;
		try {
			// A recycled cell is rebound as it is; inflation with a null parent happens only when
			// no cell is passed in.
			if (result == null) {
				LayoutInflater inf = (LayoutInflater) context.get()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				result = inf.inflate(R.layout.magazine_gridview, null);
			}
			TextView caption = (TextView) result.findViewById(R.id.caption);
			ImageView thumbnail = (ImageView) result
					.findViewById(R.id.player_image);
			TextView viewCountView = (TextView) result
					.findViewById(R.id.view_count_text);
			TextView likeCountView = (TextView) result
					.findViewById(R.id.like_count_text);
			TextView publisher = (TextView) result
					.findViewById(R.id.publisher);

			caption.setText(magazines.get(position).getName()
					.replace("&quot;", ""));
			viewCountView.setText(String.valueOf(
					magazines.get(position).getViewCount())
					.replace("&quot;", ""));
			likeCountView.setText(String.valueOf(
					magazines.get(position).getLikeCount()).replace("&quot;",
					""));
			// The publisher field shows the month, a comma and a space, then the year.
			// String.valueOf gives back the concatenated string unchanged.
			publisher.setText(String.valueOf(magazines.get(position).getMonth()+", "+magazines.get(position).getYear()).replace(
					"&quot;", ""));

			// Resize here
			caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(context
					.get().getResources()
					.getDimensionPixelOffset(R.dimen.date_size)));
			viewCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					pixelsToSp(context.get().getResources()
							.getDimensionPixelOffset(R.dimen.video_length)));
			likeCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					pixelsToSp(context.get().getResources()
							.getDimensionPixelOffset(R.dimen.video_length)));
			publisher
					.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(context
							.get().getResources()
							.getDimensionPixelOffset(R.dimen.video_length)));

			/* Accesibility modules */
			ImageView likeCountImage = (ImageView) result
					.findViewById(R.id.like_count_image);
			ImageView viewCountImage = (ImageView) result
					.findViewById(R.id.view_count_image);
			// The spoken descriptions use a fixed label plus the raw count, not the text shown on
			// screen.
			likeCountView.setContentDescription("Beğenme Sayısı "
					+ String.valueOf(magazines.get(position).getLikeCount()));
			viewCountView.setContentDescription("Görüntülenme Sayısı "
					+ String.valueOf(magazines.get(position).getViewCount()));
			/* Accesibility modules end */

			imageLoader.DisplayImage(magazines.get(position).getThumbnailUrl(),
					thumbnail);

			return result;
		} catch (Throwable e) {
			return result;
		}
	}

	// Converts pixels to sp using the scaled density
	public int pixelsToSp(float px) {
		float scaledDensity = context.get().getResources().getDisplayMetrics().scaledDensity;
		// The cast truncates: 50 px at a scaled density of 2.0 gives 25 sp, and 51 px also gives
		// 25.
		return (int) (px / scaledDensity);
	}
}
