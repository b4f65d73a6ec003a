/*
 * Hosts a scrollable tab strip over a ViewPager with four document-archive pages: all, today, this
 * week and this month. onCreateView fills the static title list, sets a MyAdapter built on the
 * child fragment manager, and links the tabs to the pager after layout. The page count int_items,
 * the fragments added in MyAdapter and the titles in categoryListArray are matched by index, so
 * all three must change together.
 */
package tr.gov.mirorio.ebamobil.View.DocumentView.DocumentArchive;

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

public class DocumentArchiveTabFragment extends Fragment
{

	/**
	 * Static, so the views and titles belong to the class, and each onCreateView overwrites what
	 * an earlier instance set.
	 */
	public static TabLayout tabLayout;
	public static ViewPager viewPager;
	public static int int_items = 4;
	public static ArrayList<String> categoryListArray;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View x =  inflater.inflate(R.layout.video_archive_tab_layout,null);
		tabLayout = (TabLayout) x.findViewById(R.id.tabs);
		viewPager = (ViewPager) x.findViewById(R.id.viewpager);
		categoryListArray = new ArrayList<>();

		categoryListArray.add(App.getContext().getString(R.string.all_documents));
		categoryListArray.add(App.getContext().getString(R.string.eba_today_downloads));
		categoryListArray.add(App.getContext().getString(R.string.eba_this_week_download));
		categoryListArray.add(App.getContext().getString(R.string.eba_this_month_download));

		// The titles are added first because getPageTitle reads categoryListArray by position.
		viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		// post defers the linking until the tab layout has been laid out; the pager adapter is set
		// by then, so setupWithViewPager can make one tab per page.
		tabLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				tabLayout.setupWithViewPager(viewPager);
			}
		});

		viewPager.setCurrentItem(0);

		FloatingActionButton archive = (FloatingActionButton) x.findViewById(R.id.bookArchive);
		archive.setVisibility(View.GONE);
		return x;

	}

	public static class MyAdapter extends FragmentPagerAdapter
	{
		public MyAdapter(FragmentManager fm)
		{
			super(fm);
			
	        // Instance field initializers run after super(fm) and before this body, so fragments
	        // already exists here even though it is declared below; all four pages are created up
	        // front, in tab order.
	        DocumentArchiveTumKitaplar allBooks = new DocumentArchiveTumKitaplar();        
	        DocumentArchiveBugun todayBooks = new DocumentArchiveBugun();
	        DocumentArchiveBuHafta thisWeekBooks = new DocumentArchiveBuHafta();
	        DocumentArchiveBuAy thisMonthBooks = new DocumentArchiveBuAy();
	        
	        fragments.add(allBooks);
			fragments.add(todayBooks);
			fragments.add(thisWeekBooks);
			fragments.add(thisMonthBooks);
	             
		}
		
		 List<Fragment> fragments = new ArrayList<>();
		@Override
		public Fragment getItem(int position)
		{
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// Fixed at 4; if it exceeds the size of fragments or categoryListArray, getItem or
			// getPageTitle throws IndexOutOfBoundsException.
			return int_items;
		}

		/**
		 * This method returns the title of the tab according to the position.
		 */

		@Override
		public CharSequence getPageTitle(int position)
		{

			return 	categoryListArray.get(position);

		}

		@Override
		public float getPageWidth(int position)
		{
			return super.getPageWidth(position);
		}

		public void clear()
		{
			// Only makes the pager query the adapter again; the fragments list is not emptied.
			notifyDataSetChanged();
		}
	}

}
