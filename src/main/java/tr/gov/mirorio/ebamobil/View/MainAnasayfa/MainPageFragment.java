/*
 * Builds the app's home page. It shows a headline slider and horizontal grids of news, videos,
 * books and magazines, and sends taps on them to detail screens, an in-app browser or a channel
 * list. fetchTimelineAsync picks the data source: when online with the shared first-start flag
 * set, it clears caches and tables and starts a background thread per list; otherwise it replays
 * each list from the memory cache or the local database. Each Get...Response handler sizes its
 * grid, gives the list to its adapter, and saves network data only when its Loaded flag is false.
 * Headline links trigger id lookups that fill fetchedVideos and fetchedNews, which onSliderClick
 * searches later. onResume and onPause also serve pending notification ids held in App and check
 * the sign-on token.
 */
package tr.gov.mirorio.ebamobil.View.MainAnasayfa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.CrossWalk.EBADersActivity;
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.HttpProcess.NetworkChangeReceiver;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.Account;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Model.Headline.Headline;
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.ebamobil.Model.Photo.Photo;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.cache.CacheUtil;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Main.MainBookGridAdapter;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Main.MainMagazineGridAdapter;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Main.MainNewsGridAdapter;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Main.MainVideoGridAdapter;
import tr.gov.mirorio.ebamobil.View.CustomView.CustomSliderView;
import tr.gov.mirorio.ebamobil.View.DocumentView.DocumentDetailActivity;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookDetailActivity;
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain.MagazineDetailActivity;
import tr.gov.mirorio.ebamobil.View.NewsView.NewsDetailView;
import tr.gov.mirorio.ebamobil.View.PhotoView.PhotoDetailView;
import tr.gov.mirorio.ebamobil.View.SoundView.SoundDetailActivity;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoMain.VideoDetailActivity;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoMain.VideoTabFragment;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.SSOLoginActivity;
import tr.gov.mirorio.hesap.utils.DBHelper;

/**
 * The fragment is the slider's click listener through onSliderClick. The three ViewPagerEx
 * callbacks it implements are empty; page changes are handled by the anonymous listener added in
 * onCreateView instead.
 */
