/*
 * Shows search results for App.searchText in a grid, in one of three modes picked by
 * whichButtonClick before the view is built. onCreateView builds the search URL from className
 * plus a mode suffix, requests the first page through CallSearchService, and wires the grid, the
 * bottom pull-to-refresh and item clicks. GetListSearchResponse receives each page and either
 * replaces or extends searchItems, which feeds the adapter and is indexed by click position. In
 * the first mode a click requests the full item by id, and the Get...ByIdResponse methods open the
 * matching detail activity; the other modes open a link directly in a web or lesson activity.
 */
package tr.gov.mirorio.ebamobil.View.SearchView;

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
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.CrossWalk.EBADersActivity;
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.ebamobil.Model.Photo.Photo;
import tr.gov.mirorio.ebamobil.Model.Search;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Search.SearchGridAdapter;
import tr.gov.mirorio.ebamobil.View.DocumentView.DocumentDetailActivity;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookDetailActivity;
import tr.gov.mirorio.ebamobil.View.NewsView.NewsDetailView;
import tr.gov.mirorio.ebamobil.View.PhotoView.PhotoDetailView;
import tr.gov.mirorio.ebamobil.View.SoundView.SoundDetailActivity;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoMain.VideoDetailActivity;
import tr.gov.mirorio.ebamobil.WebView.WebViewActivity;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.utils.DBHelper;

/**
 * Relies on members inherited from BaseFragment: screenWidth, screenHeight, SetScreenSize,
 * getInch, CallServiceExecuter, HideDialog, alertMesaj and res.
 */
