/*
 * Builds the video archive's tab strip: four child pages in a pager, titled from string resources
 * and linked to a scrollable TabLayout. The tab layout, pager and titles are kept in static
 * fields, so the static nested MyAdapter reads its titles from the same list that onCreateView
 * builds.
 */
package tr.gov.mirorio.ebamobil.View.VideoView.VideoArchive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.hesap.R;

/**
 * Video arşivinin sekmeleri: bugün, bu hafta, bu ay ve rastgele (arşivdeki tüm videolar).
 */
public class VideoArchiveTabFragment extends Fragment {

    public static TabLayout tabLayout;
    public static ViewPager viewPager;

    /**
     * Page count given to the pager. It must stay equal to the four fragments and four titles,
     * because getItem and getPageTitle index those lists directly.
     */
    public static int int_items = 4;
    /**
     * Sekme başlıkları, MyAdapter'daki sayfalarla aynı sırada.
     */
    public static ArrayList<String> categoryListArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.video_archive_tab_layout, null);

        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);

        // Rebuilt each time the view is created, replacing the list the static field held before.
        categoryListArray = new ArrayList<>();
        categoryListArray.add(App.getContext().getString(R.string.eba_today_downloads));
        categoryListArray.add(App.getContext().getString(R.string.eba_this_week_download));
        categoryListArray.add(App.getContext().getString(R.string.eba_this_month_download));
        categoryListArray.add(App.getContext().getString(R.string.eba_random_videos));

        // A child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Posted so that setupWithViewPager runs from the view's message queue after the current
        // pass. It then makes one tab per page, each titled by getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        viewPager.setCurrentItem(0);

        // The archive layout has a floating button, which this screen hides.
        FloatingActionButton fbVideoArchive = (FloatingActionButton) v.findViewById(R.id.bookArchive);
        fbVideoArchive.setVisibility(View.GONE);

        return v;
    }

    public static class MyAdapter extends FragmentPagerAdapter {
        /**
         * The four page fragments are created once per adapter and handed out by index.
         * FragmentPagerAdapter calls getItem only for pages its fragment manager does not already
         * hold.
         */
        List<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);

            fragments.add(new VideoArchiveBugun());
            fragments.add(new VideoArchiveBuHafta());
            fragments.add(new VideoArchiveBuAy());
            fragments.add(new VideoArchiveRasgele());
        }

        @Override
        public Fragment getItem(int position) {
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
    }
}
