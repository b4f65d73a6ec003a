/*
 * Builds the news section. The pager, tab layout and title are kept in static fields so that
 * KategorilerNewsFragment can reach them. The adapter is stored in StaticObjectClass.newsMyAdapter
 * for the same reason. The screen diagonal is measured by the overridden getInch before the
 * adapter is made, so the adapter's getPageWidth always reads a value that has been set. The pager
 * is also written to StaticObjectClass.viewPager, a field that BookTabFragment writes too.
 */
package tr.gov.mirorio.ebamobil.View.NewsView;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.hesap.R;

/**
 * The news section: a two-page pager with the channel list and the news grid. It opens on the
 * grid, and the title shows the channel chosen on the list.
 */
public class NewsTabFragment extends BaseFragment {

    /**
     * Static so that the channel list can switch pages and set this pager's adapter again.
     */
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    /**
     * The chosen channel's name; KategorilerNewsFragment fills it and makes it visible.
     */
    public static TextView newsTitle;
    /**
     * The number of pages MyAdapter creates: channels and news.
     */
    public static int int_items = 2;
    /**
     * Set in onCreateView and read by MyAdapter.getPageWidth to size the channel page.
     */
    public static double staticDiagonalInches;

    /**
     * Tab titles in pager order: 0 channels, 1 news.
     */
    public static ArrayList<String> categoryListArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.news_tab_layout, null);
        tabLayout = (TabLayout) rootview.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootview.findViewById(R.id.viewpager);
        newsTitle = (TextView) rootview.findViewById(R.id.news_title);
        newsTitle.setVisibility(View.GONE);
        // The dimension in pixels is converted to sp for setTextSize, in the same way as the book
        // section title.
        newsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(getResources().getDimensionPixelOffset(R.dimen.channel_name_size)));

        SetScreenSize();
        staticDiagonalInches = getInch();

        // 6.3 inches and up are locked to landscape, 4.5 and up to portrait; smaller ones stay free.
        if (staticDiagonalInches >= 6.3) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (staticDiagonalInches >= 4.5) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The titles must be in the same order as MyAdapter's fragments, and they are filled
        // before the adapter is set.
        categoryListArray = new ArrayList<String>();
        categoryListArray.add(App.getContext().getString(R.string.eba_channels));
        categoryListArray.add(App.getContext().getString(R.string.eba_haberler));
        // When a channel is tapped, KategorilerNewsFragment sets this adapter on the pager again,
        // so the news page is rebuilt with the new channel.
        StaticObjectClass.newsMyAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(StaticObjectClass.newsMyAdapter);

        // Posted to the tab layout's message queue, so it runs after onCreateView has returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Opens on the news grid at index 1 instead of the channel list.
        viewPager.setCurrentItem(1);
        // Overwrites the shared pager field; the tab fragment created last decides what it holds.
        StaticObjectClass.viewPager = viewPager;

        return rootview;
    }

    /**
     * Divides by the font scale density and truncates; for example, 40 px / 2.625 = 15.2, which
     * gives 15 sp.
     */
    public int pixelsToSp(float px) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity);
    }

    /**
     * The width and height in inches are the pixel counts over each axis's DPI. For example,
     * 1080/420 = 2.57 and 1920/420 = 4.57 give a diagonal of about 5.24 inches, so the screen is
     * locked to portrait and the channel page takes half the width.
     */
    @Override
    public double getInch() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float y = dm.heightPixels / dm.ydpi;
        float x = dm.widthPixels / dm.xdpi;
        return Math.sqrt(x * x + y * y);
    }

    public static class MyAdapter extends FragmentPagerAdapter {

        /**
         * The pages are created once per adapter: 0 the channel list, 1 the news grid. Item
         * positions keep their default: KategorilerNewsFragment notifies and then sets the adapter
         * again, and only the second may rebuild the grid, or it asks for its news twice.
         */
        List<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new KategorilerNewsFragment());
            fragments.add(new AnasayfaNewsFragment());
        }

        @Override
        public Fragment getItem(int position) {
            // Always returns the instance made in the constructor; nothing new is created here.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryListArray.get(position);
        }

        @Override
        public float getPageWidth(int position) {
            if (position == 0) {//Channels
                if (staticDiagonalInches >= 6.3) {//Tablet
                    return 0.33f;
                } else if (staticDiagonalInches >= 4.5) {//Smartphone
                    return 0.5f;
                } else {
                    return 0.6f;
                }
            }
            return super.getPageWidth(position);
        }
    }
}
