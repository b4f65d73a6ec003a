/*
 * Shows a grid of magazines that is filled page by page from a list service: the first page is
 * requested when the view is created, and each pull from the bottom asks for the next one. The
 * filter values (channelId, caption, level, order) are static fields that other screens write, and
 * they are sent with every request. GetListMagazineResponse takes a returned page and appends it
 * to the list the adapter shows. The column count comes from the orientation and the screen size
 * in inches from getInch.
 */
package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain;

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
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Magazine.MagazineGridAdapter;
import tr.gov.mirorio.hesap.R;

/**
 * Genel dergi listesinin dönüldüğü sayfa
 *
 */
public class AnasayfaMagazineFragment extends BaseFragment {
    /**
     * magazines is the single list given to the adapter and read by item clicks, so indexes in
     * both match; lastMagazines keeps only the page received last.
     */
    ArrayList<Magazine> magazines, lastMagazines;
    GridView gridView;
    int page = 1;
    TextView notFoundText;
    /**
     * Appended to the base root URL to build serviceUrl.
     */
    public static String className = EBAMobilConstants.EBA_MOBIL_LIST_MAGAZINE;
    String serviceUrl;
    private Tracker tracker;
    /**
     * Saved just before a next-page request so the response can scroll back near where the user
     * was.
     */
    int lastVisiblePosition = 0;
    /**
     * Written by KategorilerMagazineFragment when a channel is tapped and reset to "" by its clear
     * button.
     */
    public static String channelId = "";
    Boolean canLoadMore = true;

    /**
     * These static filters outlive the fragment, so a recreated view keeps the last choices until
     * the category screen clears them.
     */
    public static List<String> caption = new ArrayList<>();
    public static String level = "";
    public static String order = "";
    public static String length = "";

    UploadServiceCount uploadServiceCount = UploadServiceCount.MAGAZINE_UPLOAD_COUNT;
    /**
     * Page size read from the enum as a string; Integer.valueOf throws NumberFormatException if
     * that string is not a whole number.
     */
    int uploadCount = Integer.valueOf(uploadServiceCount.uploadMagazineCount());
    public MagazineGridAdapter adapter;
    int selectedPosition;

