/*
 * Binds a list of video archive entries to grid cells. Each cell shows the video's title,
 * description, channel name, a minutes:seconds length and a thumbnail loaded through ImageLoader,
 * and its card is tinted to mark selection. Selection state lives in a SparseBooleanArray keyed by
 * list position. toggleSelection and selectView change that state and refresh the grid, while
 * remove drops an entry and clears every selection. getView reads the archive list and the
 * selection map on each call, so both must be updated before notifyDataSetChanged has any visible
 * effect.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.cardview.widget.CardView;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.CacheManager.ImageLoader;
import tr.gov.mirorio.ebamobil.Model.Video.VideoArchive;
import tr.gov.mirorio.hesap.R;

public class VideoArchiveGridAdapter extends ArrayAdapter
{
    private WeakReference<Context> context;
    private ArrayList<VideoArchive> archives;
    /**
     * Positions currently marked as selected. Only true entries are stored, because selectView
     * deletes a key rather than storing false, so size() equals the number of selected cells.
     */
    private SparseBooleanArray selectedItems;
    ImageLoader imageLoader;

    /**
     * Resource 0 is passed to the superclass because getView inflates its own layout; videoWidth
     * and videoHeight are handed straight to the ImageLoader.
     */
    public VideoArchiveGridAdapter(WeakReference<Context> context, ArrayList<VideoArchive> videoArchives, int videoWidth, int videoHeight)
    {
        super(context.get(), 0);
        this.context = context;
        this.archives = videoArchives;
        selectedItems = new SparseBooleanArray();
        imageLoader = new ImageLoader(context.get(), videoWidth, videoHeight);
    }

    @Override
    public int getCount()
    {
        return archives.size();
    }

    @Override
    public Object getItem(int l) {
        return archives.get(l);
    }

    @Override
    public long getItemId(int i) {
        // The archive's hashCode serves as the row id, so two equal archives in the list report
        // the same id.
        return archives.get(i).hashCode();
    }

    /**
     * Copies the entries into a new list, so later changes to the caller's list do not reach the
     * adapter; a null argument is ignored and the current list stays. No refresh is triggered
     * here, so the grid shows the new entries only after notifyDataSetChanged is called.
     */
    public void SetDisplayVideoArray(ArrayList<VideoArchive> videos)
    {
        if (videos != null)
        {
            this.archives = new ArrayList<>();
            for (VideoArchive videoArchive : videos)
            {
                this.archives.add(videoArchive);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        try
        {
            // A new cell is inflated only when no recycled view is passed in. A recycled cell
            // keeps the channel and length text of its previous item wherever the conditional
            // branches below do not overwrite them.
            if (view == null)
            {

                LayoutInflater mInflater = (LayoutInflater) context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.video_gridview, null, true);
            }
            TextView caption = (TextView) view.findViewById(R.id.caption);
            TextView description = (TextView) view.findViewById(R.id.description);
            TextView channelName = (TextView) view.findViewById(R.id.channel_name);
            TextView video_time = (TextView) view.findViewById(R.id.video_time);
            CardView card_view = (CardView) view.findViewById(R.id.cardView);
            ImageView player_image = (ImageView) view.findViewById(R.id.player_image);

            //set text
            caption.setText(archives.get(position).getVideo().getTitle());
            // Strips the &quot; entity from the description rather than turning it into a quote
            // mark.
            String videoDescription = archives.get(position).getVideo().getValue().replace("&quot;", "");
            description.setText(videoDescription);
            String videoChannelName = archives.get(position).getVideo().getChannelName();
            // The channel name is set only when it is non-empty, in italics and with a "Kanal : "
            // prefix.
            if (videoChannelName!=null && !videoChannelName.equalsIgnoreCase("") )
            {
                channelName.setTypeface(null, Typeface.ITALIC);
                channelName.setText("Kanal : " + videoChannelName);
            }
            String videoLength = archives.get(position).getVideo().getLength();
            if (videoLength!=null && !videoLength.equalsIgnoreCase(""))
            {
                // The length string is read as seconds; text that is not a number throws here and
                // is caught below, so the rest of the cell is left unset.
                float second = Float.valueOf(videoLength);
                int times[] = splitToComponentTimes(second);
                if(times.length>0)
                {
                    // Minutes and seconds are padded with a zero below ten, and hours in times[0]
                    // are not shown; for 3725 seconds times is {1, 2, 5} and the text is "02:05".
                    if(times[1]>9)
                    {
                        if(times[2]>=10)
                        {
                            video_time.setText(times[1]+":"+times[2]);
                        }
                        else
                            video_time.setText(times[1]+":0"+times[2]);
                    }
                    else
                    {
                        if(times[2]>=10)
                            video_time.setText("0"+times[1]+":"+times[2]);
                        else
                            video_time.setText("0"+times[1]+":0"+times[2]);
                    }
                }
            }

            //set image
            imageLoader.DisplayImage(archives.get(position).getVideo().getThumbUrl(), player_image);

            //set color
            if (selectedItems.get(position))
            {
                card_view.setCardBackgroundColor(Color.parseColor("#FFFF4444"));
                card_view.setRadius(3);
            } else
            {
                card_view.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                card_view.setRadius(3);
            }

            //set dimension
            int textSize = context.get().getResources().getDimensionPixelOffset(R.dimen.date_size);
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(textSize));

            textSize = context.get().getResources().getDimensionPixelOffset(R.dimen.date_size);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(textSize));

            textSize = context.get().getResources().getDimensionPixelOffset(R.dimen.video_length);
            video_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(textSize));

        }
        catch (Throwable t) {
            return view;
        }

        return view;
    }

    /**
     * Divides by the display's scaledDensity and truncates toward zero; 42 px at a scaledDensity
     * of 3.0 gives 14.
     */
    public int pixelsToSp(float px) {
        return (int)(px / context.get().getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Splits whole seconds into {hours, minutes, seconds}; longValue drops the fraction before the
     * value is narrowed to int. If an exception is raised, for example by a null argument, {0, 0,
     * 0} is returned.
     */
    public int[] splitToComponentTimes(Float seconds)
    {
        int times[] = {0, 0, 0};
        try
        {
            int longVal = (int) seconds.longValue();
            int hours = longVal / 3600;
            int remainder = longVal - hours * 3600;
            int mins = remainder / 60;
            remainder = remainder - mins * 60;
            times[0] = hours;
            times[1] = mins;
            times[2] = remainder;
            return times;
        }
        catch (Exception ex)
        {
            return times;
        }
    }

    /**
     * Removes the first equal entry, then clears every selection because the stored positions no
     * longer line up with the shifted list, and refreshes the grid.
     */
    public void remove(VideoArchive object)
    {
        archives.remove(object);
        removeSelection();
        notifyDataSetChanged();
    }

    /**
     * Flips one position's selection; get returns false for a position that was never stored.
     */
    public void toggleSelection(int position)
    {
        selectView(position, !selectedItems.get(position));
    }

    public void selectView(int position, boolean value)
    {
        if (value)
            selectedItems.put(position, value);
        else
            selectedItems.delete(position);

        notifyDataSetChanged();
    }

    /**
     * The map is replaced rather than cleared, so a map obtained earlier from getSelectedIds keeps
     * its old entries.
     */
    public void removeSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy, until removeSelection replaces it.
     */
    public SparseBooleanArray getSelectedIds() {
        return selectedItems;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

}
