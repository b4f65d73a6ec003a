/*
 * Lists sound channels by name and narrows them with a case-insensitive substring filter, in the
 * same way SearchSearchableAdapter does for document channels. allChannels is the search base and
 * displayedChannels is what the list shows. The Filter computes the matches in performFiltering,
 * and publishResults replaces the shown list and refreshes. Each row's title view is cached in a
 * holder on its tag. SetCategorySoundArray resets both lists to copies of the new channels.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Sound;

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

import tr.gov.mirorio.ebamobil.Model.Sound.SoundChannel;
import tr.gov.mirorio.hesap.R;

/**
 * Search adapter
 *
 */
public class SoundSearchableAdapter extends BaseAdapter implements Filterable {

    /**
     * The constructor points both fields at the caller's list; SetCategorySoundArray later gives
     * each its own copy.
     */
    private ArrayList<SoundChannel> allChannels=null;
    private ArrayList<SoundChannel> displayedChannels=null;
    private LayoutInflater inflater;
    /**
     * A single filter per adapter, returned by getFilter.
     */
    private SoundChannelFilter filter = new SoundChannelFilter();

    public SoundSearchableAdapter(WeakReference<Context> context, ArrayList<SoundChannel> channels) {
        super();
        this.displayedChannels = channels;
        this.allChannels = channels;
        this.inflater = LayoutInflater.from(context.get());
     }

    public int getCount() {
        return this.displayedChannels.size();
    }

    public SoundChannel getItem(int position) {
        return this.displayedChannels.get(position);
    }

    public long getItemId(int position) {
        // The position in the displayed list serves as the id, so it shifts as the filter changes
        // that list.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SoundChannelViewHolder holder;
        // Only a fresh inflation builds a holder; recycled rows carry theirs in the tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.sound_kategori_list_item_row, null);
            holder = new SoundChannelViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.kategoriBaslik);
            view.setTag(holder);
        }else {
            holder = (SoundChannelViewHolder) view.getTag();
        }

        ((SoundChannelViewHolder) holder).titleView.setText(this.displayedChannels.get(position).getChannelName());
        ((SoundChannelViewHolder) holder).titleView.setTextSize (TypedValue.COMPLEX_UNIT_SP,pixelsToSp(view.getResources().getDimensionPixelOffset(R.dimen.kategori_size),view));
        ((SoundChannelViewHolder) holder).titleView.setTextColor(Color.BLACK);
        return view;
    }


    /**
     * Uses the passed view's resources, so it needs no stored context.
     */
    public int pixelsToSp(float px,View view) {
        float scaledDensity = view.getResources().getDisplayMetrics().scaledDensity;
        return (int)(px/scaledDensity);
    }

    /**
     * Separate copies keep the full set intact while filtering replaces the displayed one.
     */
    public void SetCategorySoundArray(ArrayList<SoundChannel> channels) {
        this.allChannels  = new ArrayList <SoundChannel>();
        this.displayedChannels  = new ArrayList <SoundChannel>();
        for(int i=0; i<channels.size(); i++)
        {
            this.allChannels.add(channels.get(i));
            this.displayedChannels.add(channels.get(i));
        }
        this.notifyDataSetChanged();
    }

    static class SoundChannelViewHolder {
        TextView titleView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class SoundChannelFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // Name and query are both lower-cased; an empty query keeps every channel.
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // Always searches the full set, so a shorter query after a longer one restores
            // channels the longer one dropped.
            final List<SoundChannel> channels = allChannels;
            int count = channels.size();
            final ArrayList<SoundChannel> nlist = new ArrayList<>(count);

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
            // Swaps only the displayed list; allChannels is untouched.
            displayedChannels = (ArrayList<SoundChannel>) results.values;
            notifyDataSetChanged();
        }
    }

}
