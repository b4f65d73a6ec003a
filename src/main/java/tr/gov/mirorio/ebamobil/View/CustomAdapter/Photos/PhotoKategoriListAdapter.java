/*
 * Binds PhotoChannel items to list rows, each showing the channel name at a size read from the
 * kategori_size dimension. Each bind looks up the weakly held context again, so it must still be
 * reachable while the list draws.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Photos;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Model.Photo.PhotoChannel;
import tr.gov.mirorio.hesap.R;

public class PhotoKategoriListAdapter extends ArrayAdapter {
	private final WeakReference<Context> contextRef;
	/**
	 * Shared with ArrayAdapter through the constructor, so channels added here are counted by it
	 * too.
	 */
	private final ArrayList<PhotoChannel> categories;

	public PhotoKategoriListAdapter(WeakReference<Context> context,
			ArrayList<PhotoChannel> categories) {
		super(context.get(), R.layout.photos_kategori_list_item_row, categories);
		this.contextRef = context;
		this.categories = categories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) contextRef.get()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null root means the layout params of the XML root are dropped and attachToRoot is
			// ignored.
			rowView = inflater.inflate(R.layout.photos_kategori_list_item_row,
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
	 * Truncating division by scaledDensity. For example, 30 px at scaledDensity 2.0 gives 15 sp.
	 */
	public int pixelsToSp(float px) {
		return (int) (px / contextRef.get().getResources().getDisplayMetrics().scaledDensity);
	}

	public void SetCategoryPhotosArray(ArrayList<PhotoChannel> categoryPhotos) {
		// Appends to the existing channels, duplicates included, then asks the list to redraw.
		for (int i = 0; i < categoryPhotos.size(); i++) {
			categories.add(categoryPhotos.get(i));
		}
		this.notifyDataSetChanged();
	}
}
