/*
 * Shows a paged news list in a GridView and loads more when the user pulls up from the bottom.
 * onCreateView builds the adapter over newsList, sizes the grid and requests page 1 through
 * CallNewsService. Each page that reaches GetListNewsResponse is appended to the same list, and
 * the grid scrolls toward the new items. canLoadMore and pageNumber together allow one request at
 * a time: a pull clears the flag and advances the page, and a non-null response sets the flag
 * again. The static channelId, set from the category list, is sent with each request.
 */
package tr.gov.mirorio.ebamobil.View.NewsView;

import android.annotation.SuppressLint;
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
import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.News.NewsGridAdapter;
import tr.gov.mirorio.hesap.R;

public class AnasayfaNewsFragment extends BaseFragment {

    GridView gridView;
    public NewsGridAdapter adapter;
    int savedPosition;
    /**
     * Set by KategorilerNewsFragment when a channel is picked, and sent as the last request
     * parameter.
     */
    public static String channelId ="";
    /**
     * Resolved once, when the class loads, and appended to the base URL to form feedUrl.
     */
    public static String className = App.getContext().getString(R.string.eba_list_news);
    ArrayList<News> newsList;
    String feedUrl;
    /**
     * Lets one pull through at a time. A page request clears it, and a non-null response or the
     * offline branch sets it again. A null response leaves it cleared, so later pulls do nothing.
     */
    Boolean canLoadMore =true;
    UploadServiceCount uploadServiceCount = UploadServiceCount.NEWS_UPLOAD_COUNT;
    int newsUploadCount = Integer.valueOf(uploadServiceCount.uploadNewsCount());
    int pageNumber =1;
    private Tracker analyticsTracker;
    private SwipyRefreshLayout swipeRefreshLayout = null;
    /**
     * The last visible cell at the moment of the pull; GetListNewsResponse scrolls to the cell
     * after it.
     */
    int lastVisiblePosition =0;



    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.news_anasayfa_layout, container,false);
        feedUrl =ServiceContstant.EBA_BASE_ROOT_URL+className;
        analyticsTracker = ((App) getActivity().getApplication()).getDefaultTracker();
        setDataBaseBusiness();
        SetScreenSize();
        HideDialog();
        pageNumber=1;
        newsList = new ArrayList<>();
        gridView = (GridView) view.findViewById(R.id.gridview);
        // Cell size scales with integer math from a 1200 x 1920 reference. In portrait, 1080 x
        // 1920 gives 270 by 200; in landscape, 1920 x 1080 gives 300 by 180. Multiplying before
        // dividing keeps the integer result from losing precision.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            adapter = new NewsGridAdapter(new WeakReference<Context>(getActivity()),newsList,
                    screenWidth * 300 / 1200,screenHeight*200/1920);
        }
        else{
            adapter = new NewsGridAdapter(new WeakReference<Context>(getActivity()),newsList,
                    screenWidth * 300 / 1920,screenHeight*200/1200);
        }

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                Intent intent = new Intent(view.getContext(), NewsDetailView.class);
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                // The whole loaded list goes with the tapped position, not just the tapped item.
                intent.putExtra(App.getContext().getString(R.string.eba_news_object), newsList);
                view.getContext().startActivity(intent);
            }
        });

        // Runs after the adapter is built, so the screen sizes it stores do not change the cell
        // sizes above.
        setupGridView();
        lastVisiblePosition=0;
        swipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        // pulling from the bottom loads the next page
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // A second pull before the page arrives is ignored.
                if (canLoadMore == true){
                    canLoadMore=false;
                    pageNumber++;
                    lastVisiblePosition =  gridView.getLastVisiblePosition();
                    // When offline, CallNewsService steps pageNumber back and opens paging again.
                    CallNewsService(feedUrl,pageNumber,newsUploadCount);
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

        // Requests the first page; pageNumber was reset to 1 above.
        CallNewsService(feedUrl,pageNumber,newsUploadCount);


        return view;
    }

    public void CallNewsService(String strInternetAdress , int pageNumber, int uploadCount)
    {
        // When isOnline is 1, a dialog is shown and the request goes out with the URL, page
        // number, page size and channelId, each as a string.
        if (HttpPostObject.isOnline==1){
            ShowDialog();
            CallServiceExecuter(App.getContext(),true,App.getContext().getString(R.string.eba_get_list_news),
                    new Object[]{strInternetAdress,
                            String.valueOf(pageNumber),
                            String.valueOf(uploadCount),
                            channelId
                    },
                    App.getContext().getString(R.string.eba_get_responce_list_news),this,"false");
        }
        else{
            alertMesaj(this.getContext(),res().getString(R.string.str_error_no_internet_connection));
            // The page was not loaded: the next pull asks for it again.
            this.pageNumber = pageNumber - 1;
            canLoadMore = true;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void GetListNewsResponse(ArrayList<News> response)
    {

        try
        {
            // A null response changes nothing except stopping the refresh indicator and hiding the
            // dialog.
            if (response!=null){
                canLoadMore=true;
                analyticsTracker.setScreenName("Android EbaMobil News Fragment");
                analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
                // A screen view and one event are sent for each non-null page.
                analyticsTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Android EbaMobil News Fragment")
                        .setAction("Android EbaMobil News Fragment")
                        .setLabel("Android EbaMobil News Selected")
                        .build());

                // Pages are appended, never replaced, so newsList holds every page loaded so far.
                for (int i = 0; i < response.size(); i++) {
                    newsList.add(response.get(i));

                }

                adapter.SetDisplayNewsArray(newsList);
                adapter.notifyDataSetChanged();
                // If the pull came at the end of the list, lastVisiblePosition is the last old
                // item; with 10 items and 9 last visible, this scrolls to 10, the first new one.
                // On the first load it is 0, so this scrolls to 1.
                gridView.smoothScrollToPosition(lastVisiblePosition+1);

            }


            swipeRefreshLayout.setRefreshing(false);
            HideDialog();

        }
        catch (Exception ex){
            HideDialog();
            ExceptionManager.HandlerException(ex,5, App.getContext());
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The first visible cell is saved before the column count changes and restored afterwards,
        // so the list keeps its place.
        savedPosition = gridView.getFirstVisiblePosition();
        double inches = getInch();
        // Uses the same column rule as setupGridView: two columns only in landscape at 6.3 inches
        // or more, one column otherwise.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){

            if (inches >= 6.3) {
                gridView.setNumColumns(2);
            }
            else
            {
                gridView.setNumColumns(1);
            }

        }
        else if  (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){

            gridView.setNumColumns(1);
        }
        gridView.setSelection(savedPosition);
    }

    /**
     * Sets the column count for the current orientation and stores the display's width and height
     * in screenWidth and screenHeight. Both branches read the width the same way.
     */
    public void setupGridView() {
        double inches = getInch();
        WindowManager windowManager = (WindowManager) App.getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display getOrient = windowManager.getDefaultDisplay();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            screenWidth = getOrient.getWidth();

            if (inches >= 6.3) {
                gridView.setNumColumns(2);
            }
            else
            {
                gridView.setNumColumns(1);
            }

        }
        else{
            screenWidth  = getOrient.getWidth();
            gridView.setNumColumns(1);
        }

        screenHeight = getOrient.getHeight();
    }

}
