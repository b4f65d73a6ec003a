/*
 * Shows a paged grid of sounds and lets the user open one in SoundDetailActivity. onCreateView
 * builds the grid and adapter, then requests page 1 through CallSoundService. Each result reaches
 * GetListSoundResponse, which appends it to soundsUrls. Pulling the grid up from the bottom
 * requests the next page. The isLoading flag lets only one page request run at a time. The static
 * channelId, caption and order fields are the filters sent with every request, and
 * KategorilerSoundFragment writes them when a channel is picked or cleared.
 */
package tr.gov.mirorio.ebamobil.View.SoundView;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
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
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.CustomAdapter.Sound.SoundGridAdapter;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.hesap.R;

public class AnasayfaSoundFragment extends BaseFragment {

    public static String className = EBAMobilConstants.EBA_MOBIL_LIST_SOUND;

    /**
     * Channel filter sent with each request; an empty string is sent when no channel is selected.
     */
    public static String channelId = "";

    /**
     * Static and shared, so it can be reassigned from outside; onCreateView replaces a null value
     * with an empty list before any request reads it.
     */
    public static List<String> caption = new ArrayList<>();

    public static String order = "";

    public static String length = "";

    GridView gridView;
    public SoundGridAdapter adapter;

    MediaPlayer mediaPlayer;

    String serviceUrl;

    int savedPosition;

    private Tracker mTracker;

    ArrayList<Sound> soundsUrls;
    ArrayList<Sound> lastResponseSounds;
    TextView notFoundView;
    int initialIndex = 0;
    int lastVisiblePosition = 0;

    /**
     * Acts as a gate rather than a progress flag: true means no page request is pending and a new
     * one may start.
     */
    Boolean isLoading = true;

    UploadServiceCount uploadServiceCount = UploadServiceCount.SOUND_UPLOAD_COUNT;
    /**
     * Parsed from the string the enum returns, so a non-numeric value throws NumberFormatException
     * while the fragment is being constructed.
     */
    int uploadSoundsCount = Integer.valueOf(uploadServiceCount.uploadSoundsCount());

    int pageNumber = 1;

    boolean isReady = false;

    String searchQuery = "";


