/*
 * Shows the photo grid. onCreateView resets the list and page number, sizes the cells and asks for
 * page 1. Pulling from the bottom asks for the next page. Each answer comes back through
 * GetListPhotoResponse, which appends it, or which ends paging on null. isLoading lets only one
 * pull request be waiting at a time. Every request reads the static channelId, caption and order
 * at the moment it is sent, so a rebuild picks up the new filters. Tapping a cell sends the whole
 * loaded list to PhotoDetailView.
 */
package tr.gov.mirorio.ebamobil.View.PhotoView;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Enums.UploadServiceCount;
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.Photo.Photo;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Photos.PhotosGridAdapter;
import tr.gov.mirorio.hesap.R;

/**
 * Grid of photos loaded page by page from the photo list service. The static filters (channel,
 * caption words, order) are set by the channel list and by PhotoTabFragment's search, which then
 * rebuild this page.
 */
public class AnasayfaPhotoFragment extends BaseFragment {

    /**
     * The photo list path, read from a resource once when the class loads; it is appended to the
     * base root URL.
     */
    public static String className = App.getContext().getString(R.string.eba_list_photo);

    /**
     * Sent with every request as a string; the empty string means no channel is chosen.
     */
    public static String channelId = "";

    /**
     * Caption words sent with the request. PhotoTabFragment's back button sets it to null, so it is
     * replaced by an empty list before the first call.
     */
    public static ArrayList<String> caption = new ArrayList<>();

    public static String order = "";

    GridView gridView;
    public PhotosGridAdapter adapter;
    ArrayList<Photo> photoList;
    TextView notFoundView;
    String serviceUrl;
    private Tracker mTracker;
    private SwipyRefreshLayout swipeRefreshLayout = null;
    /**
     * The last cell that was visible when a pull began; the grid scrolls to the cell after it when
     * the page arrives.
     */
    int lastVisiblePosition = 0;

