/*
 * Hosts the video archive screen: it picks a screen orientation from the physical screen diagonal,
 * sets up the toolbar with a back arrow and a logo, and places a VideoArchiveTabFragment in
 * containerView. getInch computes the diagonal once per creation, and the value is also kept in
 * the public static staticDiagonalInches.
 */
package tr.gov.mirorio.ebamobil.View.VideoView.VideoArchive;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.hesap.R;

public class VideoArchiceActivity extends BaseActivity {

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    DrawerLayout drawerLayout;
    /**
     * Last diagonal in inches measured by onCreate; it stays 0 until the first onCreate has run.
     */
    public static  double staticDiagonalInches = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_archive_activity);
        staticDiagonalInches = getInch();
        // Example: 1080x1920 pixels at 420 dpi on both axes gives about 2.57 by 4.57 inches, a
        // diagonal of about 5.2, so portrait is forced. At 6.3 or more landscape is forced, and
        // below 4.5 no orientation is requested, so the system default applies.
        if (staticDiagonalInches >= 6.3)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (staticDiagonalInches >= 4.5)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        Drawable mDrawable = getResources().getDrawable(R.drawable.left_arrow_final);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setLogo(R.drawable.eba_toolbar_title);
        mToolbar.setNavigationIcon(mDrawable);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.containerView, new VideoArchiveTabFragment()).commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar navigation arrow, ends the activity before the
        // superclass handles it.
        this.finish();
        return super.onOptionsItemSelected(item);
    }

    public double getInch() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // An int pixel count divided by a float dpi is float division, giving physical inches per
        // axis; the diagonal is their Pythagorean sum.
        float y = dm.heightPixels / dm.ydpi;
        float x = dm.widthPixels / dm.xdpi;
        return Math.sqrt(x * x + y * y);
    }

}
