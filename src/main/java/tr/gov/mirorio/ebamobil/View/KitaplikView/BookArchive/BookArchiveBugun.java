/*
 * Shows the downloaded-book archive entries that fall in a date range whose start and end are both
 * the current moment, in a grid. onCreateView inflates the layout, builds a BookLibraryGridAdapter
 * over an empty list with item sizes scaled from the screen size, and wires a click handler that
 * opens BookDetailActivity. It then sets the column count through setupGridView and fills the grid
 * through FillGridViewFromDB. The grid shows one column, or two in landscape when getInch() is at
 * least 6.3. onConfigurationChanged applies the same column rule again when the orientation
 * changes.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Book.BookArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Book.BookLibraryGridAdapter;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookDetailActivity;
import tr.gov.mirorio.hesap.R;

public class BookArchiveBugun extends BaseFragment {
    public static final String TAG = "BookArchiveBugun";

    //View and Adapter Of Fragment
    GridView gridView;
    public BookLibraryGridAdapter adapter;
    /**
     * The adapter starts on an empty list, and FillGridViewFromDB later replaces this field with
     * the database result.
     */
    ArrayList<BookArchive> bookArchives;

    /**
     * CreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.book_library_layout, container, false);

        setDataBaseBusiness();
        SetScreenSize();

        bookArchives = new ArrayList<>();

        gridView = (GridView) v.findViewById(R.id.gridview);

        // Item sizes come from screenWidth and screenHeight as they stand before setupGridView
        // reassigns them, using integer division. In portrait at 1080 by 1920 the size is
        // 1080*200/1200 = 180 by 300. In landscape at 1920 by 1080 it is 200 by 1080*300/1200 =
        // 270.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            adapter = new BookLibraryGridAdapter(new WeakReference<Context>(getActivity()), bookArchives, screenWidth * 200 / 1200, screenHeight * 300 / 1920);
        else
            adapter = new BookLibraryGridAdapter(new WeakReference<Context>(getActivity()), bookArchives, screenWidth * 200 / 1920, screenHeight * 300 / 1200);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // This reads the field, so it sees the list loaded by FillGridViewFromDB and not
                // the empty list the adapter was built with.
                Book book = bookArchives.get(position).getBook();

                Intent intent = new Intent(v.getContext(), BookDetailActivity.class);
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                intent.putExtra("BookObject", book);
                v.getContext().startActivity(intent);
                // The host activity is closed once the detail screen has started.
                getActivity().finish();
            }
        });

        setupGridView();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i(TAG, "scrollState" + Integer.toString(scrollState));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // This runs after the adapter exists, because FillGridViewFromDB pushes its result into
        // that adapter.
        FillGridViewFromDB();

        return v;
    }

    //region Data Set

    public void FillGridViewFromDB() {
        // Locale.US keeps the digits and separators ASCII whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String dateToStr = format.format(new Date(System.currentTimeMillis()));

        // The same timestamp string is passed as both bounds of the range query.
        bookArchives = getDataBaseBusiness().getBookArchiveDatabaseBusiness().SelectBetweenBookArchiveTable(dateToStr, dateToStr);
        // The adapter is handed the new list and then notified, so the grid redraws with it.
        adapter.SetDisplayBookArray(bookArchives);
        adapter.notifyDataSetChanged();
    }
    //endregion

    //region Set New Config
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        double inch = getInch();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The 6.3 threshold and column counts match setupGridView, so a rotation gives the
            // same layout as a fresh start.
            if (inch >= 6.3) {
                gridView.setNumColumns(2);
            } else
                gridView.setNumColumns(1);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(1);
        }
    }
    //endregion

    //region Get Screen Size
    public void setupGridView() {
        double inch = getInch();

        Display display = ((WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            screenWidth = display.getWidth();

            if (inch >= 6.3) {
                gridView.setNumColumns(2);
            } else
                gridView.setNumColumns(1);
        } else {
            screenWidth = display.getWidth();
            gridView.setNumColumns(1);
        }

        // Height is read in both orientations, after the width branch.
        screenHeight = display.getHeight();
    }
    //endregion

}
