/*
 * Shows one archived video. It takes the VideoArchive passed in the starting intent, displays its
 * title, and plays the locally stored file through a GrayVideoPlayer fragment in containerView.
 * The file path is handed over through the static GrayVideoPlayer.VIDEO_PATH, which onCreate and
 * PlayVideo both set before committing the fragment. Back and the up arrow both end the activity.
 */
package tr.gov.mirorio.ebamobil.View.VideoView.VideoArchive;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.dialog.ProgressDialogHelper;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Model.Video.VideoArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.VideoPlayer.GrayVideoPlayer;
import tr.gov.mirorio.hesap.R;

public class VideoArchiveDetail extends BaseActivity {

    VideoArchive videoArchive;
    TextView titleView;
    Button downloadButton;
    /**
     * Stays null unless something assigns it; onBackPressed touches the dialog only when both this
     * and dialogHelper are set.
     */
    ProgressDialog progressDialog = null;
    private ProgressDialogHelper dialogHelper;

    //Video Stream Çağrıları için gerekli olan bileşenler
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_archive_detail2);
        setDataBaseBusiness();

        int currentPage = getIntent().getIntExtra(App.getContext().getString(R.string.eba_current_page), 0);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbarDetail);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        titleView = (TextView) findViewById(R.id.title);
        downloadButton = (Button) findViewById(R.id.downloadButton);
        // The intent must carry a VideoArchive under this key. If the extra is absent,
        // getSerializableExtra returns null and the next line throws.
        videoArchive = (VideoArchive) getIntent().getSerializableExtra(App.getContext().getString(R.string.eba_video_archive_object));
        titleView.setText(videoArchive.getVideo().getTitle());

        GrayVideoPlayer grayVideoPlayer = new GrayVideoPlayer();
        // The path is <app external files dir>/eba_video/<video_id>.mp4. getExternalFilesDir
        // returns null when shared storage is unavailable; here, unlike in PlayVideo, no catch
        // surrounds that.
        GrayVideoPlayer.VIDEO_PATH = getExternalFilesDir("eba_video").getPath() + "/" + videoArchive.getVideo().getVideo_id() + ".mp4";
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.containerView, grayVideoPlayer).commit();

    }

    public void PlayVideo() {
        try {
            GrayVideoPlayer.VIDEO_PATH = getExternalFilesDir("eba_video").getPath() + "/" + videoArchive.getVideo().getVideo_id() + ".mp4";
            // A fresh player fragment replaces the current one, so it picks up the path assigned
            // just above.
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new GrayVideoPlayer()).commit();
        } catch (Exception exp) {
            // Any failure in building the path or committing the fragment goes to ExceptionManager
            // instead of propagating.
            ExceptionManager.HandlerException(exp, 5, App.getContext());
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow finishes here; other items go straight to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The dialog is closed through the helper first, then dismissed, and the reference is
        // cleared.
        if(dialogHelper != null && progressDialog != null){
            dialogHelper.close(progressDialog);
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Ends the activity directly, without calling super.onBackPressed.
        this.finish();
    }


}
