/*
 * Shows one video taken from the intent extra "VideoObject": it plays in a GrayVideoPlayer
 * fragment, and two spinners switch the quality and the playback speed. A service call fetches the
 * quality list, and GetVideoJsonResponse stores it in two parallel lists, qualityNames and
 * videoPaths, which the quality listener reads by index. When the video is not yet in the local
 * archive table, a view count is reported and the download button is shown. A download goes
 * through the system DownloadManager after a storage permission check on Android M and later. A
 * worker thread then polls its progress, draws it on the UI thread, and writes the archive row
 * only on success.
 */
package tr.gov.mirorio.ebamobil.View.VideoView.VideoMain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.HttpProcess.HttpPostObject;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Model.Video.VideoArchive;
import tr.gov.mirorio.ebamobil.Model.Video.VideoJson;
import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.VideoPlayer.GrayVideoPlayer;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoArchive.VideoArchiceActivity;
import tr.gov.mirorio.hesap.R;

/**
 * The service helper inherited from BaseActivity is given the response method's name as a string,
 * so renaming a response method here must be matched at its call site.
 */
public class VideoDetailActivity extends BaseActivity {

    /**
     * Created only by DownloadVideo; onBackPressed dismisses it and sets it back to null when it
     * exists.
     */
    ProgressDialog progressDialog = null;

    /**
     * Read from the intent in onCreate and used by nearly every method afterwards, so all of them
     * assume onCreate ran with a Video under "VideoObject".
     */
    Video currentVideo;

    /**
     * Holds the default CDN prefix between selections; the quality listener swaps in the khan
     * prefix for a single path build and then restores it.
     */
    String cdnBaseUrl = App.getContext().getString(R.string.eba_cdn_url);
    /**
     * Raw lists kept index-aligned with videoPaths; items are read back through toString().
     */
    ArrayList qualityNames = new ArrayList<>();
    ArrayList videoPaths = new ArrayList<>();

    ArrayAdapter<String> settingsAdapter;

    /**
     * VIDEO_PATH is set before the fragment is committed and is rewritten by both spinner
     * listeners.
     */
    GrayVideoPlayer videoPlayer = new GrayVideoPlayer();

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    TextView titleText, settingsText, speedText, contentText;
    Spinner settingsSpinner, speedSpinner;
    Button archiveButton;
    Button downloadButton;

    ProgressBar progressBar;

    private Tracker tracker;

    /**
     * Set only by DownloadVideo; onBackPressed checks it for null before dismissing the dialog.
     */
    private AQuery downloader;

    /**
     * Filled only when the video is not archived, just before the view count call.
     */
    private String viewCountUrl, viewType, videoId;

    /**
     * The activity itself, cast to Activity when permissions are requested from inside the click
     * listener.
     */
    private Context context = this;
    public static final String TAG = "VideoDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail);

        // Runs before every getDataBaseBusiness call in this class, including the archive lookup
        // below.
        setDataBaseBusiness();

        tracker = ((App) getApplication()).getDefaultTracker();

        getIntent().getIntExtra(App.getContext().getString(R.string.eba_current_page), 0);

        // getSerializableExtra returns null when the extra is missing, and the next line would
        // then throw, so callers must always put a Video here.
        currentVideo = (Video) getIntent().getSerializableExtra("VideoObject");

