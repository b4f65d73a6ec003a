/*
 * Binds archive entries to grid cells, where each entry wraps a book whose name, channel name and
 * thumbnail are shown. Like the main-page grid, it holds its own list and answers the count, item
 * and id lookups from it, passing no data to the ArrayAdapter base. The thumbnail goes through an
 * ImageLoader sized once from the constructor's width and height. Only the caption gets a text
 * size from resources; the description keeps the size from its layout.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Book;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.CacheManager.ImageLoader;
import tr.gov.mirorio.ebamobil.Model.Book.BookArchive;
import tr.gov.mirorio.hesap.R;

public class BookLibraryGridAdapter extends ArrayAdapter {

    private WeakReference<Context> context;
    private ArrayList<BookArchive> archives;

    ImageLoader imageLoader;

    public BookLibraryGridAdapter(WeakReference<Context> context, ArrayList<BookArchive> archive, float width , float height) {
        super(context.get(), 0);
        this.context = context;
        this.archives = archive;
        // Width and height are truncated to whole pixels before reaching the loader; 99.7 becomes
        // 99.
        imageLoader = new ImageLoader(context.get(), (int)width, (int) height);

    }


    @Override
    public int getCount() {
        return archives.size();
    }

    @Override
    public Object getItem(int position) {
        return archives.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the archive entry's hashCode, not its position.
        return archives.get(position).hashCode();
    }

    /**
     * Replaces the list by reference without notifying, so the caller has to refresh the adapter
     * for the grid to redraw.
     */
    public void SetDisplayBookArray(ArrayList<BookArchive> archive) {
        this.archives = archive;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        try {
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.get().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.book_library_gridview_item, null, true);
            }

            TextView caption = (TextView) view.findViewById(R.id.caption);
            TextView description = (TextView) view.findViewById(R.id.description);
            ImageView image = (ImageView) view.findViewById(R.id.player_image);

            // Only &quot; is stripped here; &apos; is left as it is, unlike the main-page grid.
            caption.setText("" + this.archives.get(position).getBook().getName().replace("&quot;", ""));
            // A null channel name throws here, and the row falls through to the catch below.
            description.setText("" + this.archives.get(position).getBook().getChannelName().replace("&quot;", ""));
            imageLoader.DisplayImage( this.archives.get(position).getBook().getThumbnailUrl(),image );
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.date_size)));
            return view;
        } catch (Throwable e) {
            // The view is returned after logging, possibly half bound, or null when inflation
            // failed.
            Log.e("BookLibraryGridAdapter", "Could not bind grid row " + position, e);
        }
        return view;
    }

    /**
     * The same conversion as in the other adapters: 30 px at a scaledDensity of 2.0 gives 15 sp.
     */
    public int pixelsToSp(float px) {
        float scaledDensity = context.get().getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity);
    }
}
