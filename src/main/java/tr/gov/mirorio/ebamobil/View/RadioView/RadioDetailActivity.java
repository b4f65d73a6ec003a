/*
 * Plays a radio stream in a Brightcove ExoPlayer view, with one play/pause button and an animated
 * image that shows while the stream plays. onCreate wires the views, starts playback at once and
 * picks the orientation from the screen diagonal. The button listeners toggle playback and record
 * the choice in playing. onStop reads that flag and puts the player back into the recorded state,
 * starting it again if the user had left it playing.
 */
package tr.gov.mirorio.ebamobil.View.RadioView;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.brightcove.player.view.BrightcovePlayer;

import tr.gov.mirorio.ebamobil.Utils.EBAMobilConstants;
import tr.gov.mirorio.hesap.R;

public class RadioDetailActivity extends BrightcovePlayer {

    MediaController mediaController;
    RelativeLayout radioLayout;
    private Button playButton;
    /**
     * Last state chosen by the button; it starts true because onCreate starts playback, and onStop
     * relies on it.
     */
    private boolean playing = true;
    ImageView playerImage;
    ImageView defaultImage;
    /**
     * Screen diagonal from getInch; 6.3 inches or more requests landscape, 4.5 up to 6.3 portrait,
     * and smaller screens keep the default.
     */
    public static double staticDiagonalInches;

    @Override
    protected void onStop() {
        super.onStop();

        // A stopped activity keeps the user's last choice: paused stays paused with the still
        // image, otherwise playback is started again and the animation shown.
        if (!playing) {
            brightcoveVideoView.pause();
            playerImage.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.player_play_x64);
        } else {
            brightcoveVideoView.start();
            playerImage.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
            playButton.setBackgroundResource(R.drawable.player_pause_x64);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView comes first so findViewById can find the player; both run before
        // super.onCreate, so the inherited brightcoveVideoView is already set when the base class
        // initialises.
        setContentView(R.layout.radio_detail);

        brightcoveVideoView = (BrightcoveExoPlayerVideoView) findViewById(R.id.aaa);
        super.onCreate(savedInstanceState);

        Drawable backArrow2 = getResources().getDrawable(R.drawable.left_arrow_final);
        staticDiagonalInches = getInch();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        playerImage = (ImageView) findViewById(R.id.player_image);
        playerImage.setBackgroundResource(R.drawable.gif_animation);
        // The animation frames come from the image's background; the animation is started here and
        // on play but never stopped, so pausing hides the image instead.
        final AnimationDrawable animationDrawable = (AnimationDrawable) playerImage.getBackground();

        radioLayout = (RelativeLayout) findViewById(R.id.player_radio);
        playButton = (Button) findViewById(R.id.player_play_button);
        defaultImage = (ImageView) findViewById(R.id.player_image_default);


        if (staticDiagonalInches >= 6.3) {//Tablet
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (staticDiagonalInches >= 4.5) { //Smartphone
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        toolbar.setTitle("Radyo");
        toolbar.setLogo(R.drawable.eba_toolbar_title);
        toolbar.setNavigationIcon(backArrow2);
        toolbar.setClickable(true);
        // The whole toolbar acts as a back button, calling the superclass's onBackPressed
        // directly.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioDetailActivity.super.onBackPressed();
            }
        });
        mediaController = new MediaController(this);
        // Queues the stream as an MP4 item and starts it at once, which is why the initial UI
        // shows the pause icon and the moving image.
        brightcoveVideoView.add(Video.createVideo(EBAMobilConstants.RADYO_URL, DeliveryType.MP4));
        brightcoveVideoView.start();
        playButton.setBackgroundResource(R.drawable.player_pause_x64);
        playerImage.setVisibility(View.VISIBLE);
        defaultImage.setVisibility(View.GONE);
        animationDrawable.start();

        brightcoveVideoView.setMediaController(mediaController);

        // On touch the button shows the pressed variant of the icon for the current state;
        // returning false lets the click listener still run.
        playButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (brightcoveVideoView.isPlaying()) {
                    playButton.setBackgroundResource(R.drawable.player_pause_pressed_x64);

                } else {
                    playButton.setBackgroundResource(R.drawable.player_play_pressed_x64);
                }
                return false;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the player's actual state rather than the flag, then swaps the icon
                // and images and records the result in playing.
                if (brightcoveVideoView.isPlaying()) {
                    brightcoveVideoView.pause();
                    playerImage.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.player_play_x64);
                    playing = false;

                } else {
                    brightcoveVideoView.start();
                    playerImage.setVisibility(View.VISIBLE);
                    defaultImage.setVisibility(View.GONE);
                    animationDrawable.start();
                    playButton.setBackgroundResource(R.drawable.player_pause_x64);
                    playing = true;

                }
            }
        });

    }

    /**
     * Pixels over dpi per axis, then Pythagoras: e.g. 800x1280 at 160 dpi gives 5 and 8 inches, a
     * diagonal of about 9.43, so landscape.
     */
    public double getInch() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float y = dm.heightPixels / dm.ydpi;
        float x = dm.widthPixels / dm.xdpi;
        double screenInches = Math.sqrt(x * x + y * y);
        return screenInches;
    }
}
