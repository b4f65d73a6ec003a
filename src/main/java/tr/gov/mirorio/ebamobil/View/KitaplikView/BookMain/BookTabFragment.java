/*
 * Builds the book section: a two-page pager with the channel list and the book home page, a search
 * bar that collapses, and a button that opens the archive. A submitted search is parsed into the
 * static filters of AnasayfaBookFragment (caption words, level, order). The shared adapter in
 * StaticObjectClass is then notified, so the pages are rebuilt and read the new filters. The back
 * button clears those filters and restores the channel id that KategorilerBookFragment saved in
 * emptyQuery. The screen diagonal is measured before the adapter is created, so getPageWidth
 * always reads a value that has been set.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive.BookArchiveActivity;
import tr.gov.mirorio.hesap.R;

/**
 * Kitap sekmeleri: solda kanallar, sağda kitap anasayfası. Arama çubuğu sorguyu kitap
 * anasayfasının statik süzgeçlerine (başlık kelimeleri, sınıf) çevirir; arşiv düğmesi kitap arşivini
 * açar.
 */
public class BookTabFragment extends BaseFragment {

    public static final String TAG = "BookTabFragment";

    /**
     * Static so that KategorilerBookFragment can switch to page 1 after a channel is chosen; every
     * view creation replaces it.
     */
    public static ViewPager viewPager;
    public static TabLayout tabLayout;

    /**
     * MyAdapter.getCount returns this value. It must not exceed the two fragments the adapter
     * builds, or getItem would index past its list.
     */
    public static int int_items = 2;
    public ImageButton searchBackButton;
    public SearchView searchView;

    /**
     * Tab titles in the same order as MyAdapter's fragments; getPageTitle reads them by position.
     */
    public static ArrayList<String> categoryListArray;

    /**
     * Shows the chosen channel's name. It starts hidden, and KategorilerBookFragment sets its text
     * and visibility.
     */
    public static TextView bookTitle;

    /**
     * The last submitted query. It is shown as the hint when the search bar opens again, and the
     * back button empties it.
     */
    public static String queryString = "";
    /**
     * Holds the channel id that KategorilerBookFragment last wrote. The back button copies it into
     * AnasayfaBookFragment.channelId, so leaving a search keeps the chosen channel.
     */
    public static String emptyQuery = "";

