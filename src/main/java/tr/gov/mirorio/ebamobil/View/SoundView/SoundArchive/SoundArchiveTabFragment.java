/*
 * Hosts four tabs of sound archive lists in a ViewPager: all sounds, today, this week and this
 * month. onCreateView fills the tab titles, attaches MyAdapter and links the TabLayout to the
 * pager. It listens for page selection so that a delete in SoundArchiveTumSesler, signalled
 * through its static isDeleteFlag, rebuilds the pages when tab 1 is opened. The layout, pager and
 * title list are held in static fields that every instance shares.
 */
package tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive;

import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.hesap.R;

public class SoundArchiveTabFragment extends Fragment {

//  TAB sayısı tanımlanıyor
    public static int int_items = 4;
    /**
     * These static fields are overwritten each time onCreateView runs; MyAdapter reads
     * categoryListArray from here.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    MyAdapter pagerAdapter;
    public static ArrayList<String> categoryListArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, and the method returns the view itself.
        View x = inflater.inflate(R.layout.video_archive_tab_layout, null);

        tabLayout = (TabLayout) x.findViewById(R.id.tabs);

        viewPager = (ViewPager) x.findViewById(R.id.viewpager);

        // The title order must match the fragment order in MyAdapter, since both are indexed by
        // tab position. The list is filled before setAdapter because getPageTitle reads it.
        categoryListArray = new ArrayList<String>();

        categoryListArray.add(App.getContext().getString(R.string.all_sounds));
        categoryListArray.add(App.getContext().getString(R.string.eba_today_downloads));
        categoryListArray.add(App.getContext().getString(R.string.eba_this_week_download));
        categoryListArray.add(App.getContext().getString(R.string.eba_this_month_download));

        pagerAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

//      Kaydırılabilir sekme başlıkları için
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

//  Yüklenen viewpager tablayout'a veriliyor
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers this to a later pass of the UI thread, after the pager already
                // has its adapter, so the tabs are created from getPageTitle.
                tabLayout.setupWithViewPager(viewPager);
            }
        });

//  İlk sekme seçiliyor
        viewPager.setCurrentItem(0);

//  Sayfa kaydırılırken yapılacak işlemler
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int i) {

                // Index 1 is the SoundArchiveBugun page; the flag is set by a delete in
                // SoundArchiveTumSesler.
                if (i == 1) {

                    if (SoundArchiveTumSesler.isDeleteFlag) {

                        // Because getItemPosition returns POSITION_NONE, this call rebuilds the
                        // pages.
                        pagerAdapter.notifyDataSetChanged();
                        // Clearing the flag stops later visits to tab 1 from rebuilding again
                        // until another delete.
                        SoundArchiveTumSesler.isDeleteFlag = false;
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

//  Arşiv butonu gizleniyor
        FloatingActionButton fab = (FloatingActionButton) x.findViewById(R.id.bookArchive);

        // The archive button in this shared layout is hidden on this screen.
        fab.setVisibility(View.GONE);
        return x;

    }

    /**
     * Serves four fragments that are created once per adapter, in the same order as the titles in
     * categoryListArray.
     */
    public static class MyAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);

            SoundArchiveTumSesler tumSesler = new SoundArchiveTumSesler();
            SoundArchiveBugun soundArchiveBugun = new SoundArchiveBugun();
            SoundArchiveBuHafta soundArchiveBuHafta = new SoundArchiveBuHafta();
            SoundArchiveBuAy soundArchiveBuAy = new SoundArchiveBuAy();

            fragments.add(tumSesler);
            fragments.add(soundArchiveBugun);
            fragments.add(soundArchiveBuHafta);
            fragments.add(soundArchiveBuAy);
        }

        @Override
        public Fragment getItem(int position) {

            // Valid positions are 0 to 3; getCount returns int_items, which must stay equal to the
            // number of fragments added.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
//  Tanımlanan sekme sayısı döndürülüyor
            return int_items;
        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            // Reads the static list filled in onCreateView, so it depends on that list being
            // populated before the adapter is used.
            return categoryListArray.get(position);
        }

        @Override
        public float getPageWidth(int position) {

            // Defers to the base class, so each page takes the default full width.
            return super.getPageWidth(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild the pages, so they read the
            // archive again after a delete.
            return POSITION_NONE;
        }

        /**
         * Adapter'ı yeniler.
         */
        public void clear() {

            // This only notifies; with POSITION_NONE the pager rebuilds its pages.
            notifyDataSetChanged();
        }

    }

}
