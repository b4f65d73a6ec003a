/*
 * Builds a two-page photo screen: a ViewPager with a TabLayout, showing CategoriesPhotoFragment
 * first and AnasayfaPhotoFragment second, plus a SearchView above them. Submitted search text is
 * cleaned, split into words and written into static fields of AnasayfaPhotoFragment (caption,
 * order, channelId). The shared adapter kept in StaticObjectClass is then told its data changed,
 * so the pages are rebuilt. The screen diagonal, measured in onCreateView, picks both the
 * requested orientation and the first page's width. Values go through static fields because the
 * static nested adapter cannot reach instance fields.
 */
package tr.gov.mirorio.ebamobil.View.PhotoView;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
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

public class PhotoTabFragment extends BaseFragment {

    /**
     * Static so the static nested MyAdapter and other classes can reach them without an instance;
     * each onCreateView overwrites them with the newest views.
     */
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    /**
     * Page count returned by MyAdapter.getCount; it must match the two fragments the adapter
     * builds, or getItem will index past its list.
     */
    public static int int_items = 2;
    public static TextView photoTitle;

    /**
     * Tab titles read by MyAdapter.getPageTitle by position; filled in onCreateView before the
     * adapter is created.
     */
    public static ArrayList<String> categoryListArray;
    /**
     * Screen diagonal in inches from getInch; drives both the requested orientation and the width
     * of the first page.
     */
    public static double staticDiagonalInches;
    public static String emptyQuery = "";

