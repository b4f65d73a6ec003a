/*
 * Builds the video screen: a two-page ViewPager (categories page at index 0, main video page at
 * index 1) tied to a TabLayout, plus a search box above it. A submitted query is split into words,
 * an optional class level is pulled out, and the results go into AnasayfaVideoFragment's static
 * caption, level and order fields. The shared adapter in StaticObjectClass.videoMyAdapter is then
 * told to refresh, and because getItemPosition returns POSITION_NONE the pages are rebuilt and
 * read the new filters. The screen diagonal picks the orientation and the width of the first page.
 * Most state is held in static fields, so the search handlers depend on onCreateView having
 * created the adapter.
 */
package tr.gov.mirorio.ebamobil.View.VideoView.VideoMain;

import android.app.Activity;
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
import tr.gov.mirorio.ebamobil.View.VideoView.VideoArchive.VideoArchiceActivity;
import tr.gov.mirorio.hesap.R;

/**
 * Bu sınıf video sekmelerini oluşturmak için kullanılmıştır.
 */
public class VideoTabFragment extends BaseFragment {
    //ana içeriği gösterdiğimiz uzay
    public static ViewPager viewPager;
    //başlık ve içeriği gösteren tablistesi
    public static TabLayout tabLayout;
    /**
     * Filled from the fragment arguments and handed to the main video page by MyAdapter's
     * constructor; both stay empty when no arguments are given.
     */
    String channelId = "";
    String order = "";
    public SearchView searchView;
    public ImageButton searchBackButton;
    /**
     * Last submitted search text, shown as the hint when the search box is opened again; the back
     * arrow resets it to empty.
     */
    public static String queryString = "";
    /**
     * Written into AnasayfaVideoFragment.channelId when the back arrow is pressed.
     */
    public static String emptyQuery = "";
    public static TextView videoTitle;

    public static final String TAG = "VideoTabFragment";
    //sekme sayısı
    public static int int_items = 2;
    /**
     * Read by MyAdapter.getPageWidth, so it must be set before the adapter lays out its pages,
     * which onCreateView does.
     */
    public static double staticDiagonalInches;


    //kategori sekmeleri
    public static ArrayList<String> categoryListArray;

