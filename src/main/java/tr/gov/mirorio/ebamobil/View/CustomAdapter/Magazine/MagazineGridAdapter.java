/*
 * Binds Magazine items into grid cells showing a name, a month-and-year line, view and like counts
 * with spoken labels, and a thumbnail requested through ImageLoader. The magazines list set in the
 * constructor or by SetDisplayMagazineArray backs getCount, getItem, getItemId and getView; the
 * base ArrayAdapter keeps no list of its own here. Sizes come from two dimension resources that
 * pixelsToSp turns into sp. Both pixelsToSp and getView need the weakly held context to still be
 * alive.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Magazine;

import android.content.Context;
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
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.hesap.R;

public class MagazineGridAdapter extends ArrayAdapter {

    private WeakReference<Context> context;
    // Model Object
    private ArrayList<Magazine> magazines;
    // Image Loader
    ImageLoader imageLoader;
    // Image Thumb Height / Width
    int thumbHeight, thumbWidth;

    public MagazineGridAdapter(WeakReference<Context> context, ArrayList<Magazine> magazines, float height, float width) {
        super(context.get(), 0);
        this.context = context;
        this.magazines = magazines;
        // The width argument is saved as thumbHeight and the height argument as thumbWidth, so
        // ImageLoader receives (height, width).
        this.thumbHeight = (int)width;
        this.thumbWidth = (int)height;
        this.imageLoader = new ImageLoader(this.context.get(), this.thumbWidth, this.thumbHeight);
    }

    @Override
    public int getCount() {
        return this.magazines.size();
    }

    @Override
    public Object getItem(int position) {
        return this.magazines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the Magazine's hashCode widened to long, so it follows the item instead of its
        // position.
        return this.magazines.get(position).hashCode() ;
    }

    public void SetDisplayMagazineArray(ArrayList<Magazine> magazines) {
        // Only the reference changes and nothing is notified, so the caller must refresh the grid.
        this.magazines = magazines;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View satirView = null;
        try{
            satirView = convertView;
            // satır belli bir kere disaridan oluşturulduktan sonra
            // onu bir daha tekrar üretmeye gerek yok.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                satirView = inflater.inflate(R.layout.magazine_gridview, null, true);
            }

            final TextView caption = (TextView) satirView.findViewById(R.id.caption);
            final TextView publisher = (TextView) satirView.findViewById(R.id.publisher);
            final ImageView PlayerImage = (ImageView) satirView.findViewById(R.id.player_image);

            final TextView viewText = (TextView) satirView.findViewById(R.id.view_count_text);
            final TextView likeText = (TextView) satirView.findViewById(R.id.like_count_text);

            // &quot; is removed and &apos; becomes an apostrophe; any other entity stays as
            // written.
            caption.setText(this.magazines.get(position).getName().replace("&quot;", "").replace("&apos;", "'"));
            viewText.setText(String.valueOf(this.magazines.get(position).getViewCount()).replace("&quot;", "").replace("&apos;", "'"));
            likeText.setText(String.valueOf(this.magazines.get(position).getLikeCount()).replace("&quot;", "").replace("&apos;", "'"));

            // Month and year are joined with a comma and a space before String.valueOf, so the
            // replacements run on the joined text.
            publisher.setText(String.valueOf(this.magazines.get(position).getMonth() + ", " +
                    this.magazines.get(position).getYear()).replace("&quot;", "").replace("&apos;", "'"));

            // date_size sizes the caption, while video_length sizes the two counts and the
            // publisher line.
            int pxsize = context.get().getResources().getDimensionPixelOffset(R.dimen.date_size);
            int captionseclistme = pxsize;
            pxsize = context.get().getResources().getDimensionPixelOffset(R.dimen.video_length);
            int captiontarihlistme = pxsize;

            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(captionseclistme));
            viewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(captiontarihlistme));
            likeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(captiontarihlistme));
            publisher.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(captiontarihlistme));

            ImageView like_count_image = (ImageView) satirView.findViewById(R.id.like_count_image);
            ImageView view_count_image = (ImageView) satirView.findViewById(R.id.view_count_image);

            // The labels use the raw counts with fixed Turkish prefixes and skip the entity
            // replacements applied to the visible text.
            likeText.setContentDescription("Beğenme Sayısı " + String.valueOf(this.magazines.get(position).getLikeCount()));
            viewText.setContentDescription("Görüntülenme Sayısı " + String.valueOf(this.magazines.get(position).getViewCount()));

            this.imageLoader.DisplayImage(this.magazines.get(position).getThumbnailUrl(), PlayerImage);

            return satirView;
        }catch (Throwable E){
            // Any throwable during binding is dropped and the row comes back as far as it was
            // filled, or null if no view existed yet.
            return satirView;
        }
    }

    /**
     * Yazi boyutunun SP cinsinden karsiligini bulmak icin kullanilan method
     * @param pixels piksel cinsinden deger
     * @return SP cinsinden deger dondurur
     */
    public int pixelsToSp(float pixels) {
        float scaledDensity = context.get().getResources().getDisplayMetrics().scaledDensity;
        // The cast truncates: 50 px at scaledDensity 2.625 is 19.05, which is returned as 19 sp.
        return (int) (pixels / scaledDensity);
    }
}
