package tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.hesap.R;

/**
 * Ses arşivi ekranı: SoundArchiveTabFragment sekmelerini (tümü, bugün, bu hafta, bu ay) barındırır.
 */
public class SoundArchiveActivity extends BaseActivity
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

        // 6.3 inç ve üstü yatay, 4.5 inçten 6.3 inçe dikey kilitlenir; daha küçükte yön serbesttir.
        if (staticDiagonalInches >= 6.3)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (staticDiagonalInches >= 4.5)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final Drawable backArrow = getResources().getDrawable(R.drawable.left_arrow_final);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.eba_toolbar_title);
        toolbar.setNavigationIcon(backArrow);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.containerView, new SoundArchiveTabFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public double getInch()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        float yInches = dm.heightPixels / dm.ydpi;
        float xInches = dm.widthPixels / dm.xdpi;
        return Math.sqrt(xInches * xInches + yInches * yInches);
    }
}
