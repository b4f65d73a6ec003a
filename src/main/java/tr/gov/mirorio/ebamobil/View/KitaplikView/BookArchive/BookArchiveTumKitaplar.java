/*
 * Shows every downloaded-book archive entry in a grid. onCreateView inflates the layout and builds
 * a BookLibraryGridAdapter over an empty list, with item sizes scaled from the screen size. It
 * adds a click handler that opens BookDetailActivity for the tapped entry's book, sets the column
 * count with setupGridView, and then loads all rows through FillGridViewFromDB. The grid uses one
 * column, or two in landscape when getInch() is at least 6.3. onConfigurationChanged reapplies
 * that rule when the orientation changes.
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
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Book.BookArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Book.BookLibraryGridAdapter;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookDetailActivity;
import tr.gov.mirorio.hesap.R;

public class BookArchiveTumKitaplar extends BaseFragment {
    public static final String TAG = "BookArchiveTumKitaplar";

    //View and Adapter Of Fragment
    GridView gridView;
    public BookLibraryGridAdapter adapter;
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

        // Integer-scaled item size, for example 1080*200/1200 = 180 wide and 1920*300/1920 = 300
        // high for a 1080 by 1920 portrait screen. The values used are those in place before
        // setupGridView runs.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            adapter = new BookLibraryGridAdapter(new WeakReference<Context>(getActivity()), bookArchives, screenWidth * 200 / 1200, screenHeight * 300 / 1920);
        else
            adapter = new BookLibraryGridAdapter(new WeakReference<Context>(getActivity()), bookArchives, screenWidth * 200 / 1920, screenHeight * 300 / 1200);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Looks up the entry in the list last assigned by FillGridViewFromDB, so the
                // position lines up with what the adapter displays.
                Book book = bookArchives.get(position).getBook();

                Intent intent = new Intent(v.getContext(), BookDetailActivity.class);
                // The detail screen receives the grid position under a resource-string key and the
                // Book itself under "BookObject".
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                intent.putExtra("BookObject", book);
                v.getContext().startActivity(intent);
                // Finishing the host activity means returning from the detail screen does not land
                // back on this archive.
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

        // Must come after the adapter is created, because its result is pushed straight into that
        // adapter.
        FillGridViewFromDB();

        return v;
    }

    //region Data Set

    public void FillGridViewFromDB() {
        // Unlike the dated tabs, this loads the whole archive table with no range.
        bookArchives = getDataBaseBusiness().getBookArchiveDatabaseBusiness().SelectAllBookArchiveTable();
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
            // Same 6.3 threshold and column counts as setupGridView, so rotating matches a fresh
            // layout.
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

            // Width is taken from the default display in both branches; only the column count
            // differs.
            screenWidth = display.getWidth();

            if (inch >= 6.3) {
                gridView.setNumColumns(2);
            } else
                gridView.setNumColumns(1);
        } else {
            screenWidth = display.getWidth();
            gridView.setNumColumns(1);
        }

        // Height is refreshed after either branch so both screen fields reflect the current
        // display.
        screenHeight = display.getHeight();
    }
    //endregion
}
