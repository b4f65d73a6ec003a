/*
 * Binds NewsChannel items to list rows, showing each channel name at a size taken from the
 * kategori_size dimension. The context is held weakly and fetched again on each bind, so it must
 * still be reachable while rows are drawn.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.News;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Model.News.NewsChannel;
import tr.gov.mirorio.hesap.R;

public class KategoriListAdapter extends ArrayAdapter {
	private final WeakReference<Context> contextRef;
	/**
	 * The same list object is passed to ArrayAdapter in the constructor, so appending here also
	 * changes what ArrayAdapter counts and returns.
	 */
	private final ArrayList<NewsChannel> categories;

	public KategoriListAdapter(WeakReference<Context> context,
			ArrayList<NewsChannel> categories) {
		super(context.get(), R.layout.news_kategori_list_item_row, categories);
		this.contextRef = context;
		this.categories = categories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) contextRef.get()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null root, the layout params of the XML root are not applied and attachToRoot
			// has no effect.
			rowView = inflater.inflate(R.layout.news_kategori_list_item_row,
					null, true);
		}

		TextView txt = ((TextView) rowView.findViewById(R.id.kategoriBaslik));
		txt.setText(categories.get(position).getChannelName());
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				pixelsToSp(contextRef.get().getResources()
						.getDimensionPixelOffset(R.dimen.kategori_size)));

		return rowView;
	}

	/**
	 * Divides pixels by scaledDensity and truncates. For example, 36 px at 2.0 gives 18 sp, and 25
	 * px at 1.5 gives 16.
	 */
	public int pixelsToSp(float px) {
		return (int) (px / contextRef.get().getResources().getDisplayMetrics().scaledDensity);
	}

	public void SetCategoryNewsArray(ArrayList<NewsChannel> categoryNews) {
		// Appends rather than replaces, so repeated calls keep earlier channels and duplicates.
		for (int i = 0; i < categoryNews.size(); i++) {
			categories.add(categoryNews.get(i));
		}
		this.notifyDataSetChanged();
	}
}