    /**
     * Blocks a second page request until the answer to the first one has come.
     */
    Boolean isLoading = true;
    UploadServiceCount uploadServiceCount = UploadServiceCount.PHOTO_UPLOAD_COUNT;
    /**
     * The page size, parsed from the enum's string with Integer.valueOf; text that is not a number
     * would throw here.
     */
    int uploadPhotoCount = Integer.valueOf(uploadServiceCount.uploadPhotoCount());
    int pageNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.photos_anasayfa_layout, container, false);
        serviceUrl = ServiceContstant.EBA_BASE_ROOT_URL + className;
        mTracker = ((App) getActivity().getApplication()).getDefaultTracker();
        setDataBaseBusiness();
        SetScreenSize();
        HideDialog();
        // Every view creation starts again from page 1 with an empty list, so a rebuilt page shows
        // the first results for the current filters.
        pageNumber = 1;
        photoList = new ArrayList<>();
        if (caption == null) {
            caption = new ArrayList<String>();
        }

        notFoundView = (TextView) view.findViewById(R.id.notFoundText);
        gridView = (GridView) view.findViewById(R.id.gridview);

        // Cells scale a 300 by 200 design against a 1200 by 1920 reference screen, with the axes
        // swapped in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For example, 1080 × 1920 in portrait gives cells of 1080 × 300 / 1200 = 270 by 1920
            // × 200 / 1920 = 200 pixels.
            adapter = new PhotosGridAdapter(new WeakReference<Context>(getActivity()), photoList,
                    screenWidth * 300 / 1200, screenHeight * 200 / 1920);
        } else {
            adapter = new PhotosGridAdapter(new WeakReference<Context>(getActivity()), photoList,
                    screenWidth * 300 / 1920, screenHeight * 200 / 1200);
        }
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The whole loaded list goes to the detail screen, which opens at the tapped
                // position and pages through the rest.
                Intent intent = new Intent(v.getContext(), PhotoDetailView.class);
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                intent.putExtra(App.getContext().getString(R.string.eba_photo_object), photoList);
                v.getContext().startActivity(intent);
            }
        });

        // Runs after the adapter has taken its cell sizes, so the screenWidth and screenHeight it
        // sets do not change those cells.
        setupGridView();
        lastVisiblePosition = 0;

        swipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Pulling from the bottom loads the next page.
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // isLoading true means no pull request is waiting. It is set false before the call
                // so that repeated pulls do not send a second request, and pageNumber goes up
                // before the call.
                if (isLoading) {
                    isLoading = false;
                    pageNumber++;
                    lastVisiblePosition = gridView.getLastVisiblePosition();
                    CallPhotoService(serviceUrl, pageNumber, uploadPhotoCount);
                }
            }
        });
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

        CallPhotoService(serviceUrl, pageNumber, uploadPhotoCount);

        return view;
    }

    /**
     * Sends the list request only when online; otherwise the no-connection alert is shown and the
     * next pull asks for the same page again.
     */
    public void CallPhotoService(String serviceUrl, int pageNumber, int uploadPhotoCount) {
        // The request is sent only while HttpPostObject.isOnline is 1.
        if (HttpPostObject.isOnline == 1) {
            ShowDialog();
            // The arguments are passed in a fixed order: URL, page, page size, channel, caption
            // list and order. The caption is passed as the list itself.
            CallServiceExecuter(App.getContext(), true,
                    App.getContext().getString(R.string.eba_get_list_photo),
                    new Object[]{serviceUrl, String.valueOf(pageNumber), String.valueOf(uploadPhotoCount),
                            String.valueOf(channelId), caption, order},
                    App.getContext().getString(R.string.eba_get_response_list_photo),
                    this, "false");
        } else {
            alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));
            // The increment made by the pull is undone; for example, a pull that asked for page 3
            // while offline goes back to 2, so the next pull asks for 3 again.
            this.pageNumber = pageNumber - 1;
            isLoading = true;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A page of photos is appended to those shown and paging opens again. A null answer (an error,
     * or no more photos) ends paging and shows the not-found text when nothing has loaded.
     */
    public void GetListPhotoResponse(ArrayList<Photo> response) {
        try {
            if (response != null) {
                // Paging opens again as soon as any page arrives, even an empty one.
                isLoading = true;
                mTracker.setScreenName("Android EbaMobil Photo Fragment");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Android EbaMobil Photo Fragment")
                        .setAction("Android EbaMobil Photo Fragment")
                        .setLabel("Android EbaMobil Photo Selected")
                        .build());
                for (int i = 0; i < response.size(); i++) {
                    photoList.add(response.get(i));
                }
                adapter.SetDisplayPhotoArray(photoList);
                adapter.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
                notFoundView.setVisibility(View.GONE);
                // The grid scrolls just past where the user was; on the first page
                // lastVisiblePosition is 0, so it scrolls to 1.
                gridView.smoothScrollToPosition(lastVisiblePosition + 1);
            } else {
                if (photoList.size() < 1) {
                    gridView.setVisibility(View.GONE);
                    notFoundView.setVisibility(View.VISIBLE);
                }
                // Pulling is switched off, so no more pages are asked for until the view is
                // created again with a new refresh layout.
                swipeRefreshLayout.setEnabled(false);
            }
            // The refresh spinner is stopped in both branches.
            swipeRefreshLayout.setRefreshing(false);
            HideDialog();
        } catch (Exception ex) {
            // On an exception the dialog is hidden and the exception is passed to ExceptionManager
            // with code 5.
            HideDialog();
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape on screens of 6.3 inches or more gets two columns, everything else one.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && getInch() >= 6.3) {
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(1);
        }
    }

    /**
     * Sets the column count for the current orientation and takes the screen size from the
     * default display.
     */
    public void setupGridView() {
        double inches = getInch();
        Display display = ((WindowManager) App.getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // This uses the same rule as onConfigurationChanged: for example, a 10-inch tablet in
        // landscape gets two columns and in portrait one.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && inches >= 6.3) {
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(1);
        }
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }
}
