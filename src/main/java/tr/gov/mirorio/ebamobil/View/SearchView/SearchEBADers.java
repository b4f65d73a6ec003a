/*
 * Shows search results for a query in a paged grid and opens a tapped result in EBADersActivity
 * after checking the stored login. onCreateView wires the views and sends the first page request
 * through CallServiceExecuter, passing the handler names GetListSearchResponse and
 * GetResponseSsoAuthCheck as resource strings. Paging uses shared fields: pageIndex and limit set
 * the request window, isAppending chooses between replacing and extending searchResults, and
 * canLoadMore blocks a second pull while one is pending. A tap with no stored user starts the
 * external login activity. After the login button is used, onResume calls recall once, guarded by
 * App.firstCall, to reload page 1 and hide the login offer.
 */
package tr.gov.mirorio.ebamobil.View.SearchView;

import android.annotation.SuppressLint;
import android.content.ComponentName;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tr.gov.mirorio.ebahesap.EBAHesapConstants;
import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.CrossWalk.EBADersActivity;
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.Model.Search;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Search.SearchGridAdapter;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.response.Content;
import tr.gov.mirorio.hesap.response.EBA001;
import tr.gov.mirorio.hesap.response.UserInfo;
import tr.gov.mirorio.hesap.utils.DBHelper;

public class SearchEBADers extends BaseFragment {
    public static final String TAG = "SearchEBADers";
    public static ArrayList<String> categoryListArray;
    public SearchGridAdapter adapter;
    /**
     * Static and not final, so any change is seen by every instance; onCreateView joins className
     * and this value into searchUrl.
     */
    public static String searchEbaDers = EBAMobilConstants.SEARCH_EBA_DERS;
    public static String className = EBAMobilConstants.SEARCH_URL;
    /**
     * Page size sent with every request, and also the step added to pageIndex on each pull, so the
     * two always match.
     */
    public int limit = 10;
    EBA001 eba001Response;
    ArrayList<Search> lastResponseList;
    ArrayList<Search> searchResults;
    String searchUrl;
    ArrayList<Video> videoList;
    /**
     * Start index of the next request: 1 on the first load and after recall, then 11, 21 and so on
     * while appending.
     */
    int pageIndex = 1;
    /**
     * Handed to the adapter at creation and again with every SetDisplaySearchArray call.
     */
    public String whichButtonClick = "2";
    /**
     * Kullanıcının verilerinin bulunduğu xml in Çağrıldığı DB Nesnesi
     */
    DBHelper dbHelper;
    TextView notFoundTextView;
    TextView notLoginTextView;
    ArrayList<Search> searchList;
    /**
     * Seçilen EBA Ders içeriğinin kimliği
     **/
    public String ebaDersId = "";

    /**
     * EBADersActivity'de açılacak bağlantı
     **/
    public String linkWithHttp = "";

    String searchQuery = "";

    /**
     * Arama sonuçlarının GridView'i.
     */
    GridView gridView;

    /**
     * Kullanıcının Tekrar Yükleme Yapması için.
     */
    private SwipyRefreshLayout swipeRefreshLayout = null;

    /**
     * Devam eden bir yükleme varken yeni yükleme yapılmaması için.
     */
    Boolean canLoadMore = true;
    /**
     * Yeni sonuçların mevcut listeye eklenmesi için.
     */
    Boolean isAppending = false;
    /**
     * Son görünen öğenin pozisyonu
     **/
    int lastVisiblePosition = 0;
    /*
    Kayıtlı aktif token
     */
    String activeToken = "";

    /**
     * A null value means no stored user; both the login offer and the tap handler branch on it.
     */
    String activeUsername = "";
    /**
     * Sso Durumu için
     **/
    boolean ssoLoggedIn = false;
    Button loginButton;

