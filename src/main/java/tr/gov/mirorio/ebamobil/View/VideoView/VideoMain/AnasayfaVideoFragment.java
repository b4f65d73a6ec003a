/*
 * Fetches videos into a grid one page at a time. onCreateView resets the page number and the list,
 * seeds channel and order from the arguments once, sizes the tiles and asks for page 1. Each pull
 * from the bottom increments the page and calls CallVideoService, and GetListVideoResponse appends
 * whatever comes back. The isLoading flag stops a second request from starting before an answer
 * arrives, and a null answer turns pulling off for this view. The column count follows orientation
 * and screen size, both at creation and on configuration changes.
 */
package tr.gov.mirorio.ebamobil.View.VideoView.VideoMain;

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
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Enums.UploadServiceCount;
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Video.VideoGridAdapter;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.hesap.R;

/**
 * Video anasayfası: videoları servisten sayfa sayfa yükler, her sayfayı listeye ekler; alttan
 * çekildiğinde bir sonraki sayfa istenir. Süzgeçler (kanal, başlık kelimeleri, sınıf, sıra) statik
 * alanlardadır; kanallar sayfası ve VideoTabFragment araması bunları yazar.
 */
public class AnasayfaVideoFragment extends BaseFragment {

    /**
     * Path of the list service; onCreateView appends it to the service root to form serviceUrl.
     */
    public static String className = EBAMobilConstants.EBA_MOBIL_LIST_VIDEO;

    // Web Service Parameter
    public static String channelId = "";
    public static List<String> caption = new ArrayList<>();
    public static String level = "";
    public static String order = "";

    String serviceUrl;

    GridView gridView;
    public VideoGridAdapter adapter;

    ArrayList<Video> videos;
    TextView notFoundText;

    private Tracker tracker;
    private SwipyRefreshLayout swipeRefreshLayout = null;

    int lastVisiblePosition = 0;
    int savedPosition;

    /**
     * Bir sayfa isteği sürerken yeni istek yapılmasını önler; boş olmayan yanıtla yeniden açılır.
     */
    Boolean isLoading = true;

    UploadServiceCount uploadServiceCount = UploadServiceCount.VIDEO_UPLOAD_COUNT;
    /**
     * Page size. The enum gives it as text, which is parsed once when the fragment is constructed,
     * so a non-numeric value would throw NumberFormatException there.
     */
    int uploadVideosCount = Integer.valueOf(uploadServiceCount.uploadVideosCount());
    int pageNumber = 1;

