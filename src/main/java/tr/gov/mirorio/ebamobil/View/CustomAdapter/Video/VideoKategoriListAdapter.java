/*
 * Shows one row per video channel with only its name, inflating video_kategori_list_item_row and
 * filling its kategoriBaslik text view. The channel list is passed to the ArrayAdapter superclass
 * and also kept in a field, and getCount, getItem and getView read only that field.
 * SetCategoryVideoArray replaces the field with a copy and refreshes the list.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Model.Video.VideoChannel;
import tr.gov.mirorio.hesap.R;

public class VideoKategoriListAdapter extends ArrayAdapter
{
    private WeakReference<Context> context;
    private ArrayList<VideoChannel> channels;

    public VideoKategoriListAdapter(WeakReference<Context> context, ArrayList<VideoChannel> channelList)
    {
        super(context.get(), R.layout.video_kategori_list_item_row, channelList);
        this.context = context;
        this.channels = channelList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // Recycled rows are reused as they are; the name is overwritten on every bind, so no stale
        // text remains.
        if (view == null)
        {

            LayoutInflater mInflater = (LayoutInflater) context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.video_kategori_list_item_row, null, true);
        }

        TextView kategoriBaslik = (TextView) view.findViewById(R.id.kategoriBaslik);
        kategoriBaslik.setText(channels.get(position).getChannelName());

        return view;
    }

    @Override
    public int getCount()
    {
        return channels.size();
    }

    @Override
    public Object getItem(int position)
    {
        return channels.get(position);
    }

    /**
     * Copies the entries one by one into a new list, so later changes to the caller's list do not
     * affect the rows; a null argument throws.
     */
    public void SetCategoryVideoArray(ArrayList<VideoChannel> _videoCategories)
    {
        channels = new ArrayList<>();
        for (int i = 0; i < _videoCategories.size(); i++)
            channels.add(_videoCategories.get(i));

        this.notifyDataSetChanged();
    }

}
