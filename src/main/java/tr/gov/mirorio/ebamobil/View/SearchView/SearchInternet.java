/*
 * Shows internet search results for App.searchText in a grid, requested a page at a time through
 * CallSearchService, while GetListSearchResponse takes each page of results. The first page is
 * requested while the view is built. Pulling the grid up from the bottom advances searchStart by
 * limit, sets appendMode and requests the next page. Responses replace or extend
 * displayedSearches, which both the adapter and the click handler index, so grid positions map
 * straight onto that list. canLoadMore, appendMode, searchStart and lastVisiblePosition are shared
 * between the refresh listener and the response handler.
 */
package tr.gov.mirorio.ebamobil.View.SearchView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.Model.Search;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Search.SearchGridAdapter;
import tr.gov.mirorio.ebamobil.WebView.WebViewActivity;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.utils.DBHelper;

public class SearchInternet extends BaseFragment {

    public static ArrayList<String> categoryListArray;

    public static final String TAG = "SearchInternet";
    public static String className = EBAMobilConstants.SEARCH_URL;
    public static String searchEba = EBAMobilConstants.SEARCH_EBA;
    public static String searchEbaDers = EBAMobilConstants.SEARCH_EBA_DERS;
    public static String searchInternet = EBAMobilConstants.SEARCH_INTERNET;
    public SearchGridAdapter adapter;

