/*
 * Fragment that shows a VideoView with a MediaController whose hide does nothing, and loads the
 * file named by the static VIDEO_PATH. Most state is static, so every instance shares it: the
 * view, the controller, the speed, and the position saved in onPause and restored in onResume.
 * playVideo sets the path and listeners and leaves the video paused. onPrepared applies the stored
 * speed on API 23 and above and pauses again. Playback therefore starts only through start(), the
 * controls, or onResume when the video was playing before.
 */
package tr.gov.mirorio.ebamobil.VideoPlayer;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.hesap.R;

public class GrayVideoPlayer extends BaseFragment
        implements MediaPlayer.OnBufferingUpdateListener,
                    MediaPlayer.OnCompletionListener,
                    MediaPlayer.OnErrorListener,
                    MediaPlayer.OnPreparedListener{

    public static final String VIDEOID = "videoid";
    public static String VIDEO_NAME = "videname";
    /**
     * onCreate and onCreateView copy this value into path and play it, so it must hold the video
     * location before the fragment is created.
     */
    public static String VIDEO_PATH = "videopath";
    /**
     * completed is set when playback ends and cleared in onPrepared; while it is true, onResume
     * restarts from 0.
     */
    private static boolean completed,videoActive;

    ProgressDialog progressDialog;
    /**
     * onResume compares these two; when they differ, the saved position is dropped and playback
     * restarts at 0.
     */
    private static String lastPath = "";
    private static String currentPath = "";

    private static int savedPosition;
    private static boolean wasPlaying;
    public static String path="";
    /**
     * Playback rate applied in onPrepared on API 23 and above. For example, speedVideo(p, 1.5)
     * stores 1.5, and the next prepare plays at 1.5 times normal speed.
     */
    public static double speed=1;
    /**
     * Static so that the static start() can reach it; it points at the view from the latest
     * onCreateView, and start() fails until one has run.
     */
    public static VideoView video;
    private static MediaController mediaController;
    PlaybackParams playbackParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initState();
        setupPlayer();
        View rootView = inflater.inflate(R.layout.video_player_view,container, false);
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(relativeLayoutParams));
        relativeLayout.setGravity(Gravity.CENTER);

        video = (VideoView)rootView.findViewById(R.id.video_view);
        video.setContentDescription("Video Oynama Alanı. Kontrol tuşlarını açmak için dokunun");

        mediaController = new MediaController(getActivity()) {
            public void hide() {
                // keep the controls always visible
            } };
        mediaController.show(999999999);
        // PlaybackParams exists only from API 23, so playbackParams stays null on older devices.
        if(Build.VERSION.SDK_INT>22) {
            playbackParams = new PlaybackParams();
        }

        try{
            path = VIDEO_PATH;
            // A null VIDEO_PATH skips loading; any exception is printed and the view is still
            // returned.
            if(path!=null)
            playVideo();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
        setupPlayer();

            try {
                path = VIDEO_PATH;
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

    /**
     * Binds the shared controller to the video and ends paused, so nothing plays yet; the speed is
     * applied later, in onPrepared.
     */
    public void playVideo(){
        videoActive = true;

        if(Build.VERSION.SDK_INT>22){
            playbackParams.setSpeed(4.0f);
            playbackParams.setPitch(4.0f);
        }

            video.setVideoPath(path);
            video.setOnErrorListener(this);
            video.setOnCompletionListener(this);
            video.setOnPreparedListener(this);

            mediaController.setMediaPlayer(video);
            video.setMediaController(mediaController);
            video.requestFocus();
            mediaController.show(999999999);
            video.pause();
    }

        /**
         * Unlike playVideo(), this replaces the shared controller with a new one anchored to the
         * video, keeps the default hide behaviour, and starts playing at once.
         */
        public void playVideo(String safePath){
        videoActive = true;
            video.setVideoPath(safePath);
            video.setOnErrorListener(this);
            video.setOnCompletionListener(this);
            video.setOnPreparedListener(this);
            mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(video);
            mediaController.setMediaPlayer(video);
            video.setMediaController(mediaController);
            video.requestFocus();
            video.start();
    }

    /**
     * Reads the position before switching source so the new file resumes at the same point; for
     * example, at 42000 ms the new source is sought to 42000.
     */
    public void continueVideo(String safePath){
        int position = video.getCurrentPosition();
        video.setVideoPath(safePath);
        video.seekTo(position);
        mediaController.show(999999999);

    }
    /**
     * The new speed takes effect when onPrepared runs for the reloaded source.
     */
    public void speedVideo(String safePath,double video_speed){
        int position = video.getCurrentPosition();
        video.setVideoPath(safePath);
        video.seekTo(position);
        speed = video_speed;
    }

    /**
     * Returning false leaves the error to VideoView's own handling.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        videoActive = false;
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                return true;
            default:
                return true;
        }
    }

    public void onCompletion(MediaPlayer mp) {

        completed = true;
    }

    /**
     * Runs in onPause so that wasPlaying and savedPosition reflect the moment the fragment left
     * the screen.
     */
    void saveState(){

        wasPlaying = video.isPlaying();
        savedPosition = video.getCurrentPosition();
        lastPath = currentPath;

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                videoActive = false;
        }
        return false;
    }

    public static void start(){
        video.start();
    }

    void showProgress(){

        if(progressDialog == null){
            progressDialog = ProgressDialog.show(getActivity(), "", "Yükleniyor...", true, false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
        }

        if(!progressDialog.isShowing()){
            progressDialog.show();
        }

    }

    /**
     * progressDialog is created only in showProgress, so this expects that call to have run first.
     */
    void hideProgress(){

        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

    }

    @Override
    public void onResume() {


        showProgress();

        // A finished video or a changed path reopens at 0 rather than at the old position.
        if(completed || !lastPath.equals(currentPath)){
            savedPosition = 0;
        }

        video.seekTo(savedPosition);
        if(wasPlaying){
            video.start();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgress();
        saveState();
        if(!video.isPlaying()){
            video.pause();
        }


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Setting a non-zero speed through PlaybackParams also starts the player, so the pause that
     * follows holds it until something starts it. For example, speed 2.0 becomes 2.0f here.
     */
    public void onPrepared(MediaPlayer mp) {

        completed = false;
        if(Build.VERSION.SDK_INT>22) {
            float speed_ = (float)speed;
            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed_));
        }
        mp.setOnBufferingUpdateListener(this);

        hideProgress();
        video.pause();
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        if(i>video.getCurrentPosition()){

                video.isPlaying();


        }
    }



    private void initState() {

    }

    void setupPlayer(){

    }

}
