/*
 * Binds News items to grid cells that show a bold caption, an italic publish date and a photo
 * loaded through ImageLoader at the size given to the constructor. The items live in newsList, not
 * in ArrayAdapter's storage, so count, item and id are all read from that list. Replacing the list
 * does not refresh the grid by itself, so notifyDataSetChanged must follow.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.News;

import android.content.Context;
import android.graphics.Typeface;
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

public class NewsGridAdapter extends ArrayAdapter {
	private WeakReference<Context> contextRef;
	private ArrayList<News> newsList;
	float imageWidth, imageHeight;
	ImageLoader imageLoader;

	public NewsGridAdapter(WeakReference<Context> context,
			ArrayList<News> newsList, float imageWidth, float imageHeight) {
		// ArrayAdapter gets resource id 0 and no items, so its own list stays empty, which is why
		// getCount, getItem and getItemId are overridden.
		super(context.get(), 0);
		this.contextRef = context;
		this.newsList = newsList;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		// Float sizes are truncated for the loader, so 120.7 becomes 120.
		imageLoader = new ImageLoader(context.get(), (int) imageWidth,
				(int) imageHeight);
	}

	public int getCount() {
		return newsList.size();
	}

	public Object getItem(int position) {
		return newsList.get(position);
	}

	public long getItemId(int position) {
		// Ids come from the item's hashCode, so two items with equal hash codes share an id.
		return newsList.get(position).hashCode();
	}

	public void SetDisplayNewsArray(ArrayList<News> newsList) {
		// Only swaps the reference; without a following notifyDataSetChanged, the grid keeps
		// showing the old cells.
		this.newsList = newsList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		try {
			rowView = convertView;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) contextRef.get()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.news_gridview, null, true);
			}

			TextView caption = (TextView) rowView.findViewById(R.id.caption);
			TextView publishDate = (TextView) rowView
					.findViewById(R.id.publishDate);

			ImageView photo = (ImageView) rowView
					.findViewById(R.id.player_image);

			final News news = this.newsList.get(position);
			// "&quot;" is removed and "&apos;" becomes an apostrophe.
			caption.setText(news.caption.replace("&quot;", "").replace("&apos;",
					"'"));
			publishDate.setText(news.publishDate);

			caption.setTypeface(null, Typeface.BOLD);
			// The pixel dimension is converted to sp and set with the sp unit, so the result is
			// about the dimension's sp value, truncated to a whole number.
			caption.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					pixelsToSp(contextRef.get().getResources()
							.getDimensionPixelOffset(R.dimen.text_size_bold)));

			publishDate.setTypeface(null, Typeface.ITALIC);
			publishDate.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					pixelsToSp(contextRef.get().getResources()
							.getDimensionPixelOffset(R.dimen.date_size)));

			imageLoader.DisplayImage(news.photoURL, photo);
		} catch (Throwable e) {
			// Any failure while binding, including a cleared context, leaves the row as far as it
			// was bound.
		}
		return rowView;
	}

	public int pixelsToSp(float px) {
		return (int) (px / contextRef.get().getResources().getDisplayMetrics().scaledDensity);
	}
}
