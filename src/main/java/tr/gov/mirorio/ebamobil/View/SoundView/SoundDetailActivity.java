/*
 * Plays one audio item passed in the launching intent and lets the user download it for offline
 * listening. onCreate wires the views, reads the Sound extra and posts creation of the MediaPlayer
 * to the main looper; the play, forward and backward buttons then drive that player while two
 * self-reposting runnables copy its position into the elapsed-time label and the seek bar.
 * Downloading goes through DownloadManager: the download click, or the permission result on
 * Android 6 and later, registers two receivers and calls downloadAudio, which queues the request,
 * records an archive row and starts a thread that polls progress. The fields startTime, finalTime,
 * isPlaying and mediaPlayer are shared by the listeners, the runnables and the lifecycle methods.
 */
package tr.gov.mirorio.ebamobil.View.SoundView;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Sound.SoundArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.UserInformation;
import tr.gov.mirorio.hesap.R;

public class SoundDetailActivity extends BaseActivity
{
    /**
     * Playback positions in milliseconds: startTime is refreshed from the player by UpdateSongTime
     * while playing and moved by the forward and backward buttons, finalTime is the duration read
     * when play is pressed, and both go back to 0 on completion.
     */
    private double startTime = 0;
    private double finalTime = 0;

    /**
     * Created during field initialization on the main thread, so both handlers post to the main
     * looper; this one drives UpdateSongTime and bHandler drives UpdateSeekBar.
     */
    private Handler myHandler = new Handler();

    private Handler bHandler = new Handler();

    /**
     * Seek step for the forward button in milliseconds, so 5000 is five seconds.
     */
    private int forwardTime = 5000;

    /**
     * Seek step for the backward button in milliseconds, checked against zero before seeking.
     */
    private int backwardTime = 5000;

    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnCompletionListener completionListener;

    private SeekBar seekbar;

    private TextView startTimeTextView,
            soundSummaryTitleTextView,
            soundSummaryTextView,
            finalTimeTextView;
    private Button playButton;
    private Button forwardButton;
    private Button backwardButton;

    /**
     * Static, so it is shared by every instance in the process: after the first play sets it to 1,
     * the guarded setMax in the play handler is skipped for later screens, and only the
     * unconditional setMax that follows it sets the bar's range.
     */
    public static int oneTimeOnly = 0;

    /**
     * Screen diagonal in inches from getInch, overwritten on each onCreate and used to choose the
     * orientation.
     */
    public static double staticDiagonalInches;

    public static final String TAG = SoundDetailActivity.class.getSimpleName();

    Sound sound;
    private String mediaUrl;

    /**
     * Set by the play button and cleared by the completion listener; UpdateSongTime reads the
     * player position only while it is true, and the touch listener picks the pressed icon from
     * it.
     */
    public boolean isPlaying = false;

    /**
     * The field initializer stores the activity itself, which is why the permission request can
     * cast it to Activity.
     */
    Context context = this;

    TextView headerTitleTextView;
    Button downloadButton;
    DownloadManager downloadManager;

    /**
     * Filled only when a Sound extra is present; the download click sends a view count only when
     * ipAdress and audioId are both non-empty.
     */
    private String ipAdress, audioId, mediaType, viewCountUrl;

    ImageView animationImageView;
    ImageView imageViewSoundImage;