        // Starts the quality list request; the response method is named by a string resource and
        // fills the quality spinner.
        CallSearchService(currentVideo.getJsonUrl());

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbarDetail);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        titleText = (TextView) findViewById(R.id.title);
        settingsText = (TextView) findViewById(R.id.settings_text);
        speedText = (TextView) findViewById(R.id.speed_text);
        progressBar = (ProgressBar) findViewById(R.id.content_desc);
        contentText = (TextView) findViewById(R.id.content_text);
        downloadButton = (Button) findViewById(R.id.downloadButton);
        settingsSpinner = (Spinner) findViewById(R.id.settings_spinner);
        speedSpinner = (Spinner) findViewById(R.id.speed_spinner);
        archiveButton = (Button) findViewById(R.id.arsivButton);

        // Stays hidden until the download worker posts its first progress value.
        progressBar.setVisibility(View.GONE);

        // Index 1 is the 1x entry in the speed listener below.
        speedSpinner.setSelection(1);

        // Only these three entities are handled; "&amp" is removed without its semicolon, so a
        // title holding "&amp;" keeps the ";".
        titleText.setText(currentVideo.getTitle().replace("&quot;", "").replace("&amp", "").replace("&apos;", "'"));

        // Playback starts from the video's own URL, before any quality is chosen.
        videoPlayer.VIDEO_PATH = currentVideo.getVideoUrl();

        fragmentManager = getSupportFragmentManager();
        // The player transaction is put on the back stack, but onBackPressed finishes the activity
        // directly rather than popping it.
        fragmentTransaction = fragmentManager.beginTransaction().addToBackStack(null);
        fragmentTransaction.replace(R.id.containerView, videoPlayer).commit();

        // A result of 1 means the video is already archived, so there is no download button and no
        // view count call.
        if (getDataBaseBusiness().getVideoArchiveDatabaseBusiness().IsExistVideoArchive(currentVideo.getVideo_id()) == 1)
            downloadButton.setVisibility(View.GONE);
        else {

            viewCountUrl = ServiceContstant.EBA_ROOT_URL + ServiceContstant.EBA_ADD_VIEW_COUNT;

            downloadButton.setVisibility(View.VISIBLE);

            viewType = "VIDEO";
            videoId = currentVideo.getVideo_id();

            // The view count is sent only when both the client IP address and the video id are
            // non-empty.
            if (!EBAAnaSayfa.ipAddress.equalsIgnoreCase("") && !videoId.equalsIgnoreCase("")) {
                CallServiceExecuter(App.getContext(),
                        true,
                        "AddViewCount",
                        new Object[]{viewCountUrl, viewType, EBAAnaSayfa.ipAddress, videoId},
                        "GetResponseAddViewCount",
                        this,
                        "false");
            }
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M on, storage permission is checked at runtime; when it is missing,
                // the request uses code 112, and onRequestPermissionsResult starts the download
                // once it is granted.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.M) {
                    String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (!hasPermissions(context, permissions))
                        ActivityCompat.requestPermissions((Activity) context, permissions, 112);
                    else {
                        // The button is hidden before starting so a second tap cannot queue the
                        // same file twice.
                        downloadButton.setVisibility(View.GONE);
                        startDownload();
                    }
                } else {
                    downloadButton.setVisibility(View.GONE);
                    startDownload();
                }

            }
        });

        archiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the list of downloaded videos.
                Intent intent = new Intent(view.getContext(), VideoArchiceActivity.class);
                view.getContext().startActivity(intent);

            }
        });

        settingsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Khan channel videos are served from their own CDN prefix; every other channel
                // uses the default one.
                if (currentVideo.getChannelName().equalsIgnoreCase("khan"))
                    cdnBaseUrl = getString(R.string.eba_cdn_khan_url);
                else
                    cdnBaseUrl = getString(R.string.eba_cdn_url);


                // videoPaths and qualityNames are reversed together in GetVideoJsonResponse, so
                // index i reads the path and the name of the same quality.
                videoPlayer.VIDEO_PATH = cdnBaseUrl + videoPaths.get(i).toString();

                // Playback restarts from the chosen quality's URL.
                videoPlayer.continueVideo(videoPlayer.VIDEO_PATH);

                // Restores the default so the field never keeps the khan prefix between
                // selections.
                cdnBaseUrl = getString(R.string.eba_cdn_url);


                settingsText.setText("" + qualityNames.get(i));

                // The "auto" entry is announced as "otomatik" to screen readers instead of its raw
                // title.
                if (qualityNames.get(i).toString().equalsIgnoreCase("auto")) {
                    settingsText.setContentDescription("Kalite Ayarı otomatik");
                } else {
                    settingsText.setContentDescription("Kalite Ayarı " + qualityNames.get(i));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Stays 1 for any index outside 0 to 4, in which case the speed label is left
                // unchanged.
                double newSpeedVal = 1;

                if (i == 0) {
                    speedText.setText("0.5x");
                    speedText.setContentDescription("Hız seviyesi 0.5");
                    newSpeedVal = 0.5;
                } else if (i == 1) {
                    speedText.setText("1x");
                    speedText.setContentDescription("Hız seviyesi 1");
                    newSpeedVal = 1;
                } else if (i == 2) {
                    speedText.setText("1.5x");
                    speedText.setContentDescription("Hız seviyesi 1.5");
                    newSpeedVal = 1.5;
                } else if (i == 3) {
                    speedText.setText("2x");
                    speedText.setContentDescription("Hız seviyesi 2");
                    newSpeedVal = 2;
                } else if (i == 4) {
                    speedText.setText("4x");
                    speedText.setContentDescription("Hız seviyesi 4");
                    newSpeedVal = 4;
                }


                // The player gets both the current path and the new factor, so a speed change
                // keeps the chosen quality.
                videoPlayer.speedVideo(videoPlayer.VIDEO_PATH, newSpeedVal);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A screen view and an event labelled with the video title are sent on every resume, so
        // each return to this screen counts again.
        tracker.setScreenName("Android EbaMobil Video Detail Activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Android EbaMobil Video Detail Activity")
                .setAction("Android EbaMobil Video Detail Activity")
                .setLabel("Android EbaMobil Video Selected : " + currentVideo.getTitle())
                .build());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Queues the file with the system DownloadManager, polls its progress on a worker thread, and
     * records the video in the archive table once the download succeeds.
     */
    private void startDownload() {

        try {

            // Uses the video's download URL, not the streaming URL the player uses.
            Uri uri = Uri.parse(currentVideo.getDownloadUrl());

            DownloadManager.Request request = new DownloadManager.Request(uri);

            // indirme izni
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                    DownloadManager.Request.NETWORK_MOBILE);


            // roaming izni
            request.setAllowedOverRoaming(false);

            // indirme basligi
            request.setTitle(currentVideo.getTitle());

            // indirme aciklamasi
            request.setDescription(currentVideo.getTitle() + " indiriliyor");


            // indirilen dosyanin kaydedilecegi yer belirleniyor (uygulamanin harici "eba_video"
            // dizini: Android 10'dan beri genel dizin yalnizca standart dizinlerden biri olabilir)
            request.setDestinationInExternalFilesDir(this, "eba_video", currentVideo.getVideo_id() + ".mp4");

            // indirme islemi sistem download manager servisi tarafindan yapiliyor
            final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // The returned id is the only link to this download; the worker filters each query by
            // it.
            final long downloadId = downloadManager.enqueue(request);

            // Locale.US keeps the digits in the stored timestamp ASCII, whatever the device
            // locale.
            String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));

            // The archive entry is built here on the UI thread and captured as final by the
            // worker, which inserts it later.
            final ArrayList<VideoArchive> listArchive = new ArrayList();
            VideoArchive archiveVideo = new VideoArchive();
            archiveVideo.setVideo(currentVideo);
            archiveVideo.setDownloadDate(currentDateTime);
            listArchive.add(archiveVideo);

            // indirme yuzdesini hesaplamak icin yeni bir thread basliyor
            new Thread(new Runnable() {

                @Override
                public void run() {
                    boolean downloading = true;
                    boolean succeeded = false;

                    // The DownloadManager is asked twice a second until the download succeeds,
                    // fails or its record disappears.
                    while (downloading) {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);

                        Cursor cursor = downloadManager.query(q);
                        // A count of zero means the DownloadManager no longer has a record for
                        // this id.
                        if (cursor.getCount() >= 1) {
                            cursor.moveToFirst();

                            // indirilen bytelar aliniyor
                            long bytes_downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                            // toplam indirilecek byte aliniyor
                            long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                            // Indirme islemi bittiyse veya basarisiz olduysa dongu kirilsin
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                downloading = false;
                                succeeded = status == DownloadManager.STATUS_SUCCESSFUL;
                            }

                            // hesaplama islemi yapiliyor (toplam boyut bilinene kadar 0)
                            final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100l) / bytes_total) : 0;

                            // ilerleme arayuzde gosteriliyor
                            VideoDetailActivity.this.runOnUiThread(new Runnable() {

                                @SuppressLint("SetTextI18n")
                                public void run() {
                                    try {
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.setProgress(dl_progress);
                                        contentText.setText(dl_progress + " / 100");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                            getWindow().getDecorView().setAccessibilityPaneTitle("indirme yüzdesi yüzde " + dl_progress);
                                        progressBar.setContentDescription("indirme yüzdesi yüzde " + dl_progress);
                                        contentText.setContentDescription("indirme yüzdesi yüzde " + dl_progress);

                                        // At 99 or 100 the bar and the text are hidden and a
                                        // completion toast is shown.
                                        if (dl_progress >= 99) {
                                            progressBar.setVisibility(View.GONE);
                                            contentText.setVisibility(View.GONE);
                                            Toast.makeText(App.getContext(), "İndirme işlemi tamamlanmıştır.", Toast.LENGTH_LONG).show();

                                        }
                                    } catch (Exception err) {

                                    }
                                }
                            });

                            // The cursor is closed on every pass because a new query is made each
                            // time round.
                            cursor.close();
                        } else {
                            // indirme kaydi kalmadiysa (iptal edildiyse) dongu bitsin
                            cursor.close();
                            downloading = false;
                        }
                        progressBar.setProgress(0);

                        try {
                            // An interrupt ends the loop with succeeded still false, so the button
                            // is shown again.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            downloading = false;
                        }
                    }

                    // The archive row is written only after a successful download; otherwise the
                    // download button is shown again.
                    final boolean archived = succeeded;
                    VideoDetailActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (archived)
                                    getDataBaseBusiness().getVideoArchiveDatabaseBusiness().InsertVideoArchiveTable(listArchive);
                                else
                                    downloadButton.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ExceptionManager.HandlerException(ex, 5, App.getContext());
                            }
                        }
                    });

                }

            }).start();

            // onRequestPermissionsResult calls this method without hiding the button first, so it
            // is hidden here as well.
            downloadButton.setVisibility(View.GONE);

        } catch (Exception ex) {

            // Any failure while building or queuing the request is passed to ExceptionManager with
            // code 5.
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }

    }

    /**
     * An alternative download path through the AQuery helper with a cancelable progress dialog;
     * the archive entry is written only when the helper reports status 200.
     */
    public void DownloadVideo() {

        try {
            // Kept in a field so onBackPressed can dismiss its progress dialog.
            downloader = new AQuery(this);

            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.setInverseBackgroundForced(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle(App.getContext().getString(R.string.eba_downloading));

            // Same target as startDownload: <video id>.mp4 in the app's external "eba_video"
            // directory.
            final File target = new File(getExternalFilesDir("eba_video"), currentVideo.getVideo_id() + ".mp4");

            ((AQuery) downloader.progress(progressDialog))
                    .download(currentVideo.getDownloadUrl(), target, new AjaxCallback<File>() {
                        @Override
                        public void callback(String url, File file, AjaxStatus error) {
                            // Any status other than 200 deletes the partial file and shows a
                            // toast.
                            if (error.getCode() != 200) {

                                if (target.exists())
                                    target.delete();

                                toastMesaj(App.getContext(), "Indirilemedi");
                            } else {

                                downloadButton.setVisibility(View.GONE);

                                String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));

                                ArrayList<VideoArchive> listArchive = new ArrayList();
                                VideoArchive archiveVideo = new VideoArchive();
                                // Only selected fields are copied, and the download URL is stored
                                // as the archive entry's video URL.
                                archiveVideo.getVideo().setVideo_id(currentVideo.getVideo_id());
                                archiveVideo.getVideo().setCategoryNiceUrl(currentVideo.getCategoryNiceUrl());
                                archiveVideo.getVideo().setTitle(currentVideo.getTitle());
                                archiveVideo.getVideo().setAltId(currentVideo.getAltId());
                                archiveVideo.getVideo().setCategoryName(currentVideo.getCategoryName());
                                archiveVideo.setDownloadDate(currentDateTime);
                                archiveVideo.getVideo().setThumbUrl(currentVideo.getThumbUrl());
                                archiveVideo.getVideo().setValue(currentVideo.getValue());
                                archiveVideo.getVideo().setVideoUrl(currentVideo.getDownloadUrl());
                                listArchive.add(archiveVideo);

                                getDataBaseBusiness().getVideoArchiveDatabaseBusiness().InsertVideoArchiveTable(listArchive);

                            }

                        }

                    });


        } catch (Exception ex) {

            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }


    }

    /**
     * With neither a mobile nor a Wi-Fi connection the downloaded file path is used; otherwise the
     * streaming URL is used. The container is then replaced with a fresh GrayVideoPlayer fragment.
     */
    public void PlayVideo() {
        try {

            // baglanti yoksa indirilmis dosya oynatiliyor
            if (!isConnected3g(App.getContext()) && !isConnectedWifi(App.getContext())) {
                videoPlayer.VIDEO_PATH = getExternalFilesDir("eba_video").getPath() + "/" + currentVideo.getVideo_id() + ".mp4";
            } else
                videoPlayer.VIDEO_PATH = currentVideo.getVideoUrl();


            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new GrayVideoPlayer()).commit();


        } catch (Exception ex) {

            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    /**
     * Any menu item, including the toolbar's up arrow, closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Both checks hold only after DownloadVideo has run; the dialog is dismissed through
        // AQuery and then directly.
        if (downloader != null && progressDialog != null) {
            downloader.dismiss(progressDialog);
            progressDialog.dismiss();
            progressDialog = null;
        }
        finish();
    }

    public void CallSearchService(String url) {
        // An isOnline value of 1 means a connection is available; otherwise only an alert is
        // shown.
        if (HttpPostObject.isOnline == 1) {

            CallServiceExecuter(App.getContext(),
                    true, App.getContext().getString(R.string.eba_get_video_json),
                    new Object[]{url}, App.getContext().getString(R.string.eba_get_video_json_response), this, "false");
        } else {
            alertMesaj(getApplicationContext(), res().getString(R.string.str_error_no_internet_connection));
        }
    }

    /**
     * Example: the titles "720p", "auto", "1080p" sort lexicographically to "1080p", "720p",
     * "auto", because digits come before lowercase letters. After the reverse below, the spinner
     * shows "auto", "720p", "1080p". A null title makes the comparison throw, and the exception is
     * handled in the catch below.
     */
    public void GetVideoJsonResponse(ArrayList<VideoJson> result) {

        try {

            Collections.sort(result, new Comparator() {
                public int compare(Object o1, Object o2) {
                    VideoJson p1 = (VideoJson) o1;
                    VideoJson p2 = (VideoJson) o2;
                    return compareByTitle(p1, p2);
                }

                public int compareByTitle(VideoJson p1, VideoJson p2) {
                    return p1.getTitle().compareTo(p2.getTitle());
                }
            });


            // The lists are filled after sorting, so each title and its path share an index.
            for (int i = 0; i < result.size(); i++) {
                qualityNames.add(result.get(i).getTitle());
                videoPaths.add(result.get(i).getPath());
            }

            // Both lists are reversed, so the spinner lists titles in descending order and each
            // name keeps its path at the same index.
            Collections.reverse(qualityNames);
            Collections.reverse(videoPaths);

            settingsAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, qualityNames);
            settingsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            settingsSpinner.setAdapter(settingsAdapter);
            settingsAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // harici depolama izni verildiyse indirme baslatiliyor
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                Toast.makeText(context, "İzin verilmediğinden indirme işlemi gerçekleştirilemedi", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Returns true below Android M or when context or permissions is null; otherwise it returns
     * false at the first permission that is not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Receives broadcasts and does nothing with them.
     */
    BroadcastReceiver emptyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {

        }
    };


    /**
     * Shows the completion toast, then shows or hides the download button depending on whether
     * <video id>.mp4 exists in the "eba_video" directory.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Toast.makeText(App.getContext(), "İndirme işlemi tamamlanmıştır.", Toast.LENGTH_LONG).show();

            String destinationPath = getExternalFilesDir("eba_video").getPath();
            String fileName = destinationPath + "/" + currentVideo.getVideo_id() + ".mp4";
            File file = new File(fileName);
            if (file.exists()) {
                downloadButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    };


}