    private SwipyRefreshLayout swipeRefreshLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.sound_anasayfa_layout, container, false);
        serviceUrl = ServiceContstant.EBA_BASE_ROOT_URL + className;
        mTracker = ((App) getActivity().getApplication()).getDefaultTracker();

        setDataBaseBusiness();

        SetScreenSize();

        HideDialog();
        pageNumber = 1;

        notFoundView = (TextView) view.findViewById(R.id.notFoundText);

        // A fresh list on each view creation, so a recreated view starts again from page 1 with an
        // empty grid.
        soundsUrls = new ArrayList();

        if (caption == null) {
            caption = new ArrayList<String>();
        }

        gridView = (GridView) view.findViewById(R.id.gridview);

        mediaPlayer = new MediaPlayer();

        // Cell sizes scale the screen to a 1200x1920 reference, with the axes swapped in
        // landscape. For example, a 1080x1920 portrait screen gives 1080*400/1200 = 360 by
        // 1920*260/1920 = 260, using integer division. The screen size used is whatever
        // screenWidth and screenHeight hold here, before setupGridView overwrites them.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter = new SoundGridAdapter(new WeakReference<>(getActivity()), soundsUrls,
                    screenWidth * 400 / 1200, screenHeight * 260 / 1920, mediaPlayer);

        } else {
            adapter = new SoundGridAdapter(new WeakReference<>(getActivity()), soundsUrls,
                    screenWidth * 400 / 1920, screenHeight * 260 / 1200, mediaPlayer);
        }

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // Position indexes soundsUrls directly because that same list was handed to the
                // adapter.
                Sound sound = soundsUrls.get(position);

                // Clears the statically held video view on EBAAnaSayfa and marks it not playing
                // before the detail screen opens.
                EBAAnaSayfa.brightcoveVideoView.clear();
                EBAAnaSayfa.isPlaying = false;

                Intent soundIntent = new Intent(v.getContext(), SoundDetailActivity.class);
                soundIntent.putExtra(App.getContext().getString(R.string.eba_current_page), position);
                soundIntent.putExtra(App.getContext().getString(R.string.eba_sound_object), sound);
                v.getContext().startActivity(soundIntent);

            }
        });



        setupGridView();

        lastVisiblePosition = 0;

        swipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // If a page is already pending, a second pull does nothing. Otherwise the page
                // number is advanced optimistically, and the last visible row is saved so the
                // response can scroll just past it.
                if (isLoading) {

                    isLoading = false;
                    pageNumber++;
                    lastVisiblePosition = gridView.getLastVisiblePosition();
                    CallSoundService(serviceUrl, pageNumber, uploadSoundsCount);
                    // When offline, CallSoundService only shows an alert, so the increment and the
                    // gate are undone and the spinner is stopped here. Otherwise no response would
                    // ever reopen the gate.
                    if (HttpPostObject.isOnline != 1) {
                        isLoading = true;
                        pageNumber--;
                        swipeRefreshLayout.setRefreshing(false);
                    }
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

        // Initial load of page 1. Later pages come only from the bottom refresh listener, because
        // the scroll listener is empty.
        CallSoundService(serviceUrl, pageNumber, uploadSoundsCount);

        return view;
    }


    /**
     * Sends nothing when offline. The parameters shadow the fields of the same names, so callers
     * decide the page and the page size.
     */
    public void CallSoundService(String serviceUrl, int pageNumber, int uploadSoundsCount) {

        if (HttpPostObject.isOnline == 1) {
            ShowDialog();

            // Argument order is url, page, page size, channel, caption list, order. The call names
            // GetListSoundResponse's handler through the string resource, so the response is
            // delivered to this fragment.
            Object[] objects = new Object[]{serviceUrl, String.valueOf(pageNumber), String.valueOf(uploadSoundsCount), String.valueOf(channelId), caption
                    , order};

            CallServiceExecuter(App.getContext(),
                    true,
                    App.getContext().getString(R.string.eba_get_list_sound),
                    objects,
                    App.getContext().getString(R.string.eba_get_response_list_sound),
                    this,
                    "false");
        } else {

            alertMesaj(getContext(), res().getString(R.string.str_error_no_internet_connection));
        }

    }


    /**
     * A null list is treated as the end of the data. A non-null list, even an empty one, is
     * appended and keeps paging enabled.
     */
    public void GetListSoundResponse(ArrayList<Sound> soundList) {

        try {

            if (soundList != null) {

                // Reopens the paging gate that onRefresh closed.
                isLoading = true;
                mTracker.setScreenName("Android EbaMobil Sound Fragment");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                mTracker.send(
                        new HitBuilders.EventBuilder()
                                .setCategory(
                                        "Android EbaMobil Sound Fragment")
                                .setAction("Android EbaMobil Sound Fragment")
                                .setLabel("Android EbaMobil Sound Selected")
                                .build());
                for (int i = 0; i < soundList.size(); i++) {
                    soundsUrls.add(soundList.get(i));
                }

                adapter.SetDisplaySoundArray(soundsUrls);
                adapter.notifyDataSetChanged();

                lastResponseSounds = soundList;

                gridView.setVisibility(View.VISIBLE);

                // Moves to the row after the last one visible when the pull began. For example, if
                // rows 0 to 9 were loaded and row 9 was visible, the scroll goes to row 10, the
                // first new sound.
                gridView.smoothScrollToPosition(lastVisiblePosition + 1);

            } else {
                // The not-found text appears only when no page has ever loaded. A null after
                // earlier pages keeps the grid visible.
                if (soundsUrls.size() < 1) {
                    gridView.setVisibility(View.GONE);
                    notFoundView.setVisibility(View.VISIBLE);
                }
                // Turns off pull-to-load for good on this view, since no further pages are
                // expected.
                swipeRefreshLayout.setEnabled(false);
            }

            swipeRefreshLayout.setRefreshing(false);
            HideDialog();
        } catch (Exception ex) {

            // On an exception, only the dialog is hidden; the spinner and isLoading keep their
            // current state.
            HideDialog();

            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        double inches = getInch();
        // Landscape uses two columns only on screens of at least 6.3 inches by getInch; portrait
        // always uses one.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (inches >= 6.3) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(1);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(1);
        }
        gridView.setSelection(savedPosition);
    }

    /**
     * Chooses the column count on the same rules as onConfigurationChanged, and then stores the
     * default display's raw pixel size in screenWidth and screenHeight.
     */
    public void setupGridView() {

        double inches = getInch();
        Display display = ((WindowManager) App.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = display.getWidth(); //deprecated
            if (inches >= 6.3) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(1);
            }

        } else {
            screenWidth = display.getWidth(); // deprecated

            gridView.setNumColumns(1);
        }
        screenHeight = display.getHeight(); // deprecated
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Releases the player shared with the adapter and clears this field; a new player is
            // created only when onCreateView runs again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
