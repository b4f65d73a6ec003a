/*
 * Shows book channels by name in a list that narrows as the user types. Two lists are kept: items
 * holds every channel and filteredItems holds what is shown. The count, item and id lookups all
 * read filteredItems. The filter matches against the full list and publishes its result as the new
 * filteredItems, while SetCategoryBookArray resets both to copies of a new list. Rows cache their
 * TextView in a ViewHolder tag.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Book;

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

import tr.gov.mirorio.ebamobil.Model.Book.BookChannel;
import tr.gov.mirorio.hesap.R;

public class BookSearchableAdapter extends BaseAdapter implements Filterable {
    private ArrayList<BookChannel> items = null;
    private ArrayList<BookChannel> filteredItems = null;
    private ChannelFilter filter = new ChannelFilter();
    private LayoutInflater inflater;


    public BookSearchableAdapter(WeakReference<Context> context, ArrayList<BookChannel> items) {
        // Both fields start as the same list object; filtering replaces only filteredItems, so the
        // full list is not modified.
        this.filteredItems = items;
        this.items = items;
        inflater = LayoutInflater.from(context.get());
    }

    /**
     * Stored as the row's tag, so recycled rows skip the findViewById lookup.
     */
    static class ViewHolder {
        TextView textView;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_kategori_list_item_row, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.kategoriBaslik);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(filteredItems.get(position).getChannelName());
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(convertView.getResources().getDimensionPixelOffset(R.dimen.kategori_size), convertView));
        // The colour is set on every bind so that recycled rows look the same as new ones.
        holder.textView.setTextColor(Color.BLACK);
        return convertView;
    }

    public int pixelsToSp(float px, View view) {
        float scaledDensity = view.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity);
    }

    public void SetCategoryBookArray(ArrayList<BookChannel> Categories) {
        // Two separate copies, so a published filter result never shares a list object with the
        // full list.
        this.items = new ArrayList<BookChannel>();
        this.filteredItems = new ArrayList<BookChannel>();
        for (int i = 0; i < Categories.size(); i++) {
            this.items.add(Categories.get(i));
            this.filteredItems.add(Categories.get(i));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position within the filtered list, so it changes whenever the filter
        // changes.
        return position;
    }

    @Override
    public BookChannel getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ChannelFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both sides are lowercased with the default locale, so matching is case-insensitive
            // in the same way for each; an empty constraint matches every channel, because every
            // string contains the empty string.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // The current full list is read once into a local, so a replacement during this pass
            // doesn't change which list is scanned.
            List<BookChannel> list = items;
            int count = list.size();
            ArrayList<BookChannel> nlist = new ArrayList<BookChannel>(count);
            String filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getChannelName();
                // Example: with channels "Math Channel" and "History", typing "mat" keeps only the
                // first.
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering; the new list becomes the shown one
            // and the view redraws.
            filteredItems = (ArrayList<BookChannel>) results.values;
            notifyDataSetChanged();
        }
    }
}