    private SwipyRefreshLayout swipeRefreshLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.magazine_anasayfa_layout, container, false);

        serviceUrl = ServiceContstant.EBA_BASE_ROOT_URL + className;


        tracker = ((App) getActivity().getApplication()).getDefaultTracker();
        setDataBaseBusiness();

        SetScreenSize();


        HideDialog();
        // Fields survive when only the view is rebuilt, so page and the list are reset here to
        // restart from the first page.
        page = 1;
        notFoundText = view.findViewById(R.id.notFoundText);
        magazines = new ArrayList<>();

        // caption is a public static field, so it is guarded against null before being sent in the
        // request.
        if (caption == null) {
            caption = new ArrayList<>();
        }

        gridView = view.findViewById(R.id.gridview);

        // Item size is scaled from a 1200x1920 reference; e.g. a 1080x1920 portrait screen gives
        // 1080*300/1200 = 270 wide and 1920*400/1920 = 400 high. Integer division truncates.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter = new MagazineGridAdapter(new WeakReference<>(getActivity()), magazines, (screenWidth * 300) / 1200,
                    (screenHeight * 400) / 1920);

        } else {
            // Landscape swaps the reference to 1920x1200; e.g. 1920x1080 gives 300 wide and
            // 1080*400/1200 = 360 high.
            adapter = new MagazineGridAdapter(new WeakReference<>(getActivity()), magazines, (screenWidth * 300) / 1920,
                    (screenHeight * 400) / 1200);

        }
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Magazine magazine = magazines.get(position);

                Intent intent = new Intent(v.getContext(), MagazineDetailActivity.class);

                // The clicked position is passed under a key taken from a string resource, next to
                // the Magazine itself.
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                intent.putExtra("MagazineObject", magazine);
                intent.putExtra("Tag", "MainPageFragment");


                v.getContext().startActivity(intent);
            }
        });

        // Sets the column count and refreshes screenWidth and screenHeight from the default
        // display.
        setupGridView();

        lastVisiblePosition = 0;

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Alttan çekildiğinde bir sonraki sayfa yüklenir
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {


                // canLoadMore is cleared here and set back by a non-null response or when offline, so a
                // second bottom pull made while a page is still loading does not request the same
                // page twice.
                if (canLoadMore) {
                    canLoadMore = false;
                    // Pages start at 1; the first pull after the initial load asks for page 2, and
                    // page is rolled back only when the call is not made because the device is offline.
                    page++;
                    lastVisiblePosition = gridView.getLastVisiblePosition();
                    // The request is built from the page and uploadCount fields, not from these
                    // arguments, so the increment above is what selects the next page.
                    CallMagazineService(serviceUrl, page, uploadCount);
                    if (HttpPostObject.isOnline != 1) {
                        page--;
                        canLoadMore = true;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // Only pulls from the bottom trigger onRefresh, which is used purely for paging.
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);


        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // Initial request for page 1; the grid stays empty until a response arrives.
        CallMagazineService(serviceUrl, page, uploadCount);

        return view;
    }

    /**
     * Dergi listesi servisini çağırır; sayfa ve öğe sayısı olarak alanlardaki değerler gönderilir
     *
     * @param url      : Servisin url' i
     * @param page     : Sayfa index' i
     * @param count    : Sayfa index' in' de yüklenecek öğe sayısı
     */
    
    public void CallMagazineService(String url, int page, int count) {
        // When offline, no request is sent; a bottom pull then restores page and canLoadMore so a
        // later pull can try again.
        if (HttpPostObject.isOnline == 1) {

            // The progress dialog is dismissed by HideDialog in GetListMagazineResponse.
            ShowDialog();
            // The service arguments go in a fixed order: url, page, count, channelId, caption,
            // level, order.
            CallServiceExecuter(App.getContext(), true,
                    App.getContext().getString(R.string.eba_get_list_magazine),
                    new Object[]{url, String.valueOf(this.page), String.valueOf(this.uploadCount), channelId, caption, level, order},
                    App.getContext().getString(R.string.eba_get_responce_list_magazine),
                    this, "false");
        } else {
            alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));
        }
    }

    /**
     * Servis çağırma işlemi sonrası dönülen değerlerin işlendiği alan
     *
     * @param magazines : Servis çağırma sonrası dönen magazines listesi
     */
    
    public void GetListMagazineResponse(ArrayList<Magazine> magazines) {
        // Any exception hides the dialog and is passed to ExceptionManager with code 5.
        try {
            // A null list is treated as the end of data: swiping is disabled and canLoadMore stays
            // false, so no further page is requested. An empty non-null list re-enables loading
            // without adding anything.
            if (magazines != null) {
                canLoadMore = true;

                // The screen view and the event are sent on every non-null response, later pages
                // included.
                tracker.setScreenName("Android EbaMobil Magazine Fragment");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());

                tracker.send(new HitBuilders.EventBuilder().setCategory("Android EbaMobil Magazine Fragment").setAction("Android EbaMobil Magazine Fragment").setLabel("Android EbaMobil Magazine Selected").build());

                // New items go after the existing ones, so earlier pages stay in the grid.
                for (int i = 0; i < magazines.size(); i++) {
                    this.magazines.add(magazines.get(i));
                }
                adapter.SetDisplayMagazineArray(this.magazines);

                adapter.notifyDataSetChanged();
                this.lastMagazines = magazines;

                gridView.setVisibility(View.VISIBLE);

                // Scrolls one past the item that was last visible before the pull; e.g. 11 gives
                // 12. On the first load it targets item 1.
                gridView.smoothScrollToPosition(lastVisiblePosition + 1);

            } else {
                if (this.magazines.size() < 1) {
                    gridView.setVisibility(View.GONE);
                    notFoundText.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setEnabled(false);
            }
            // Stops the bottom spinner on both the data and the end-of-data paths.
            swipeRefreshLayout.setRefreshing(false);
            HideDialog();
        } catch (Exception ex) {
            HideDialog();
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        double ekranInchi;
        ekranInchi = getInch();

        // 2 and 1 are the Configuration values for landscape and portrait. As in setupGridView,
        // landscape uses 4 columns only on screens of at least 6.3 inches, e.g. 7.0 gives 4 and
        // 5.5 gives 2.
        if (newConfig.orientation == 2) {

            if (ekranInchi >= 6.3) {
                gridView.setNumColumns(4);
            } else {
                gridView.setNumColumns(2);
            }

        } else if (newConfig.orientation == 1) {
            gridView.setNumColumns(2);
        }
        // Restores the grid to selectedPosition after the column count changes.
        gridView.setSelection(selectedPosition);
    }


    public void setupGridView() {
        double ekranInchi;

        ekranInchi = getInch();

        WindowManager windowManager = (WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            screenWidth = display.getWidth();

            if (ekranInchi >= 6.3) {
                gridView.setNumColumns(4);
            } else {
                gridView.setNumColumns(2);
            }

        } else {

            screenWidth = display.getWidth();
            gridView.setNumColumns(2);
        }

        // The height is read in both orientations, after the width set in each branch.
        screenHeight = display.getHeight();

    }
}
