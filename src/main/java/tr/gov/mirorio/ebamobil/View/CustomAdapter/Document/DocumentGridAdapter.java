/*
 * Binds Document items into grid cells that show a caption, view and like counts, spoken labels
 * for those counts and a thumbnail requested through ImageLoader. The documents list set in the
 * constructor or by SetDisplayDocumentArray drives getCount, getItem, getItemId and getView. The
 * base ArrayAdapter is built with no list, so only these overrides give it contents. Text sizes
 * come from two dimension resources that pixelsToSp turns from pixels into sp, which needs the
 * weakly held context to still be alive.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Document;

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
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.hesap.R;

public class DocumentGridAdapter extends ArrayAdapter {

    private WeakReference<Context> context;
    // Model Object
    private ArrayList<Document> documents;
    // Image Loader
    ImageLoader imageLoader;
    // Image Thumb Height / Width
    int thumbHeight, thumbWidth;

    public DocumentGridAdapter(WeakReference<Context> context, ArrayList<Document> docs, float height, float width) {
        super(context.get(), 0);
        this.context = context;
        this.documents = docs;
        // The width argument is stored as thumbHeight and the height argument as thumbWidth, so
        // the loader below receives (height, width) in that order.
        this.thumbHeight = (int)width;
        this.thumbWidth = (int)height;
        this.imageLoader = new ImageLoader(this.context.get(), this.thumbWidth, this.thumbHeight);
    }

    @Override
    public int getCount() {
        return this.documents.size();
    }

    @Override
    public Object getItem(int position) {
        return this.documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode widened to long, so an id follows the item rather than
        // its position, and items with the same hashCode share an id.
        return this.documents.get(position).hashCode() ;
    }

    public void SetDisplayDocumentArray(ArrayList<Document> documents) {
        // Only the reference is replaced and no notifyDataSetChanged is sent, so the caller has to
        // refresh the grid after this call.
        this.documents = documents;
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
                satirView = inflater.inflate(R.layout.document_gridview, null, true);
            }

            final TextView caption = (TextView) satirView.findViewById(R.id.caption);
            final ImageView PlayerImage = (ImageView) satirView.findViewById(R.id.player_image);

            final TextView viewText = (TextView) satirView.findViewById(R.id.view_count_text);
            final TextView likeText = (TextView) satirView.findViewById(R.id.like_count_text);

            // Drops &quot; and turns &apos; into an apostrophe; other entities are left as they
            // are.
            caption.setText(this.documents.get(position).getDocumentName().replace("&quot;", "").replace("&apos;", "'"));
            viewText.setText(String.valueOf(this.documents.get(position).getDocumentViewCount()).replace("&quot;", "").replace("&apos;", "'"));
            likeText.setText(String.valueOf(this.documents.get(position).getLikeCount()).replace("&quot;", "").replace("&apos;", "'"));

            //Yazi boyutlarini dimen kaynaklarindan almak icin
            int pxsize = context.get().getResources().getDimensionPixelOffset(R.dimen.date_size);
            int captionseclistme = pxsize;
            pxsize = context.get().getResources().getDimensionPixelOffset(R.dimen.video_length);
            int captiontarihlistme = pxsize;

            // date_size sizes the caption and video_length sizes both counts; each pixel offset is
            // divided by scaledDensity, so 36 px at 3.0 gives 12 sp.
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(captionseclistme));
            viewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(captiontarihlistme));
            likeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(captiontarihlistme));

            // The spoken labels join a fixed Turkish prefix with the raw count and skip the entity
            // replacements used for the visible text.
            likeText.setContentDescription("Beğenme Sayısı " + String.valueOf(this.documents.get(position).getLikeCount()));
            viewText.setContentDescription("Görüntülenme Sayısı " + String.valueOf(this.documents.get(position).getDocumentViewCount()));
            ImageView like_count_image = (ImageView) satirView.findViewById(R.id.like_count_image);
            ImageView view_count_image = (ImageView) satirView.findViewById(R.id.view_count_image);

            // Hands the thumbnail address and the recycled target view to the ImageLoader that was
            // sized in the constructor; this runs on every bind, so each reuse of a cell requests
            // its own image.
            this.imageLoader.DisplayImage(this.documents.get(position).getThumbnail(), PlayerImage);

            return satirView;
        }catch (Throwable E){
            // Any throwable while binding is swallowed and the row is returned as bound so far; if
            // it happened before any view existed, the result is null.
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
        // The integer cast truncates toward zero, so 40 px at scaledDensity 3.0 gives 13 rather
        // than 13.33.
        return (int) (pixels / scaledDensity);
    }
}
