/*
 * Shows a paged grid of books fetched from a web service, adding one page each time the user pulls
 * up at the bottom. onCreateView builds the adapter and listeners, then requests page 1 through
 * CallBookService. GetListBookResponse appends each returned page, or shows a not-found text when
 * nothing has loaded, and then turns off pull-to-refresh. The loading flag and pageNumber keep one
 * request in flight at a time and roll back when the device is offline. The query parameters are
 * static, so every instance shares them. The column count is two, or four in landscape when
 * getInch() is at least 6.3.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Enums.UploadServiceCount;
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Book.BookGridAdapter;
import tr.gov.mirorio.hesap.R;

public class AnasayfaBookFragment extends BaseFragment {

    // Web Service Parameter
    public static String className = EBAMobilConstants.EBA_MOBIL_LIST_BOOK;
    public static String channelId = "";
    public static List<String> caption = new ArrayList<String>();
    public static String level = "";
    public static String order = "";
    public static String length = "";

    // Web Service Url
    String serviceUrl;

    // Holds instance of the grid view
    GridView gridView;

    // Main Adapter For Fragmnet Views
    public BookGridAdapter adapter;

    // Data List Book And Last item pos
    ArrayList<Book> books;
    /**
     * Holds the most recent page returned by the service.
     */
    ArrayList<Book> lastBooks;
    int selectedPosition;

    //Not Found Control
    TextView notFoundText;

    //FindViewById
    private SwipyRefreshLayout refreshLayout = null;

    // Web Service Parametre
    int lastVisiblePosition = 0;
    /**
     * This is true when a new page may be requested. onRefresh clears it, and a non-null response
     * or an offline rollback sets it again.
     */
    Boolean loading = true;
    UploadServiceCount uploadServiceCount = UploadServiceCount.BOOK_UPLOAD_COUNT;
    /**
     * The page size is parsed from the enum's string, and Integer.valueOf throws if that string is
     * not numeric.
     */
    int uploadBookCount = Integer.valueOf(uploadServiceCount.uploadBooksCount());
    //End Points
    int pageNumber = 1;

    /**
     * Google Analitics Tracker
     */
    private Tracker tracker;

    /**
     * CreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.book_anasayfa_layout, container, false);

        // Set Parameter
        serviceUrl = ServiceContstant.EBA_BASE_ROOT_URL + className;
        tracker = ((App) getActivity().getApplication()).getDefaultTracker();

        // Set Database
        setDataBaseBusiness();
        SetScreenSize();
        // Any progress dialog left showing is dismissed before a new load starts.
        HideDialog();
        // Set Web Service Parameter
        pageNumber = 1;

        // FindViewById Fragmnets View
        notFoundText = (TextView) view.findViewById(R.id.notFoundText);

        //List Init
        books = new ArrayList<>();

        // A null caption is replaced so the request array never carries null for it.
        if (caption == null)
            caption = new ArrayList<>();
        //Set Adapter Grid View
        gridView = (GridView) view.findViewById(R.id.gridview);

        //Set Data To Adapter
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            adapter = new BookGridAdapter(new WeakReference<Context>(getActivity()), books, screenWidth * 300 / 1200, screenHeight * 400 / 1920);
        else
            adapter = new BookGridAdapter(new WeakReference<Context>(getActivity()), books, screenWidth * 300 / 1920, screenHeight * 400 / 1200);

        gridView.setAdapter(adapter);

        //Grid View ItemClick
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Connections Check
                if (isConnected3g(App.getContext()) || isConnectedWifi(App.getContext())) {
                    Book book = books.get(position);
                    Intent intent = new Intent(v.getContext(), BookDetailActivity.class);
                    intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                    intent.putExtra("BookObject", book);
                    intent.putExtra("Tag", "MainPageFragment");
                    v.getContext().startActivity(intent);
                } else
                    alertMesaj(getActivity(), res().getString(R.string.str_error_no_internet_connection));
            }
        });

        setupGridView();

        // Set Initial Scroll Position
        lastVisiblePosition = 0;

        // SwipeRefreshLayout
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull during an unfinished request is ignored because loading is still false.
                if (loading) {
                    loading = false;
                    pageNumber++;
                    // The last visible index is saved so the response can scroll just past it.
                    lastVisiblePosition = gridView.getLastVisiblePosition();
                    CallBookService(serviceUrl, pageNumber, uploadBookCount);
                    // CallBookService sends nothing when offline, so the page increment and the
                    // flag are undone. For example, pageNumber goes from 2 back to 1 and the next
                    // pull asks for page 2 again.
                    if (HttpPostObject.isOnline != 1) {
                        loading = true;
                        pageNumber--;
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        // Refresh is allowed only from the bottom edge, which acts as load-more.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

        //Grid View Scroll Positon Listiner
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        //Initially Loading The Products
        CallBookService(serviceUrl, pageNumber, uploadBookCount);

        return view;
    }

    public void CallBookService(String serviceUrl, int pageNum, int count) {
        // Requests are sent only when HttpPostObject.isOnline is 1; otherwise the user gets an
        // alert and nothing is sent.
        if (HttpPostObject.isOnline == 1) {
            ShowDialog();
            String url = serviceUrl;
            //Call The Service
            CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.eba_get_list_book),
                    new Object[]{url, String.valueOf(pageNum), String.valueOf(count), channelId, caption, level, order}, App.getContext().getString(R.string.eba_get_responce_list_book), this, "false");

        } else
            alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));

    }

    /**
     * A non-null page is appended to books in order, and every call ends by stopping the refresh
     * spinner and hiding the dialog. A null result shows the not-found text only if nothing was
     * loaded earlier, and it disables pull-to-refresh either way.
     */
    public void GetListBookResponse(ArrayList<Book> ResBooks) {
        try {
            if (ResBooks != null) {
                loading = true;
                tracker.setScreenName("Android EbaMobil Book Fragment");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                // A screen view and an event are sent for each non-null page received, including
                // later pages.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Android EbaMobil Book Fragment").setAction("Android EbaMobil Book Fragment").setLabel("Android EbaMobil Book Selected").build());
                for (int i = 0; i < ResBooks.size(); i++)
                    books.add(ResBooks.get(i));
                adapter.SetDisplayBookArray(books);
                adapter.notifyDataSetChanged();
                lastBooks = ResBooks;
                gridView.setVisibility(View.VISIBLE);
                // If position 11 was last visible when the pull began, the grid scrolls to 12, the
                // first appended item when twelve books were already shown.
                gridView.smoothScrollToPosition(lastVisiblePosition + 1);
            } else {
                if (books.size() < 1) {
                    gridView.setVisibility(View.GONE);
                    notFoundText.setVisibility(View.VISIBLE);
                }
                // After an empty response no further pages can be requested from this instance.
                refreshLayout.setEnabled(false);
            }
            refreshLayout.setRefreshing(false);
            HideDialog();
        } catch (Exception e) {
            // The dialog is hidden even when handling fails, so the screen is not left blocked.
            HideDialog();
            ExceptionManager.HandlerException(e, 5, App.getContext());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        double inch = getInch();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (inch >= 6.3) {
                // The 6.3 threshold and column counts match setupGridView.
                gridView.setNumColumns(4);
            } else
                gridView.setNumColumns(2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(2);
        }
        // After the column change, the grid jumps to selectedPosition.
        gridView.setSelection(selectedPosition);
    }

    public void setupGridView() {
        double inch = getInch();

        Display display = ((WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            screenWidth = display.getWidth();

            if (inch >= 6.3) {
                // Large landscape screens get four columns and the rest get two. Portrait always
                // gets two.
                gridView.setNumColumns(4);
            } else
                gridView.setNumColumns(2);
        } else {
            screenWidth = display.getWidth();
            gridView.setNumColumns(2);
        }

        screenHeight = display.getHeight();
    }

}
