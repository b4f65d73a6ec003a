/*
 * Provides a filterable list of MagazineChannel names for a search field. Two lists are kept:
 * allChannels holds every channel and filteredChannels holds the ones shown. getCount, getItem and
 * getView read only the second, and MagazineChannelFilter rebuilds it from the first by
 * case-insensitive substring match before asking the list to redraw. SetCategoryMagazineArray
 * loads separate copies into both, which also clears any earlier filter result. Row views carry a
 * view holder in their tag, so recycled rows reuse the title lookup.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Magazine;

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

import tr.gov.mirorio.ebamobil.Model.Magazine.MagazineChannel;
import tr.gov.mirorio.hesap.R;

public class MagazineSearchableAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    private ArrayList<MagazineChannel> allChannels = null;
    private ArrayList<MagazineChannel> filteredChannels = null;
    private MagazineChannelFilter filter = new MagazineChannelFilter();

    public MagazineSearchableAdapter(WeakReference<Context> context, ArrayList<MagazineChannel> channels) {
        super();
        // Both fields start as the very same list object; they separate only when a filter result
        // or a reload replaces one of them.
        this.filteredChannels = channels;
        this.allChannels = channels;
        this.inflater = LayoutInflater.from(context.get());
    }

    @Override
    public int getCount() {
        return filteredChannels.size();
    }

    @Override
    public MagazineChannel getItem(int position) {
        return filteredChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a channel's id changes whenever filtering moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MagazineChannelViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_kategori_list_item_row, null);
            holder = new MagazineChannelViewHolder();
            // A recycled row must already carry a MagazineChannelViewHolder in its tag, which
            // holds only for rows inflated by this method.
            holder.title = (TextView) convertView.findViewById(R.id.kategoriBaslik);
            convertView.setTag(holder);
        } else {
            holder = (MagazineChannelViewHolder) convertView.getTag();
        }

        holder.title.setText(this.filteredChannels.get(position).getChannelName());
        int pxsize = convertView.getResources().getDimensionPixelOffset(R.dimen.kategori_size);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(pxsize, convertView));
        // Text size and colour are set on every bind, so a recycled row does not keep another
        // row's styling.
        holder.title.setTextColor(Color.BLACK);

        return convertView;
    }

    static class MagazineChannelViewHolder {
        TextView title;
    }

    /**
     * Yazi boyutunun SP cinsinden karsiligini bulmak icin kullanilan method
     * @param pixels piksel cinsinden deger
     * @return SP cinsinden deger dondurur
     */
    public int pixelsToSp(float pixels, View satirView) {
        // Resources come from the row view, not a stored context; 33 px at scaledDensity 2.0 gives
        // 16.5, truncated to 16 sp.
        float scaledDensity = satirView.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pixels / scaledDensity);
    }

    public void SetCategoryMagazineArray(ArrayList<MagazineChannel> magazineChannels) {
        // Two new lists, each a copy, keep the full list apart from both the shown list and the
        // caller's list.
        this.allChannels = new ArrayList<MagazineChannel>();
        this.filteredChannels = new ArrayList<MagazineChannel>();
        for(int i=0; i<magazineChannels.size(); i++) {
            this.allChannels.add(magazineChannels.get(i));
            this.filteredChannels.add(magazineChannels.get(i));
        }

        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class MagazineChannelFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // We implement here the filter logic
            String filterString = constraint.toString().toLowerCase();
            // Both sides are lowercased with the default locale; an empty query is contained in
            // every name, so all channels pass.
            FilterResults results = new FilterResults();

            // We perform filtering operation
            List<MagazineChannel> nChannelList = (List<MagazineChannel>) allChannels;
            final int count = nChannelList.size();
            // The capacity is the full count, the most the filter can keep.
            final ArrayList<MagazineChannel> newValues = new ArrayList<MagazineChannel>(count);

            for (int j = 0; j < count; j++) {
                if (nChannelList.get(j).getChannelName().toLowerCase().contains(filterString)) {
                    newValues.add(nChannelList.get(j));
                }
            }

            results.values = newValues;
            results.count = newValues.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            filteredChannels = (ArrayList<MagazineChannel>) results.values;
            // publishResults runs on the main thread after performFiltering finishes on a worker
            // thread, so the shown list is swapped only here, just before the redraw.
            notifyDataSetChanged();
        }
    }
}
