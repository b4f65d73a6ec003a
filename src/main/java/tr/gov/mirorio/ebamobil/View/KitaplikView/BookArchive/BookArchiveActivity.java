/*
 * Hosts the book archive tabs inside a drawer layout, with a toolbar whose navigation arrow closes
 * the screen. onCreate measures the diagonal with getInch, picks an orientation from it, stores it
 * in a static field, then puts the fragment from archiveTabs into the container.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.hesap.R;

public class BookArchiveActivity extends BaseActivity
{
    DrawerLayout drawerLayout;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    public static double staticDiagonalInches;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_archive_activity);

        staticDiagonalInches = this.getInch();

        // Diagonals of 6.3 or more lock landscape, from 4.5 up lock portrait, and anything smaller
        // requests nothing, so the device decides.
        if (staticDiagonalInches >= 6.3)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (staticDiagonalInches >= 4.5)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        final Drawable one = getResources().getDrawable(R.drawable.left_arrow_final);

// Find Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

// Make sure we have our toolbar
        setSupportActionBar(toolbar);

        getSupportActionBar().setLogo(R.drawable.eba_toolbar_title);

        toolbar.setNavigationIcon(one);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in the container, so each run of onCreate, including
        // after the activity is recreated, installs a fresh tab fragment.
        fragmentTransaction.replace(R.id.containerView, archiveTabs()).commit();

    }

    /** The tabs this archive screen shows; the other sections' archive screens give their own. */
    protected Fragment archiveTabs()
    {
        return new BookArchiveTabFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar arrow arrives as android.R.id.home; after finish() control falls out of
            // the switch to the super call.
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public double getInch()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Dividing pixels by dots per inch gives each side in inches: 1080 by 1920 pixels at 440
        // dpi is about 2.45 by 4.36, a diagonal near 5.0, which locks portrait.
        float yInches = dm.heightPixels / dm.ydpi;
        float xInches = dm.widthPixels / dm.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        return diagonalInches;
    }
}
