/*
 * Hosts the sound section: a two-page ViewPager with tabs, a search box that turns a submitted
 * query into caption words for AnasayfaSoundFragment, and a button that opens
 * SoundArchiveActivity. Much of the state lives in static fields here, in AnasayfaSoundFragment
 * and in StaticObjectClass, so other classes reach the pager, adapter and title without a
 * reference to this fragment. Search submit, search close and the back button each set or reset
 * AnasayfaSoundFragment's caption and order, then notify the shared adapter. Because
 * getItemPosition returns POSITION_NONE, that notification makes the pager drop and re-add its
 * pages. The screen diagonal measured in onCreateView sets both the requested orientation and the
 * width of the first page.
 */
package tr.gov.mirorio.ebamobil.View.SoundView;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive.SoundArchiveActivity;
import tr.gov.mirorio.hesap.R;

public class SoundTabFragment extends BaseFragment {

    public static final String TAG = "SoundTabFragment";

    /**
     * MyAdapter.getCount returns this value. It must not exceed the two fragments the adapter
     * holds or the two titles in categoryListArray, or getItem and getPageTitle will index past
     * their lists.
     */
    public static int int_items = 2;
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public static ArrayList<String> categoryListArray;
    public ImageButton searchBackButton;
    public SearchView searchView;
    public static TextView soundTitle;
    /**
     * Static so that the static MyAdapter can read it in getPageWidth. It must be set before the
     * pager first measures its pages.
     */
    public static double staticDiagonalInches;
    /**
     * Holds the raw text of the last submitted search, which is shown as the hint when the search
     * box is opened again. The back button clears it.
     */
    public static String queryString = "";
    public static String emptyQuery = "";
    FloatingActionButton archiveButton;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = layoutInflater.inflate(R.layout.sound_tab_layout, null);
        tabLayout = (TabLayout) mainView.findViewById(R.id.tabs);
        viewPager = (ViewPager) mainView.findViewById(R.id.viewpager);
        searchView = (SearchView) mainView.findViewById(R.id.sound_search_view);
        searchBackButton = (ImageButton) mainView.findViewById(R.id.search_back_button);
        soundTitle = (TextView) mainView.findViewById(R.id.player_sound_title);
        soundTitle.setVisibility(View.GONE);
        // pixelsToSp turns the dimension's pixel size back into sp, so that setTextSize in sp does
        // not scale it twice. For example, 48 px at a scaled density of 3 becomes 16 sp.
        soundTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(getResources().getDimensionPixelOffset(R.dimen.channel_name_size)));
        archiveButton = (FloatingActionButton) mainView.findViewById(R.id.arsivButton);
        Drawable backButton = getResources().getDrawable(R.drawable.left_arrow_final);
        searchBackButton.setImageDrawable(backButton);
        SetScreenSize();
        staticDiagonalInches = getInch();
        /**
         * Fragment'ın oryantasyonu ekran boyutuna göre belirleniyor.
         */
        if (staticDiagonalInches >= 6.3) {
            // A diagonal of 6.3 inches or more forces landscape. From 4.5 up to 6.3 forces
            // portrait and narrows the search box so it fits beside the back arrow. Smaller
            // screens request no orientation.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (staticDiagonalInches >= 4.5) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            searchView.setMaxWidth(screenWidth - searchBackButton.getDrawable().getIntrinsicWidth());
        }

        searchView.setBackgroundResource(R.drawable.searchview_button);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the search shows the previous query as a hint and switches to the
                // rounded background. The back button is visible only while searching.
                searchView.setQueryHint(queryString);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchBackButton.setVisibility(View.VISIBLE);
            }
        });

        archiveButton.setContentDescription("Ses Arşivine Gitmek İçin Kullanılan Düğme");
        archiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), SoundArchiveActivity.class);
                view.getContext().startActivity(intent);
            }
        });
        /**
         * SearchView parametre olmadan kapatıldığında çalışır.
         *
         * SearchView back button çıktığı zaman caption ve order yapısını sıfırlar
         * ve en güncel versiyonu göstermek için adaptere notify yollar
         */

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing clears the filter to an empty caption list and an empty order, then
                // notifies the shared adapter. Returning false lets SearchView also run its own
                // default close handling.
                AnasayfaSoundFragment.caption = new ArrayList<>();
                AnasayfaSoundFragment.order = "";
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                StaticObjectClass.soundMyAdapter.notifyDataSetChanged();
                return false;
            }
        });

        /**
         * serachView Query listener
         *
         */
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextSubmit(String query) {
                AnasayfaSoundFragment.caption = new ArrayList<>();
                AnasayfaSoundFragment.order = "";
                queryString = query;
                // Every character that is not a letter or digit becomes a space, so splitting on
                // single spaces can yield empty strings. For example, "math, 5th" becomes "math
                // 5th" and splits into "math", "", "5th".
                query = replaceNonAlphanumeric(query);
                String queryArray[] = query.split(" ");

                /**
                 * Sorguda Eba sınıfı ifadesi olup olmadığı kontrol ediliyor.
                 */
                for (int i = 0; i < queryArray.length; i++) {
                    if (queryArray[i].contains(App.getContext().getString(R.string.eba_class_with_turkish_lower_case)) ||
                            queryArray[i].contains(App.getContext().getString(R.string.eba_class_with_english_lower_case)) ||
                            queryArray[i].contains(App.getContext().getString(R.string.eba_class_with_turkish_uppercase)) ||
                            queryArray[i].contains(App.getContext().getString(R.string.eba_class_with_english_uppercase))) {
                        break;
                    }

                }
                for (int i = 0; i < queryArray.length; i++) {
                    // Empty tokens are skipped, so the example above adds only "math" and "5th". A
                    // query made only of punctuation leaves caption empty.
                    if (!queryArray[i].equalsIgnoreCase(""))
                        AnasayfaSoundFragment.caption.add(queryArray[i]);
                }
                AnasayfaSoundFragment.order = "";
                StaticObjectClass.soundMyAdapter.notifyDataSetChanged();
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                // After the caption is stored, the box is emptied and collapsed back to its icon,
                // and the back button is hidden.
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                // Returning false lets SearchView carry out its default submit action as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                return false;
            }
        });

        /**
         * backbutton click listener
         */
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cascade colour marks the press, and the delayed task below resets it to
                // white.
                searchBackButton.setBackgroundColor(getResources().getColor(R.color.color_cascade));
                queryString = "";
                AnasayfaSoundFragment.order = "";
                // Unlike onClose, which leaves an empty list, this sets caption to null and also
                // resets channelId. A cleared filter can therefore appear as either an empty list
                // or null.
                AnasayfaSoundFragment.caption = null;
                AnasayfaSoundFragment.channelId = emptyQuery;
                StaticObjectClass.soundMyAdapter.notifyDataSetChanged();
                searchView.setQueryHint("");
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchView.setQuery("", false);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

                // The Handler is bound to the calling thread's looper, here the main thread. The
                // keyboard is hidden and the colour restored on the UI thread 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ((InputMethodManager) App.getContext().getSystemService
                                (App.getContext().INPUT_METHOD_SERVICE)).
                                hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        searchBackButton.setBackgroundColor(getResources().getColor(R.color.color_white));
                    }
                }, 100L);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

            }
        });

        /**
         * Tablayout başlıklarını aktardığımız arraylist initialize ediliyor.
         */


        categoryListArray = new ArrayList<>();
        // The order must match MyAdapter's fragment list: index 0 titles KategorilerSoundFragment
        // and index 1 titles AnasayfaSoundFragment.
        categoryListArray.add(App.getContext().getString(R.string.eba_channels));
        categoryListArray.add(App.getContext().getString(R.string.eba_sounds));

        /**
         * Child fragment'ların görünebilmesi için fragment'ın kendi fragmentmanager'ı
         * getChildFragmentManager() ile alınıyor.
         */

        StaticObjectClass.soundMyAdapter = new MyAdapter(getChildFragmentManager());

        // The adapter is also stored statically, so the search and back-button listeners above can
        // notify it when they run later.
        viewPager.setAdapter(StaticObjectClass.soundMyAdapter);

        tabLayout.post(new Runnable() {

            @Override
            public void run() {

                // Posted so the tabs are linked to the pager on a later pass of the main loop,
                // after onCreateView has returned and the pager already has its adapter.
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Opens on the second page, AnasayfaSoundFragment, instead of the first.
        viewPager.setCurrentItem(1);
        StaticObjectClass.viewPager = viewPager;

        staticDiagonalInches = getInch();
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);


        return mainView;
    }


    public int pixelsToSp(float px) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // The int cast truncates, so 50 px at a scaled density of 3.0 gives 16 rather than 16.67.
        return (int) (px / scaledDensity);
    }


    @Override
    public double getInch() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().
                getMetrics(dm);
        // Each axis in inches is its pixel count divided by that axis's dots per inch, and the
        // diagonal follows from Pythagoras. For 1080x1920 at 480 dpi the axes are 2.25 and 4.0
        // inches, and sqrt(5.0625 + 16) is about 4.59 inches, which falls in the portrait band.
        float x = dm.heightPixels / dm.ydpi;
        float y = dm.widthPixels / dm.xdpi;
        return Math.sqrt(y * y + x * x);
    }

    /**
     * Returns true only for a non-empty string whose every character passes Character.isDigit,
     * which also accepts digits from other scripts. An empty string falls through to result, which
     * is false.
     */
    public boolean isInteger(String input) {
        int len = input.length();
        boolean result = false;
        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }
        if (len > 0) {
            return true;
        }
        return result;

    }

    private String replaceNonAlphanumeric(String stringInput) {

        String generatedSentence = "";

        for (int i = 0; i < stringInput.length(); i++) {
            Character value = stringInput.charAt(i);
            // Character.isLetter keeps letters from any script, including Turkish letters such as
            // ç or ğ, so they stay part of the search words.
            if (Character.isLetter(value) || Character.isDigit(value)) {
                generatedSentence=generatedSentence + value;

            } else {
               generatedSentence=generatedSentence+" ";

            }
        }

        return generatedSentence;
    }

    public static class MyAdapter extends FragmentPagerAdapter {

        /**
         * Filled once in the constructor, and getItem returns these same instances for positions 0
         * and 1.
         */
        List<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fragment) {
            super(fragment);
            KategorilerSoundFragment fragment1 = new KategorilerSoundFragment();
            AnasayfaSoundFragment fragment2 = new AnasayfaSoundFragment();
            fragments.add(fragment1);
            fragments.add(fragment2);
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

        @Override
        public float getPageWidth(int position) {

            // Only the first page is narrowed: to a third, a half or 0.6 of the pager width,
            // depending on the diagonal band. This lets part of the next page show beside it,
            // while other pages keep the default full width.
            if (position == 0) {
                if (staticDiagonalInches >= 6.3) {
                    return (.33f);
                } else if (staticDiagonalInches >= 4.5) {
                    return (0.5f);

                } else {
                    return (0.60f);

                }

            } else {
                return super.getPageWidth(position);
            }

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged makes the pager
            // remove and re-add the pages instead of keeping them.
            return POSITION_NONE;
        }

        public void clear() {
            // Only triggers the POSITION_NONE refresh and empties no list.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Reapplies the back arrow image each time the fragment resumes, before the base onResume
        // runs.
        Drawable backButton = getResources().getDrawable(R.drawable.left_arrow_final);
        searchBackButton.setImageDrawable(backButton);
        super.onResume();
    }
}
