/*
 * Binds DocumentArchive entries into library grid cells, reading each archive's inner Document for
 * the caption, description and thumbnail. The archive list from the constructor or from
 * SetDisplayDocumentArray backs getCount, getItem, getItemId and getView, because the base
 * ArrayAdapter is given no list. Only the caption's size is set here, from a dimension resource
 * converted to sp through the weakly held context.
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
import tr.gov.mirorio.ebamobil.Model.Document.DocumentArchive;
import tr.gov.mirorio.hesap.R;

public class DocumentLibraryGridAdapter extends ArrayAdapter {

    private WeakReference<Context> context;
    // Model Object
    private ArrayList<DocumentArchive> documentArchives;
    // Image Loader
    ImageLoader imageLoader;

    public DocumentLibraryGridAdapter(WeakReference<Context> context, ArrayList<DocumentArchive> docs, float height, float width) {
        super(context.get(), 0);
        this.context = context;
        this.documentArchives = docs;
        // The height and width arguments go to ImageLoader in that order, the same order the two
        // non-library grid adapters end up passing after storing them swapped.
        this.imageLoader = new ImageLoader(this.context.get(), (int)height, (int)width);
    }

    @Override
    public int getCount() {
        return this.documentArchives.size();
    }

    @Override
    public Object getItem(int position) {
        return this.documentArchives.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each id is the archive object's hashCode widened to long, so it stays with the item when
        // positions shift.
        return this.documentArchives.get(position).hashCode() ;
    }

    public void SetDisplayDocumentArray(ArrayList<DocumentArchive> documents) {
        // Swaps the reference without notifying; the caller must call notifyDataSetChanged for the
        // grid to redraw.
        this.documentArchives = documents;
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

            // The caption only strips &quot;, while the description also turns &apos; into an
            // apostrophe.
            caption.setText(this.documentArchives.get(position).getDocument().getDocumentName().replace("&quot;", ""));
            description.setText(this.documentArchives.get(position).getDocument().getDocumentDescription().replace("&quot;", "").replace("&apos;", "'"));

            // The thumbnail request is issued before the text size is set, so a failure in the
            // lines after it still leaves the request made.
            this.imageLoader.DisplayImage(this.documentArchives.get(position).getDocument().getThumbnail(), PlayerImage);

            //Yazi boyutunu dimen kaynagindan almak icin
            int pxsize = context.get().getResources().getDimensionPixelOffset(R.dimen.date_size);
            int captionseclistme = pxsize;
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) pixelsToSp(captionseclistme));

            return satirView;
        }catch (Throwable E){
            // A throwable anywhere above, such as a null name or description reaching replace,
            // ends binding and returns the row in whatever state it reached.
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
        // 25 px at scaledDensity 1.5 gives 16.67, truncated to 16 sp.
        return (int) (pixels / scaledDensity);
    }
}
