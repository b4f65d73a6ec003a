/*
 * Binds a list of books to grid cells that show a title, a channel name, view and like counts and
 * a thumbnail. The adapter keeps its own list and overrides the count, item and id lookups over
 * it, so the ArrayAdapter base is given no data. getView inflates or reuses a cell, fills in the
 * texts after stripping quote entities, and resizes them from dimension resources through
 * pixelsToSp. The thumbnail URL goes to an ImageLoader built once with the cell size. All resource
 * and inflater access goes through the weak context reference.
 */
package tr.gov.mirorio.ebamobil.View.CustomAdapter.Book;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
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
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.hesap.R;

public class BookGridAdapter extends ArrayAdapter {

    private WeakReference<Context> context;
    private ArrayList<Book> books;
    /**
     * Cell size in whole pixels, truncated from the float constructor arguments; 120.9 becomes
     * 120.
     */
    int width, height;

    ImageLoader imageLoader;

    public BookGridAdapter(WeakReference<Context> context, ArrayList<Book> books, float width, float height) {
        super(context.get(), 0);
        this.context = context;
        this.books = books;
        this.width = (int) width;
        this.height = (int) height;
        this.imageLoader = new ImageLoader(context.get(), (int) this.width, (int) this.height);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the book's hashCode rather than its position, so it follows the book object
        // and not the slot it sits in.
        return books.get(position).hashCode();
    }

    /**
     * Swaps in the caller's list by reference, with no copy and no change notification, so the
     * caller must refresh the adapter for the grid to redraw.
     */
    public void SetDisplayBookArray(ArrayList<Book> Books) {
        books = Books;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        try {
            // A recycled cell is reused as it is; with a null root the attach flag has no effect,
            // and the inflated view itself is returned.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.get().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.book_gridview_mainpage, null, true);
            }

            TextView caption = (TextView) view.findViewById(R.id.caption);
            TextView dateInfo = (TextView) view.findViewById(R.id.publisher);
            ImageView image = (ImageView) view.findViewById(R.id.player_image);

            TextView viewCountText = (TextView) view.findViewById(R.id.view_count_text);
            TextView likeCountText = (TextView) view.findViewById(R.id.like_count_text);

            // Only the &quot; and &apos; entities are handled. &quot; is dropped rather than
            // turned into a quote mark.
            caption.setText(this.books.get(position).getName().replace("&quot;", "").replace("&apos;", "'"));
            viewCountText.setText("" + String.valueOf(this.books.get(position).getViewCount()).replace("&quot;", "").replace("&apos;", "'"));
            likeCountText.setText("" + String.valueOf(this.books.get(position).getLikeCount()).replace("&quot;", "").replace("&apos;", "'"));
            // String.valueOf turns a null channel name into the text null, while a null book name
            // makes the caption line throw and fall into the catch below.
            dateInfo.setText(String.valueOf(this.books.get(position).getChannelName()).replace("&quot;", "").replace("&apos;", "'"));
            // Each dimension is read in pixels and converted back to sp, because setTextSize is
            // given the SP unit.
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.date_size)));
            viewCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.video_length)));
            likeCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.video_length)));
            dateInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(context.get().getResources().getDimensionPixelOffset(R.dimen.video_length)));

            ImageView likeCountImage = (ImageView) view.findViewById(R.id.like_count_image);
            ImageView viewCountImage = (ImageView) view.findViewById(R.id.view_count_image);

            likeCountText.setContentDescription("Beğenme Sayısı " + String.valueOf(this.books.get(position).getLikeCount()));
            viewCountText.setContentDescription("Görüntülenme Sayısı " + String.valueOf(this.books.get(position).getViewCount()));
            imageLoader.DisplayImage(this.books.get(position).getThumbnailUrl(), image);
            return view;
        } catch (Throwable e) {
            // After logging, the view is returned as far as it got: partly bound, or still null if
            // inflation itself failed.
            Log.e("BookGridAdapter", "getView failed at position " + position, e);
        }
        return view;
    }

    /**
     * Divides by the display's scaledDensity and truncates toward zero; 42 px at a density of 3.0
     * gives 14, and 43 px also gives 14.
     */
    public int pixelsToSp(float px) {
        float scaledDensity = context.get().getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity);
    }

}
