/*
 * Lists document channels by name and narrows them with a case-insensitive substring filter.
 * allChannels holds the full set the filter searches, and displayedChannels holds what the list
 * shows. performFiltering builds the matches on the Filter's worker thread, and publishResults
 * swaps the shown list and refreshes. Rows cache their title view in a holder stored on the view's
 * tag. SetCategoryDocumentArray replaces both lists with copies, so every channel shows again
 * until the next filter.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Search;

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

import tr.gov.mirorio.ebamobil.Model.Document.DocumentChannel;
import tr.gov.mirorio.hesap.R;

/**
 * Search adapter
 *
 */
public class SearchSearchableAdapter extends BaseAdapter implements Filterable {

    /**
     * Until SetCategoryDocumentArray runs, both fields refer to the caller's list itself.
     */
    private ArrayList<DocumentChannel> allChannels=null;
    private ArrayList<DocumentChannel> displayedChannels=null;
    private LayoutInflater inflater;
    /**
     * One filter instance per adapter, handed out by getFilter.
     */
    private SearchChannelFilter filter = new SearchChannelFilter();

    public SearchSearchableAdapter(WeakReference<Context> context, ArrayList<DocumentChannel> channels) {
        super();
        this.displayedChannels = channels;
        this.allChannels = channels;
        this.inflater = LayoutInflater.from(context.get());
     }

    public int getCount() {
        return this.displayedChannels.size();
    }

    public DocumentChannel getItem(int position) {
        return this.displayedChannels.get(position);
    }

    public long getItemId(int position) {
        // The id is the position in the currently displayed list, so it changes as filtering
        // narrows that list.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SearchChannelViewHolder holder;
        // The first bind inflates the row and caches its title view on the tag; later binds read
        // the holder back instead of searching the view tree.
        if (view == null) {
            view = this.inflater.inflate(R.layout.video_kategori_list_item_row, null);
            holder = new SearchChannelViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.kategoriBaslik);
            view.setTag(holder);
        }else {
            holder = (SearchChannelViewHolder) view.getTag();
        }

        ((SearchChannelViewHolder) holder).titleView.setText(this.displayedChannels.get(position).getChannelName());
        ((SearchChannelViewHolder) holder).titleView.setTextSize (TypedValue.COMPLEX_UNIT_SP,pixelsToSp(view.getResources().getDimensionPixelOffset(R.dimen.kategori_size),view));
        ((SearchChannelViewHolder) holder).titleView.setTextColor(Color.BLACK);
        return view;
    }

    /**
     * Takes its resources from the passed view, so no stored context is needed.
     */
    public int pixelsToSp(float px,View view) {
        float scaledDensity = view.getResources().getDisplayMetrics().scaledDensity;
        return (int)(px/scaledDensity);
    }

    /**
     * Two separate copies are kept: filtering later replaces only displayedChannels, leaving
     * allChannels intact as the search base.
     */
    public void SetCategoryDocumentArray(ArrayList<DocumentChannel> channels) {
        this.allChannels  = new ArrayList <DocumentChannel>();
        this.displayedChannels  = new ArrayList <DocumentChannel>();
        for(int i=0; i<channels.size(); i++)
        {
            this.allChannels.add(channels.get(i));
            this.displayedChannels.add(channels.get(i));
        }
        this.notifyDataSetChanged();
    }

    static class SearchChannelViewHolder {
        TextView titleView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class SearchChannelFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // Both sides are lower-cased before the contains check; an empty constraint matches
            // every channel, because every name contains "".
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // Searches the full set, not the displayed one, so widening the query brings back
            // channels that an earlier query excluded; e.g. "ders" matches "Fen Dersleri".
            final List<DocumentChannel> channels = allChannels;
            int count = channels.size();
            final ArrayList<DocumentChannel> nlist = new ArrayList<>(count);

            String filterableChannelName;
            for (int i = 0; i < count; i++) {
                filterableChannelName = channels.get(i).getChannelName();
                if (filterableChannelName.toLowerCase().contains(filterString)) {
                    nlist.add(channels.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is replaced; allChannels keeps every channel for the next query.
            displayedChannels = (ArrayList<DocumentChannel>) results.values;
            notifyDataSetChanged();
        }
    }

}
