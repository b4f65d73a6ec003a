/*
 * Drives a searchable list of DocumentChannel names. getView shows the filtered list, and
 * DocumentChannelFilter builds that list from the full one by case-insensitive substring match.
 * allChannels holds every channel and filteredChannels holds what is shown; the filter reads the
 * first, replaces the second and then tells the list to redraw. SetCategoryDocumentArray reloads
 * both with separate copies, which resets any earlier filter. Rows keep a view holder in their
 * tag, so a recycled row skips the findViewById lookup.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Document;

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

public class DocumentSearchableAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    private ArrayList<DocumentChannel> allChannels = null;
    private ArrayList<DocumentChannel> filteredChannels = null;
    private DocumentChannelFilter filter = new DocumentChannelFilter();

    public DocumentSearchableAdapter(WeakReference<Context> context, ArrayList<DocumentChannel> channels) {
        super();
        // Both fields point at the same list object, so until a filter or a reload runs, the shown
        // list and the full list are one.
        this.filteredChannels = channels;
        this.allChannels = channels;
        this.inflater = LayoutInflater.from(context.get());
    }

    @Override
    public int getCount() {
        return filteredChannels.size();
    }

    @Override
    public DocumentChannel getItem(int position) {
        return filteredChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so the same id names a different channel after
        // each filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocumentChannelViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_kategori_list_item_row, null);
            holder = new DocumentChannelViewHolder();
            // A holder is created only for newly inflated rows; a recycled row's tag must already
            // hold a DocumentChannelViewHolder, so every row of this list has to come from this
            // method.
            holder.title = (TextView) convertView.findViewById(R.id.kategoriBaslik);
            convertView.setTag(holder);
        } else {
            holder = (DocumentChannelViewHolder) convertView.getTag();
        }

        holder.title.setText(this.filteredChannels.get(position).getChannelName());
        int pxsize = convertView.getResources().getDimensionPixelOffset(R.dimen.kategori_size);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(pxsize, convertView));
        // The colour is set on every bind, so a recycled row shows black text whatever the
        // layout's default.
        holder.title.setTextColor(Color.BLACK);

        return convertView;
    }

    static class DocumentChannelViewHolder {
        TextView title;
    }

    /**
     * Yazi boyutunun SP cinsinden karsiligini bulmak icin kullanilan method
     * @param pixels piksel cinsinden deger
     * @return SP cinsinden deger dondurur
     */
    public int pixelsToSp(float pixels, View satirView) {
        // Uses the row's resources instead of a stored context, so it works as long as the view
        // exists; 45 px at scaledDensity 3.0 gives 15 sp.
        float scaledDensity = satirView.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pixels / scaledDensity);
    }

    public void SetCategoryDocumentArray(ArrayList<DocumentChannel> documentChannels) {
        // Both lists are new, distinct copies, so filtering can replace filteredChannels without
        // touching allChannels or the caller's list.
        this.allChannels = new ArrayList<DocumentChannel>();
        this.filteredChannels = new ArrayList<DocumentChannel>();
        for(int i=0; i<documentChannels.size(); i++) {
            this.allChannels.add(documentChannels.get(i));
            this.filteredChannels.add(documentChannels.get(i));
        }

        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class DocumentChannelFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // We implement here the filter logic
            String filterString = constraint.toString().toLowerCase();
            // The query and each name are both lowered with the default locale, so matching
            // ignores case under that locale; an empty query is contained in every name and keeps
            // all channels.
            FilterResults results = new FilterResults();

            // We perform filtering operation
            List<DocumentChannel> nChannelList = (List<DocumentChannel>) allChannels;
            final int count = nChannelList.size();
            // Sized to the full count, the largest the result can be.
            final ArrayList<DocumentChannel> newValues = new ArrayList<DocumentChannel>(count);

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
            filteredChannels = (ArrayList<DocumentChannel>) results.values;
            // Filter runs performFiltering on a worker thread and publishResults on the main
            // thread, so the shown list changes only here, on the thread that draws it.
            notifyDataSetChanged();
        }
    }
}
