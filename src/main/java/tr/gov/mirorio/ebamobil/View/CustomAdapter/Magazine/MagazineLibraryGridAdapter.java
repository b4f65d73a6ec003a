/*
 * Binds MagazineArchive entries into library grid cells, taking the caption, the thumbnail and a
 * month-and-year description from each archive's inner Magazine. The archive list given to the
 * constructor or to SetDisplayMagazineArray backs getCount, getItem, getItemId and getView, since
 * the base ArrayAdapter gets no list. Only the caption size is set, from a dimension resource
 * converted to sp through the weakly held context.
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
import tr.gov.mirorio.ebamobil.Model.Magazine.MagazineArchive;
import tr.gov.mirorio.hesap.R;

public class MagazineLibraryGridAdapter extends ArrayAdapter {

    private WeakReference<Context> context;
    // Model Object
    private ArrayList<MagazineArchive> magazineArchives;
    // Image Loader
    ImageLoader imageLoader;

    public MagazineLibraryGridAdapter(WeakReference<Context> context, ArrayList<MagazineArchive> magazines, float height, float width) {
        super(context.get(), 0);
        this.context = context;
        this.magazineArchives = magazines;
        // Height and width are passed to ImageLoader in that order.
        this.imageLoader = new ImageLoader(this.context.get(), (int)height, (int)width);
    }

    @Override
    public int getCount() {
        return this.magazineArchives.size();
    }

    @Override
    public Object getItem(int position) {
        return this.magazineArchives.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The archive's hashCode, widened to long, is its id, so ids do not depend on position.
        return this.magazineArchives.get(position).hashCode() ;
    }

    public void SetDisplayMagazineArray(ArrayList<MagazineArchive> magazineArchives) {
        // There is no notifyDataSetChanged here; callers must refresh the grid after swapping the
        // list.
        this.magazineArchives = magazineArchives;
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
                satirView = inflater.inflate(R.layout.book_library_gridview_item, null, true);
            }

            final TextView caption = (TextView) satirView.findViewById(R.id.caption);
            final ImageView PlayerImage = (ImageView) satirView.findViewById(R.id.player_image);
            final TextView description = (TextView) satirView.findViewById(R.id.description);

            // Only &quot; is stripped from the caption.
            caption.setText(this.magazineArchives.get(position).getMagazine().getName().replace("&quot;", ""));
            // The thumbnail request goes out before the description is set, so a failure in the
            // lines after it still leaves the request issued.
            this.imageLoader.DisplayImage(this.magazineArchives.get(position).getMagazine().getThumbnailUrl(), PlayerImage);

            // Month and year are joined with a single space and no entity replacement, unlike the
            // comma form in MagazineGridAdapter.
            description.setText(this.magazineArchives.get(position).getMagazine().getMonth() + " " +
                    this.magazineArchives.get(position).getMagazine().getYear());

            //Yazi boyutunu dimen kaynagindan almak icin
            int pxsize = context.get().getResources().getDimensionPixelOffset(R.dimen.date_size);
            int captionseclistme = pxsize;
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(captionseclistme));

            return satirView;
        }catch (Throwable E){
            // Any throwable ends binding and returns the row as far as it got.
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
        // 30 px at scaledDensity 2.0 gives exactly 15 sp; any fraction is dropped.
        return (int) (pixels / scaledDensity);
    }
}