    /**
     * Video Tab activitesinin yaratılmasını sağlamaktadır.
     * Oluşturulan activite sayesinde, arşiv button görünörü ve
     * tablar görünür hale gelir.
     * @param inflater : activite elementlerini içinde taşır.
     * @param container : viewgroup referansını içerir.
     * @param savedInstanceState : bundle değerlerini içerir.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.video_tab_layout, null);

        /**
         * tablayout xml elemanlarına karşılık gelen nesnelerin oluşturulması ve atanması.
         */
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        /**
         * video anasayfasındaki searchview, geri dönme okunu elle ekleme ve video başlığını yakalama
         */
        searchView = (SearchView) view.findViewById(R.id.video_search_view);
        searchBackButton = (ImageButton) view.findViewById(R.id.search_back_button);
        videoTitle = (TextView) view.findViewById(R.id.video_title);
        // The title starts hidden.
        videoTitle.setVisibility(View.GONE);
        // The pixel dimension is converted to sp and applied in sp units, which gives roughly the
        // same pixel size back; for example 48 px at scaledDensity 3 becomes 16 sp, which renders
        // as 48 px.
        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                (float) pixelsToSp(getResources().getDimensionPixelOffset(R.dimen.channel_name_size)));

        /**
         * Bundle argumentler içine kanal kimliği ve order değişkenleri dolduruluyor.
         */
        Bundle bundle = getArguments();
        // Bundle.getString returns null for a missing key, so either field can become null here.
        if (bundle != null) {
            channelId = bundle.getString("channel_id");
            order = bundle.getString("order");
        }

        Drawable backArrow = getResources().getDrawable(R.drawable.left_arrow_final);
        searchBackButton.setImageDrawable(backArrow);

        //ekranı set etmeye hesaplamak için kullanılan fonksiyon çağırılıyor.
        SetScreenSize();

        // Diagonal inches hesaplamalarını gerçekleştiren fonksiyon çağırılıyor.
        staticDiagonalInches = getInch();

        // At 6.3 inches or more the screen is locked to landscape. From 4.5 up to 6.3 it is locked
        // to portrait and the search box is narrowed. Below 4.5 the orientation is left alone. For
        // example, a 5.0 inch screen gets portrait.
        if (staticDiagonalInches >= 6.3) {
            // 6.3"sa Landscape only
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (staticDiagonalInches >= 4.5) {
            // 5" veya 4.5" için portrait only
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Leaves room for the back arrow's icon width, so the box and the arrow fit side by
            // side.
            searchView.setMaxWidth(screenWidth - searchBackButton.getDrawable().getIntrinsicWidth());
        }
        searchView.setBackgroundResource(R.drawable.searchview_button);

        /**
         * searchview click edildiğine yapılacak işlemler
         */
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            // Tapping the collapsed icon shows the previous query as the hint, switches to the
            // rounded background and reveals the back arrow.
            @Override
            public void onClick(View v) {
                searchView.setQueryHint(queryString);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchBackButton.setVisibility(View.VISIBLE);
            }
        });

        /**
         * searchview kapandığında yapılacak işlemler
         */
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing clears the shared filters and restores the collapsed look; returning
                // false lets SearchView run its default close handling.
                AnasayfaVideoFragment.caption = new ArrayList<String>();
                AnasayfaVideoFragment.level = "";
                AnasayfaVideoFragment.order = "";
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                return false;
            }
        });

        /**
         * searchview query submit edildiğinde yapılacak işlemler:
         * query submit edildiğince search view gider ve klavye kaybolur. Kullanıcı kapatma ve geri tuşu
         * ile arama işlemini kapatabilir.
         */
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each search starts from empty filters, so words from the previous query do not
                // carry over.
                AnasayfaVideoFragment.caption = new ArrayList<String>();
                AnasayfaVideoFragment.level = "";
                AnasayfaVideoFragment.order = "";
                queryString = query;
                // Every non-letter, non-digit character becomes a space, and the text is then
                // split on runs of spaces; for example "a,b  c" gives [a, b, c].
                String str = normalizeSearchText(query);
                String[] splited = str.trim().split(" +");
                boolean classDetected = false;
                int indice = 0;
                // Finds the first token that contains any of the four class-word strings and stops
                // there.
                for (int i = 0; i < splited.length; i++) {
                    String split = splited[i];
                    if (split.contains(App.getContext().getString(R.string.eba_class_with_turkish_lower_case)) ||
                            split.contains(App.getContext().getString(R.string.eba_class_with_english_lower_case)) ||
                            split.contains(App.getContext().getString(R.string.eba_class_with_turkish_uppercase)) ||
                            split.contains(App.getContext().getString(R.string.eba_class_with_english_uppercase))
                            ) {
                        classDetected = true;
                        indice = i;
                        break;
                    }
                }

                // The class word becomes a level only when the token right before it is all
                // digits; both tokens are then blanked. For example, [kesir, 7, W] with W a class
                // word gives indice 2, level "7" and caption [kesir]. A class word at index 0
                // stays in the caption.
                if(classDetected){
                    if (indice > 0) {
                        String level = splited[indice - 1];
                        if (isInteger(level)) {
                            AnasayfaVideoFragment.level = level;
                            splited[indice] = "";
                            splited[indice - 1] = "";
                        }
                    }
                }


                // Blanked tokens are skipped; an empty query splits to [""] and so gives an empty
                // caption.
                for (int i = 0; i < splited.length; i++) {
                    if (!splited[i].equalsIgnoreCase("")) {
                        AnasayfaVideoFragment.caption.add(splited[i]);
                    }
                }
                AnasayfaVideoFragment.order = "";
                // The adapter is created further down in onCreateView, so this relies on that
                // having run; the refresh rebuilds the pages through POSITION_NONE.
                StaticObjectClass.videoMyAdapter.notifyDataSetChanged();
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                // Clears and collapses the box after the filters are set, so the next tap starts
                // from the hint and not the old text.
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                // Keeps the keyboard action set to search on every keystroke.
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                return false;
            }
        });

        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Briefly highlights the arrow; the posted runnable below sets it back to white.
                searchBackButton.setBackgroundColor(getResources().getColor(R.color.color_cascade));
                queryString = "";
                AnasayfaVideoFragment.order = "";
                AnasayfaVideoFragment.level = "";
                // The caption becomes null here, unlike the empty list set on close or submit, so
                // code reading it after the back arrow sees null.
                AnasayfaVideoFragment.caption = null;
                AnasayfaVideoFragment.channelId = emptyQuery;
                StaticObjectClass.videoMyAdapter.notifyDataSetChanged();
                searchView.setQueryHint("");
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchView.setQuery("", false);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

                // The Handler posts to the current thread's looper; after 100 ms it hides the
                // keyboard for the search box's window and resets the arrow colour.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        searchBackButton.setBackgroundColor(getResources().getColor(R.color.color_white));
                    }
                }, 100);

                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            }
        });

        /**
         * Sekme başlıkları oluşturuluyor ve adaptör viewpager'a bağlanıyor.
         */
        categoryListArray = new ArrayList<>();
        // The title order must match the fragment order in MyAdapter: channels pairs with
        // KategorilerVideoFragment at 0, videos with AnasayfaVideoFragment at 1.
        categoryListArray.add(App.getContext().getString(R.string.eba_channels));
        categoryListArray.add(App.getContext().getString(R.string.eba_videos));
        // Stored statically so the search handlers can refresh it. It uses the child fragment
        // manager because the pages are nested in this fragment.
        StaticObjectClass.videoMyAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(StaticObjectClass.videoMyAdapter);
        // Posted, so the tabs are linked only when the tab layout's queue runs this, after this
        // method has returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // Opens on the videos page, index 1.
        viewPager.setCurrentItem(1);
        StaticObjectClass.viewPager = viewPager;

        // The floating button starts the video archive activity from this view's context.
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.arsivButton);
        fab.setContentDescription("Video Arşivine Gitmek İçin Kullanılan Düğme");
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent videoArchiceActivity = new Intent(view.getContext(), VideoArchiceActivity.class);
                view.getContext().startActivity(videoArchiceActivity);
            }
        });

        // Recomputes the diagonal; the inputs are the same metrics as earlier.
        staticDiagonalInches = getInch();
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        return view;
    }

    /**
     * Divides by scaledDensity and truncates toward zero; for example 50 px at 3.0 gives 16.
     */
    public int pixelsToSp(float px) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        return (int) (px / scaledDensity);
    }

    /**
     * Width and height in inches are pixels divided by the per-axis dpi, and the diagonal follows
     * by Pythagoras. For example, 1080×1920 at 440 dpi gives 2.45 and 4.36, so about 5.0 inches.
     */
    @Override
    public double getInch() {
        // Find out screen size
        DisplayMetrics metrics = new DisplayMetrics();
        // Needs the fragment to be attached, since getActivity is used without a null check.
        Activity activity = this.getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float y = metrics.heightPixels / metrics.ydpi;
        float x = metrics.widthPixels / metrics.xdpi;
        double diagonalInches = Math.sqrt((x * x) + (y * y));
        return diagonalInches;
    }

    /**
     * Pager adapter, kategori listesi ve yolu ile ilgili tanımlamaları
     * barındıran adaptör sınıfını başlatır.
     */

    public class MyAdapter extends FragmentPagerAdapter {

        //Fragment view sayfaları
        List<Fragment> fragments;

        /**
         * Both page fragments are created once here. Only the main page gets the bundle, with
         * channelId and order as they were at this moment.
         */
        public MyAdapter(FragmentManager fm) {
            super(fm);

            Bundle bundle = new Bundle();
            bundle.putString("channel_id", channelId);
            bundle.putString("order", order);

            fragments = new ArrayList<>();

            KategorilerVideoFragment kategoriFragment = new KategorilerVideoFragment();
            AnasayfaVideoFragment anasayfaFragment = new AnasayfaVideoFragment();

            anasayfaFragment.setArguments(bundle);

            fragments.add(kategoriFragment);
            fragments.add(anasayfaFragment);
        }

        /**
         * adaptörde bir fragment elementi döndürür.
         * @param position : elementin index bilgisini içerir
         * @return fragments.get(position) : belirtilen index pozisyondaki fragmentı döner
         */
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; a position past the two entries throws
            // IndexOutOfBoundsException.
            Fragment fragment = fragments.get(position);
            return fragment;
        }
        /**
         * adatörde bulunan fragment sayısını int değer olarak döndürür.
         * @return int_items : fragment sayısı
         */
        @Override
        public int getCount() {
            // int_items is a mutable static and must not exceed the two entries in fragments and
            // categoryListArray.
            return int_items;
        }

        /**
         * anasayfa kısmındaki kategoriler elementi ile ilgili ekransal boyut değerlerini içerir.
         * @param position : elementin index bilgisini içerir.
         * @return super.getPageWidth(position) : eğer index değeri 0 değil ise normal ekran boyutlarıını döndürür.
         */
        @Override
        public float getPageWidth(int position) {
            // Only the first page is narrowed, and more so on larger screens: 0.33 at 6.3 inches
            // or more, 0.5 from 4.5, 0.6 below. For example, on a 5.0 inch screen half of the next
            // page stays visible.
            double diagonalInches = staticDiagonalInches;
            if (position == 0) {
                if (diagonalInches >= 6.3) {
                    return 0.33f;
                } else if (diagonalInches >= 4.5) {
                    return 0.5f;
                } else {
                    return 0.6f;
                }
            }
            return super.getPageWidth(position);
        }

        /**
         * positiona göre yakalanan sekme başlığını döndürür
         * @param position : elementin index bilgisini içerir.
         * @return categoryListArray.get(position) : ilgili konuma göre string listesinden eşleşen değeri döndürür
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // categoryListArray must be filled before the tabs ask for titles, which onCreateView
            // does before setting the adapter.
            return categoryListArray.get(position);
        }

        /**
         * Only triggers a refresh; the fragment list is not changed.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        /**
         * her sekmede olan değişikilikler okulabilir.
         * @param object : self
         * @return POSITION_NONE : sayfaların her değişiklikte yeniden oluşturulmasını sağlar
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }


    // Metnin yalnızca rakamlardan oluşup oluşmadığını kontrol eden fonksiyon
    public boolean isInteger(String s) {
        boolean isValidInteger = false;
        // Returns true only for a non-empty string of digits: "12" gives true, "7a" and "" give
        // false. Character.isDigit also accepts non-ASCII Unicode digits.
        int intNum = s.length();

        for (int i = 0; i < intNum; i++) {
            char check = s.charAt(i);
            if ((Character.isDigit(check))) {
                isValidInteger = false;
            } else {
                return isValidInteger;
            }
        }
        if (intNum > 0) {
            isValidInteger = true;
            return isValidInteger;
        } else {
            return isValidInteger;
        }
    }

    // Harf ve rakam dışındaki karakterleri boşlukla değiştirir
    private String normalizeSearchText(String text) {
        // Keeps the length: each other character becomes exactly one space, so "a-b" becomes "a
        // b".
        String query = "";

        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);

            if (Character.isLetter(character) == false && Character.isDigit(character) == false) {
                query += " ";
            } else {
                query += character;
            }
        }

        return query;
    }

}