    /**
     * Order matters here: setDataBaseBusiness and SetScreenSize run first because the adapter
     * sizes below are computed from screenWidth and screenHeight. The first page request is sent
     * before the adapter exists.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragments_layout, container, false);
        setDataBaseBusiness();
        SetScreenSize();
        searchResults = new ArrayList<>();
        searchUrl = className + searchEbaDers;
        searchList = new ArrayList<>();
        lastResponseList = new ArrayList<>();
        notFoundTextView = (TextView) view.findViewById(R.id.notFoundText);
        notLoginTextView = (TextView) view.findViewById(R.id.not_login);
        gridView = (GridView) view.findViewById(R.id.gridview);
        loginButton = (Button) view.findViewById(R.id.login_eba_ders);
        videoList = new ArrayList<>();
        dbHelper = new DBHelper();
        /**
         * SSO' NUN İLK DEĞERİ ALMASI
         */
        ssoLoggedIn = false;
        // The query is read once here and reused unchanged by every later page request and by
        // recall.
        searchQuery = App.ebaDersSearchQuery;
        searchUrl = className + searchEbaDers;
        activeUsername = dbHelper.getPrefData(App.getContext(), App.getContext().getString(R.string.active_username));
        // Without a stored user the login offer shows; recall hides it again after the login.
        if (activeUsername == null) {
            notLoginTextView.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
        }
        // First page: start index 1, limit 10.
        CallSearchService(searchUrl, App.searchText, pageIndex, limit, searchQuery);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the login as pending so the next onResume with a stored user runs recall
                // exactly once.
                App.firstCall = true;
                Intent ssoLoginActivity = new Intent();
                ssoLoginActivity.setComponent(new ComponentName(EBAMobilConstants.EBA_HESAP_PACKAGE_NAME, EBAMobilConstants.EBA_MOBIL_SSO_LOGIN_ACTIVITY_NAME));
                ssoLoginActivity.putExtra(App.getContext().getString(R.string.appn_id), getString(R.string.appid));
                /**
                 * EbaDers Uygulamasından Çağrıldığı için
                 * bunun bilgisi de ssoLoginActivitye gönderilmelidir.
                 */
                ssoLoginActivity.putExtra("EbaDers", "EbaDers");
                // Request code 79; the reload depends on onResume and App.firstCall, not on an
                // activity result.
                startActivityForResult(ssoLoginActivity, 79);
            }
        });

        // Item sizes are scaled from a reference screen, multiplying before dividing so integer
        // division keeps precision; e.g. portrait at 1080x1920 gives 1080*200/1200 = 180 by
        // 1920*300/1920 = 300, and landscape at 1920x1080 gives 200 by 270.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter = new SearchGridAdapter(new WeakReference<>(getActivity()), searchList, screenWidth * 200 / 1200, screenHeight * 300 / 1920, whichButtonClick);
        } else {
            adapter = new SearchGridAdapter(new WeakReference<>(getActivity()), searchList, screenWidth * 200 / 1920, screenHeight * 300 / 1200, whichButtonClick);
        }

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * Burasi Otomatik oturum açmak içindir.
                 * */
                activeUsername = dbHelper.getPrefData(App.getContext(), App.getContext().getString(R.string.active_username));
                activeToken = dbHelper.getPrefData(App.getContext(), App.getContext().getString(R.string.active_token));
                // A tap through this branch does not set App.firstCall, so returning from this
                // login does not trigger recall.
                if (activeUsername == null) {
                    Intent ssoLoginActivity = new Intent();
                    ssoLoginActivity.setComponent(new ComponentName(EBAMobilConstants.EBA_HESAP_PACKAGE_NAME, EBAMobilConstants.EBA_MOBIL_SSO_LOGIN_ACTIVITY_NAME));
                    ssoLoginActivity.putExtra(App.getContext().getString(R.string.appn_id), getString(R.string.appid));
                    ssoLoginActivity.putExtra("EbaDers", "EbaDers");
                    startActivityForResult(ssoLoginActivity, 79);
                } else {
                    // With a stored username, the stored token is checked against the SSO service
                    // instead of showing the login screen again; GetResponseSsoAuthCheck opens the
                    // item once the check has succeeded.
                    // The position indexes searchResults, the list last handed to the adapter, and
                    // not searchList, which the adapter got only at creation.
                    Search search = searchResults.get(position);
                    ebaDersId = search.getId();
                    SSOAuthCheck(activeToken);
                }
            }
        });
        // Runs after the adapter is built, so the screenWidth and screenHeight it refreshes do not
        // change the item sizes already passed in.
        setupGridView();
        lastVisiblePosition = 0;
        /**
         * Aşağıdan çekildiğinde sonraki sonuçlar yüklenir.
         */
        swipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // canLoadMore is set back to true only by a non-null page in
                // GetListSearchResponse, so a pull is ignored while a request is pending or after
                // an empty page.
                if (canLoadMore) {
                    // The offline check returns before pageIndex moves, so a pull made offline
                    // does not skip a page.
                    if (HttpPostObject.isOnline != 1) {
                        swipeRefreshLayout.setRefreshing(false);
                        alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));
                        return;
                    }
                    canLoadMore = false;
                    // The start index steps by the limit on each pull from the bottom: 1, 11, 21.
                    pageIndex += limit;
                    // Saved so GetListSearchResponse can scroll just past the rows seen before the
                    // append.
                    lastVisiblePosition = gridView.getLastVisiblePosition();
                    isAppending = true;
                    CallSearchService(searchUrl, App.searchText, pageIndex, limit, searchQuery);
                }
            }
        });
        // Only a pull from the bottom triggers loading; there is no pull-to-refresh from the top.
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        // The scroll listener only logs state changes; paging depends on the swipe layout alone.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i(TAG, "scrollState" + Integer.toString(scrollState));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }

    /**
     * Only the column count is updated here: two columns in landscape when getInch reports at
     * least 6.3, otherwise one; e.g. 5.5 inches gives one column in either orientation. Item sizes
     * stay as they were computed in onCreateView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        double ebaMobilInch = getInch();
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ebaMobilInch >= 6.3) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(1);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(1);
        }
    }


    /**
     * GridView SetUP fonksiyonudur.
     */
    public void setupGridView() {
        // Same column rule as onConfigurationChanged, and it also reloads screenWidth and
        // screenHeight from the default display in its current orientation. Nothing changes if the
        // WindowManager is null.
        double ebaMobilInch = getInch();
        WindowManager wm = (WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenWidth = display.getWidth();
                if (ebaMobilInch >= 6.3) {
                    gridView.setNumColumns(2);
                } else {
                    gridView.setNumColumns(1);
                }
            } else {
                screenWidth = display.getWidth();
                gridView.setNumColumns(1);
            }
            screenHeight = display.getHeight();
        }
    }

    /**
     * Search Servisini çağırır.
     */
    public void CallSearchService(String className, String searchText, int index, int limit, String searchQuery) {
        // HttpPostObject.isOnline must equal 1; otherwise only an alert is shown and no request is
        // sent. The index and limit are passed as strings, and the last two resource strings name
        // the handler method and the flag used by CallServiceExecuter.
        if (HttpPostObject.isOnline == 1) {
            CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.eba_get_list_search_eba_ders),
                    new Object[]{className, searchText, String.valueOf(index), String.valueOf(limit), searchQuery},
                    App.getContext().getString(R.string.eba_get_response_eba_ders), this, "false");
        } else {
            alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));
        }
    }

    /**
     * Trace: the first load returns 10 rows into a new list. A pull sets pageIndex to 11 and
     * isAppending to true, and the next 10 rows are added, giving 20. isAppending stays true until
     * recall clears it, so every later page is appended.
     */
    public void GetListSearchResponse(ArrayList<Search> result) {
        try {
            if (result != null) {
                canLoadMore = true;
                // A new list is created instead of clearing the old one, and the adapter receives
                // it through SetDisplaySearchArray below.
                if (!isAppending) {
                    searchResults = new ArrayList<>();
                    searchResults.clear();
                }
                for (int i = 0; i < result.size(); i++) {
                    searchResults.add(result.get(i));
                }
                adapter.SetDisplaySearchArray(searchResults, whichButtonClick);
                adapter.notifyDataSetChanged();
                // Holds only the latest page, not the accumulated results.
                lastResponseList = result;
                gridView.setVisibility(View.VISIBLE);
                // On the first load lastVisiblePosition is 0, so this scrolls to position 1.
                gridView.smoothScrollToPosition(lastVisiblePosition + 1);
            } else {
                // A null page disables the swipe layout whether or not rows are shown, which ends
                // paging; the not-found text appears only when nothing was loaded before.
                if (searchResults.size() < 1) {
                    gridView.setVisibility(View.GONE);
                    notFoundTextView.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setEnabled(false);
            }
            swipeRefreshLayout.setRefreshing(false);
            HideDialog();
        } catch (Exception ex) {
            HideDialog();
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }


    /**
     * Kayıtlı token ile SSO oturum kontrolü yapar.
     */
    public void SSOAuthCheck(String token) {
        // Sends the auth-check endpoint, a fixed code and the token read in the tap handler; the
        // result is delivered to the handler named by the last resource string.
        CallServiceExecuter(App.getContext(),
                true,
                App.getContext().getString(R.string.get_sso_auth_check),
                new Object[]{EBAHesapConstants.EBA_AUTH_CHECK,
                        "522D110",
                        token
                }, App.getContext().getString(R.string.eba_get_search_response_sso_auth_check),
                this,
                "false"
        );
    }

    public void GetResponseSsoAuthCheck(UserInfo userInfoResponse) {
        try {
            // Only the EBA.001 result code counts as a successful check, which opens the tapped
            // item. Any other code, or a null response, leaves ssoLoggedIn unchanged.
            if (userInfoResponse != null && userInfoResponse.resultCode.equals("EBA.001")) {
                eba001Response = new EBA001();
                Content content = new Content();
                content.app_name = userInfoResponse.app_name;
                content.uniqueId = userInfoResponse.uniqueId;
                content.UserInfo = userInfoResponse;
                eba001Response.resultCode = userInfoResponse.resultCode;
                eba001Response.resultText = userInfoResponse.resultText;
                eba001Response.content = content;
                //SSO kontrolü başarılı ise kullanıcı bilgileri kaydedilir.
                dbHelper = new DBHelper();
                // The token is read from the stored "activetoken" preference and written back
                // unchanged, alongside the user id, name, auth type and tckn taken from the
                // response.
                eba001Response.content.token = dbHelper.getPrefData(App.getContext(), "activetoken");
                dbHelper.setPrefData(App.getContext(), "activeuserid", eba001Response.content.uniqueId);
                dbHelper.setPrefData(App.getContext(), "activetoken", eba001Response.content.token);
                dbHelper.setPrefData(App.getContext(), "activeusername", eba001Response.content.UserInfo.nameSurname);
                dbHelper.setPrefData(App.getContext(), "activeauthtype", eba001Response.content.UserInfo.authType);
                dbHelper.setPrefData(App.getContext(), "activetckn", eba001Response.content.UserInfo.tckn);
                ssoLoggedIn = true;
                linkWithHttp = "";
                // ebaDersId was set by the tap handler before the check, so the link targets the
                // tapped item; e.g. an id of 42 is appended directly to the content URL resource.
                linkWithHttp = App.getContext().getString(R.string.eba_ders_content_url) + ebaDersId;
                Intent ebaDersActivity = new Intent(App.getContext(), EBADersActivity.class);
                ebaDersActivity.putExtra(App.getContext().getString(R.string.ebamobil_link), linkWithHttp);
                // The Intent is built with the application context and started with the new-task
                // flag.
                ebaDersActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ebaDersActivity);
            }
        } catch (Exception ex) {
            // A failure while saving only logs the message.
            Log.e(TAG, "" + ex.getMessage());
        }
    }

    /**
     * dbHelper is created in onCreateView, which runs before onResume, so it is set here. In this
     * fragment only the login button sets App.firstCall, so only that path reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        /**
         * Login Ekranından geri dönüldüğünde
         * 1- Kullanıcının Giriş yapmış olduğundan emin olunmalı
         * 2- First Call Sayesinde Sadece 1 kere recall yapılması sağlanır.
         */
        if (dbHelper.getPrefData(App.getContext(), App.getContext().getString(R.string.active_username)) != null) {
            if (App.firstCall) {
                recall();
            }
        }
    }

    /**
     * App.firstCall is cleared first so later resumes do not reload again. canLoadMore and the
     * swipe layout's enabled state are not reset here. Offline, no request is sent, but the grid
     * is still shown and the login offer hidden.
     */
    public void recall() {
        App.firstCall = false;
        // This starts again from page 1 and replaces the rows already shown.
        pageIndex = 1;
        isAppending = false;
        CallSearchService(searchUrl, App.searchText, pageIndex, limit, searchQuery);
        gridView.setVisibility(View.VISIBLE);
        notLoginTextView.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
    }
}
