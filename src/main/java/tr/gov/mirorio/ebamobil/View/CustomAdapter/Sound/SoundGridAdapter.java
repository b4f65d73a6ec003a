/*
 * Binds sound items to grid cards showing a title, value text, channel name, like count and view
 * count. Text sizes come from dimension resources converted to sp. On first inflation each card's
 * views are looked up once and cached in a holder on the row's tag, so recycled rows are rebound
 * without new lookups. splitToComponentTimes breaks a count of seconds into hours, minutes and
 * seconds.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Sound;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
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
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.hesap.R;

public class SoundGridAdapter extends ArrayAdapter
{
    private WeakReference<Context> contextRef;
    private ArrayList<Sound> sounds;
    ImageLoader imageLoader;

    boolean selected = false;
    String defaultText = "";
    MediaPlayer mediaPlayer;

    /**
     * The media player is stored as given; the adapter does not create it.
     */
    public SoundGridAdapter(WeakReference<Context> contextRef, ArrayList<Sound> sounds, float screenWidth,float screenHeight,MediaPlayer mp) {
        // Resource 0 and no list: count, items and ids come from the overrides, not from the
        // superclass.
        super(contextRef.get(),0);
        this.contextRef = contextRef;
        this.sounds=sounds;
        this.imageLoader=new ImageLoader( contextRef.get(),(int)screenWidth,(int)screenHeight);
        this.mediaPlayer=mp;
    }

    @Override
    public int getCount() {
        return sounds.size();
    }

    @Override
    public Object getItem(int position) {
        return sounds.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is the sound's hashCode, not its position.
        return sounds.get(position).hashCode();
    }

    /**
     * Keeps the caller's list without copying and without notifying; the caller must call
     * notifyDataSetChanged to show it.
     */
    public void SetDisplaySoundArray(ArrayList<Sound> sounds)
    {
        this.sounds=sounds;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SoundGridViewHolder viewHolder;
        View rowView = convertView;
        // Only a fresh inflation fills the holder; a recycled row already carries one in its tag.
        if (rowView == null) {
            LayoutInflater mInflater = (LayoutInflater) this.contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = mInflater.inflate(R.layout.sound_gridview, null, true);
            viewHolder = new SoundGridViewHolder();
            viewHolder.likeCountView=(TextView) rowView.findViewById(R.id.like_count_text);
            viewHolder.viewCountView =(TextView) rowView.findViewById(R.id.view_count_text);
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.caption);
            viewHolder.descriptionView =(TextView) rowView.findViewById(R.id.description);
            viewHolder.channelView =(TextView) rowView.findViewById(R.id.channel_name);
            viewHolder.imageView  = (ImageView) rowView.findViewById(R.id.player_image);
            rowView.setTag(viewHolder);
        } else {
            viewHolder=(SoundGridViewHolder) rowView.getTag();
        }
        String replaceTitle;
        String replaceValue;

        // Entities are removed in order: &quot; first, then "&amp" without its semicolon, then
        // &apos; becomes an apostrophe. So "Tom &amp; Jerry" shows as "Tom ; Jerry".
        replaceTitle=this.sounds.get(position).getTitle().replace("&quot;", "").replace("&amp","").replace("&apos;","'");

        viewHolder.titleView.setText(replaceTitle);

        // The value gets the same three replacements in the same order as the title.
        replaceValue=this.sounds.get(position).getValue().replace("&quot;", "").replace("&amp","").replace("&apos;","'");
        viewHolder.descriptionView.setText(replaceValue);

        viewHolder.channelView.setTypeface(null, Typeface.ITALIC);
        // Shown in italics with a "Kanal : " prefix; string concatenation turns a null channel
        // name into the text "null".
        viewHolder.channelView.setText("Kanal : " + this.sounds.get(position).getChannelName());

        // Counts are written as plain decimal integers.
        viewHolder.likeCountView.setText(Integer.toString(this.sounds.get(position).getLikeCount()));
        viewHolder.viewCountView.setText(Integer.toString(this.sounds.get(position).getViewCount()));

        viewHolder.titleView.setTypeface(null, Typeface.BOLD);
        // Sizes are reset on every bind, e.g. 48 px at scaledDensity 3.0 gives 16 sp.
        viewHolder.titleView.setTextSize (TypedValue.COMPLEX_UNIT_SP,pixelsToSp((int)this.contextRef.get().getResources().getDimensionPixelOffset(R.dimen.text_size_bold)));
        viewHolder.descriptionView.setTextSize (TypedValue.COMPLEX_UNIT_SP,pixelsToSp((int)this.contextRef.get().getResources().getDimensionPixelOffset(R.dimen.date_size)));
        viewHolder.channelView.setTextSize (TypedValue.COMPLEX_UNIT_SP,pixelsToSp((int)this.contextRef.get().getResources().getDimensionPixelOffset(R.dimen.channel_name)));
        // Screen readers read each count with a Turkish label in front.
        viewHolder.likeCountView.setContentDescription("Beğenme Sayısı "+Integer.toString(this.sounds.get(position).getLikeCount()));
        viewHolder.viewCountView.setContentDescription("Görüntülenme Sayısı "+Integer.toString(this.sounds.get(position).getViewCount()));

        return rowView;
    }

    static class SoundGridViewHolder {
        TextView titleView;
        TextView descriptionView;
        TextView channelView;
        TextView likeCountView;
        TextView viewCountView;
        ImageView imageView;
    }

    /**
     * Truncates to whole seconds, then splits: 3725.9 becomes 3725, which gives 1 hour, 125
     * seconds left, then 2 minutes and 5 seconds, returning {1, 2, 5}; a null argument throws
     * NullPointerException.
     */
    public int[] splitToComponentTimes(Float biggy)
    {
        int longVal = (int) biggy.longValue();
        int hours = longVal / 3600;
        int remainder = longVal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        int[] ints = {hours , mins , secs};
        return ints;
    }
    /**
     * Divides by scaledDensity and truncates, e.g. 40 px at 2.0 gives 20 sp.
     */
    public int pixelsToSp(float px) {
        float scaledDensity = this.contextRef.get().getResources().getDisplayMetrics().scaledDensity;
        return (int)(px/scaledDensity);
    }

}
