/*
 * Lists PhotoChannel names and filters them by a case-insensitive substring match on the name.
 * allChannels holds the full set and displayedChannels holds the rows shown; the filter reads the
 * first, and publishResults swaps the second before notifying the list. Rows reuse a ViewHolder
 * stored in the view tag, so the title view is looked up once per inflated row.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Photos;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.Model.Photo.PhotoChannel;
import tr.gov.mirorio.hesap.R;

public class PhotoSearchableAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	private ArrayList<PhotoChannel> allChannels = null;
	private ArrayList<PhotoChannel> displayedChannels = null;
	private SearchFilter filter = new PhotoSearchableAdapter.SearchFilter();

	public PhotoSearchableAdapter(WeakReference<Context> context,
			ArrayList<PhotoChannel> channels) {
		this.displayedChannels = channels;
		// Both fields start as the caller's list itself; only SetCategoryPhotoArray gives the
		// adapter copies of its own.
		this.allChannels = channels;
		inflater = LayoutInflater.from(context.get());
	}

	@Override
	public int getCount() {
		return displayedChannels.size();
	}

	@Override
	public PhotoChannel getItem(int arg0) {
		return displayedChannels.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are positions, so they change whenever the filter changes the displayed rows.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_kategori_list_item_row, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.kategoriBaslik);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder that was set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(displayedChannels.get(position)
				.getChannelName());
		holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(
				convertView.getResources().getDimensionPixelOffset(
						R.dimen.kategori_size), convertView));
		holder.titleView.setTextColor(Color.BLACK);

		return convertView;
	}

	public int pixelsToSp(float px, View view) {
		return (int) (px / view.getResources().getDisplayMetrics().scaledDensity);
	}

	public void SetCategoryPhotoArray(ArrayList<PhotoChannel> categoryArray) {
		// Fresh lists mean that any filter result published earlier is dropped, and every channel
		// is shown again until the next filter.
		allChannels = new ArrayList<PhotoChannel>();
		displayedChannels = new ArrayList<PhotoChannel>();
		for (int i = 0; i < categoryArray.size(); i++) {
			allChannels.add(categoryArray.get(i));
			displayedChannels.add(categoryArray.get(i));
		}
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView titleView;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	private class SearchFilter extends Filter {
		protected FilterResults performFiltering(CharSequence phrase) {
			String filterString = phrase.toString().toLowerCase();

			FilterResults results = new FilterResults();

			// The field is read once into a local, so the loop works on one list even if the field
			// is replaced during filtering.
			final List<PhotoChannel> list = allChannels;

			int count = list.size();
			final ArrayList<PhotoChannel> nlist = new ArrayList<PhotoChannel>(
					count);

			String filterableString;

			for (int i = 0; i < count; i++) {
				filterableString = list.get(i).getChannelName();
				// Both sides are lowercased, so the phrase "sea" matches "Sea Photos", and an
				// empty phrase matches every channel.
				if (filterableString.toLowerCase().contains(filterString)) {
					nlist.add(list.get(i));
				}
			}

			results.values = nlist;
			results.count = nlist.size();

			return results;
		}

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replaces the displayed list with the filtered one; allChannels is left intact, so
			// later filters still see every channel.
			displayedChannels = (ArrayList<PhotoChannel>) results.values;
			notifyDataSetChanged();
		}
	}
}
