/*
 * Shows a paged grid of documents fetched from a service and opens a detail screen when one is
 * tapped. onCreateView builds the grid and its adapter, sizes the cells from the screen dimensions
 * and requests page 1, and pulling up from the bottom requests the next page. Each reply reaches
 * GetListDocumentResponse, which appends to documentList, refreshes the adapter and re-allows
 * paging through canRequestMore, while a null reply ends paging. The filter values sent with every
 * request are static fields, and CategoriesDocumentFragment writes or clears them.
 */
package tr.gov.mirorio.ebamobil.View.DocumentView;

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

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Enums.UploadServiceCount;
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Document.DocumentGridAdapter;
import tr.gov.mirorio.hesap.R;

public class AnasayfaDocumentFragment extends BaseFragment {

    /**
     * These static filters are shared by every instance, and each request sends whatever values
     * they hold at that moment; CategoriesDocumentFragment sets channelId and resets the rest to
     * empty.
     */
    public static String className = EBAMobilConstants.EBA_MOBIL_LIST_DOCUMENT;
    public static String channelId = "";
    public static List<String> name = new ArrayList<>();
    public static String format = "";
    public static String order = "";

    GridView gridView;

    public DocumentGridAdapter adapter;
    int lastVisiblePosition = 0;
    String serviceUrl;
    TextView notFoundText;
    ArrayList<Document> documentList;
    ArrayList<Document> lastResponseList;
    int selectedPosition;
    /**
     * Goes false while a page request is in flight, so repeated pulls cannot request several pages
     * at once. Only a non-null reply sets it back to true.
     */
    Boolean canRequestMore = true;
    UploadServiceCount uploadServiceCount = UploadServiceCount.DOCUMENT_UPLOAD_COUNT;
    /**
     * The page size comes from the enum as a string; Integer.valueOf throws NumberFormatException
     * if that string is not numeric.
     */
    int uploadCount = Integer.valueOf(uploadServiceCount.uploadDocumentCount());
    int page = 1;
    private Tracker tracker;
    private SwipyRefreshLayout swipeRefreshLayout = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.document_anasayfa_layout, container, false);


        serviceUrl = ServiceContstant.EBA_BASE_ROOT_URL + className;


        tracker = ((App) getActivity().getApplication()).getDefaultTracker();


        setDataBaseBusiness();

        SetScreenSize();

        HideDialog();

        // Each new view starts again from page 1 with an empty documentList, so a recreated
        // fragment reloads from the start.
        page = 1;

        notFoundText = (TextView) view.findViewById(R.id.notFoundText);

        documentList = new ArrayList<>();


        // The request below always sends a list for name, even after name has been nulled.
        if (name == null) {
            name = new ArrayList<>();
        }


        gridView = (GridView) view.findViewById(R.id.gridview);

        // Cell size is scaled from the screen size. For a 1080x1920 portrait screen this gives
        // 1080*300/1200 = 270 by 1920*400/1920 = 400. For 1920x1080 landscape it gives 300 by
        // 1080*400/1200 = 360. Integer division truncates the results.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            adapter = new DocumentGridAdapter(new WeakReference<>(getActivity()), documentList, screenWidth * 300 / 1200, screenHeight * 400 / 1920);

        } else {

            adapter = new DocumentGridAdapter(new WeakReference<>(getActivity()), documentList, screenWidth * 300 / 1920, screenHeight * 400 / 1200);

        }


        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                // The position indexes documentList directly; that works because the adapter was
                // built over this same list.
                Document doc = documentList.get(position);

                Intent i = new Intent(v.getContext(), DocumentDetailActivity.class);

                // The clicked position goes into the extras under the current-page key, together
                // with a fixed "MainPageFragment" tag.
                int activityId = position;

                i.putExtra(App.getContext().getString(R.string.eba_current_page), activityId);
                i.putExtra("DocumentObject", doc);

                i.putExtra("Tag", "MainPageFragment");

                v.getContext().startActivity(i);

            }
        });


        setupGridView();

        lastVisiblePosition = 0;

        swipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // Only bottom pulls occur (see setDirection below). While a request is pending,
                // the pull is ignored and the indicator keeps spinning until the reply turns it
                // off.
                if (canRequestMore) {

                    if (HttpPostObject.isOnline != 1) {

                        swipeRefreshLayout.setRefreshing(false);

                        alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));

                        return;
                    }

                    // The flag is cleared before page is incremented, so the same page number is
                    // never requested twice through pulls.
                    canRequestMore = false;

                    page += 1;

                    // Remembered so that, once the new items are appended, the grid can scroll to
                    // the item just after it.
                    lastVisiblePosition = gridView.getLastVisiblePosition();

                    CallDocumentService(serviceUrl, page, uploadCount);

                }


            }
        });

        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });



        // Initial request for page 1; later pages come only from pull-to-refresh.
        CallDocumentService(serviceUrl, page, uploadCount);


        return view;
    }


    /**
     * Requests only when HttpPostObject.isOnline is 1; otherwise it shows an alert and changes
     * nothing. The page number and count are sent as strings, along with the current static
     * filters, in a fixed order.
     */
    public void CallDocumentService(String serviceUrl, int page, int uploadCount) {

        if (HttpPostObject.isOnline == 1) {

            ShowDialog();

            CallServiceExecuter(App.getContext(), true, (App.getContext().getString(R.string.eba_get_list_document)), new Object[]{serviceUrl, String.valueOf(page), String.valueOf(uploadCount), channelId, name, format, order}, (App.getContext().getString(R.string.eba_get_response_list_document)), AnasayfaDocumentFragment.this, "false");

        } else {

            alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));

        }


    }


    /**
     * A non-null reply, even an empty one, is appended and keeps paging enabled. A null reply
     * shows notFoundText only when nothing has loaded yet, and it disables the swipe layout so no
     * further pages are requested.
     */
    public void GetListDocumentResponse(ArrayList<Document> serviceResponse) {
        try {

            if (serviceResponse != null) {

                canRequestMore = true;

                tracker.setScreenName("Android EbaMobil Document Fragment");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                tracker.send(new HitBuilders.EventBuilder().setCategory("Android EbaMobil Document Fragment").setAction("Android EbaMobil Document Fragment").setLabel("Android EbaMobil Document Selected").build());

                for (int i = 0; i < serviceResponse.size(); i++) {

                    documentList.add(serviceResponse.get(i));

                }


                adapter.SetDisplayDocumentArray(documentList);
                adapter.notifyDataSetChanged();

                lastResponseList = serviceResponse;

                gridView.setVisibility(View.VISIBLE);

                // Moves just past the previous last visible item. For example, if item 11 was last
                // visible before the pull, the grid scrolls to 12.
                gridView.smoothScrollToPosition(lastVisiblePosition + 1);

            } else {


                if (documentList.size() < 1) {
                    gridView.setVisibility(View.GONE);

                    notFoundText.setVisibility(View.VISIBLE);
                }


                swipeRefreshLayout.setEnabled(false);

            }


            // Stops the indicator on both branches. The catch block only hides the dialog, leaving
            // the indicator and canRequestMore unchanged.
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

        // A diagonal of 6.3 inches or more gets 4 columns in landscape and anything smaller gets
        // 2; portrait always gets 2. These are the same rules setupGridView applies.
        double inc = getInch();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (inc >= 6.3) {
                gridView.setNumColumns(4);
            } else {
                gridView.setNumColumns(2);
            }


        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            gridView.setNumColumns(2);


        }

        gridView.setSelection(selectedPosition);

    }

    /**
     * Chooses the column count from orientation and screen diagonal, and reloads screenWidth and
     * screenHeight from the default display. It runs after the adapter is built, so these
     * refreshed values do not change cell sizes already passed to the adapter.
     */
    public void setupGridView() {

        double inc = getInch();

        WindowManager wm = (WindowManager) App.getContext().getApplicationContext().getSystemService(App.getContext().WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();


        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            screenWidth = display.getWidth();

            if (inc >= 6.3) {

                gridView.setNumColumns(4);

            } else {

                gridView.setNumColumns(2);

            }


        } else {

            screenWidth = display.getWidth();

            gridView.setNumColumns(2);
        }

        screenHeight = display.getHeight();

    }


}