    /**
     * Static so that MyAdapter.getPageWidth can read it; it is set here in onCreateView before the
     * adapter exists.
     */
    public static double staticDiagonalInches;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.book_tab_layout, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        searchView = (SearchView) view.findViewById(R.id.book_search_view);
        searchBackButton = (ImageButton) view.findViewById(R.id.search_back_button);
        bookTitle = (TextView) view.findViewById(R.id.book_title);
        bookTitle.setVisibility(View.GONE);
        // The dimension in pixels is converted to sp, so the text ends up near the same pixel size
        // at the current font scale; for example, 48 px at scaledDensity 3.0 gives 16 sp.
        bookTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(getResources().getDimensionPixelOffset(R.dimen.channel_name_size)));
        Drawable backArrow = getResources().getDrawable(R.drawable.left_arrow_final);
        searchBackButton.setImageDrawable(backArrow);

        SetScreenSize();
        staticDiagonalInches = getInch();
        // At 6.3 inches and up the screen is locked to landscape. From 4.5 up to 6.3 it is locked
        // to portrait and the search width is capped. Below 4.5 the orientation is left as it is.
        if (staticDiagonalInches >= 6.3) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (staticDiagonalInches >= 4.5) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The search bar may take the screen width minus the back arrow's own width, so both
            // fit on one row; for example, 1080 − 96 = 984 px.
            searchView.setMaxWidth(screenWidth - searchBackButton.getDrawable().getIntrinsicWidth());
        }
        searchView.setBackgroundResource(R.drawable.searchview_button);
        // Opening the search shows the previous query as a hint, switches to the open background
        // and reveals the back button.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQueryHint(queryString);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchBackButton.setVisibility(View.VISIBLE);
            }
        });
        // Closing resets caption, level and order without notifying the adapter, so the shown
        // pages keep their results until the next rebuild. Returning false leaves the rest of the
        // close handling to SearchView.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                AnasayfaBookFragment.caption = new ArrayList<String>();
                AnasayfaBookFragment.level = "";
                AnasayfaBookFragment.order = "";
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // All three filters are reset first, so nothing from the previous search carries
                // over.
                AnasayfaBookFragment.caption = new ArrayList<String>();
                AnasayfaBookFragment.level = "";
                AnasayfaBookFragment.order = "";
                queryString = query;
                boolean containLevel = false;
                int classIndex = 0;

                // Harf ve rakam dışındaki karakterler boşluk olur, sorgu kelimelere bölünür.
                String[] words = sanitizeQuery(query).trim().split(" +");

                // The loop stops at the first word that holds a class word, so only that one is
                // used for the level. A query of only punctuation becomes spaces, trims to empty
                // and splits into one empty word, so no caption is added.
                for (int i = 0; i < words.length; i++) {
                    String word = words[i];
                    // contains matches the class word anywhere inside a word, so the class word
                    // with a suffix also counts. The four strings cover the Turkish and English
                    // spellings in lower and upper case.
                    if (word.contains(App.getContext().getString(R.string.eba_class_with_turkish_lower_case)) ||
                            word.contains(App.getContext().getString(R.string.eba_class_with_english_lower_case)) ||
                            word.contains(App.getContext().getString(R.string.eba_class_with_turkish_uppercase)) ||
                            word.contains(App.getContext().getString(R.string.eba_class_with_english_uppercase))) {
                        containLevel = true;
                        classIndex = i;
                        break;
                    }
                }

                // "5 sınıf" gibi, sınıf kelimesinden önceki sayı sınıf düzeyi olur.
                if (containLevel && classIndex > 0) {
                    String digit = words[classIndex - 1];
                    if (isInteger(digit)) {
                        AnasayfaBookFragment.level = digit;
                        words[classIndex] = "";
                        words[classIndex - 1] = "";
                    }
                }
                // The words blanked above, and any empty words, are skipped; only non-empty words
                // become captions.
                for (int i = 0; i < words.length; i++) {
                    if (!words[i].equalsIgnoreCase("")) {
                        AnasayfaBookFragment.caption.add(words[i]);
                    }
                }

                AnasayfaBookFragment.order = "";

                // Sayfalar POSITION_NONE döndüğü için yeniden kurulur ve yeni süzgeçleri okur.
                StaticObjectClass.bookMyAdapter.notifyDataSetChanged();
                // After a submit the bar is reset to closed and its text cleared. Returning false
                // leaves the default submit handling to SearchView.
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                return false;
            }
        });
        // The back button leaves the search. The query and filters are cleared, channelId is
        // restored from emptyQuery and the pages are rebuilt. caption is set to null here, while
        // the other resets set an empty list.
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryString = "";
                AnasayfaBookFragment.order = "";
                AnasayfaBookFragment.level = "";
                AnasayfaBookFragment.caption = null;
                AnasayfaBookFragment.channelId = emptyQuery;
                StaticObjectClass.bookMyAdapter.notifyDataSetChanged();
                searchView.setQueryHint("");
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchView.setQuery("", false);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                // The handler is bound to the UI thread's Looper here; the keyboard is hidden 100
                // ms later through it.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                }, 100);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            }
        });

        // The titles must be added before the adapter is set, because the tab layout asks for them
        // by position.
        categoryListArray = new ArrayList<>();
        categoryListArray.add(App.getContext().getString(R.string.eba_channels));
        categoryListArray.add(App.getContext().getString(R.string.eba_books));
        // The adapter is kept in StaticObjectClass so that KategorilerBookFragment can notify it.
        // Each onCreateView replaces it with a new adapter and new page fragments.
        StaticObjectClass.bookMyAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(StaticObjectClass.bookMyAdapter);
        // Posted to the tab layout's message queue, so it runs after onCreateView has returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Kitap anasayfası (1) ile açılır.
        viewPager.setCurrentItem(1);

        // Shared with NewsTabFragment, which writes the same field; the tab page created last
        // wins.
        StaticObjectClass.viewPager = viewPager;
        FloatingActionButton arsivButton = (FloatingActionButton) view.findViewById(R.id.arsivButton);
        arsivButton.setContentDescription("Kitap Arşivine Gitmek İçin Kullanılan Düğme");
        arsivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts BookArchiveActivity from the button's own context.
                Intent intent = new Intent(v.getContext(), BookArchiveActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        return view;
    }

    /**
     * Divides by the font scale density and truncates; for example, 50 px / 3.0 = 16.67, which
     * gives 16 sp.
     */
    public int pixelsToSp(float px) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity);
    }

    /**
     * Kanallar (0) ve kitap anasayfası (1); her sayfa bir kez yaratılır ve yeniden kullanılır.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new KategorilerBookFragment());
            fragments.add(new AnasayfaBookFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reads the static int_items, so changing that field changes the page count of every
            // adapter.
            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the static categoryListArray, which onCreateView fills before it sets the
            // adapter.
            return categoryListArray.get(position);
        }

        @Override
        public float getPageWidth(int position) {
            // Kanallar sayfası daraltılır, yanında anasayfanın bir kısmı görünür kalır.
            if (position == 0) {
                // On a 7-inch tablet the channel page takes a third of the width, on a 5-inch
                // phone half, and below 4.5 inches 60%. Page 1 keeps the default full width.
                if (staticDiagonalInches >= 6.3) {
                    return 0.33f;
                } else if (staticDiagonalInches >= 4.5) {
                    return 0.5f;
                } else {
                    return 0.6f;
                }
            }
            return super.getPageWidth(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: notifyDataSetChanged her sayfayı yeniden kurar.
            return POSITION_NONE;
        }
    }

    /**
     * Yalnızca rakamlardan oluşan, boş olmayan metin için true.
     */
    public boolean isInteger(String input) {
        int size = input.length();
        for (int i = 0; i < size; i++) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }
        return size > 0;
    }

    /**
     * Each character that is not a letter or digit becomes a space, and the length stays the same.
     * For example, "9.sınıf" becomes "9 sınıf", so the number and the class word split into
     * separate words and the level rule can apply. Each half of a surrogate pair is tested alone,
     * so emoji turn into spaces.
     */
    private String sanitizeQuery(String query) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            result.append(Character.isLetterOrDigit(c) ? c : ' ');
        }
        return result.toString();
    }
}
