/*
 * Hosts a scrollable tab strip over a ViewPager that pages between four book-archive fragments:
 * all books, today, this week and this month. The views, the titles and the tab count are static
 * fields, so every instance shares them, and each onCreateView overwrites them. MyAdapter builds
 * its four fragments once in its constructor and takes page titles from categoryListArray by
 * position. Fragments, titles and int_items must therefore stay in the same order and of equal
 * count.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive;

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

public class BookArchiveTabFragment extends Fragment {

    // Mainview
    public static TabLayout tabLayout;
    public static ViewPager viewPager;

    // Tab Datas
    public static int int_items = 4;
    public static ArrayList<String> categoryListArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.video_archive_tab_layout, null);

        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);

        //SET Category List
        categoryListArray = new ArrayList<>();

        // The title order must match the order in which MyAdapter adds its fragments.
        categoryListArray.add(App.getContext().getString(R.string.all_books));
        categoryListArray.add(App.getContext().getString(R.string.eba_today_downloads));
        categoryListArray.add(App.getContext().getString(R.string.eba_this_week_download));
        categoryListArray.add(App.getContext().getString(R.string.eba_this_month_download));

        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // post queues the tab setup on the view's message queue, so it runs after onCreateView has
        // returned rather than inline.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        viewPager.setCurrentItem(0);

        FloatingActionButton fbVideoArchive = (FloatingActionButton) v.findViewById(R.id.bookArchive);
        // The archive button in this shared layout is hidden on this screen.
        fbVideoArchive.setVisibility(View.GONE);

        return v;
    }

    /**
     * Fragments are created up front and returned by index. FragmentPagerAdapter asks getItem only
     * for pages its FragmentManager does not already hold.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);

            BookArchiveTumKitaplar bookArchiveTumKitaplar = new BookArchiveTumKitaplar();
            BookArchiveBugun bookArchiveBugun = new BookArchiveBugun();
            BookArchiveBuHafta bookArchiveBuHafta = new BookArchiveBuHafta();
            BookArchiveBuAy bookArchiveBuAy = new BookArchiveBuAy();

            fragments.add(bookArchiveTumKitaplar);
            fragments.add(bookArchiveBugun);
            fragments.add(bookArchiveBuHafta);
            fragments.add(bookArchiveBuAy);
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

            // Titles are read from the static list filled in onCreateView, so that method must run
            // before the pager asks for titles.
            return categoryListArray.get(position);
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }

        /**
         * Only notifies the pager of a change; no fragment is removed.
         */
        public void clear() {
            notifyDataSetChanged();
        }
    }

}