public class MainPageFragment extends BaseFragment implements
        ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {
    public static final String TAG = "MainPageFragment";
    /**
     * Static, so every instance shares it and it survives view recreation. It starts at 0, and
     * onCreateView sets it to ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which is 1, on screens
     * under 6.3 inches. Nothing here sets it back, so once it is 1 every later PORTRAIT == 1 test
     * picks the portrait divisors.
     */
    public static int PORTRAIT;
    /**
     * Diagonal size from getInch, stored in onCreateView. The orientation request, the slider
     * height and the grid-width divisors all branch on it, and being static, the last created
     * view's value is the one every instance reads.
     */
    public static double staticDiagonalInches;
    /**
     * Set to true in onCreateView and cleared only when onSliderClick swaps this page for a video
     * channel list.
     */
    public static Boolean isAnasayfaOpen = false;
    LinearLayout bookContainer;
    LinearLayout magazineContainer;
    RelativeLayout noConnectionLayout;
    TextView copyrightText;
    ProgressBar progressBar;
    Button refreshButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    public MainNewsGridAdapter adapterNews;
    public MainVideoGridAdapter adapterVideo;
    public MainBookGridAdapter adapterBook;
    public MainMagazineGridAdapter adapterMagazine;
    GridView newsGrid;
    GridView videoGrid;
    GridView bookGrid;
    GridView magazineGrid;
    SliderLayout sliderLayout;
    /**
     * The one-time information dialog built in onCreateView. onPause and onDestroyView both
     * dismiss it, so it does not stay attached to a window that is going away.
     */
    Dialog dialog;
    Button nextButton, previousButton;
    /**
     * Lists backing the grids. Handlers replace these fields with the incoming list object only
     * when it is non-empty, so an empty response leaves the previous items in place. The click
     * listeners read the fields at click time and therefore always see the newest list.
     */
    ArrayList<News> newsList;
    ArrayList<Video> videoList;
    /**
     * Lookup pools filled by GetVideoByIdResponse and GetNewsByIdResponse with the items behind
     * headline links, searched by id in onSliderClick. They are created in onCreateView and only
     * grow while the view lives.
     */
    ArrayList<Video> fetchedVideos;
    ArrayList<News> fetchedNews;
    /**
     * Accumulate items that arrived from notifications; each new notification passes the whole
     * accumulated list to the detail screen.
     */
    ArrayList<News> notifiedNews;
    ArrayList<Photo> notifiedPhotos;
    ArrayList<Book> bookList;
    ArrayList<Magazine> magazineList;
    ArrayList<Headline> headlineList;
    /**
     * Editor for the preferences file whose boolean the info dialog's checkbox toggles; kept as a
     * field so the checkbox listener can write through it.
     */
    SharedPreferences.Editor prefsEditor;
    LinearLayout newsContainer, videoContainer;
    /**
     * Endpoints built by joining the shared root URL with a path constant from ServiceContstant;
     * they are fixed when the fragment is constructed.
     */
    String mostLikedListUrl = ServiceContstant.EBA_BASE_ROOT_URL
            + ServiceContstant.LIST_CONTENT_MOST_LIKE;
    String videoListUrl = ServiceContstant.EBA_BASE_ROOT_URL
            + ServiceContstant.LIST_VIDEO;
    String bookListUrl = ServiceContstant.EBA_BASE_ROOT_URL
            + ServiceContstant.LIST_BOOK;
    String newsListUrl = ServiceContstant.EBA_BASE_ROOT_URL
            + ServiceContstant.LIST_NEWS;
    String magazineListUrl = ServiceContstant.EBA_BASE_ROOT_URL
            + ServiceContstant.EBA_LIST_MAGAZINE;
    String headlineUrl = ServiceContstant.EBA_BASE_ROOT_URL
            + ServiceContstant.HEADLINE_GET;
    /**
     * The token check endpoint is used as a full URL on its own, not as a path under the root URL.
     */
    String checkTokenUrl = ServiceContstant.EBA_CHECK_TOKEN;
    /**
     * Last slide description put into the slider's spoken label. Starting empty means the first
     * settled slide with a non-empty description always updates the label.
     */
    String currentSliderDescription = "";
    public DBHelper dbHelper;
    /**
     * Loaded flags: true means the list now being shown was read back from the cache or database,
     * so its handler must not write it back. The network path of fetchTimelineAsync sets them all
     * false so the incoming responses are saved.
     */
    Boolean newsLoaded = false;
    Boolean videoLoaded = false;
    Boolean bookLoaded = false;
    Boolean magazineLoaded = false;
    Boolean headlineLoaded = false;

    /**
     * Dismissing the dialog first avoids a dialog bound to a destroyed window. The finalization
     * and garbage collection calls are only requests that the runtime may defer or ignore.
     */
    @Override
    public void onDestroyView() {
        if (dialog != null)
            dialog.dismiss();
        System.runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroyView();
    }

    /**
     * Builds the view in a fixed order: database access and screen size first, then grids and
     * adapters, then the slider, the click listeners, the first fetch, and finally the one-time
     * info dialog. fetchTimelineAsync reads the adapters, containers, progress bar and swipe
     * layout, so it must stay after all of them are looked up. The title sizes and the dialog come
     * after it and do not affect the fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        System.gc();
        isAnasayfaOpen = true;
        // Must come before anything that calls getDataBaseBusiness, which fetchTimelineAsync does
        // further down.
        setDataBaseBusiness();
        view = inflater.inflate(R.layout.main_page, container, false);
        // Created here because onResume and onPause read preferences through it, and both run
        // after this method.
        dbHelper = new DBHelper();
        staticDiagonalInches = getInch();

        // Screens of 6.3 inches or more are asked for landscape, smaller ones for portrait, and
        // only the smaller branch writes PORTRAIT. The same cut-offs are applied again below
        // together with the slider height. At exactly 6.3 inches this asks for landscape and the
        // later chain asks for portrait; the later request is the one left in effect.
        if (staticDiagonalInches >= 6.3) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        SetScreenSize();
        HideDialog();

        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeContainer);
        // Pull-to-refresh starts enabled; the list handlers turn it off once their lists have
        // items and back on while a list is empty.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch is posted 100 ms later on this thread's message queue rather than run
                // inline. fetchTimelineAsync stops the spinner itself before returning, which on
                // the network path happens before the background requests finish.
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchTimelineAsync();
                    }
                }, 100);
            }

        });
        swipeRefreshLayout.setColorSchemeResources(R.color.color_red_eba,
                R.color.color_red_eba, R.color.color_red_eba,
                R.color.color_red_eba);
        // Set the pull distance that triggers a refresh
        try {
            // Writes a private field of SwipeRefreshLayout by reflection. If the field is absent
            // or not a float, the exception is printed and the default distance stays. The value
            // is in pixels, so its physical length changes with screen density.
            Field mDistanceToTriggerSync = SwipeRefreshLayout.class
                    .getDeclaredField("mDistanceToTriggerSync");
            mDistanceToTriggerSync.setAccessible(true);
            mDistanceToTriggerSync.setFloat(swipeRefreshLayout, 120);
        } catch (Exception e) {
            e.printStackTrace();
        }
        newsGrid = (GridView) view.findViewById(R.id.gridviewNews);
        videoGrid = (GridView) view.findViewById(R.id.gridviewVideo);
        bookGrid = (GridView) view.findViewById(R.id.gridviewBook);
        magazineGrid = (GridView) view.findViewById(R.id.gridviewMagazine);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The spinner stays visible until GetListNewsResponse hides it, whichever data source fed
        // that handler.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        // Every list starts empty so the adapters and the size guards in the click listeners have
        // something valid to read before the first response arrives.
        newsList = new ArrayList<>();
        videoList = new ArrayList<>();
        bookList = new ArrayList<>();
        magazineList = new ArrayList<>();
        headlineList = new ArrayList<>();
        fetchedNews = new ArrayList<>();
        notifiedNews = new ArrayList<>();
        fetchedVideos = new ArrayList<>();
        notifiedPhotos = new ArrayList<>();
        previousButton = (Button) view.findViewById(R.id.previous_button);
        nextButton = (Button) view.findViewById(R.id.next_button);
        // Spoken labels for accessibility services, written in the app's language like the other
        // visible texts.
        nextButton.setContentDescription("sonraki manşet");
        previousButton.setContentDescription("önceki manşet");

        // Cell sizes scale a reference layout to the real screen: in portrait, width is taken per
        // 1200 and height per 1920, and in landscape the other way round. On a 1080 by 1920
        // portrait screen a news cell is 1080 * 300 / 1200 = 270 wide and 1920 * 200 / 1920 = 200
        // high; integer division drops any remainder.
        if (PORTRAIT == 1) {
            adapterNews = new MainNewsGridAdapter(new WeakReference(
                    getActivity()), newsList, (screenWidth * 300) / 1200,
                    (screenHeight * 200) / 1920);
        } else {
            adapterNews = new MainNewsGridAdapter(new WeakReference(
                    getActivity()), newsList, (screenWidth * 300) / 1920,
                    (screenHeight * 200) / 1200);
        }

        newsGrid.setAdapter(adapterNews);

        if (PORTRAIT == 1) {
            // Video cells use a 400 by 260 reference, which on the same 1080 by 1920 portrait
            // screen gives 1080 * 400 / 1200 = 360 by 260.
            adapterVideo = new MainVideoGridAdapter(new WeakReference(
                    getActivity()), videoList, (screenWidth * 400) / 1200,
                    (screenHeight * 260) / 1920);
        } else {
            adapterVideo = new MainVideoGridAdapter(new WeakReference(
                    getActivity()), videoList, (screenWidth * 400) / 1920,
                    (screenHeight * 260) / 1200);
        }

        videoGrid.setAdapter(adapterVideo);

        if (PORTRAIT == 1) {
            // Books and magazines share a 300 by 400 reference cell, 270 by 400 on a 1080 by 1920
            // portrait screen.
            adapterBook = new MainBookGridAdapter(new WeakReference(
                    getActivity()), bookList, (screenWidth * 300) / 1200,
                    (screenHeight * 400) / 1920);
        } else {
            adapterBook = new MainBookGridAdapter(
                    new WeakReference(getActivity()), bookList,
                    (screenWidth * 300) / 1920, (screenHeight * 400) / 1200);
        }

        bookGrid.setAdapter(adapterBook);

        if (PORTRAIT == 1) {
            adapterMagazine = new MainMagazineGridAdapter(new WeakReference(
                    getActivity()), magazineList, (screenWidth * 300) / 1200,
                    (screenHeight * 400) / 1920);
        } else {
            adapterMagazine = new MainMagazineGridAdapter(new WeakReference(
                    getActivity()), magazineList, (screenWidth * 300) / 1920,
                    (screenHeight * 400) / 1200);
        }

        magazineGrid.setAdapter(adapterMagazine);

        newsContainer = (LinearLayout) view
                .findViewById(R.id.newsLinearLayout);

        videoContainer = (LinearLayout) view
                .findViewById(R.id.videoLinearLayout);

        bookContainer = (LinearLayout) view
                .findViewById(R.id.bookLinearLayout);

        magazineContainer = (LinearLayout) view
                .findViewById(R.id.magazineLinearLayout);

        noConnectionLayout = (RelativeLayout) view.findViewById(R.id.internetConnectionLayout);

        sliderLayout = (SliderLayout) view.findViewById(R.id.slider);

        copyrightText = (TextView) view.findViewById(R.id.copyright);

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        copyrightText.setText(thisYear + ". " + App.getContext().getString(R.string.drawer_copyright) + "" + "\n v" + EBAAnaSayfa.version);

        // Every section starts hidden and the handlers reveal it. Video is shown by
        // GetListVideoResponse, books by GetListBookResponse, magazines and the footer by
        // GetListMagazineResponse. The news section is shown only by GetListMagazineResponse or
        // offlineEmptyDataCheck; the news handler never changes it.
        newsContainer.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
        bookContainer.setVisibility(View.GONE);
        magazineContainer.setVisibility(View.GONE);
        copyrightText.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.GONE);

        ViewGroup.LayoutParams sliderParams = sliderLayout.getLayoutParams();

        // Paired with the HideDialog calls in GetListBookResponse and GetListMagazineResponse.
        ShowDialog();

        // Slider height in raw pixels by diagonal: over 3.0 up to 4.3 inches gets 200, over 4.3 up
        // to 10.0 gets 400, each with its orientation request. Diagonals of 3.0 or less and over
        // 10.0 match no branch and keep the layout's own height. A 5.5 inch phone, for example,
        // takes the third branch: portrait with 400 pixels.
        if (staticDiagonalInches < 2.0 && staticDiagonalInches >= 3.0) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int sliderHeight = 100;
            ((ViewGroup.LayoutParams) sliderParams).height = sliderHeight;
        } else if (staticDiagonalInches > 3.0 && staticDiagonalInches <= 4.3) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int sliderHeight = 200;
            ((ViewGroup.LayoutParams) sliderParams).height = sliderHeight;
        } else if (staticDiagonalInches > 4.3 && staticDiagonalInches <= 6.3) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int sliderHeight = 400;
            ((ViewGroup.LayoutParams) sliderParams).height = sliderHeight;
        } else if (staticDiagonalInches > 6.3 && staticDiagonalInches <= 10.0) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            int sliderHeight = 400;
            ((ViewGroup.LayoutParams) sliderParams).height = sliderHeight;
        }
        sliderLayout.setLayoutParams(sliderParams);
        // Auto-cycling starts before any slide exists; slides are added later by
        // GetListHeadlineResponse, and removeAllSliders there clears them on every redraw.
        sliderLayout.startAutoCycle();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderLayout.moveNextPosition();
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderLayout.movePrevPosition();
            }
        });

        // This anonymous listener, not the fragment's own empty callbacks, is the one attached to
        // the slider's page changes.
        sliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                Log.e("", "");
            }

            // Runs when the scroll state changes, and rebuilds the spoken label only when a slide
            // with a different description has settled. The label is the fixed word with the
            // description appended directly, without a space between them.
            @Override
            public void onPageScrollStateChanged(int i) {
                if (!currentSliderDescription.equals(sliderLayout
                        .getCurrentSlider().getDescription())) {
                    currentSliderDescription = sliderLayout.getCurrentSlider()
                            .getDescription();
                    sliderLayout.setContentDescription("Manşet"
                            + sliderLayout.getCurrentSlider().getDescription());
                }
            }
        });

        newsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The size guard ignores taps while nothing is loaded. The whole news list goes to
                // the detail screen together with the tapped position as the start page.
                if (newsList.size() > 0) {
                    Intent detail = new Intent(view.getContext(),
                            NewsDetailView.class);
                    detail.putExtra(App.getContext().getString(
                            R.string.eba_current_page), position);
                    detail.putExtra("NewsObject", newsList);
                    view.getContext().startActivity(detail);
                }
            }
        });

        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Unlike the news grid, only the tapped video is passed. Before the detail screen
                // opens, the shared player state in EBAAnaSayfa is cleared and its playing flag
                // reset; the other video paths take these same two steps.
                if (videoList.size() > 0) {
                    Video item = videoList.get(position);
                    EBAAnaSayfa.brightcoveVideoView.clear();
                    EBAAnaSayfa.isPlaying = false;
                    Intent detail = new Intent(view.getContext(),
                            VideoDetailActivity.class);
                    detail.putExtra(App.getContext().getString(
                            R.string.eba_current_page), position);
                    detail.putExtra("VideoObject", item);
                    view.getContext().startActivity(detail);
                }
            }
        });

        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The book travels under the same extra key GetResponseBookByIdNotifications uses,
                // plus a "Tag" extra naming this fragment; the magazine listener sends the same
                // tag.
                if (bookList.size() > 0) {
                    Book item = bookList.get(position);

                    Intent detail = new Intent(view.getContext(),
                            BookDetailActivity.class);
                    detail.putExtra(App.getContext().getString(
                            R.string.eba_book_object), item);
                    detail.putExtra("Tag", "MainPageFragment");
                    view.getContext().startActivity(detail);
                }
            }
        });

        magazineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (magazineList.size() > 0) {
                    Magazine item = magazineList.get(position);

                    Intent detail = new Intent(view.getContext(),
                            MagazineDetailActivity.class);
                    detail.putExtra("MagazineObject", item);
                    detail.putExtra("Tag", "MainPageFragment");
                    view.getContext().startActivity(detail);
                }
            }
        });

        // A connection state still unknown is read now: the receiver that sets it runs on this
        // same thread, so waiting for it here would never end
        if (HttpPostObject.isOnline == 0) {
            new NetworkChangeReceiver().onReceive(view.getContext(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // This first fetch runs with HttpPostObject.isOnline non-zero. 1 means online.
        fetchTimelineAsync();

        // Same entry point as pull-to-refresh, but runs immediately rather than after the 100 ms
        // delay.
        refreshButton = (Button) view.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchTimelineAsync();
            }
        });

        TextView newsTitleText = (TextView) view
                .findViewById(R.id.newsTitleText);

        TextView videoTitleText = (TextView) view
                .findViewById(R.id.videoTitleText);

        TextView bookTitleText = (TextView) view
                .findViewById(R.id.bookTitleText);

        TextView magazineTitleText = (TextView) view
                .findViewById(R.id.magazineTitleText);

        // Converting pixels to sp and setting the size in sp gives back roughly the original pixel
        // size. With a dimension of 50 px and a scaled density of 3.0, pixelsToSp returns 16, and
        // 16 sp draws at 48 px. The difference comes from truncation, and a larger system font
        // scale enlarges the result.
        newsTitleText.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                pixelsToSp((float) view
                        .getResources()
                        .getDimensionPixelOffset(
                                R.dimen.baslik_size)));

        videoTitleText.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                pixelsToSp((float) view
                        .getResources()
                        .getDimensionPixelOffset(
                                R.dimen.baslik_size)));

        bookTitleText.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                pixelsToSp((float) view
                        .getResources()
                        .getDimensionPixelOffset(
                                R.dimen.baslik_size)));

        magazineTitleText
                .setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        pixelsToSp((float) view
                                .getResources()
                                .getDimensionPixelOffset(
                                        R.dimen.baslik_size)));

        // The preferences file and its key are both named "pref"; the stored boolean turns true
        // when the user ticks the dialog's checkbox and then keeps the dialog from showing.
        SharedPreferences prefs = getActivity().getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        final Boolean prefShown = prefs.getBoolean("pref", false);

        // If Pref not shown then show it
        if (!App.careerInfo || App.flag) {
            App.careerInfo = true;
            App.flag = false;
            if (!prefShown) {

                dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom);
                // Not cancelable, so back presses and outside taps do nothing; only the accept
                // button, onPause or onDestroyView close it.
                dialog.setCancelable(false);
                Button negativeButton = (Button) dialog
                        .findViewById(R.id.accept_btn);

                CheckBox checkBoxPermission = (CheckBox) dialog
                        .findViewById(R.id.check);

                final TextView tv_main_content = (TextView) dialog
                        .findViewById(R.id.explanation);

                // Turns the links in the explanation text into clickable spans and routes each
                // click to the listener below instead of the default link handling.
                BetterLinkMovementMethod
                        .linkify(15, tv_main_content)
                        .setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
                            @Override
                            public boolean onClick(TextView textView, final String link) {

                                // Links on the portal's domain open in the in-app browser. Other
                                // links need the user's confirmation before leaving the app.
                                String linkHost = Uri.parse(link).getHost();
                                // Accepts the portal domain itself or any host ending in a dot
                                // plus that domain. A host that only ends with the same letters
                                // without the dot goes to the confirmation dialog, and so does a
                                // null host from a link without a scheme.
                                if (linkHost != null && (linkHost.equals("mirorio.gov.tr") || linkHost.endsWith(".mirorio.gov.tr"))) {
                                    Intent detail = new Intent(App.getContext(),
                                            EBADersActivity.class);
                                    detail.putExtra(App.getContext()
                                            .getString(R.string.ebamobil_link),
                                            link);
                                    detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(detail);
                                } else {
                                    new AlertDialog.Builder(getContext())
                                            .setTitle( "Uyarı")
                                            .setMessage(App.getContext()
                                                    .getString(R.string.link_direction_warning))
                                            .setPositiveButton(
                                                    android.R.string.yes,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                                            startActivity(intent);
                                                        }
                                                    })
                                            .setNegativeButton(
                                                    android.R.string.no,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                        }
                                                    }).setCancelable(true)
                                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                                }

                                // Returning true reports the click as handled, so the library does
                                // not open the link on its own. An outside link therefore opens
                                // only after the user answers yes.
                                return true;
                            }
                        });

                checkBoxPermission
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                // Every change is written at once with apply, which saves in the
                                // background. Unticking before accept writes false again, so only
                                // the last checkbox state counts.
                                if (isChecked) {
                                    prefsEditor.putBoolean("pref", true);
                                    prefsEditor.apply();
                                } else {
                                    prefsEditor.putBoolean("pref", false);
                                    prefsEditor.apply();
                                }

                            }
                        });

                negativeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        return view;
    }

    /**
     * Swaps one URLSpan for a ClickableSpan whose onClick is empty, over the same range and with
     * the same flags. The text still looks and reacts like a link, but tapping it does nothing.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder,
            final URLSpan span) {
        // Range and flags are read before the old span is removed, because once detached its start
        // and end read as -1.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Parses the HTML into styled text, then copies it into a SpannableStringBuilder so its spans
     * can be changed. Each URL span is replaced through makeLinkClickable, and LinkMovementMethod
     * is installed so the replacement spans receive taps. Text without links passes through
     * unchanged apart from the HTML styling.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(),
                URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Chooses between network and stored data. The network path runs only when
     * HttpPostObject.isOnline is 1 and EBAAnaSayfa.firstStart is set, and it clears that flag at
     * once, so a second call before responses arrive takes the stored path. Every other case,
     * including online with the flag already cleared, redraws all lists synchronously on the
     * calling thread. For example, pulling to refresh after a successful first load only replays
     * stored data, unless GetListMagazineResponse set firstStart again.
     */
    public void fetchTimelineAsync() {
        if (HttpPostObject.isOnline == 1 && EBAAnaSayfa.firstStart) {
            EBAAnaSayfa.firstStart = false;
            // Cleared before the request threads start because callHeadlineService skips its
            // request whenever a headline list is still in the cache.
            CacheUtil.clearAllCache();
            callEverythingWithTread();
            getDataBaseBusiness().getBookDatabaseBusiness().DeleteBookTable();
            getDataBaseBusiness().getHeadlineDatabaseBusiness().DeleteHeadlineTable();
            getDataBaseBusiness().getMagazineDatabaseBusiness().DeleteMagazineTable();
            getDataBaseBusiness().getVideoDatabaseBusiness().DeleteVideoTable();
            getDataBaseBusiness().getNewsDatabaseBusiness().DeleteNewsTable();
            // With these flags false, each Get...Response handler stores what it receives in the
            // cache and in its table.
            bookLoaded = false;
            magazineLoaded = false;
            headlineLoaded = false;
            videoLoaded = false;
            newsLoaded = false;
        } else {
            // Each list first tries the memory cache under its key and otherwise reads its whole
            // table. The Loaded flag is set before the handler runs, so the handler does not store
            // the same data again. Lists replay in the order news, video, book, headline,
            // magazine, so the magazine handler runs last and judges the swipe and empty-page
            // state from all five lists.
            if (CacheUtil.getInstance().getNewsCache().get(App.getContext().getString(R.string.eba_news_cache)) != null) {
                newsLoaded = true;
                GetListNewsResponse((ArrayList) CacheUtil
                        .getInstance()
                        .getNewsCache()
                        .get(App.getContext().getString(R.string.eba_news_cache)));
            } else {
                newsLoaded = true;
                GetListNewsResponse(getDataBaseBusiness().getNewsDatabaseBusiness().SelectAllNewsTable());
            }
            if (CacheUtil.getInstance().getVideoCache().get(App.getContext().getString(R.string.eba_video_cache)) != null) {
                videoLoaded = true;
                GetListVideoResponse((ArrayList) CacheUtil
                        .getInstance()
                        .getVideoCache()
                        .get(App.getContext().getString(R.string.eba_video_cache)));
            } else {
                videoLoaded = true;
                GetListVideoResponse(getDataBaseBusiness().getVideoDatabaseBusiness().SelectAllVideoTable());
            }
            if (CacheUtil.getInstance().getBookCache().get(App.getContext().getString(R.string.eba_book_cache)) != null) {
                bookLoaded = true;
                GetListBookResponse((ArrayList) CacheUtil
                        .getInstance()
                        .getBookCache()
                        .get(App.getContext().getString(R.string.eba_book_cache)));
            } else {
                bookLoaded = true;
                GetListBookResponse(getDataBaseBusiness().getBookDatabaseBusiness().SelectAllBookTable());
            }
            if (CacheUtil.getInstance().getHeadlineCache().get(App.getContext().getString(R.string.eba_headline_cache)) != null) {
                headlineLoaded = true;
                GetListHeadlineResponse((ArrayList) CacheUtil
                        .getInstance()
                        .getHeadlineCache()
                        .get(App.getContext().getString(R.string.eba_headline_cache)));
            } else {
                headlineLoaded = true;
                GetListHeadlineResponse(getDataBaseBusiness().getHeadlineDatabaseBusiness().SelectAllHeadlineTable());
            }
            if (CacheUtil.getInstance().getMagazineCache().get(App.getContext().getString(R.string.eba_magazine_cache)) != null) {
                magazineLoaded = true;
                GetListMagazineResponse((ArrayList) CacheUtil
                        .getInstance()
                        .getMagazineCache()
                        .get(App.getContext().getString(R.string.eba_magazine_cache)));
            } else {
                magazineLoaded = true;
                GetListMagazineResponse(getDataBaseBusiness().getMagazineDatabaseBusiness().SelectAllMagazineTable());
            }
        }
        // Any state other than 1 counts as offline here and shows the alert after the stored lists
        // have been drawn.
        if (HttpPostObject.isOnline != 1) {
            alertMesaj(
                    getActivity(),
                    res().getString(R.string.str_error_no_internet_connection));

        }
        // The spinner stops here whether or not the background requests started above are still
        // running.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Serves at most one pending notification per resume, checked in the order video, news, audio,
     * photo, book, magazine, document. Each served id is emptied right after its request so a
     * later resume does not open it again; any others wait for later resumes. Video and news ids
     * are passed wrapped as a one-element list, so 123 becomes "[123]", while the other types pass
     * the bare id. Then the token check runs if a calling app id and an active user id are both
     * present.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!App.videoID.equals("")) {
            CallServiceExecuter(App.getContext(), true, App.getContext()
                            .getString(R.string.eba_list_by_id_list_noti_video),
                    new Object[]{
                            ServiceContstant.EBA_BASE_ROOT_URL
                                    + App.getContext().getString(
                                    R.string.eba_list_video_by_id_list),
                            "[" + App.videoID + "]",
                            App.getContext().getString(R.string.eba_id_list)},
                    App.getContext().getString(
                            R.string.eba_get_responce_video_by_id_notification),
                    this, "false");
            App.videoID = "";
        } else if (!App.newsID.equals("")) {
            CallServiceExecuter(App.getContext(), true, App.getContext()
                            .getString(R.string.eba_list_by_id_list_noti_news),
                    new Object[]{
                            ServiceContstant.EBA_BASE_ROOT_URL
                                    + App.getContext().getString(
                                    R.string.eba_list_news_by_id_list),
                            "[" + App.newsID + "]",
                            App.getContext().getString(R.string.eba_id_list)},
                    App.getContext().getString(
                            R.string.eba_get_response_news_by_id_notification),
                    this, "false");
            App.newsID = "";
        } else if (!App.audioID.equals("")) {
            CallServiceExecuter(App.getContext(), true, App.getContext()
                            .getString(R.string.eba_list_by_id_list_noti_audio),
                    new Object[]{
                            ServiceContstant.EBA_BASE_ROOT_URL
                                    + App.getContext().getString(
                                    R.string.get_audio),
                            App.audioID}, App.getContext().getString(
                            R.string.eba_get_response_audio_by_id_notification),
                    this, "false");
            App.audioID = "";
        } else if (!App.photoID.equals("")) {
            CallServiceExecuter(App.getContext(), true, App.getContext()
                            .getString(R.string.eba_list_by_id_list_noti_photo),
                    new Object[]{
                            ServiceContstant.EBA_BASE_ROOT_URL
                                    + App.getContext().getString(
                                    R.string.get_photo), App.photoID},
                    App.getContext().getString(
                            R.string.eba_get_response_photo_by_id_notification),
                    this, "false");
            App.photoID = "";
        } else if (!App.bookID.equals("")) {
            CallServiceExecuter(App.getContext(), true, App.getContext()
                            .getString(R.string.eba_list_by_id_list_noti_book),
                    new Object[]{
                            ServiceContstant.EBA_BASE_ROOT_URL
                                    + App.getContext().getString(
                                    R.string.get_book), App.bookID},
                    App.getContext().getString(
                            R.string.eba_get_response_book_by_id_notification),
                    this, "false");
            App.bookID = "";
        } else if (!App.magazineID.equals("")) {
            CallServiceExecuter(App.getContext(), true, App.getContext()
                            .getString(R.string.eba_list_by_id_list_noti_magazine),
                    new Object[]{
                            ServiceContstant.EBA_BASE_ROOT_URL
                                    + App.getContext().getString(
                                    R.string.get_magazine), App.magazineID},
                    App.getContext().getString(
                            R.string.eba_get_response_magazine_by_id_notification),
                    this, "false");
            App.magazineID = "";
        } else if (!App.documentID.equals("")) {
            CallServiceExecuter(App.getContext(), true, App.getContext()
                            .getString(R.string.eba_list_by_id_list_noti_document),
                    new Object[]{
                            ServiceContstant.EBA_BASE_ROOT_URL
                                    + App.getContext().getString(
                                    R.string.get_document), App.documentID},
                    App.getContext().getString(
                            R.string.eba_get_response_document_by_id_notification),
                    this, "false");
            App.documentID = "";
        }
        // Both values must be non-null for the check; the literal response name given to the call
        // is GetCheckTokenResponse in this class.
        String activeUserID = dbHelper.getPrefData(App.getContext(), App.getContext().getString(R.string.active_user_id));
        if (SSOLoginActivity.callingAppId!=null&&activeUserID!=null){
            CallServiceExecuter(App.getContext(), true,
                    "GetCheckToken",
                    new Object[]{checkTokenUrl, SSOLoginActivity.callingAppId, dbHelper.getPrefData(getContext(), "activetoken")},
                    "GetCheckTokenResponse", this, "false");
        }
    }

    /**
     * Repeats the token check from onResume, so the token is checked both when the page comes back
     * and when it leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null)
            dialog.dismiss();
        String activeUserID = dbHelper.getPrefData(App.getContext(), App.getContext().getString(R.string.active_user_id));
        if (SSOLoginActivity.callingAppId!=null&&activeUserID!=null) {
            CallServiceExecuter(App.getContext(), true,
                    "GetCheckToken",
                    new Object[]{checkTokenUrl, SSOLoginActivity.callingAppId, dbHelper.getPrefData(getContext(), "activetoken")},
                    "GetCheckTokenResponse", this, "false");
        }
    }

    /**
     * Requests headlines only when the headline cache has no entry under its key; otherwise the
     * cached list goes straight to GetListHeadlineResponse on the calling thread.
     * callEverythingWithTread calls this from a background thread with type "n", start 1 and count
     * 10.
     */
    public void callHeadlineService(String type, int startPosition,
            int totalCount, String cacheType) {
        if (CacheUtil
                .getInstance()
                .getHeadlineCache()
                .get(App.getContext().getString(R.string.eba_headline_cache)) == null) {
            CallServiceExecuter(App.getContext(), true, App.getContext()
                            .getString(R.string.eba_get_list_headline),
                    new Object[]{headlineUrl, type,
                            String.valueOf(startPosition),
                            String.valueOf(totalCount), cacheType},
                    App.getContext().getString(R.string.eba_get_responce_list_headline),
                    this, "false");
        } else {
            GetListHeadlineResponse((ArrayList) CacheUtil
                    .getInstance()
                    .getHeadlineCache()
                    .get(App.getContext().getString(R.string.eba_headline_cache)));
        }
    }

    /**
     * Joins the given ids into one bracketed, comma-separated text and asks for the matching
     * books. For ids 4 and 7 the loop appends 4, a comma, 7 and then the closing bracket, giving
     * "[4,7]". The closing bracket is written after the last element only, so an empty list leaves
     * a lone "[". The 10000 is only the builder's initial capacity, not a limit.
     */
    public void EBookListContentMostLikedResponse(List<String> listok) {
        try {
            StringBuilder sb = new StringBuilder(10000);
            sb.append("[");
            int len = listok.size();
            int loop = 0;
            while (loop < len) {
                sb.append(listok.get(loop));
                loop++;
                if (listok.size() != loop)
                    sb.append(",");
                else
                    sb.append("]");
            }
            // When neither connectivity check passes, only the alert is shown and no request is
            // made; otherwise the dialog is shown before the request.
            if (!(isConnected3g(App.getContext()) || isConnectedWifi(App.getContext()))) {
                alertMesaj(
                        App.getContext(),
                        res().getString(R.string.str_error_no_internet_connection));

            } else {
                ShowDialog();
                CallServiceExecuter(
                        App.getContext(),
                        true,
                        App.getContext().getString(R.string.eba_list_by_id_list),
                        new Object[]{
                                ServiceContstant.EBA_BASE_ROOT_URL
                                        + ServiceContstant.LIST_BOOK_BY_IDS,
                                sb.toString(),
                                App.getContext().getString(R.string.eba_book_ids)},
                        App.getContext().getString(
                                R.string.eba_get_responce_list_book_by_id_list), this,
                        "false");
            }
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * Sizes the news grid so every item sits on one row, gives the list to the adapter and hides
     * the spinner. Width is the adjusted screen size times the item count divided by how many
     * items should fit: 2 from over 3.0 up to 6.3 inches, 3 from over 6.3 up to 10.0. A 5 inch
     * portrait phone 1080 wide with 10 items gets (1080 - 50) * 10 / 2 = 5150 pixels over 10
     * columns, 515 each.
     */
    public void GetListNewsResponse(ArrayList<News> listnwe) {
        try {
            progressBar.setVisibility(View.GONE);
            int screenWidthType;
            // From 6.5 inches the rotation test is inverted: width minus 50 when the rotation text
            // is not portrait, full height otherwise. Smaller screens use width minus 50 in
            // portrait and the height otherwise. A 6.4 inch screen, which onCreateView asks to be
            // landscape, follows the smaller-screen rule.
            if (staticDiagonalInches >= 6.5) {
                if (!getRotation(App.getContext()).equalsIgnoreCase(
                        App.getContext().getString(R.string.portrait)))
                    screenWidthType = screenWidth - 50;
                else
                    screenWidthType = screenHeight;
            } else {
                if (getRotation(App.getContext()).equalsIgnoreCase(
                        App.getContext().getString(R.string.portrait)))
                    screenWidthType = screenWidth - 50;
                else
                    screenWidthType = screenHeight;
            }

            if (staticDiagonalInches < 2.0 && staticDiagonalInches >= 3.0) {
                newsGrid.getLayoutParams().width = screenWidthType
                        * listnwe.size() / 1;
            } else if (staticDiagonalInches > 3.0
                    && staticDiagonalInches <= 4.3) {
                newsGrid.getLayoutParams().width = screenWidthType
                        * listnwe.size() / 2;
            } else if (staticDiagonalInches > 4.3
                    && staticDiagonalInches <= 6.3) {
                newsGrid.getLayoutParams().width = screenWidthType
                        * listnwe.size() / 2;
            } else if (staticDiagonalInches > 6.3
                    && staticDiagonalInches <= 10.0) {
                newsGrid.getLayoutParams().width = screenWidthType
                        * listnwe.size() / 3;
            }

            // One column per item keeps everything on one row. With an empty list the column count
            // becomes 0 and the adapter is not given the new list, so it keeps its previous array.
            newsGrid.setNumColumns(listnwe.size());
            if (listnwe.size() > 0) {
                this.newsList = listnwe;
                this.adapterNews.SetDisplayNewsArray(listnwe);
            }
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
        // This runs outside the try, so data from the network is cached and stored even if the
        // layout steps above failed; a failed request (null) is neither.
        if (!newsLoaded && listnwe != null) {
            CacheUtil.getInstance().getNewsCache()
                    .put(App.getContext().getString(R.string.eba_news_cache),
                            listnwe);
            getDataBaseBusiness().getNewsDatabaseBusiness().InsertNewsTable(listnwe);
        }
        // Pull-to-refresh stays available only while this field is empty. Every list handler sets
        // it in the same way, so whichever handler runs last decides, and GetListMagazineResponse
        // overrides it using all five lists.
        if (this.newsList.size() == 0)
            swipeRefreshLayout.setEnabled(true);
        else
            swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Sizes the grid like the news handler but reads getInch afresh instead of
     * staticDiagonalInches, and shows the video section itself. Its cache and database write sits
     * inside the try, so an earlier failure skips the save. A null list throws at its first size()
     * call and goes to the catch.
     */
    public void GetListVideoResponse(ArrayList<Video> listvid) {
        try {
            int screeWH;
            if (MainPageFragment.this.getInch() >= 6.5) {
                if (!MainPageFragment.this
                        .getRotation(App.getContext()).equalsIgnoreCase(
                                App.getContext().getString(R.string.portrait)))
                    screeWH = MainPageFragment.this.screenWidth - 50;
                else
                    screeWH = MainPageFragment.this.screenHeight;
            } else {
                if (MainPageFragment.this
                        .getRotation(App.getContext()).equalsIgnoreCase(
                                App.getContext().getString(R.string.portrait)))
                    screeWH = MainPageFragment.this.screenWidth - 50;
                else
                    screeWH = MainPageFragment.this.screenHeight;
            }
            if (staticDiagonalInches < 2.0 && staticDiagonalInches >= 3.0) {
                videoGrid.getLayoutParams().width = screeWH * listvid.size()
                        / 1;
            } else if (staticDiagonalInches > 3.0
                    && staticDiagonalInches <= 4.3) {
                videoGrid.getLayoutParams().width = screeWH * listvid.size()
                        / 2;
            } else if (staticDiagonalInches > 4.3
                    && staticDiagonalInches <= 6.3) {
                videoGrid.getLayoutParams().width = screeWH * listvid.size()
                        / 2;
            } else if (staticDiagonalInches > 6.3
                    && staticDiagonalInches <= 10.0) {
                videoGrid.getLayoutParams().width = screeWH * listvid.size()
                        / 3;
            }

            videoGrid.setNumColumns(listvid.size());
            videoContainer.setVisibility(View.VISIBLE);
            if (listvid.size() > 0) {
                this.videoList = listvid;

                this.adapterVideo.SetVideoArray(listvid);
            }
            if (!videoLoaded) {
                CacheUtil
                        .getInstance()
                        .getVideoCache()
                        .put(App.getContext()
                                .getString(R.string.eba_video_cache), listvid);
                getDataBaseBusiness().getVideoDatabaseBusiness().InsertVideoTable(listvid);
            }
            if (this.videoList.size() == 0)
                swipeRefreshLayout.setEnabled(true);
            else
                swipeRefreshLayout.setEnabled(false);
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * Appends every returned video to fetchedVideos for onSliderClick. Nothing removes duplicates,
     * so a video looked up on two redraws appears twice, and the search in onSliderClick takes the
     * first copy.
     */
    public void GetVideoByIdResponse(ArrayList<Video> listvid) {
        try {
            if (listvid.size() > 0)
                for (Video video : listvid)
                    fetchedVideos.add(video);

        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * Opens the first video of this notification's response.
     */
    public void GetResponseVideoByIdNotifications(ArrayList<Video> listvid) {
        // An empty list throws at get(0), the catch handles it, and nothing opens. The intent is
        // started from the application context, which is not an Activity, so NEW_TASK is required.
        try {
            EBAAnaSayfa.brightcoveVideoView.clear();
            EBAAnaSayfa.isPlaying = false;
            Intent detail = new Intent(App.getContext(),
                    VideoDetailActivity.class);
            detail.putExtra(App.getContext().getString(
                    R.string.eba_current_page), 0);
            detail.putExtra(
                    App.getContext()
                            .getString(R.string.eba_video_object), listvid.get(0));
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(detail);
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * notifiedNews keeps items from earlier notifications and the start page is 0. So the detail
     * screen receives every news item notified while this view lives and opens on the earliest
     * one. An empty response opens nothing.
     */
    public void GetResponseNewsByIdNotifications(ArrayList<News> listnwe) {
        try {
            if (listnwe.size() > 0) {
                for (News news : listnwe)
                    notifiedNews.add(news);
                Intent detail = new Intent(App.getContext(),
                        NewsDetailView.class);
                detail.putExtra(App.getContext().getString(
                        R.string.eba_current_page), 0);
                detail.putExtra(
                        App.getContext()
                                .getString(R.string.eba_news_object), notifiedNews);
                detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getContext().startActivity(detail);
            }
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * Opens the sound detail screen for the single object the response delivers; unlike news and
     * photos, no list is kept.
     */
    public void GetResponseAudioByIdNotifications(Sound sound) {
        try {
            Intent detail = new Intent(App.getContext(),
                    SoundDetailActivity.class);
            detail.putExtra(App.getContext().getString(
                    R.string.eba_current_page), 0);
            detail.putExtra(
                    App.getContext()
                            .getString(R.string.eba_sound_object), sound);
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(detail);
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * Like the news case, appends to notifiedPhotos and passes the whole accumulated list with
     * start page 0.
     */
    public void GetResponsePhotoByIdNotifications(Photo photos) {
        try {
            notifiedPhotos.add(photos);
            Intent detail = new Intent(App.getContext(),
                    PhotoDetailView.class);
            detail.putExtra(App.getContext().getString(
                    R.string.eba_current_page), 0);
            detail.putExtra(
                    App.getContext()
                            .getString(R.string.eba_photo_object), notifiedPhotos);
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(detail);
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * Uses the same book extra key as the book grid listener but adds a start page and no "Tag"
     * extra.
     */
    public void GetResponseBookByIdNotifications(Book book) {
        try {

            Intent detail = new Intent(App.getContext(),
                    BookDetailActivity.class);
            detail.putExtra(App.getContext().getString(
                    R.string.eba_current_page), 0);
            detail.putExtra(
                    App.getContext()
                            .getString(R.string.eba_book_object), book);
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(detail);
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    public void GetResponseMagazineByIdNotifications(Magazine magazine) {
        try {
            Intent detail = new Intent(App.getContext(),
                    MagazineDetailActivity.class);
            detail.putExtra(App.getContext().getString(
                    R.string.eba_current_page), 0);
            detail.putExtra(
                    App.getContext().getString(R.string.eba_magazine_object),
                    magazine);
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(detail);
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * Documents reach this page only through onResume, which requests one when App.documentID is
     * set; this handler then opens the detail screen for it.
     */
    public void GetResponseDocumentByIdNotifications(Document document) {
        try {
            Intent detail = new Intent(App.getContext(),
                    DocumentDetailActivity.class);
            detail.putExtra(App.getContext().getString(
                    R.string.eba_current_page), 0);
            detail.putExtra(
                    App.getContext()
                            .getString(R.string.eba_document_object), document);
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(detail);
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * News counterpart of GetVideoByIdResponse. It fills fetchedNews, which onSliderClick searches
     * by id, also without removing duplicates.
     */
    public void GetNewsByIdResponse(ArrayList<News> listnwe) {
        try {
            if (listnwe.size() > 0)
                for (News news : listnwe)
                    fetchedNews.add(news);

        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * Rebuilds the slider with one slide per distinct title among the first ten headlines, each
     * carrying its link under "extra" for onSliderClick. For links that point at a video or news
     * item, it also starts a lookup whose answer lands in fetchedVideos or fetchedNews, so a later
     * tap can open the item natively. Cache and database writes follow the same Loaded rule as the
     * other handlers.
     */
    public void GetListHeadlineResponse(ArrayList<Headline> listhlne) {
        try {
            headlineList = listhlne;
            // Clearing first keeps slides from piling up when the page is redrawn several times.
            sliderLayout.removeAllSliders();

            // Keyed by title in insertion order. Two headlines with the same title share one
            // entry; the second loop moves i on to the first headline with each title.
            LinkedHashMap<String, String> file_maps = new LinkedHashMap<>();
            LinkedHashMap<Integer, String> urlList = new LinkedHashMap<Integer, String>();
            TextSliderView sliderTextObject;
            // At most the first ten headlines become slides.
            for (int i = 0; i < 10 && i < listhlne.size(); i++) {
                file_maps.put(listhlne.get(i).getTitle(), listhlne.get(i)
                        .getMedia());
                urlList.put(i, listhlne.get(i).getLink());
                sliderTextObject = new TextSliderView(
                        App.getContext());
                sliderTextObject.bundle(new Bundle());
                sliderTextObject.getBundle().putString("extra",
                        listhlne.get(i).getLink());
            }
            int i = 0;
            // Keys keep their first-insertion order and i only moves forward, so i always stops
            // inside the first ten headlines. The i++ after each slide makes the next title search
            // start at the following headline.
            for (String name : file_maps.keySet()) {
                while (!name.equals(listhlne.get(i).getTitle())) i++;
                CustomSliderView textSliderView = new CustomSliderView(
                        App.getContext());
                // Turns apostrophes escaped at several depths back into plain apostrophes. Each
                // pattern holds a single ampersand, so it only matches its own depth and the order
                // of the replaces does not matter. For example, "Ali&amp;amp;apos;s" passes the
                // first three replaces untouched and becomes "Ali's" at the fourth.
                String text = name
                        .replace("&amp;amp;amp;amp;apos;", "'")
                        .replace("&amp;apos;", "'")
                        .replace("&apos;", "'")
                        .replace("&amp;amp;apos;", "'")
                        .replace("&amp;amp;amp;apos;", "'");
                textSliderView.getBundle().putString("extra",
                        listhlne.get(i).getLink());
                textSliderView
                        .description(text)
                        .image(listhlne.get(i).getMedia())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                String[] parts = listhlne.get(i).getLink().split("/");
                String videoString = App.getContext().getString(R.string.eba_video_cache);
                String newsString = App.getContext().getString(R.string.haber);
                if (parts.length > 3) {
                    if (parts[3].equalsIgnoreCase(videoString)) {
                        if (parts.length > 5) {
                            String videoId = parts[5];
                            // The id is passed as a one-element bracketed list, the same form the
                            // notification path in onResume uses.
                            CallServiceExecuter(App.getContext(),
                                    true,
                                    App.getContext()
                                            .getString(R.string.eba_list_by_id_list),
                                    new Object[]{
                                            ServiceContstant.EBA_BASE_ROOT_URL
                                                    + App.getContext()
                                                    .getString(
                                                            R.string.eba_list_video_by_id_list),
                                            "[" + videoId + "]",
                                            App.getContext()
                                                    .getString(
                                                            R.string.eba_id_list)},
                                    App.getContext()
                                            .getString(
                                                    R.string.eba_get_responce_video_by_id),
                                    this, "false");
                        }
                    } else if (parts[3]
                            .equalsIgnoreCase(newsString)) {
                        if (parts.length > 4) {
                            String newsId = parts[4];
                            CallServiceExecuter(App.getContext(),
                                    true,
                                    App.getContext()
                                            .getString(R.string.eba_list_by_id_list),
                                    new Object[]{
                                            ServiceContstant.EBA_BASE_ROOT_URL
                                                    + App.getContext()
                                                    .getString(
                                                            R.string.eba_list_news_by_id_list),
                                            "["
                                                    + newsId
                                                    + "]",
                                            App.getContext()
                                                    .getString(
                                                            R.string.eba_id_list)},
                                    App.getContext().getString(
                                            R.string.eba_get_responce_news_by_id),
                                    this, "false");
                        }
                    }
                }
                sliderLayout.addSlider(textSliderView);
                i++;
            }
            // Saved only for network data, and it is the full incoming list that is stored, not
            // the de-duplicated set of slides.
            if (!headlineLoaded) {
                CacheUtil
                        .getInstance()
                        .getHeadlineCache()
                        .put(App.getContext().getString(
                                R.string.eba_headline_cache), listhlne);
                getDataBaseBusiness().getHeadlineDatabaseBusiness().InsertHeadlineTable(listhlne);
            }
            if (this.headlineList.size() == 0)
                swipeRefreshLayout.setEnabled(true);
            else
                swipeRefreshLayout.setEnabled(false);
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * Acts 200 ms later through a Handler made on the calling thread, which therefore needs a
     * Looper. An empty list does nothing. If either the result code or the result text matches the
     * success values, App.firebaseToken is registered for the active user. Anything else unpairs
     * that token, wipes the stored account data, sends the token broadcast and starts the logout
     * screen.
     */
    public void GetCheckTokenResponse(final ArrayList<Account> listact) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listact.size() > 0) {
                        if (listact.get(0).getResultCode().equalsIgnoreCase("EBA.001") || listact.get(0).getResultText().equalsIgnoreCase("Process is successful")) {
                            CallServiceExecuter(
                                    App.getContext(),
                                    true,
                                    App.getContext().getString(R.string.register_device),
                                    new Object[]{
                                            ServiceContstant.EBA_BASE_ROOT_URL_NOTI + App.getContext().getString(R.string.notification_register_device),
                                            App.firebaseToken, "android", dbHelper.getPrefData(App.getContext(), App.getContext().getString(R.string.active_user_id))},
                                    App.getContext().getString(R.string.general_response), MainPageFragment.this, "false");
                        } else {
                            CallServiceExecuter(
                                    App.getContext(),
                                    true,
                                    App.getContext().getString(R.string.unpair_device),
                                    new Object[]{ServiceContstant.EBA_BASE_ROOT_URL_NOTI + App.getContext().getString(R.string.notification_unpair_device), App.firebaseToken},
                                    App.getContext().getString(R.string.general_response), MainPageFragment.this, "false");
                            // The unpair call already holds its arguments when the wipe runs, so
                            // clearing the stored data does not change that request.
                            dbHelper.clearAllData(App.getContext());
                            Intent intent = new Intent();
                            intent.setAction("eba.hesap.TOKEN_INTENT");
                            // Lets the broadcast reach receivers in apps that are in the stopped
                            // state.
                            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            getContext().sendBroadcast(intent);
                            startLogoutActivity();
                        }
                    }
                } catch (Exception ex) {
                    ExceptionManager.HandlerException(ex, 5, App.getContext());
                }
            }
        }, 200);
    }

    /**
     * Differs from the video handler in three ways. It subtracts 70 instead of 50 on large screens
     * whose rotation is not portrait, it hides the loading dialog, and it shows the book section
     * before the adapter is given the list.
     */
    public void GetListBookResponse(ArrayList<Book> listbok) {
        try {
            int screeWH;
            if (MainPageFragment.this.getInch() >= 6.5) {
                if(!MainPageFragment.this.getRotation(App.getContext()).equalsIgnoreCase(App.getContext().getString(R.string.portrait)))
                {
                    screeWH = MainPageFragment.this.screenWidth - 70;
                }
                else
                {
                    screeWH = MainPageFragment.this.screenHeight;
                }
            } else {
                if (MainPageFragment.this.getRotation(App.getContext()).equalsIgnoreCase(App.getContext().getString(R.string.portrait)))
                {
                    screeWH = MainPageFragment.this.screenWidth - 50;
                }
                else
                {
                    screeWH = MainPageFragment.this.screenHeight;
                }
            }
            if (staticDiagonalInches < 2.0 && staticDiagonalInches >= 3.0) {
                bookGrid.getLayoutParams().width = screeWH * listbok.size() / 1;
            } else if (staticDiagonalInches > 3.0 && staticDiagonalInches <= 4.3) {
                bookGrid.getLayoutParams().width = screeWH * listbok.size() / 2;
            } else if (staticDiagonalInches > 4.3 && staticDiagonalInches <= 6.3) {
                bookGrid.getLayoutParams().width = screeWH * listbok.size() / 2;
            } else if (staticDiagonalInches > 6.3 && staticDiagonalInches <= 10.0) {
                bookGrid.getLayoutParams().width = screeWH * listbok.size() / 3;
            }
            // The section becomes visible even for an empty list, showing an empty row under its
            // title.
            bookContainer.setVisibility(View.VISIBLE);
            bookGrid.setNumColumns(listbok.size());

            HideDialog();

            if (listbok.size() > 0) {
                this.bookList = listbok;
                this.adapterBook.SetBookArray(listbok);
            }

            // Saved only for network data; being inside the try, any failure earlier in the method
            // skips the save.
            if (!bookLoaded) {
                CacheUtil.getInstance().getBookCache()
                        .put(App.getContext().getString(R.string.eba_book_cache), listbok);
                getDataBaseBusiness().getBookDatabaseBusiness().InsertBookTable(listbok);
            }
            if (this.bookList.size() == 0)
                swipeRefreshLayout.setEnabled(true);
            else
                swipeRefreshLayout.setEnabled(false);
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5,
                    App.getContext());
        }
    }

    /**
     * Besides filling its grid, this handler settles the state of the whole page. It shows the
     * footer, toggles the news section, sets EBAAnaSayfa.firstStart again when an online load
     * produced no magazines, sets pull-to-refresh from all five lists, and switches to the
     * no-connection layout when every list is empty. On the stored path it runs last and sees
     * every list; on the network path the threads are not ordered, so it may run before the
     * others.
     */
    public void GetListMagazineResponse(ArrayList<Magazine> listmag) {
        try {
            int screeWH;
            if (MainPageFragment.this.getInch() >= 6.5) {
                if (!MainPageFragment.this.getRotation(App.getContext()).equalsIgnoreCase("portrait"))
                    screeWH = MainPageFragment.this.screenWidth - 50;
                else
                    screeWH = MainPageFragment.this.screenHeight;
            } else {
                if (MainPageFragment.this.getRotation(App.getContext()).equalsIgnoreCase("portrait"))
                    screeWH = MainPageFragment.this.screenWidth - 50;
                else
                    screeWH = MainPageFragment.this.screenHeight;
            }
            if (staticDiagonalInches < 2.0 && staticDiagonalInches >= 3.0) {
                magazineGrid.getLayoutParams().width = screeWH * listmag.size() / 1;
            } else if (staticDiagonalInches > 3.0 && staticDiagonalInches <= 4.3) {
                magazineGrid.getLayoutParams().width = screeWH * listmag.size() / 2;
            } else if (staticDiagonalInches > 4.3 && staticDiagonalInches <= 6.3) {
                magazineGrid.getLayoutParams().width = screeWH * listmag.size() / 2;
            } else if (staticDiagonalInches > 6.3 && staticDiagonalInches <= 10.0) {
                magazineGrid.getLayoutParams().width = screeWH * listmag.size() / 3;
            }

            magazineContainer.setVisibility(View.VISIBLE);
            copyrightText.setVisibility(View.VISIBLE);
            magazineGrid.setNumColumns(listmag.size());

            HideDialog();

            // A non-empty list shows the news section and a network-sourced one hides it in the
            // next block. offlineEmptyDataCheck below then shows it again whenever any list has
            // items.
            if (listmag.size() > 0) {
                this.newsContainer.setVisibility(View.VISIBLE);
                this.magazineList = listmag;
                this.adapterMagazine.SetMagazineArray(this.magazineList);
            }

            if (!magazineLoaded) {
                this.newsContainer.setVisibility(View.GONE);
                CacheUtil.getInstance().getMagazineCache().put("magazine", listmag);
                getDataBaseBusiness().getMagazineDatabaseBusiness().InsertMagazineTable(listmag);
            }

        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
        // Outside the try, so it runs even when the list handling failed. Online with an empty
        // magazine field, the next fetchTimelineAsync takes the network path again, so an online
        // load that leaves magazineList empty makes the next pull-to-refresh request everything.
        if (HttpPostObject.isOnline == 1 && this.magazineList.size() == 0) {
            EBAAnaSayfa.firstStart = true;
        }
        // Pull-to-refresh stays on while any one of the five lists is empty and turns off only
        // when all five have items; this replaces whatever the other handlers set.
        if (newsList.size() == 0 || videoList.size() == 0
                || bookList.size() == 0 || magazineList.size() == 0
                || headlineList.size() == 0)
            swipeRefreshLayout.setEnabled(true);
        else
            swipeRefreshLayout.setEnabled(false);
        // The no-connection layout appears only when all five lists are empty; a single item in
        // any list keeps the content shown.
        if (newsList.size() == 0 && videoList.size() == 0
                && bookList.size() == 0 && magazineList.size() == 0
                && headlineList.size() == 0) {
            offlineEmptyDataCheck(true);
        } else {
            offlineEmptyDataCheck(false);
        }
    }

    /**
     * Switches between the content and the no-connection layout, which holds the refresh button.
     * Only the slider, the news section and the footer are touched; the video, book and magazine
     * sections keep the visibility their handlers gave them.
     */
    public void offlineEmptyDataCheck(boolean show) {
        if (show) {
            sliderLayout.setVisibility(View.GONE);
            newsContainer.setVisibility(View.GONE);
            copyrightText.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.VISIBLE);
        } else {
            newsContainer.setVisibility(View.VISIBLE);
            copyrightText.setVisibility(View.VISIBLE);
            sliderLayout.setVisibility(View.VISIBLE);
            noConnectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Divides by the scaled density, which includes the user's font scale, and truncates toward
     * zero: 50 px at 3.0 gives 16, not 16.67.
     */
    public int pixelsToSp(float px) {
        float scaledDensity = getContext().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                break;
            case Configuration.ORIENTATION_PORTRAIT:

                break;
        }
    }

    /**
     * Opens the link stored under "extra" on the tapped slide, but only while
     * HttpPostObject.isOnline is 1 and URLUtil.isValidUrl accepts the link; offline, only the
     * no-connection alert appears. Links on the root URL's host are sorted by their first path
     * segment. They open a native video or news screen when the item is already in fetchedVideos
     * or fetchedNews, a video channel list, or the in-app browser. Other portal subdomains use the
     * in-app browser, and any other host asks first.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

        if (HttpPostObject.isOnline == 1) {
            // String.valueOf turns a missing bundle entry into the text "null" rather than a null
            // reference, so later string calls on these values do not throw.
            String url = String.valueOf(slider.getBundle().get("extra"));
            String videoId = String.valueOf(slider.getBundle().get("videoId"));
            String newsID = String.valueOf(slider.getBundle().get("newsID"));
            // parts comes from the URL as it was before the host prefix below is added. prefixedParts
            // comes from the prefixed URL, so the two arrays can differ in length for relative
            // links.
            String[] parts = url.split("/");
            String videoString = App.getContext().getString(
                    R.string.eba_video_cache);
            String newsString = App.getContext().getString(
                    R.string.eba_news);
            if (URLUtil.isValidUrl(url)) {

                if (parts.length == 1) {
                    if (url.contains("mirorio.gov.tr")) {
                        Intent detail = new Intent(App.getContext(),
                                EBADersActivity.class);
                        detail.putExtra(App.getContext()
                                .getString(R.string.ebamobil_link), url);
                        detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(detail);
                    } else {
                        final String targetUrl = url;
                        new AlertDialog.Builder(getContext())
                                .setTitle( "Uyarı")
                                .setMessage("EBA dışında bir linke yönlendirileceksiniz. Bu mobil verinizin kullanılmasına sebep olabilir.Yine de gitmek istiyor musunuz?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + targetUrl));
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).setCancelable(true)
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                } else {
                    // A link starting with a slash gets the portal's http host put in front before
                    // the second split.
                    if (url.startsWith("/"))
                        url = "http://www.mirorio.gov.tr" + url;
                    String[] prefixedParts = url.split("/");
                    if (prefixedParts.length > 2) {
                        // prefixedParts[2] is the host of an absolute link, compared without case
                        // with the authority of EBA_ROOT_URL; an authority that carries a port
                        // must match that port too.
                        if (prefixedParts[2]
                                .equalsIgnoreCase(Uri.parse(ServiceContstant.EBA_ROOT_URL).getAuthority())) {
                            if (parts.length == 3) {
                                Intent detail = new Intent(App.getContext(),
                                        EBADersActivity.class);
                                detail.putExtra(App.getContext()
                                        .getString(R.string.ebamobil_link), url);
                                detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(detail);
                            } else if (prefixedParts[3].equalsIgnoreCase(videoString)) {
                                // Needs the id in the sixth segment and looks for it in
                                // fetchedVideos. If its lookup has not answered yet, nothing
                                // matches and the tap does nothing. A match is appended to
                                // videoList and opened, with its index in fetchedVideos as the
                                // start page.
                                if (prefixedParts.length > 5) {
                                    String content = prefixedParts[5];
                                    for (int i = 0; i < fetchedVideos
                                            .size(); i++) {
                                        if (content.equalsIgnoreCase(String
                                                .valueOf(fetchedVideos.get(
                                                        i)
                                                        .getVideo_id()))) {
                                            videoList
                                                    .add(videoList
                                                                    .size(),
                                                            fetchedVideos
                                                                    .get(i));
                                            EBAAnaSayfa.brightcoveVideoView
                                                    .clear();
                                            EBAAnaSayfa.isPlaying = false;
                                            Intent detail = new Intent(
                                                    App.getContext(),
                                                    VideoDetailActivity.class);
                                            detail.putExtra(
                                                    App.getContext()
                                                            .getString(
                                                                    R.string.eba_current_page),
                                                    i);
                                            detail.putExtra(
                                                    App.getContext()
                                                            .getString(
                                                                    R.string.eba_video_object),
                                                    fetchedVideos.get(i));
                                            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            App.getContext().startActivity(
                                                    detail);
                                            break;
                                        }
                                    }
                                } else {
                                    Intent detail = new Intent(
                                            App.getContext(),
                                            EBADersActivity.class);
                                    detail.putExtra(App.getContext()
                                            .getString(R.string.ebamobil_link), url);
                                    detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(detail);
                                }
                            } else if (prefixedParts[3]
                                    .equalsIgnoreCase(newsString)) {
                                // News works the same way, with the id in the fifth segment and
                                // fetchedNews, but here the whole fetchedNews list is passed,
                                // starting at the match.
                                if (prefixedParts.length > 4) {
                                    String content = prefixedParts[4];
                                    for (int i = 0; i < fetchedNews.size(); i++) {
                                        if (content
                                                .equalsIgnoreCase(String
                                                        .valueOf(fetchedNews
                                                                .get(i).id))) {
                                            newsList.add(newsList.size(),
                                                    fetchedNews.get(i));
                                            Intent detail = new Intent(
                                                    App.getContext(),
                                                    NewsDetailView.class);
                                            detail.putExtra(
                                                    App.getContext()
                                                            .getString(
                                                                    R.string.eba_current_page),
                                                    i);
                                            detail.putExtra(
                                                    App.getContext()
                                                            .getString(
                                                                    R.string.eba_news_object),
                                                    fetchedNews);
                                            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            App.getContext().startActivity(
                                                    detail);
                                            break;
                                        }
                                    }
                                } else {
                                    Intent detail = new Intent(
                                            App.getContext(),
                                            EBADersActivity.class);
                                    detail.putExtra(App.getContext()
                                            .getString(R.string.ebamobil_link), url);
                                    detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(detail);
                                }
                            } else {
                                if (prefixedParts[3]
                                        .equalsIgnoreCase("videoizle")) {
                                    Intent detail = new Intent(
                                            App.getContext(),
                                            EBADersActivity.class);
                                    detail.putExtra(App.getContext()
                                            .getString(R.string.ebamobil_link), url);
                                    detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(detail);
                                } else if (parts[3].indexOf("video") == 0
                                        && parts[3].split("&").length > 1
                                        && parts[3].split("&")[1].split("=").length > 1) {
                                    // Reached when the first segment starts with "video" and its
                                    // second ampersand part has a value; this page is then
                                    // replaced by a channel list. For "video&c=42&o=yeniden" the
                                    // parts are "video", "c=42" and "o=yeniden", giving channel 42
                                    // and order "newest". A third part containing "eskiden" gives
                                    // "oldest", and with no third part the order stays empty.
                                    String[] parts1 = parts[3].split("&");
                                    String channelParam = parts1[1];
                                    String orderType = "";
                                    if (parts1.length > 2) {
                                        String orderParam = parts1[2];
                                        if (orderParam.contains("yeniden"))
                                            orderType = "newest";
                                        else if (orderParam
                                                .contains("eskiden"))
                                            orderType = "oldest";
                                    }
                                    String[] parts2 = channelParam.split("=");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("channel_id",
                                            parts2[1]);
                                    bundle.putString("order", orderType);
                                    Fragment fragment = new VideoTabFragment();
                                    fragment.setArguments(bundle);
                                    // The flag is cleared before the swap since this page is no
                                    // longer the one shown. The transaction goes on the back
                                    // stack, so pressing back returns to this page.
                                    isAnasayfaOpen = false;
                                    FragmentTransaction transaction = getFragmentManager()
                                            .beginTransaction();
                                    transaction.replace(R.id.containerView,
                                            fragment);
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                } else {
                                    Intent detail = new Intent(
                                            App.getContext(),
                                            EBADersActivity.class);
                                    detail.putExtra(App.getContext()
                                            .getString(R.string.ebamobil_link), url);
                                    detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(detail);
                                }
                            }
                        } else {
                            // A host other than the root URL's can still be a portal subdomain,
                            // which opens in the in-app browser; anything else needs the user's
                            // confirmation.
                            String urlHost = Uri.parse(url).getHost();
                            if (urlHost != null && (urlHost.equals("mirorio.gov.tr") || urlHost.endsWith(".mirorio.gov.tr"))) {
                                Intent detail = new Intent(App.getContext(),
                                        EBADersActivity.class);
                                detail.putExtra(App.getContext()
                                        .getString(R.string.ebamobil_link), url);
                                detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(detail);
                            } else {
                                final String targetUrl = url;
                                new AlertDialog.Builder(getContext())
                                        .setTitle( "Uyarı")
                                        .setMessage(App.getContext()
                                                .getString(R.string.link_direction_warning))
                                        .setPositiveButton(
                                                android.R.string.yes,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int whichButton) {
                                                        Intent intent = new Intent(
                                                                Intent.ACTION_VIEW,
                                                                Uri.parse(targetUrl));
                                                        startActivity(intent);

                                                    }
                                                })
                                        .setNegativeButton(
                                                android.R.string.no,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int whichButton) {

                                                    }
                                                }).setCancelable(true)
                                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                            }
                        }
                    } else {
                        // Links too short to have a host segment go straight to the outside-link
                        // confirmation.
                        final String targetUrl = url;
                        new AlertDialog.Builder(getContext())
                                .setTitle( "Uyarı")
                                .setMessage(App.getContext()
                                        .getString(R.string.link_direction_warning))
                                .setPositiveButton(
                                        android.R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton) {
                                                Intent intent = new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(targetUrl));
                                                startActivity(intent);

                                            }
                                        })
                                .setNegativeButton(
                                        android.R.string.no,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton) {

                                            }
                                        }).setCancelable(true)
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            }
        }else {
            alertMesaj(
                    getActivity(), res().getString(R.string.str_error_no_internet_connection));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Starts a logout activity in a separate package by its explicit component name. If that
     * package or activity is not installed, startActivityForResult throws
     * ActivityNotFoundException, and the catch turns it into a long toast.
     */
    void startLogoutActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(EBAMobilConstants.EBA_HESAP_PACKAGE_NAME, EBAMobilConstants.EBA_MOBIL_SSO_LOGOUT_ACTIVITY_NAME));
            startActivityForResult(intent, 78);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), EBAMobilConstants.EBA_MOBIL_DOES_NOT_EXIST, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts five threads, one per list, each asking for page 1 with 10 items and naming this
     * fragment as the receiver of the response. The threads are not joined, so responses can come
     * back in any order and no handler may rely on another list having arrived.
     */
    public void callEverythingWithTread() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The headline thread goes through callHeadlineService, which skips the request
                // and replays the cached list if one is still stored.
                callHeadlineService("n", 1, 10, App.getContext().getString(R.string.eba_anasayfa_cache));
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallServiceExecuter(
                        App.getContext(),
                        true,
                        App.getContext().getString(
                                R.string.eba_get_list_news_main),
                        new Object[]{newsListUrl, "1",
                                "10",
                                App.getContext().getString(R.string.eba_newest)},
                        App.getContext().getString(
                                R.string.eba_get_responce_list_news_main),
                        MainPageFragment.this, "false");
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallServiceExecuter(App.getContext(), true,
                        App.getContext().getString(R.string.eba_get_list_video),
                        new Object[]{videoListUrl, "1", "10",
                                "", new ArrayList<>(),
                                "", App.getContext().getString(R.string.eba_most_like)},
                        App.getContext().getString(R.string.eba_get_responce_list_video_main), MainPageFragment.this,
                        "false");
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallServiceExecuter(App.getContext(), true,
                        App.getContext().getString(R.string.eba_get_list_book),
                        new Object[]{bookListUrl, "1", "10", "",
                                new ArrayList<>(), "", App.getContext().getString(R.string.eba_newest)},
                        App.getContext().getString(R.string.eba_get_responce_list_book_main),
                        MainPageFragment.this, "false");
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallServiceExecuter(App.getContext(), true,
                        App.getContext().getString(R.string.eba_get_list_magazine),
                        new Object[]{magazineListUrl, "1", "10", "",
                                new ArrayList<>(), "", App.getContext().getString(R.string.eba_newest)},
                        App.getContext().getString(R.string.eba_get_responce_list_magazine_main),
                        MainPageFragment.this, "false");
            }
        }).start();
    }
}