    /**
     * VideoTabFragment'ın verdiği kanal ve sıra, bu sayfa ilk açıldığında bir kez süzgeçlere yazılır;
     * sonradan kanallar sayfası ya da arama seçtiklerini ezmez.
     */
    boolean argumentsRead = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_anasayfa_layout, container, false);

        serviceUrl = ServiceContstant.EBA_BASE_ROOT_URL + className;
        tracker = ((App) getActivity().getApplication()).getDefaultTracker();

        setDataBaseBusiness();
        SetScreenSize();
        HideDialog();
        // Together with the new list below, this restarts paging from page 1 each time the view is
        // rebuilt.
        pageNumber = 1;

        Bundle bundle = getArguments();
        // argumentsRead belongs to the fragment instance, so a rebuilt view of the same fragment
        // skips the bundle. A missing key leaves the current static value as it is.
        if (bundle != null && !argumentsRead) {
            argumentsRead = true;
            if (bundle.getString("channel_id") != null)
                channelId = bundle.getString("channel_id");
            if (bundle.getString("order") != null)
                order = bundle.getString("order");
        }

        notFoundText = (TextView) view.findViewById(R.id.notFoundText);

        videos = new ArrayList<>();

        // The public static list can be replaced from outside, so a null becomes an empty list
        // before it is sent with a request.
        if (caption == null)
            caption = new ArrayList<>();

        gridView = (GridView) view.findViewById(R.id.gridview);

        // Tile size scales a 400 by 260 design against a 1200 by 1920 screen in portrait and a
        // 1920 by 1200 screen in landscape. For example, a 1080 by 1920 portrait screen gives 360
        // by 260, and a 1920 by 1080 landscape screen gives 400 by 234.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            adapter = new VideoGridAdapter(new WeakReference<Context>(getActivity()), videos, screenWidth * 400 / 1200, screenHeight * 260 / 1920);
        else
            adapter = new VideoGridAdapter(new WeakReference<Context>(getActivity()), videos, screenWidth * 400 / 1920, screenHeight * 260 / 1200);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Read from the fragment's own list, which is the same list handed to the adapter,
                // so the position matches the tapped tile.
                Video video = videos.get(position);

                // Ortak oynatıcı, başka bir video ekranı açılmadan önce durdurulup temizlenir.
                EBAAnaSayfa.brightcoveVideoView.clear();
                EBAAnaSayfa.isPlaying = false;

                Intent intent = new Intent(v.getContext(), VideoDetailActivity.class);
                intent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                intent.putExtra("VideoObject", video);
                v.getContext().startActivity(intent);
            }
        });

        setupGridView();

        lastVisiblePosition = 0;

        swipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull while a request is pending does nothing, and the spinner then stays until
                // that answer calls setRefreshing(false).
                if (isLoading) {
                    // Checked before the page number changes, so an offline pull does not skip a
                    // page.
                    if (HttpPostObject.isOnline != 1) {
                        swipeRefreshLayout.setRefreshing(false);
                        alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));
                        return;
                    }
                    isLoading = false;
                    pageNumber++;
                    // Remembered so the answer can scroll to the row just after it.
                    lastVisiblePosition = gridView.getLastVisiblePosition();
                    CallVideoService(serviceUrl, pageNumber, uploadVideosCount);
                }
            }
        });
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

        CallVideoService(serviceUrl, pageNumber, uploadVideosCount);

        return view;
    }

    /**
     * Liste isteğini yalnızca çevrimiçi bayrağı 1 iken gönderir; değilse hata mesajı gösterir.
     */
    public void CallVideoService(String serviceUrl, int pageNumber, int uploadVideosCount) {
        // Arguments go in a fixed order: url, page, page size, channel id, caption list, level,
        // order. The progress dialog shown here is hidden again when GetListVideoResponse runs.
        if (HttpPostObject.isOnline == 1) {
            ShowDialog();
            CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.eba_get_list_video),
                    new Object[]{serviceUrl, String.valueOf(pageNumber), String.valueOf(uploadVideosCount), channelId, caption, level, order},
                    App.getContext().getString(R.string.eba_get_responce_list_video), this, "false");
        } else
            alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));
    }

    /**
     * Servis yanıtı: boş olmayan liste gösterilenlere eklenir; null, verinin bittiğini ya da
     * hatayı bildirir ve sayfalamayı kapatır.
     */
    public void GetListVideoResponse(ArrayList<Video> videoList) {
        try {
            // An empty but non-null list still re-enables paging and adds nothing.
            if (videoList != null) {
                isLoading = true;
                tracker.setScreenName("Android EbaMobil Video Fragment");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Android EbaMobil Video Fragment").setAction("Android EbaMobil Video Fragment").setLabel("Android EbaMobil Video Selected").build());
                for (int i = 0; i < videoList.size(); i++)
                    videos.add(videoList.get(i));
                adapter.SetDisplayVideoArray(videos);
                adapter.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
                // Example: if row 9 was last visible at the pull, the grid scrolls to row 10. On
                // the first page lastVisiblePosition is 0, so it scrolls to row 1.
                gridView.smoothScrollToPosition(lastVisiblePosition + 1);
            } else {
                // The not-found text appears only if nothing was ever loaded. Otherwise the loaded
                // rows stay and only further pulls are turned off.
                if (videos.size() < 1) {
                    gridView.setVisibility(View.GONE);
                    notFoundText.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setEnabled(false);
            }
            swipeRefreshLayout.setRefreshing(false);
            HideDialog();
        } catch (Exception e) {
            HideDialog();
            // The error goes to ExceptionManager with code 5 after the dialog is hidden, and the
            // spinner is left as it was.
            ExceptionManager.HandlerException(e, 5, App.getContext());
        }
    }

    /**
     * Android calls this only when the activity keeps running through the change instead of being
     * recreated. It repeats setupGridView's column rule: landscape with getInch() at 7 gives 2
     * columns, landscape at 5.5 gives 1, and portrait always gives 1.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        double inches = getInch();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (inches >= 6.3)
                gridView.setNumColumns(2);
            else
                gridView.setNumColumns(1);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(1);
        }
        gridView.setSelection(savedPosition);
    }

    /**
     * Sütun sayısını yöne ve ekran boyuna göre ayarlar; ekran boyutlarını yeniden okur.
     */
    public void setupGridView() {
        // This runs after the adapter is built, so the width and height it stores reach later code
        // but not the tile sizes already given to the adapter.
        double inches = getInch();
        Display display = ((WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = display.getWidth();
            if (inches >= 6.3)
                gridView.setNumColumns(2);
            else
                gridView.setNumColumns(1);
        } else {
            screenWidth = display.getWidth();
            gridView.setNumColumns(1);
        }
        screenHeight = display.getHeight();
    }
}