    /**
     * Built in onCreateView as className + searchInternet; every page request uses this same url.
     */
    String searchUrl;
    GridView searchGridView;
    TextView notFoundText, notLoginText;
    ArrayList<Video> videoList;
    DBHelper dbHelper;
    ArrayList<Search> searchResults;
    /**
     * The list the grid shows. It is handed to the adapter on each response and read by the item
     * click handler, so its order must match the grid's.
     */
    ArrayList<Search> displayedSearches;
    private SwipyRefreshLayout swipeRefresh = null;
    ArrayList<Search> lastResults;
    Boolean canLoadMore = true;
    /**
     * False until the first bottom pull. This class never clears it after that, so every later
     * non-null response is appended rather than replacing the list.
     */
    Boolean appendMode = false;
    /**
     * Grid position that was last visible when a page was requested; the response scrolls to the
     * item just after it.
     */
    int lastVisiblePosition = 0;
    public int limit = 10;
    /**
     * 1-based offset of the first result requested. onRefresh moves it in steps of limit, and
     * moves it back when the request could not be sent.
     */
    int searchStart = 1;
    public String whichButtonClick = "3";
    public String ebaId = "";
    public String ebaDersId = "";
    public String linkWithHttp = "";
    String searchSuffix = "";
    String searchFilter = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_fragments_layout, container, false);
        setDataBaseBusiness();
        SetScreenSize();
        displayedSearches = new ArrayList<>();

        searchUrl = className + searchInternet;

        searchResults = new ArrayList<Search>();

        notFoundText = (TextView) view.findViewById(R.id.notFoundText);
        notLoginText = (TextView) view.findViewById(R.id.not_login);
        searchGridView = (GridView) view.findViewById(R.id.gridview);

        videoList = new ArrayList<Video>();
        dbHelper = new DBHelper();

        // First page: start 1, limit 10, with the empty filter string.
        CallSearchService(searchUrl, App.searchText, searchStart, limit, searchFilter);

        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Item sizes scale the current
        // screenWidth and screenHeight against a 1200x1920 reference, so a 1080x1920 portrait
        // screen gives 1080*300/1200 = 270 by 1920*200/1920 = 200, with integer division after the
        // multiply.
        if(this.getResources().getConfiguration().orientation == 1)
        {
            adapter = new SearchGridAdapter(new WeakReference<>(getActivity()), searchResults, screenWidth * 300 / 1200, screenHeight * 200 / 1920, whichButtonClick);
        }
        else
        {
            // Landscape swaps the reference to 1920x1200, so a 1920x1080 screen gives
            // 1920*300/1920 = 300 by 1080*200/1200 = 180.
            adapter = new SearchGridAdapter(new WeakReference<>(getActivity()), searchResults, screenWidth * 300 / 1920, screenHeight * 200 / 1200, whichButtonClick);
        }


        // The adapter starts with searchResults, and nothing here adds to that list; the rows
        // shown come from SetDisplaySearchArray in GetListSearchResponse.
        searchGridView.setAdapter(adapter);

        searchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {

                // Indexes displayedSearches, the same list the adapter draws, so position matches
                // the tapped cell.
                Search clickedSearch = displayedSearches.get(position);

                // Kept in a field because the dialog's positive button reads it later, when the
                // user confirms.
                linkWithHttp = clickedSearch.getLink();

                // Only links whose host is this domain or one of its subdomains open in the in-app
                // web view; every other link asks first and then leaves the app for the system browser.
                String linkHost = Uri.parse(linkWithHttp).getHost();
                if(linkHost != null && (linkHost.equals("mirorio.gov.tr") || linkHost.endsWith(".mirorio.gov.tr")))
                {
                    Intent webIntent = new Intent(App.getContext(), WebViewActivity.class);
                    webIntent.putExtra(App.getContext().getString(R.string.ebamobil_link), linkWithHttp);
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webIntent);
                }
                else
                {
                    // Any other host shows this warning first, and so does a link Uri.parse gives
                    // no host for; only the positive button opens the link.
                    new AlertDialog.Builder(getContext())
                            .setTitle("Uyarı")
                            .setMessage(App.getContext().getString(R.string.link_direction_warning))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // ACTION_VIEW lets the system pick an app able to open the
                                    // URI.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkWithHttp));
                                    startActivity(browserIntent);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                            {
                                // The negative button only dismisses the dialog.
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            })
                            .setCancelable(true)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });

        // Sets the column count for the current orientation and reloads screenWidth and
        // screenHeight from the display. This runs after the adapter was sized, so the adapter
        // keeps the earlier values.
        setupGridView();
        lastVisiblePosition = 0;
        swipeRefresh = (SwipyRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        // Pulling from the bottom requests the next page and appends it to the list
        swipeRefresh.setOnRefreshListener(
            new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    // canLoadMore guards against overlapping page requests; it is cleared here and
                    // set again by a non-null response, or below when no request could be sent.
                    if (canLoadMore) {
                        canLoadMore = false;
                        // The start offset moves by the limit (10), so from 1 the pages start
                        // at 11, 21, and so on.
                        searchStart += limit;
                        // Saved so the response can scroll to the first newly appended item.
                        lastVisiblePosition = searchGridView.getLastVisiblePosition();
                        // Makes GetListSearchResponse add to the current list instead of replacing
                        // it.
                        appendMode = true;
                        CallSearchService(searchUrl, App.searchText, searchStart, limit, searchFilter);
                        // CallSearchService sends nothing when isOnline is not 1 and only shows an
                        // alert, so no response will arrive. The offset and the spinner are rolled
                        // back here.
                        if (HttpPostObject.isOnline != 1) {
                            canLoadMore = true;
                            searchStart -= limit;
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            }
        );
        // Only bottom pulls are enabled, so each refresh event means "load the next page".
        swipeRefresh.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

        // Scroll events are only logged; paging is driven by the pull gesture.
        searchGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i(TAG, "scrollState" + Integer.toString(scrollState));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        searchUrl = className + searchInternet;

        CallSearchService(searchUrl, App.searchText, searchStart, limit, searchFilter);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Two columns only in landscape on screens that getInch reports as 6.3 or more, otherwise
        // one. Orientation values other than landscape and portrait leave the count unchanged.
        double screenInches = getInch();

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if(screenInches >= 6.3)
                searchGridView.setNumColumns(2);

            else
                searchGridView.setNumColumns(1);
        }
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            searchGridView.setNumColumns(1);
        }
    }

    /**
     * Applies the same column rule as onConfigurationChanged for the orientation at call time. It
     * also stores the default display's width and height in the inherited screenWidth and
     * screenHeight.
     */
    public void setupGridView()
    {
        double screenInches = getInch();
        Display display = ((WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            screenWidth = display.getWidth();
            if(screenInches >= 6.3)
                searchGridView.setNumColumns(2);
            else
                searchGridView.setNumColumns(1);

        }
        else
        {
            screenWidth = display.getWidth();
            searchGridView.setNumColumns(1);
        }

        screenHeight = display.getHeight();
    }

    /**
     * When HttpPostObject.isOnline is 1, it passes the arguments as strings (url, word, start,
     * limit, filter) to CallServiceExecuter, with this fragment as the target. Otherwise it only
     * shows the no-connection alert and sends nothing.
     */
    public void CallSearchService(String url, String word, int start, int limit, String searchFilter)
    {
        if(HttpPostObject.isOnline == 1)
        {
            CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.eba_get_list_search), new Object[]{url, word, String.valueOf(start), String.valueOf(limit), searchFilter}, App.getContext().getString(R.string.eba_get_response_internet), this, "false");
        }
        else
        {
            alertMesaj(getContext(), (res().getString(R.string.str_error_no_internet_connection)));
        }
    }

    /**
     * Handles one page of results. A non-null list, even an empty one, re-enables paging, replaces
     * or extends displayedSearches according to appendMode, rebinds the adapter and scrolls to
     * lastVisiblePosition + 1. For example, if item 9 was last visible when the user pulled, it
     * scrolls to 10, the first item of the new 10-item page. A null list disables the pull
     * gesture, and shows the not-found text only if nothing is displayed yet.
     */
    public void GetListSearchResponse(ArrayList<Search> results)
    {
        try
        {
            if(results != null)
            {
                canLoadMore = true;

                if(!appendMode)
                {
                    // A new list object is made, so the list previously given to the adapter is
                    // not modified.
                    displayedSearches = new ArrayList<Search>();
                    displayedSearches.clear();
                }

                for(int i = 0; i < results.size(); i++)
                {
                    displayedSearches.add(results.get(i));
                }

                adapter.SetDisplaySearchArray(displayedSearches, whichButtonClick);
                adapter.notifyDataSetChanged();

                lastResults = results;
                searchGridView.setVisibility(View.VISIBLE);
                searchGridView.smoothScrollToPosition(lastVisiblePosition + 1);
            }
            else
            {
                if(displayedSearches.size() < 1)
                {
                    searchGridView.setVisibility(View.GONE);
                    notFoundText.setVisibility(View.VISIBLE);

                }

                // With the gesture disabled, this view can request no further pages.
                swipeRefresh.setEnabled(false);

            }

            // Runs for both outcomes and stops the spinner started by the pull.
            swipeRefresh.setRefreshing(false);
            HideDialog();
        }
        catch(Exception e)
        {
            HideDialog();
            ExceptionManager.HandlerException(e, 5, App.getContext());
        }
    }
}
