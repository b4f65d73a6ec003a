/*
 * Hosts three search result pages (SearchEBA, SearchEBADers, SearchInternet) in a swipeable
 * ViewPager with a scrollable tab strip and a floating filter button. MyAdapter creates the three
 * fragments once, and the static categoryListArray supplies their tab titles in the same order, so
 * index i in both must describe the same page. A page change listener records the selected index
 * in the static whichPage. The filter button reads whichPage to choose between a toast on the
 * internet page and opening SearchFilter through the parent fragment manager.
 */
package tr.gov.mirorio.ebamobil.View.SearchView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import tr.gov.mirorio.hesap.utils.DBHelper;

public class SearchTabFragment extends Fragment {

    /**
     * Index of the page the user last selected. Only the page change listener sets it, so before
     * any change it keeps its earlier static value.
     */
    public static int whichPage;
    /**
     * Page count reported by MyAdapter. Raising it past the three fragments and titles built here
     * makes getItem and getPageTitle fail with an index error.
     */
    public static int int_items = 3;
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public static ArrayList<String> categoryListArray;
    /**
     * Page shown first when the view is created; it is read here but not assigned in this class.
     */
    public static int page;

    FloatingActionButton filterButton;
    FragmentManager fragmentManager;
    MyAdapter pagerAdapter;
    DBHelper dbHelper;
    String emptyText = "";

    @Override
    @SuppressLint("RestrictedApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.search_tab_layout, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        dbHelper = new DBHelper();
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // Titles in the same order as the fragments in MyAdapter. They are filled before the
        // adapter is created because getPageTitle reads this static list.
        categoryListArray = new ArrayList<String>();
        categoryListArray.add(App.getContext().getString(R.string.eba_sonuc));
        categoryListArray.add(App.getContext().getString(R.string.eba_ders_sonuc));
        categoryListArray.add(App.getContext().getString(R.string.internet_sonuc));
        filterButton = (FloatingActionButton) view.findViewById(R.id.filter);

        // Pages are attached through the child fragment manager, so they live inside this
        // fragment.
        pagerAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager is posted to the tab layout's message queue, so it runs on the UI
        // thread after onCreateView returns rather than immediately.
        tabLayout.post(new Runnable() {
            @Override
            public void run()
            {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // This selection happens before the listener below is added, so it does not update
        // whichPage.
        viewPager.setCurrentItem(page);
        // The parent's manager, so SearchFilter replaces the content of containerView outside this
        // pager.
        fragmentManager = getFragmentManager();
        filterButton.setContentDescription("Filtreleme");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Only page 0 makes the filter button visible; no branch hides it.
                if (position == 0) {
                    filterButton.setVisibility(View.VISIBLE);
                    whichPage = 0;
                } else if (position == 1) {
                    whichPage = 1;
                } else if (position == 2) {
                    whichPage = 2;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        filterButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Page 2 is SearchInternet, third in MyAdapter, which gets a toast instead of the
                // filter screen.
                if (whichPage == 2)
                {
                    Toast.makeText(getActivity(), R.string.no_filter_internet, Toast.LENGTH_LONG).show();
                }

                else
                {
                    // Added to the back stack, so Back returns to the tabs.
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, new SearchFilter())
                            .addToBackStack(null)
                            .commit();
                }
            }
        });

        return view;
    }

    public static class MyAdapter extends FragmentPagerAdapter
    {
        /**
         * Built once in the constructor; getItem returns these same instances rather than new
         * ones.
         */
        List<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
            SearchEBA searchEba = new SearchEBA();
            SearchEBADers searchEbaDers = new SearchEBADers();
            SearchInternet searchInternet = new SearchInternet();
            fragments.add(searchEba);
            fragments.add(searchEbaDers);
            fragments.add(searchInternet);
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            // Returns the static count, not fragments.size().
            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return categoryListArray.get(position);
        }

        @Override
        public float getPageWidth(int position)
        {
            // The default width, so each page takes the full pager width.
            return  (super.getPageWidth(position));
        }

        /**
         * Only notifies the pager; no fragment or title is removed.
         */
        public void clear()
        {
            this.notifyDataSetChanged();
        }
    }
}