    TextView textViewDownloadStatus;
    ProgressBar progressBarDownloadProgress;
    private Tracker tracker;
    /**
     * True from the storage permission request until its result arrives, because the permission
     * dialog pauses this activity and onPause would otherwise release the player and finish.
     */
    private boolean permissionRequestPending = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sound_detail);
        // Runs before the archive lookup further down, which goes through getDataBaseBusiness().
        setDataBaseBusiness();

        staticDiagonalInches = getInch();
        tracker = ((App) getApplication()).getDefaultTracker();
        Drawable mDrawable = getResources().getDrawable(R.drawable.left_arrow_final);
        Toolbar toolbar = findViewById(R.id.toolbarDetail);
        toolbar.setNavigationIcon(mDrawable);
        textViewDownloadStatus = findViewById(R.id.content_text);
        // The status label and progress bar are updated by the download polling thread; the bar
        // stays hidden until the first progress update shows it.
        progressBarDownloadProgress = findViewById(R.id.content_desc);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        headerTitleTextView = findViewById(R.id.title);

        progressBarDownloadProgress.setVisibility(View.GONE);

        // A diagonal of at least 6.3 inches forces landscape, 4.5 up to 6.3 forces portrait, and
        // anything smaller keeps the default; for example 1080 x 1920 pixels at about 400 dpi
        // gives 2.7 and 4.8 inches, a diagonal of about 5.5, so portrait.
        if(staticDiagonalInches>=6.3)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if(staticDiagonalInches>=4.5)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.forwardButton = (Button) findViewById(R.id.player_forward_button);
        this.playButton = (Button) findViewById(R.id.player_play_button);
        this.backwardButton = (Button) findViewById(R.id.player_backward_button);
        downloadButton = (Button) findViewById(R.id.downloadButton);

        animationImageView = (ImageView) findViewById(R.id.player_image);
        imageViewSoundImage = (ImageView) findViewById(R.id.player_image_default);
        animationImageView.setBackgroundResource(R.drawable.gif_animation);

        // Declared final so the play click listener can start it; the cast only holds if
        // gif_animation is a frame animation drawable.
        final AnimationDrawable frameAnimation = (AnimationDrawable) animationImageView.getBackground();

        this.startTimeTextView = (TextView) findViewById(R.id.player_past_time);

        this.soundSummaryTitleTextView = (TextView) findViewById(R.id.player_sound_caption);
        this.soundSummaryTextView = (TextView) findViewById(R.id.player_sound_title);
        this.finalTimeTextView = (TextView) findViewById(R.id.player_total_time);

        // Without the "SoundObject" extra sound stays null, the block below is skipped, and
        // mediaUrl, the ids and the player are never set.
        sound = (Sound) getIntent().getSerializableExtra("SoundObject");

        playButton.setContentDescription("çal");
        forwardButton.setContentDescription("ileri sar");
        backwardButton.setContentDescription("geri sar");

        if (sound != null) {

            // The replace calls remove "&quot;" and "&amp" and turn "&apos;" into an apostrophe,
            // so "Ali&apos;s &quot;song&quot;" is shown as "Ali's song".
            soundSummaryTextView.setText(sound.getTitle().replace("&quot;", "").replace("&amp", "").replace("&apos;", "'"));
            soundSummaryTitleTextView.setText(sound.getValue().replace("&quot;", "").replace("&amp", "").replace("&apos;", "'"));

            mediaUrl = sound.getMp3Url();

            // indexOf is greater than 0 when "audio" appears anywhere after the first character,
            // and String.replace then swaps every occurrence, so ".../audio/x.mp3" plays from
            // ".../video/x.mp3"; the download still uses the unmodified getMp3Url().
            if(mediaUrl.indexOf("audio")>0)
            {
               mediaUrl = mediaUrl.replace("audio","video");
            }

            viewCountUrl =  ServiceContstant.EBA_BASE_ROOT_URL + ServiceContstant.EBA_ADD_VIEW_COUNT;
            mediaType = "AUDIO";
            ipAdress = UserInformation.getIPAddress(true);
            audioId = sound.getAudio_id();

            // A result of 1 means the item is already in the archive table, so the download button
            // is hidden; any other value shows it.
            if (getDataBaseBusiness().getSoundArchiveDatabaseBusiness().IsExistSoundArchive(sound.getAudio_id()) == 1)
            {
                downloadButton.setVisibility(View.GONE);

            } else
            {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setContentDescription("İndirme");
            }


            // The player is created in a task posted to the main looper, so it is still null when
            // the rest of onCreate runs; every later use checks for null, and the completion
            // listener set up further down is attached here once the player exists.
            new Handler(getApplicationContext().getMainLooper()).post(new Runnable()
            {

                @Override
                public void run()
                {
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(mediaUrl));
                    // MediaPlayer.create returns null when it cannot prepare the source, in which
                    // case the screen shows a toast and closes.
                    if (mediaPlayer == null)
                    {
                        Toast.makeText(getApplicationContext(), "Ses dosyası bulunamadı", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // completionListener is assigned later in onCreate, after this task was
                        // queued; the task runs only once onCreate has returned, so the listener
                        // is already set here.
                        mediaPlayer.setOnCompletionListener(completionListener);
                    }
                }
            });
        }

        this.seekbar = (SeekBar) findViewById(R.id.seekBar);
        // Dragging the bar still reaches onProgressChanged below, which performs the seek.
        seekbar.setClickable(false);

        // Each touch listener returns false so the event still reaches the click listener; the
        // touch only swaps in the pressed drawable and the click handler puts the normal one back.
        forwardButton.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                forwardButton.setBackgroundResource(R.drawable.player_fast_forward_pressed_x64);
                return false;
            }

        });

        backwardButton.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                backwardButton.setBackgroundResource(R.drawable.player_fast_backward_pressed_x64);
                return false;
            }
        });

        playButton.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {

                // On touch the pressed form of the current state's icon is shown: the pause icon
                // while playing, the play icon otherwise.
                if (isPlaying)
                {
                    playButton.setBackgroundResource(R.drawable.player_pause_pressed_x64);
                    playButton.setContentDescription("durdur");
                } else
                {
                    playButton.setBackgroundResource(R.drawable.player_play_pressed_x64);
                    playButton.setContentDescription("çal");
                }
                return false;
            }
        });



        // On API 23 and later the storage permission is checked first; if it is missing the
        // request goes out with code 112 and onRequestPermissionsResult repeats the download steps
        // once it is granted. Older versions grant it at install, so that branch downloads
        // straight away.
        downloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        String[] appPerms =
                                {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                };

                        if (!hasPermissions(context, appPerms))
                        {
                            permissionRequestPending = true;
                            androidx.core.app.ActivityCompat.requestPermissions((Activity) context, appPerms, 112);
                        }
                        else
                        {
                            // Hiding the button before queuing keeps a second tap from starting
                            // another download; downloadCompleteReceiver may show it again.
                            downloadButton.setVisibility(View.GONE);

                            // The view count call passes the URL, media type, IP and audio id to
                            // CallServiceExecuter under the names AddViewCount and
                            // GetResponseAddViewCount.
                            if(!ipAdress.equalsIgnoreCase("") && !audioId.equalsIgnoreCase(""))
                            {
                                CallServiceExecuter(App.getContext(), true, "AddViewCount",
                                        new Object[] {
                                                viewCountUrl,
                                                mediaType,
                                                ipAdress,
                                                audioId
                                        },
                                        "GetResponseAddViewCount", SoundDetailActivity.this, "false");
                            }

                            downloadManager = (DownloadManager) App.getContext().getSystemService(DOWNLOAD_SERVICE);

                            // Both receivers are registered on the application context and are
                            // unregistered in onDestroy.
                            App.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            App.getContext().registerReceiver(notificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

                            toastMesaj(App.getContext(), "indiriliyor");

                            downloadAudio(sound.getTitle(), sound.getMp3Url());
                        }
                    }
                    else
                    {
                        downloadButton.setVisibility(View.GONE);

                        if(!ipAdress.equalsIgnoreCase("") && !audioId.equalsIgnoreCase(""))
                        {
                            CallServiceExecuter(App.getContext(), true, "AddViewCount",
                                    new Object[] {
                                            viewCountUrl,
                                            mediaType,
                                            ipAdress,
                                            audioId
                                    },
                                    "GetResponseAddViewCount", SoundDetailActivity.this, "false");
                        }

                        downloadManager = (DownloadManager) App.getContext().getSystemService(DOWNLOAD_SERVICE);

                        App.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        App.getContext().registerReceiver(notificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

                        toastMesaj(App.getContext(), "indiriliyor");

                        downloadAudio(sound.getTitle(), sound.getMp3Url());
                    }



            }
        });

        // Toggles between pause and play; when the player has not been created yet, pressing play
        // still updates the labels and starts the update loops, but playback and the animation do
        // not start.
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (isPlaying)
                {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        animationImageView.setVisibility(View.GONE);
                        imageViewSoundImage.setVisibility(View.VISIBLE);

                    }

                    isPlaying = false;

                    playButton.setBackgroundResource(R.drawable.player_play_x64);
                    playButton.setContentDescription("çal");

                } else
                {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        animationImageView.setVisibility(View.VISIBLE);
                        imageViewSoundImage.setVisibility(View.GONE);
                        isPlaying = true;
                        frameAnimation.start();
                        // Duration and position are read right after start so the labels and the
                        // seek bar range match the current item.
                        finalTime = mediaPlayer.getDuration();
                        startTime = mediaPlayer.getCurrentPosition();
                    }

                    if (oneTimeOnly == 0)
                    {
                        seekbar.setMax((int) finalTime);
                        oneTimeOnly = 1;
                    }

                    // Minutes, then the seconds left over after whole minutes: 125000 ms gives 2
                    // minutes and 125 - 120 = 5 seconds, shown as "02 . 05 ".
                    finalTimeTextView.setText(String.format("%02d . %02d ",
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

                    startTimeTextView.setText(String.format("%02d . %02d ",
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

                    // The bar's maximum is the duration in milliseconds, so progress values can be
                    // passed to seekTo unchanged.
                    if (mediaPlayer != null) {
                        seekbar.setMax(mediaPlayer.getDuration());
                    }
                    // Both runnables repost themselves, so every play press starts another pair of
                    // update loops on the two handlers.
                    myHandler.postDelayed(UpdateSongTime, 100);
                    bHandler.postDelayed(UpdateSeekBar, 1000);

                    playButton.setBackgroundResource(R.drawable.player_pause_x64);
                    playButton.setContentDescription("durdur");
                }
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

            @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // The fromUser check ignores the setProgress calls from UpdateSeekBar, so only
                    // drags by the user move the player.
                    if (mediaPlayer != null && fromUser) {
                        mediaPlayer.seekTo(progress);
                    }
                }
            });

            // On completion the UI returns to its stopped state and the player rewinds to 0; with
            // finalTime at 0 the forward button does nothing until play reads the duration again.
            completionListener = new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer player)
                {
                    animationImageView.setVisibility(View.GONE);
                    imageViewSoundImage.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.player_play_x64);
                    playButton.setContentDescription("çal");
                    isPlaying = false;
                    seekbar.setProgress(0);
                    mediaPlayer.seekTo(0);
                    startTime = 0;
                    finalTime = 0;
                    startTimeTextView.setText("00 . 00");
                    finalTimeTextView.setText("00 . 00");
                }
            };

        forwardButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Seeks only when the new position stays within the duration: at startTime 118000
                // and finalTime 120000, 123000 is past the end and nothing happens.
                int temp = (int) startTime;
                forwardButton.setBackgroundResource(R.drawable.player_fast_forward_x64);
                if ((temp + forwardTime) <= finalTime) {
                    startTime = startTime + forwardTime;
                    mediaPlayer.seekTo((int) startTime);

                }
            }
        });

        backwardButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The new position must be strictly above 0: from 7000 the player seeks to 2000,
                // while from 5000 or less nothing happens.
                int temp = (int) startTime;
                backwardButton.setBackgroundResource(R.drawable.player_fast_backward_x64);
                if ((temp - backwardTime) > 0) {
                    startTime = startTime - backwardTime;
                    mediaPlayer.seekTo((int) startTime);
                }

            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Each resume with a sound sends a screen view and an event labelled with the sound title
        // to the Google Analytics tracker.
        if (sound != null) {


                tracker.setScreenName("Android EbaMobil Sound Detail Activity");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());

                tracker.send(new HitBuilders.EventBuilder().setCategory("Android EbaMobil Sound Detail Activity").setAction("Android EbaMobil Sound Detail Activity").setLabel("Android EbaMobil Sound Selected : " + sound.getTitle()).build());

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // The toolbar's up arrow closes the screen, and control then continues to the superclass
        // handler.
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving the screen releases the player and closes the activity, so playback never continues
     * in the background; this is skipped while the storage permission dialog is shown. Setting the
     * field to null makes the pending runnables skip their reads from the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && !permissionRequestPending) {
            mediaPlayer.release();
            mediaPlayer = null;
            finish();
        }

    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
     * when no download was started, so that case is ignored.
     */
    @Override
    protected void onDestroy() {
        try {
            App.getContext().unregisterReceiver(downloadCompleteReceiver);
            App.getContext().unregisterReceiver(notificationClickReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        super.onDestroy();
    }


    /**
     * While paused, or after onPause has released the player, startTime keeps its last value and
     * the label is still redrawn; the runnable reposts itself every 10 ms.
     */
    private Runnable UpdateSongTime = new Runnable()
    {
        public void run()
        {
            if (mediaPlayer != null)
            {
                if (isPlaying)
                {
                    startTime = mediaPlayer.getCurrentPosition();
                }
            }

            startTimeTextView.setText(String.format("%02d . %02d",
                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

            myHandler.postDelayed(this, 10);
        }
    };

    /**
     * Copies the player position into the seek bar once a second; this change reaches
     * onProgressChanged with fromUser false.
     */
    private Runnable UpdateSeekBar = new Runnable()
    {
        public void run()
        {
            if (mediaPlayer != null) {
                seekbar.setProgress(mediaPlayer.getCurrentPosition());
            }
            bHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Each axis is converted to inches by dividing its pixel count by the dpi on that axis, and
     * the diagonal follows from Pythagoras, as in the orientation example in onCreate.
     */
    public double getInch()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float yInches = dm.heightPixels / dm.ydpi;
        float xInches = dm.widthPixels / dm.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        return diagonalInches;
    }

    /**
     * Queues the given URL with DownloadManager, using the current sound's title and audio id for
     * the notification and the file name, and records the item in the archive table.
     */
    private void downloadAudio(String title, String url)
    {
        try
        {
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);

            // The file is saved as <audio id>.mp3 in the app's external "eba_ses" files directory
            // (from Android 10 on, a public directory must be one of the standard ones).
            // downloadCompleteReceiver checks this same path to decide whether to show the
            // download button again.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(sound.getTitle())
                    .setDescription(sound.getTitle() + "indiriliyor")
                    .setDestinationInExternalFilesDir(this, "eba_ses", sound.getAudio_id() + ".mp3");

            // The DownloadManager instance used both to enqueue and to query progress from the
            // polling thread.
            final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);


            // enqueue returns the id the polling thread uses to filter its queries to this one
            // download.
            final long downloadId = manager.enqueue(request);

            // Polls the download and shows its progress until it has finished
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean downloading = true;
                    boolean succeeded = false;

                    // The loop ends when the status becomes STATUS_SUCCESSFUL or STATUS_FAILED,
                    // or when the download no longer exists.
                    while (downloading)
                    {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);

                        Cursor cursor = manager.query(q);

                        if (cursor.getCount()>=1)
                        {
                            cursor.moveToFirst();
                            // Each pass reads the bytes received so far, the total size and the
                            // status from the first matching row.
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int dl_progress = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));


                            if (dl_progress == DownloadManager.STATUS_SUCCESSFUL || dl_progress == DownloadManager.STATUS_FAILED)
                            {
                                downloading = false;
                                succeeded = dl_progress == DownloadManager.STATUS_SUCCESSFUL;
                            }

                            // The multiplication is done in long because bytes times 100 overflows
                            // int once a file passes about 21 MB, e.g. 30,000,000 * 100 =
                            // 3,000,000,000; a total of 0 or less, while the size is unknown,
                            // shows 0.
                            final int dl_progress2 = bytes_total > 0 ? (int)((((long)bytes_downloaded)*100)/bytes_total) : 0;

                            runOnUiThread(new Runnable()
                            {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void run()
                                {
                                    progressBarDownloadProgress.setVisibility(View.VISIBLE);
                                    progressBarDownloadProgress.setProgress(dl_progress2);

                                    // The percentage is shown as text and also spoken: from
                                    // Android 9 it is set as the window's accessibility pane
                                    // title, and on all versions as the content description of the
                                    // bar and the label.
                                    textViewDownloadStatus.setText(dl_progress2 + " / 100");

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                    {
                                        getWindow().getDecorView().setAccessibilityPaneTitle("indirme yüzdesi yüzde " + dl_progress2);
                                    }
                                    progressBarDownloadProgress.setContentDescription("indirme yüzdesi yüzde " + dl_progress2);
                                    textViewDownloadStatus.setContentDescription("indirme yüzdesi yüzde " + dl_progress2);

                                    // At 99 percent or more the bar and the label are hidden, so
                                    // the indicator disappears near completion.
                                    if (dl_progress2 >= 99)
                                    {
                                        progressBarDownloadProgress.setVisibility(View.GONE);
                                        textViewDownloadStatus.setVisibility(View.GONE);

                                    }
                                }
                            });

                        }
                        else
                        {
                            downloading = false;
                        }

                        cursor.close();

                        progressBarDownloadProgress.setProgress(0);
                    }
                    // Without a successful download the archive row is removed again; posting it
                    // to the UI thread runs it after the row has been inserted.
                    if (!succeeded) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Removes the archive row for this audio id, so the item is not
                                // listed as downloaded.
                                getDataBaseBusiness().getSoundArchiveDatabaseBusiness().DeleteSoundArchiveTable(sound.getAudio_id());
                            }
                        });
                    }
                }
            }).start();


            // The archive row is written as soon as the download is queued, not when it finishes;
            // the polling thread removes it again if the download does not succeed.
            // The date is formatted with Locale.US so the digits and format do not depend on the
            // device language.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Stored with the archive row as its download date.
            String currentDate = sdf.format(new Date(System.currentTimeMillis()));

            SoundArchive soundArchive = new SoundArchive();
            soundArchive.setSound(sound);
            soundArchive.setDownloadDate(currentDate);

            // Inserted right away, so the item is listed as archived while the download is still
            // running.
            getDataBaseBusiness().getSoundArchiveDatabaseBusiness().InsertSoundArchiveTable(soundArchive);

            // Keeps the button hidden also on the path that starts from the permission result.
            downloadButton.setVisibility(View.GONE);

        }
        catch (Exception ex)
        {
            // Any exception from parsing the URL, queuing the request or inserting into the
            // database is passed to ExceptionManager instead of being thrown.
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }

    }


    /**
     * Runs for any finished download broadcast. It shows the button again only if the expected
     * file is not found in the app's external "eba_ses" files directory.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The toast is shown for every completion broadcast the receiver gets, whichever
            // download it belongs to.
            Toast.makeText(App.getContext(), "İndirme işlemi tamamlanmıştır.", Toast.LENGTH_LONG).show();

            // The path is built from the same directory and file name that downloadAudio passed to
            // setDestinationInExternalFilesDir.
            String destinationPath = getExternalFilesDir("eba_ses").getPath();
            String backupFilePath = destinationPath + "/" + sound.getAudio_id() + ".mp3";
            File file = new File(backupFilePath);

            if (file.exists())
            {
                downloadButton.setVisibility(View.GONE);
            }
            else
            {
                downloadButton.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Registered and unregistered together with downloadCompleteReceiver; its onReceive does
     * nothing.
     */
    BroadcastReceiver notificationClickReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        }
    };

    /**
     * Closes the screen directly; onPause then releases the player.
     */
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 112 is the request code used by the download click. When it is granted, the receiver
        // registration and the download from the click handler are repeated here.
        if (requestCode == 112)
        {
            permissionRequestPending = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                downloadManager = (DownloadManager) App.getContext().getSystemService(DOWNLOAD_SERVICE);

                App.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                App.getContext().registerReceiver(notificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

                toastMesaj(App.getContext(), "indiriliyor");

                downloadAudio(sound.getTitle(), sound.getMp3Url());
            }

            else
            {
                // On denial the download button stays visible, because the click handler does not
                // hide it before asking for permission, so the user can try again.
                Toast.makeText(context, "İzin verilmediğinden indirme işlemi gerçekleştirilemedi", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Returns false at the first permission that is not granted; below API 23, with a null context
     * or array, or with an empty array it returns true.
     */
    private static boolean hasPermissions(Context context, String... permissions)
    {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null)
        {
            for (String permission : permissions)
            {
                if (androidx.core.app.ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }
        return true;
    }

}
