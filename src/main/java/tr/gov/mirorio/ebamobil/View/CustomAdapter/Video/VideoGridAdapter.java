/*
 * Binds a list of Video objects to grid cells. Each cell shows a bold title, a description, an
 * italic channel name, a "mm . ss" length and a thumbnail from ImageLoader. No selection state is
 * kept, and every text field is set on each bind except the length, which is skipped when it is
 * null. SetDisplayVideoArray takes the caller's list itself, without copying it or refreshing, so
 * the caller must call notifyDataSetChanged afterwards.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Video;

import android.content.Context;
import android.graphics.Typeface;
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
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.hesap.R;

public class VideoGridAdapter extends ArrayAdapter
{
    private WeakReference<Context> context;
    private ArrayList<Video> videos;
    ImageLoader imageLoader;

    /**
     * Width and height arrive as floats and are truncated to int for the ImageLoader. Resource 0
     * is passed because getView inflates its own layout.
     */
    public VideoGridAdapter(WeakReference<Context> context, ArrayList<Video> _videos, float videoWidth, float videoHeight)
    {
        super(context.get(), 0);
        this.context = context;
        this.videos = _videos;
        imageLoader = new ImageLoader(context.get(), (int)videoWidth, (int)videoHeight);
    }

    @Override
    public int getCount()
    {
        return videos.size();
    }

    @Override
    public Object getItem(int l) {
        return videos.get(l);
    }

    @Override
    public long getItemId(int i) {
        return videos.get(i).hashCode();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up on the next refresh.
     */
    public void SetDisplayVideoArray(ArrayList<Video> _videos)
    {
        videos = _videos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        try
        {
            if (view == null)
            {

                LayoutInflater mInflater = (LayoutInflater) context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.video_gridview, null, true);
            }
            TextView caption = (TextView) view.findViewById(R.id.caption);
            TextView description = (TextView) view.findViewById(R.id.description);
            TextView video_time = (TextView) view.findViewById(R.id.video_time);
            TextView channel_name = (TextView) view.findViewById(R.id.channel_name);
            ImageView player_image = (ImageView) view.findViewById(R.id.player_image);

            String videoLength = videos.get(position).getLength();
            // Only null is skipped here. An empty string makes Float.valueOf throw, and the rest of
            // the cell is then left unset.
            if (videoLength!=null)
            {
                float second = Float.valueOf(videoLength);
                int times[] = splitToComponentTimes(second);
                if(times.length>0)
                {
                    // Minutes and seconds are padded with a zero below ten and joined with " . ";
                    // hours are not shown, so 3725 seconds gives "02 . 05".
                    if(times[1]>9)
                    {
                        if(times[2]>=10)
                        {
                            video_time.setText(times[1] + " . " + times[2]);
                        }
                        else
                            video_time.setText(times[1]+" . 0"+times[2]);
                    }
                    else
                    {
                        if(times[2]>=10)
                            video_time.setText("0" + times[1] + " . " + times[2]);
                        else
                            video_time.setText("0"+times[1]+ " . 0"+times[2]);
                    }
                }
            }

            //set text
            String videoCaption = videos.get(position).getTitle().replace("&quot;", "").replace("&amp", "").replace("&apos;", "'");
            caption.setText(videoCaption);
            String videoDescription = videos.get(position).getValue().replace("&quot;", "").replace("&amp", "").replace("&apos;", "'");
            description.setText(videoDescription);
            channel_name.setTypeface(null, Typeface.ITALIC);
            // The channel line is set on every bind, so a recycled cell never keeps a previous
            // item's channel; a null name is concatenated as the text null.
            channel_name.setText("Kanal : " + videos.get(position).getChannelName());

            //set caption style
            caption.setTypeface(null, Typeface.BOLD);

            //set image
            imageLoader.DisplayImage(videos.get(position).getThumbUrl(), player_image);

            //set dimension
            int textSize = context.get().getResources().getDimensionPixelOffset(R.dimen.text_size_bold);
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(textSize));

            textSize = context.get().getResources().getDimensionPixelOffset(R.dimen.date_size);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(textSize));

            textSize = context.get().getResources().getDimensionPixelOffset(R.dimen.channel_name);
            channel_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(textSize));

            textSize = context.get().getResources().getDimensionPixelOffset(R.dimen.video_length);
            video_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(textSize));

        }
        catch (Throwable t)
        {
            return view;
        }

        return view;
    }

    /**
     * Truncates the fraction and splits whole seconds into {hours, minutes, seconds}. There is no
     * catch here, so a null argument throws into getView's handler.
     */
    public int[] splitToComponentTimes(Float seconds)
    {
        int longVal = (int)seconds.longValue();
        int hours = longVal / 3600;
        int remainder = longVal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int[] ints = {hours, mins, remainder};
        return ints;
    }

    /**
     * Divides by scaledDensity and truncates; 42 px at 3.0 gives 14.
     */
    public int pixelsToSp(float px) {
        return (int)(px / context.get().getResources().getDisplayMetrics().scaledDensity);
    }
}
