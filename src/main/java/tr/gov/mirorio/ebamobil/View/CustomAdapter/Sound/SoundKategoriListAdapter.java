/*
 * Shows sound channels as rows that display each channel's name. A recycled row is reused, but its
 * title view is looked up again on every bind. SetCategorySoundArray swaps in a copy of a new list
 * and refreshes. The superclass gets the original list, while count and items come from this
 * class's own field.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Model.Sound.SoundChannel;
import tr.gov.mirorio.hesap.R;

/**
 * SoundChannels adapter
 *
 */
public class SoundKategoriListAdapter  extends ArrayAdapter {

    private WeakReference<Context> contextRef;
    private ArrayList<SoundChannel> channels;



    public SoundKategoriListAdapter(WeakReference<Context> contextRef, ArrayList<SoundChannel> channels) {
        // The superclass keeps this same reference; once SetCategorySoundArray replaces the field,
        // only the field drives getCount and getItem.
        super(contextRef.get(),R.layout.sound_kategori_list_item_row, channels);

        this.contextRef = contextRef;
        this.channels = channels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        // Inflation happens only when no recycled row is given; the row is not attached to parent.
        if(rowView==null) {
            LayoutInflater inflater= (LayoutInflater) this.contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.sound_kategori_list_item_row, null, true);
        }
        // There is no holder, so the view is found again on each bind.
        TextView kateogriBaslik = (TextView) rowView.findViewById(R.id.kategoriBaslik);
        kateogriBaslik.setText(channels.get(position).getChannelName());
        return rowView;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    /**
     * Copies every element into a new list, so later edits to the caller's list are not shown; the
     * refresh makes the list re-read its count.
     */
    public void SetCategorySoundArray(ArrayList<SoundChannel> channels)
    {
        this.channels  = new ArrayList <SoundChannel>();
        for(int i=0; i<channels.size(); i++)
        {
            this.channels.add(channels.get(i));
        }
        this.notifyDataSetChanged();
    }
}