    public SearchView searchView;
    public ImageButton searchBackButton;
    /**
     * Last submitted raw query, before sanitizing, shown as the hint the next time search opens;
     * the back button resets it to empty.
     */
    public static String queryString = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // A null parent means the root's layout_* attributes are not resolved against container.
        View rootview = inflater.inflate(R.layout.photos_tab_layout, null);
        tabLayout = (TabLayout) rootview.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootview.findViewById(R.id.viewpager);
        searchView = (SearchView) rootview.findViewById(R.id.photo_search_view);
        searchBackButton = (ImageButton) rootview.findViewById(R.id.search_back_button);
        photoTitle = (TextView) rootview.findViewById(R.id.player_photo_title);
        photoTitle.setVisibility(View.GONE);
        // The dimension comes back in pixels; pixelsToSp turns it into sp so setTextSize with
        // COMPLEX_UNIT_SP lands near the same size, e.g. 48 px at scaledDensity 3.0 gives 16 sp.
        photoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(getResources().getDimensionPixelOffset(R.dimen.channel_name_size)));
        final Drawable closeButtonX = getResources().getDrawable(R.drawable.left_arrow_final);
        searchBackButton.setImageDrawable(closeButtonX);


        SetScreenSize();
        // Measured before the adapter is created, so getPageWidth already sees the diagonal.
        staticDiagonalInches = getInch();

        // At 6.3 inches or more landscape is requested, from 4.5 up to 6.3 portrait, and below 4.5
        // the orientation is left alone; e.g. 1080x1920 at 420 dpi gives about 5.25 inches, so
        // portrait.
        if (staticDiagonalInches >= 6.3) {// Tablet
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (staticDiagonalInches >= 4.5) { //Smartphone
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Caps the expanded search field at the inherited screenWidth minus the back arrow's
            // width, so both fit side by side.
            searchView.setMaxWidth(screenWidth - searchBackButton.getDrawable().getIntrinsicWidth());

        }
        searchView.setBackgroundResource(R.drawable.searchview_button);
        // Opening search switches the field to its rounded look and shows the back button; the
        // previous query becomes the hint.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQueryHint(queryString);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchBackButton.setVisibility(View.VISIBLE);
            }
        });

        // Closing clears the caption words and order, restores the collapsed look and refreshes
        // the pages; returning false lets SearchView do its own clearing and collapsing.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                                          @Override
                                          public boolean onClose() {

                                              AnasayfaPhotoFragment.caption = new ArrayList<String>();
                                              AnasayfaPhotoFragment.order = "";
                                              searchView.setBackgroundResource(R.drawable.searchview_button);
                                              searchBackButton.setVisibility(View.GONE);
                                              StaticObjectClass.photoMyAdapter.notifyDataSetChanged();
                                              return false;
                                          }
                                      }
        );
        // Typing only keeps the IME action on search; the words are taken only on submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Starts from a fresh empty caption list so words from an earlier search are not
                // kept.
                AnasayfaPhotoFragment.caption = new ArrayList<String>();
                AnasayfaPhotoFragment.order = "";
                queryString = query;

                // Every character that is not a letter or digit becomes a space, e.g. "math-9, A"
                // becomes "math 9  A".
                query = sanitizeQuery(query);

                // Runs of spaces yield empty strings from split (trailing ones are dropped by
                // split itself); the second loop skips them, so "math 9  A" gives caption [math,
                // 9, A].
                String[] splitedQuery = query.split(" ");
                // Stops at the first word containing a class keyword; the result is not used further
                for (int indexQ = 0; indexQ < splitedQuery.length; indexQ++) {
                    String concatedString = splitedQuery[indexQ];
                    if (concatedString.contains(App.getContext().getString(R.string.eba_class_with_turkish_lower_case)) ||
                            concatedString.contains(App.getContext().getString(R.string.eba_class_with_english_lower_case)) ||
                            concatedString.contains(App.getContext().getString(R.string.eba_class_with_turkish_uppercase)) ||
                            concatedString.contains(App.getContext().getString(R.string.eba_class_with_english_uppercase))) {
                        break;
                    }
                }

                for (int indexQ = 0; indexQ < splitedQuery.length; indexQ++) {
                    if (!splitedQuery[indexQ].equalsIgnoreCase("")) {
                        AnasayfaPhotoFragment.caption.add(splitedQuery[indexQ]);
                    }
                }


                AnasayfaPhotoFragment.order = "";
                // MyAdapter.getItemPosition returns POSITION_NONE, so this makes the pager drop
                // and re-add each page after caption is filled.
                StaticObjectClass.photoMyAdapter.notifyDataSetChanged();
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                // Clears the text and collapses the field once the words are stored; queryString
                // still holds the raw text for the next hint.
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

                // Returning false leaves the submit to SearchView's default handling as well.
                return false;
            }
        });

        // Resets every search value, with caption set to null rather than an empty list and
        // channelId to emptyQuery, refreshes the pages and keeps the field open but empty.
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cascade color acts as press feedback until the delayed task below restores
                // white.
                searchBackButton.setBackgroundColor(getResources().getColor(R.color.color_cascade));
                queryString = "";
                AnasayfaPhotoFragment.order = "";
                AnasayfaPhotoFragment.caption = null;
                AnasayfaPhotoFragment.channelId = emptyQuery;
                StaticObjectClass.photoMyAdapter.notifyDataSetChanged();
                searchView.setQueryHint("");
                searchView.setBackgroundResource(R.drawable.rounded_back);

                searchView.setQuery("", false);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

                // After 100 ms on the main thread the keyboard is hidden using the search field's
                // window token and the button color returns to white.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        searchBackButton.setBackgroundColor(getResources().getColor(R.color.color_white));
                    }
                }, 100);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            }
        });


        // Titles are added in the same order as the adapter's fragments: index 0 for
        // CategoriesPhotoFragment, 1 for AnasayfaPhotoFragment.
        categoryListArray = new ArrayList<String>();
        categoryListArray.add(App.getContext().getString(R.string.eba_channels));
        categoryListArray.add(App.getContext().getString(R.string.eba_gorsels));
        // Stored in StaticObjectClass so the search listeners above, which run later, can call
        // notifyDataSetChanged on it; the child fragment manager ties the pages to this fragment.
        StaticObjectClass.photoMyAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(StaticObjectClass.photoMyAdapter);

        // setupWithViewPager is posted to run after the current main-thread work, once the adapter
        // is attached.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Setup with ViewPager
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Opens on the second page, AnasayfaPhotoFragment.
        viewPager.setCurrentItem(1);
        StaticObjectClass.viewPager = viewPager;

        staticDiagonalInches = getInch();
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        return rootview;
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale, and truncates toward zero.
     */
    public int pixelsToSp(float px) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity);
    }

    /**
     * Inches per axis are pixels divided by that axis's dpi, and the diagonal follows from
     * Pythagoras, e.g. 1080/420 = 2.57 and 1920/420 = 4.57 give sqrt(6.61 + 20.9) ≈ 5.25.
     */
    @Override
    public double getInch() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float y = dm.heightPixels / dm.ydpi;
        float x = dm.widthPixels / dm.xdpi;
        double screenInches = Math.sqrt(x * x + y * y);
        return screenInches;
    }


    /**
     * True only for a non-empty string whose every char is a digit: "" and "12a" give false, "42"
     * gives true; Character.isDigit also accepts digits from other scripts.
     */
    public boolean isInteger(String s) {
        boolean isValidInteger = false;
        for (int i = 0, len = s.length(); i < len; i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        if (s.length() > 0) {
            isValidInteger = true;
        }
        return isValidInteger;
    }

    /**
     * Builds the result one char per input char, so the length stays the same.
     */
    private String sanitizeQuery(String query) {

        String saneAppender = "";

        for (int indexQ = 0; indexQ < query.length(); indexQ++) {
            char concatedChar = query.charAt(indexQ);
            if (!Character.isLetter(concatedChar) && !Character.isDigit(concatedChar)) {
                saneAppender += " ";
            } else {
                saneAppender += concatedChar;
            }
        }
        return saneAppender;
    }

    /**
     * Re-applies the back arrow image each time the fragment resumes.
     */
    @Override
    public void onResume() {
        final Drawable closeButtonX = getResources().getDrawable(R.drawable.left_arrow_final);
        searchBackButton.setImageDrawable(closeButtonX);
        super.onResume();
    }


    /**
     * Holds both page fragments, created once per adapter; getItem hands back these same instances
     * rather than new ones.
     */
    public static class MyAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
            Fragment radio = new CategoriesPhotoFragment();
            Fragment favorites = new AnasayfaPhotoFragment();
            fragments.add(radio);
            fragments.add(favorites);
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

        /**
         * The first page takes a fraction of the pager width so part of the next page shows: 0.33
         * on tablets, 0.5 on phones such as the 5.25-inch screen above, and 0.6 below 4.5 inches;
         * other pages keep the superclass default.
         */
        @Override
        public float getPageWidth(int position) {

            double diagonalInches = staticDiagonalInches;
            if (position == 0) {//Channels
                if (diagonalInches >= 6.3) {//Tablet
                    return 0.33f;
                } else if (diagonalInches >= 4.5) {//Smartphone
                    return 0.5f;
                } else {//Undetected
                    return 0.6f;
                }
            } else {//Other
                return super.getPageWidth(position);
            }
        }


        /**
         * Only asks for a refresh; the fragments list itself is left as it is.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes it possible to reload the PagerAdapter
            return POSITION_NONE;
        }


    }

}
