/*
 * Builds a four-tab pager over the magazine archive: all, today, this week and this month.
 * onCreateView fills the static title list, attaches MyAdapter, whose page fragments are created
 * once in its constructor, and links the tab strip to the pager. The page count, titles and
 * fragments are all indexed by the same position, 0 to 3.
 */
package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineArchive;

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

public class MagazineArchiveTabFragment extends Fragment {

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * getCount returns this, so it must match the four fragments and four titles; a larger value
     * makes getItem and getPageTitle throw on the extra index.
     */
    public static int int_items = 4 ;
    /**
     * Static and rebuilt by each onCreateView; getPageTitle reads it, so it must be filled before
     * the pager asks for titles.
     */
    public static ArrayList<String> categoryListArray;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View x =  inflater.inflate(R.layout.video_archive_tab_layout,null);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);

        categoryListArray = new ArrayList<>();
        categoryListArray.add(App.getContext().getString(R.string.all_magazines));
        categoryListArray.add(App.getContext().getString(R.string.eba_today_downloads));
        categoryListArray.add(App.getContext().getString(R.string.eba_this_week_download));
        categoryListArray.add(App.getContext().getString(R.string.eba_this_month_download));

        /**
         *Set an Apater for the View Pager
         */
        viewPager.setAdapter(new MagazineArchiveTabFragment.MyAdapter(getChildFragmentManager()));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // post queues this on the UI thread to run after onCreateView returns; setupWithViewPager
        // then builds the tabs from the adapter's getPageTitle values.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });


        viewPager.setCurrentItem(0);

        // Hide the archive button
        FloatingActionButton bookArchive = (FloatingActionButton) x.findViewById(R.id.bookArchive);
        bookArchive.setVisibility( View.GONE );

        return x;

    }

    public static class MyAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;


        public MyAdapter(FragmentManager fm) {
            super(fm);

            fragments = new ArrayList<>();
            // Pages are created eagerly, and getItem returns these same instances; the order here
            // fixes the tab order and must match categoryListArray.
            MagazineArchiveTumKitaplar _allKitaplar = new MagazineArchiveTumKitaplar();
            MagazineArchiveBugun _bugunEklenenler = new MagazineArchiveBugun();
            MagazineArchiveBuHafta _haftalikEklenenler = new MagazineArchiveBuHafta();
            MagazineArchiveBuAy _aylikEklenenler = new MagazineArchiveBuAy();

            fragments.add(_allKitaplar);
            fragments.add(_bugunEklenenler);
            fragments.add(_haftalikEklenenler);
            fragments.add(_aylikEklenenler);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return int_items;

        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {
           // Position indexes the static title list directly.
           return categoryListArray.get(position);

        }

        @Override
        public float getPageWidth(int position) {
            // Defers to the base, which gives each page the full pager width.
            return super.getPageWidth(position);
        }

        public void clear() {
            // Only asks the pager to refresh; the fragment list itself is untouched.
            notifyDataSetChanged();
        }
    }
}