public class SearchEBA extends BaseFragment
{
    public static final String TAG = "SearchEBA";
    public static ArrayList<String> categoryListArray;
    public SearchGridAdapter adapter;
    /**
     * Base of every search URL. Every assignment to searchUrl in this class appends exactly one of
     * searchEba, searchEbaDers or searchInternet to it.
     */
    public static String className = EBAMobilConstants.SEARCH_URL;
    public static String searchEba = EBAMobilConstants.SEARCH_EBA;
    public static String searchEbaDers = EBAMobilConstants.SEARCH_EBA_DERS;
    public static String searchInternet = EBAMobilConstants.SEARCH_INTERNET;
    TextView notFoundTextView;
    TextView notLoginTextView;
    /**
     * Results shown so far, in grid order. Clicks look items up here by position, so it must stay
     * in step with the list the adapter displays.
     */
    ArrayList<Search> searchItems;
    private SwipyRefreshLayout swipeRefreshLayout = null;
    GridView gridView;
    Boolean refreshEnabled = true;
    /**
     * False until the first pull. Nothing in this class sets it back, so every response after the
     * first pull is appended instead of replacing the list.
     */
    Boolean appending = false;
    String searchUrl;
    ArrayList<Search> lastResults;
    /**
     * Last grid position visible when a pull began. After the next page arrives the grid scrolls
     * to the item just after it.
     */
    int lastVisiblePosition = 0;
    /**
     * Page size sent with every search request, and the step by which offset grows on each pull.
     */
    public int limit = 10;
    int offset = 1;
    /**
     * Mode selector. "2" and "3" get their own URL suffix and click handling, while "1" and any
     * other value search with searchEba. A value outside "1" to "3" makes item clicks do nothing.
     * onCreateView reads it, so it must be set before the view is created.
     */
    public String whichButtonClick = "1";
    public String ebaId = "";
    public String ebaDersId = "";
    public String linkWithHttp = "";
    ArrayList<Video> videoList;
    DBHelper dbHelper;
    /**
     * Empty list handed to the adapter at creation. Results reach the adapter later through
     * SetDisplaySearchArray with searchItems, not through this list.
     */
    ArrayList<Search> searchList;
    String searchQuery = "";

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflator, container, savedInstanceState);
        View rootView = inflator.inflate(R.layout.search_fragments_layout, container, false);
        setDataBaseBusiness();
        // Fills screenWidth and screenHeight, which size the adapter cells a few lines below.
        SetScreenSize();
        searchItems = new ArrayList<Search>();
        // Picks the suffix from the mode: "2" gives searchEbaDers, "3" gives searchInternet, and
        // anything else, including "1", gives searchEba.
        searchUrl = className + (whichButtonClick.equalsIgnoreCase("2") ? searchEbaDers : whichButtonClick.equalsIgnoreCase("3") ? searchInternet : searchEba);
        searchList = new ArrayList<>();
        notFoundTextView = (TextView) rootView.findViewById(R.id.notFoundText);
        notLoginTextView = (TextView) rootView.findViewById(R.id.not_login);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        videoList = new ArrayList<Video>();
        dbHelper = new DBHelper();
        searchQuery = App.ebaSearchQuery;

        // Requests the first page with offset 1 and limit 10. The result arrives in
        // GetListSearchResponse with appending still false, so it replaces searchItems.
        CallSearchService(searchUrl, App.searchText, offset, limit, searchQuery);

        // Cell size scales with the screen, multiplying before dividing to keep integer precision.
        // Portrait 1080 by 1920 gives cells of 1080*200/1200 = 180 by 1920*300/1920 = 300.
        // Landscape 1920 by 1080 gives 200 by 1080*300/1200 = 270.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            adapter = new SearchGridAdapter(new WeakReference<>(getActivity()), searchList, screenWidth * 200 / 1200, screenHeight * 300 / 1920, whichButtonClick);
        else
            adapter = new SearchGridAdapter(new WeakReference<>(getActivity()), searchList, screenWidth * 200 / 1920, screenHeight * 300 / 1200, whichButtonClick);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int clickPosition, long arg3)
            {

                // Position maps straight into searchItems. This holds because the adapter was
                // given the same list through SetDisplaySearchArray.
                Search searchSelectedItem = searchItems.get(clickPosition);

                // The item's type string is compared case-insensitively. Each known type sends a
                // by-id request built from EBA_BASE_ROOT_URL plus a type-specific path and the
                // item id, and names the response this fragment should get.
                if (whichButtonClick.equalsIgnoreCase("1"))
                {
                    ebaId = searchSelectedItem.getId();

                    if (searchSelectedItem.getType().equalsIgnoreCase("video"))
                    {
                        CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.get_video_by_id), new Object[]{ ServiceContstant.EBA_BASE_ROOT_URL + App.getContext().getString(R.string.get_video), ebaId }, App.getContext().getString(R.string.get_video_by_id_response), SearchEBA.this, "false");
                    }

                    else if (searchSelectedItem.getType().equalsIgnoreCase("haber"))
                    {
                        CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.get_news_by_id), new Object[]{ ServiceContstant.EBA_BASE_ROOT_URL + App.getContext().getString(R.string.get_news), ebaId }, App.getContext().getString(R.string.get_news_by_id_response), SearchEBA.this, "false");
                    }

                    else if (searchSelectedItem.getType().equalsIgnoreCase("dok\u00fcman"))
                    {
                        CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.get_document_by_id), new Object[]{ ServiceContstant.EBA_BASE_ROOT_URL + App.getContext().getString(R.string.get_document), ebaId }, App.getContext().getString(R.string.get_document_by_id_response), SearchEBA.this, "false");
                    }

                    else if (searchSelectedItem.getType().equalsIgnoreCase("kitap"))
                    {
                        CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.get_book_by_id), new Object[]{ ServiceContstant.EBA_BASE_ROOT_URL + App.getContext().getString(R.string.get_book), ebaId }, App.getContext().getString(R.string.get_book_by_id_response), SearchEBA.this, "false");
                    }

                    else if (searchSelectedItem.getType().equalsIgnoreCase("ses"))
                    {
                        CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.get_audio_by_id), new Object[]{ ServiceContstant.EBA_BASE_ROOT_URL + App.getContext().getString(R.string.get_audio), ebaId }, App.getContext().getString(R.string.get_audio_by_id_response), SearchEBA.this, "false");
                    }

                    else if (searchSelectedItem.getType().equalsIgnoreCase("g\u00f6rsel"))
                    {
                        CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.get_photo_by_id), new Object[]{ ServiceContstant.EBA_BASE_ROOT_URL + App.getContext().getString(R.string.get_photo), ebaId }, App.getContext().getString(R.string.get_photo_by_id_response), SearchEBA.this, "false");
                    }

                    else
                    {
                        // Any type not matched above is opened as a plain link in the web view.
                        linkWithHttp = searchSelectedItem.getLink();
                        Intent intent = new Intent(App.getContext(), WebViewActivity.class);
                        intent.putExtra(App.getContext().getString(R.string.ebamobil_link), linkWithHttp);
                        // This flag lets an activity start from a context that is not an Activity.
                        // The same intent pattern recurs in every launch in this class.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                else if (whichButtonClick.equalsIgnoreCase("3"))
                {

                    linkWithHttp = searchSelectedItem.getLink();
                    Intent intent = new Intent(App.getContext(), WebViewActivity.class);
                    intent.putExtra(App.getContext().getString(R.string.ebamobil_link), linkWithHttp);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }

                else if (whichButtonClick.equalsIgnoreCase("2"))
                {
                    // Lesson mode builds the content URL from a string resource followed by the
                    // item id. The empty assignment just before it is overwritten at once.
                    ebaDersId = searchSelectedItem.getId();

                    linkWithHttp = "";
                    linkWithHttp = App.getContext().getString(R.string.eba_ders_content_url) + ebaDersId;
                    Intent intent = new Intent(App.getContext(), EBADersActivity.class);
                    intent.putExtra(App.getContext().getString(R.string.ebamobil_link), linkWithHttp);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // Runs after the adapter was sized, so the screenWidth and screenHeight it reloads from
        // the display only affect later uses, not the cells already created.
        setupGridView();

        lastVisiblePosition = 0;

        /***
         * Set Pull Refresh Listener
         */
        swipeRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction)
            {
                // This flag stops repeated pulls from sending overlapping page requests. It is
                // cleared here and set again when a non-null response arrives or no request is sent.
                if (refreshEnabled)
                {
                    refreshEnabled = false;
                    // The offset starts at 1 and moves by the limit on each pull, so the requests
                    // use 1, 11, 21 and so on.
                    offset += limit;
                    // Saved so that GetListSearchResponse can scroll to the first new item once
                    // the page is appended.
                    lastVisiblePosition = gridView.getLastVisiblePosition();
                    appending = true;

                    // All four branches send the same request and differ only in the URL suffix.
                    // The final branch matches mode "1" for any unknown mode value.
                    if (whichButtonClick.equalsIgnoreCase("1"))
                    {
                        searchUrl = className + searchEba;
                        CallSearchService(searchUrl, App.searchText, offset, limit, searchQuery);
                    }

                    else if (whichButtonClick.equalsIgnoreCase("2"))
                    {
                        searchUrl = className + searchEbaDers;
                        CallSearchService(searchUrl, App.searchText, offset, limit, searchQuery);
                    }

                    else if (whichButtonClick.equalsIgnoreCase("3"))
                    {
                        searchUrl = className + searchInternet;
                        CallSearchService(searchUrl, App.searchText, offset, limit, searchQuery);
                    }

                    else
                    {
                        searchUrl = className + searchEba;
                        CallSearchService(searchUrl, App.searchText, offset, limit, searchQuery);
                    }

                    // When offline, CallSearchService shows an alert and sends nothing. The page
                    // step is then undone and the spinner stopped, so the next pull asks for the
                    // same page; an offset of 11 goes back to 1.
                    if (HttpPostObject.isOnline != 1)
                    {
                        offset -= limit;
                        refreshEnabled = true;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM); // Set Only Refresh on Bottom
        swipeRefreshLayout.clearAnimation();

        // The scroll listener only logs state changes. Paging is driven by the pull gesture alone.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

                Log.i(TAG, "scrollState" + Integer.toString(scrollState));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }
        });

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        double newInch = getInch();
        // Landscape gets two columns only on screens of 6.3 inches or more by getInch, otherwise
        // one. Portrait always gets one. Any other orientation value leaves the column count
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (newInch >= 6.3)
                gridView.setNumColumns(2);
            else
                gridView.setNumColumns(1);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            gridView.setNumColumns(1);
        }
    }

    /**
     * Sets the column count with the same rule as onConfigurationChanged for the current
     * orientation, and refreshes screenWidth and screenHeight from the default display. Both
     * branches read the width the same way; only the column rule differs.
     */
    public void setupGridView()
    {
        WindowManager windowManager = (WindowManager) App.getContext().getApplicationContext().getSystemService(App.getContext().WINDOW_SERVICE);
        double newInch = getInch();
        Display displayMetrics = windowManager.getDefaultDisplay();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            screenWidth = displayMetrics.getWidth();
            if (newInch >= 6.3)
                gridView.setNumColumns(2);
            else
                gridView.setNumColumns(1);
        }
        else
        {
            screenWidth = displayMetrics.getWidth();
            gridView.setNumColumns(1);
        }

        screenHeight = displayMetrics.getHeight();
    }

    /**
     * Sends one page request with the offset and limit turned into strings. When
     * HttpPostObject.isOnline is not 1, it shows the no-connection alert instead and sends
     * nothing.
     */
    public void CallSearchService(String searchUrl, String searchText, int offSet, int limit, String searchQuery)
    {
        if (HttpPostObject.isOnline == 1)
            CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.eba_get_list_search), new Object[]{ searchUrl, searchText, String.valueOf(offSet), String.valueOf(limit), searchQuery }, App.getContext().getString(R.string.eba_get_response_list_search), this, "false");
        else
            alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));
    }

    /**
     * Handles one page of results. A non-null list, even an empty one, re-arms paging and is
     * shown. A null list is treated as the end of the results: paging is switched off, and the
     * not-found text is shown if nothing was ever loaded.
     */
    public void GetListSearchResponse(ArrayList<Search> objectList)
    {
        try
        {
            if (objectList != null)
            {
                refreshEnabled = true;

                // The first load replaces the list, while pulled pages are added after the
                // existing items.
                if (!appending)
                {
                    searchItems = new ArrayList<Search>();
                    searchItems.clear();
                }

                for (int i = 0; i < objectList.size(); i++)
                {
                    searchItems.add(objectList.get(i));

                }

                // The adapter is pointed at searchItems itself, so its rows and the click lookup
                // read the same list.
                adapter.SetDisplaySearchArray(searchItems, whichButtonClick);
                adapter.notifyDataSetChanged();

                lastResults = objectList;

                gridView.setVisibility(View.VISIBLE);
                // Scrolls just past the position saved at pull time. On the first load that
                // position is 0, so the grid scrolls to item 1.
                gridView.smoothScrollToPosition(lastVisiblePosition + 1);
            }

            else
            {
                // Hides the grid only when nothing was ever loaded. Earlier pages stay visible
                // when a later pull returns null.
                if (searchItems.size() < 1)
                {
                    gridView.setVisibility(View.GONE);
                    notFoundTextView.setVisibility(View.VISIBLE);
                }
                // Disabling the layout stops any further pulls, since refreshEnabled is not set
                // back in this branch.
                swipeRefreshLayout.setEnabled(false);
            }

            // Both branches end the pull spinner and close the progress dialog, so neither one
            // stays on screen after a response.
            swipeRefreshLayout.setRefreshing(false);
            HideDialog();
        }

        catch (Exception ex)
        {
            HideDialog();
            // Any failure while showing results is logged through ExceptionManager with code 5.
            // The dialog is closed first so it cannot stay on screen.
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    /**
     * Clears the player views held by EBAAnaSayfa and marks playback stopped before opening the
     * video detail screen on page 0.
     */
    public void GetVideoByIdResponse(Video video)
    {
        try
        {
            EBAAnaSayfa.brightcoveVideoView.clear();
            EBAAnaSayfa.isPlaying = false;
            Intent intentText = new Intent(App.getContext(), VideoDetailActivity.class);
            intentText.putExtra(App.getContext().getString(R.string.eba_current_page), 0);
            intentText.putExtra(App.getContext().getString(R.string.eba_video_object), video);
            intentText.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intentText);
        }

        catch (Exception ex)
        {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    public void GetNewsByIdResponse(News news)
    {
        try
        {
            // The detail view takes a list, so the single news item is wrapped and shown as page
            // 0. The size check that follows always sees one element.
            ArrayList<News> newsArray = new ArrayList<News>();
            newsArray.add(news);

            if (newsArray.size() < 1)
            {
                // error
            }

            else
            {

                Intent textDetail = new Intent(App.getContext(), NewsDetailView.class);
                textDetail.putExtra(App.getContext().getString(R.string.eba_current_page), 0);
                textDetail.putExtra(App.getContext().getString(R.string.eba_news_object), newsArray);
                textDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getContext().startActivity(textDetail);
            }
        }

        catch (Exception ex)
        {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    public void GetDocumentByIdResponse(Document document)
    {
        try
        {
            // A null document opens nothing, and the click then has no visible effect.
            if (document != null)
            {
                Intent textDetail = new Intent(App.getContext(), DocumentDetailActivity.class);
                textDetail.putExtra(App.getContext().getString(R.string.eba_current_page), 0);
                textDetail.putExtra(App.getContext().getString(R.string.eba_document_object), document);
                textDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getContext().startActivity(textDetail);

            }
        }

        catch (Exception ex)
        {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    public void GetPhotoByIdResponse(Photo photo)
    {
        try
        {
            // Like the news handler, the photo is wrapped in a one-element list for a detail view
            // that expects a list, opened at page 0.
            ArrayList<Photo> photoList = new ArrayList<Photo>();
            photoList.add(photo);

            Intent intentText = new Intent(App.getContext(), PhotoDetailView.class);
            intentText.putExtra(App.getContext().getString(R.string.eba_current_page), 0);
            intentText.putExtra(App.getContext().getString(R.string.eba_photo_object), photoList);
            intentText.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intentText);
        }

        catch (Exception ex)
        {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    /**
     * Passes the book straight to its detail activity at page 0. There is no null check here,
     * unlike the document handler.
     */
    public void GetBookByIdResponse(Book book)
    {
        try
        {
            Intent intentText = new Intent(App.getContext(), BookDetailActivity.class);
            intentText.putExtra(App.getContext().getString(R.string.eba_current_page), 0);
            intentText.putExtra(App.getContext().getString(R.string.eba_book_object), book);
            intentText.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intentText);
        }

        catch (Exception ex)
        {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    /**
     * Passes the sound straight to its detail activity at page 0. Errors go to ExceptionManager
     * with the same code 5 used across this class.
     */
    public void GetAudioByIdResponse(Sound sound)
    {
        try
        {
            Intent intentText = new Intent(App.getContext(), SoundDetailActivity.class);
            intentText.putExtra(App.getContext().getString(R.string.eba_current_page), 0);
            intentText.putExtra(App.getContext().getString(R.string.eba_sound_object), sound);
            intentText.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intentText);
        }

        catch (Exception ex)
        {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }
}
