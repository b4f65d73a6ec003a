/*
 * Hosts a two-page pager of channel categories and documents under a search bar, and turns a
 * submitted search into filter values held in static fields of AnasayfaDocumentFragment.
 * Submitting, closing or backing out of search rewrites those fields. Submit and back then call
 * notifyDataSetChanged on the shared pager adapter, which reports every page as changed so the
 * pages rebuild with the new filters. The screen diagonal, worked out from display metrics, picks
 * the requested orientation and the width of the first page. Pager, tabs, titles and diagonal are
 * static, so the nested adapter reads whatever the last onCreateView stored.
 */
package tr.gov.mirorio.ebamobil.View.DocumentView;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.DocumentView.DocumentArchive.DocumentArchiveActivity;
import tr.gov.mirorio.hesap.R;

public class DocumentTabFragment extends BaseFragment {
    public final static String TAG = "DocumentTabFragment";
    public static ViewPager viewPager;
    /**
     * Must not exceed the number of fragments MyAdapter builds (two), or getItem throws for the
     * extra position.
     */
    public static int int_items = 2;
    public static TabLayout tabLayout;
    public static ArrayList<String> categoryListArray;
    public static double staticDiagonalInches; // ekranın inch olarak köşegeni
    /**
     * queryString keeps the raw text of the last submitted search and is shown as the hint when
     * search opens again.
     */
    public static String queryString = "", emptyQuery = "";
    //Arama butonları
    public SearchView searchView;
    public ImageButton searchBackButton;
    public static TextView documentTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.document_tab_layout, null);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        searchView = (SearchView) view.findViewById(R.id.document_search_view);
        searchBackButton = (ImageButton) view.findViewById(R.id.search_back_button);
        documentTitle = (TextView) view.findViewById(R.id.document_title);

        documentTitle.setVisibility(View.GONE);
        Resources r = getResources();
        // getDimensionPixelOffset gives pixels, and pixelsToSp turns them back into sp so the SP
        // unit reproduces that pixel size. For example, 48 px at scaledDensity 3.0 becomes 16 sp.
        documentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(r.getDimensionPixelOffset(R.dimen.channel_name_size)));

        Drawable DrawBack = getResources().getDrawable(R.drawable.left_arrow_final);
        searchBackButton.setImageDrawable(DrawBack);

        SetScreenSize();
        // Stored statically before the pager adapter exists, because MyAdapter.getPageWidth reads
        // it.
        staticDiagonalInches = getInch();

        // Diagonals of 6.30 inches or more request landscape, 4.50 up to 6.30 request portrait,
        // and smaller screens keep whatever orientation they have.
        if(staticDiagonalInches >= 6.30) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if(staticDiagonalInches >= 4.50){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            searchView.setMaxWidth(screenWidth - searchBackButton.getDrawable().getIntrinsicWidth()); // searchview, searchbackbuttonun yanina yapıstıgı için boyu ekrandan geniş kabul ediliyor, o yüzden burada küçültmek lazım

        }

        searchView.setBackgroundResource(R.drawable.searchview_button);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setQueryHint(queryString);
                searchView.setImeOptions(3); // 3 ı enter'a atıyor
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchBackButton.setVisibility(View.VISIBLE);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing search resets the static filters but does not notify the pager adapter.
                // Returning false lets SearchView run its own close handling.
                AnasayfaDocumentFragment.name = new ArrayList<>();
                AnasayfaDocumentFragment.format = "";
                AnasayfaDocumentFragment.order = "";
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                int formatIndex = 0;
                int formatFlag = 0;
                AnasayfaDocumentFragment.name = new ArrayList<>();
                AnasayfaDocumentFragment.format = "";
                AnasayfaDocumentFragment.order = "";

                queryString = s;
                // Each non-letter, non-digit character becomes one space, so punctuation splits
                // words.
                s = replaceNonAlphanumeric(s);

                // Runs of separators are split on as one, so no empty token stands between the
                // grade and the class keyword.
                String[] name = s.trim().split(" +");

                // Takes only the first token containing any of the four class keyword resources.
                // For tokens [x, 9, K], where K holds a keyword, formatIndex becomes 2.
                for(int i = 0; i < name.length; i++){
                    String queryWord = name[i];
                    if(queryWord.contains(App.getContext().getString(R.string.eba_class_with_turkish_lower_case)) || queryWord.contains(App.getContext().getString(R.string.eba_class_with_english_lower_case))
                            || queryWord.contains(App.getContext().getString(R.string.eba_class_with_turkish_uppercase)) || queryWord.contains(App.getContext().getString(R.string.eba_class_with_english_uppercase))){ // sınıf keywordunu bulursa onu indexlsin
                        formatFlag = 1;
                        formatIndex = i;
                        break;
                    }
                }

                // A keyword at index 0 has no preceding token, so it stays in the search words.
                if(formatFlag != 0 && formatIndex > 0){
                    String classString = name[formatIndex - 1];
                    // The grade and keyword are removed only when the token just before the
                    // keyword is all digits. In the example the format becomes "9" and tokens 1
                    // and 2 are blanked.
                    if(isInteger(classString)) {
                        AnasayfaDocumentFragment.format = String.valueOf(classString);
                        name[formatIndex] = "";
                        name[formatIndex - 1] = ""; // sınıf integer ise onu siliyoruz dizide, sınıf keywordunu da silelim aynı sekilde
                    }
                }

                // Blanked tokens are skipped here, as is the single empty token left when the
                // query held only separators.
                for (int i = 0; i < name.length; i++) { //sılınen sınıf integer'ları ve keywordleri hariç arama stringine ekleniyor
                    if(!name[i].equalsIgnoreCase(""))
                        AnasayfaDocumentFragment.name.add(name[i]);
                }

                AnasayfaDocumentFragment.order = "";

                // getItemPosition returns POSITION_NONE, so this makes the pager drop and re-add
                // every page, which then reads the new static filters.
                StaticObjectClass.documentMyAdapter.notifyDataSetChanged();
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
                searchView.setImeOptions(3); // 3 ı enter'a atıyor
                // Returning false leaves SearchView free to run its default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchView.setImeOptions(3); // 3 ı enter'a atıyor
                return false;
            }
        });

        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryString = "";
                AnasayfaDocumentFragment.order = "";
                // name is left null here, while close and submit set it to an empty list, so its
                // readers must accept both.
                AnasayfaDocumentFragment.name = null;
                AnasayfaDocumentFragment.channelId = emptyQuery;

                StaticObjectClass.documentMyAdapter.notifyDataSetChanged();
                searchView.setQueryHint("");
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchView.setQuery("", false);
                searchView.setImeOptions(3); // 3 ı enter'a atıyor

                // The keyboard is hidden 100 ms later by a Handler on the calling (UI) thread,
                // after the query and background updates above.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                            }
                        },
                        100);
                searchView.setImeOptions(3); // 3 ı enter'a atıyor
            }
        });

        categoryListArray = new ArrayList<>();
        categoryListArray.add(App.getContext().getString(R.string.eba_channels));
        categoryListArray.add(App.getContext().getString(R.string.eba_documents));


        // Child fragment manager, so both pages belong to this fragment. The adapter is also
        // published through StaticObjectClass for other classes to notify.
        StaticObjectClass.documentMyAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(StaticObjectClass.documentMyAdapter);

        // Posted, so tabs are linked after the current message finishes and pick up titles from
        // categoryListArray.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Opens on index 1, the AnasayfaDocumentFragment page titled with the documents string.
        viewPager.setCurrentItem(1);

        StaticObjectClass.viewPager = viewPager;

        // Dökümanlar Arşivi
        FloatingActionButton arsiv = (FloatingActionButton) view.findViewById(R.id.arsivButton);
        arsiv.setContentDescription("Doküman Arşivine Gitmek İçin Kullanılan Düğme");
        arsiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DocumentArchiveActivity.class);
                v.getContext().startActivity(intent);            }
        });

        staticDiagonalInches = getInch();
        searchView.setImeOptions(3); // 3 ı enter'a atıyor
        return view;
    }

    public int pixelsToSp(float px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Dividing by scaledDensity includes the user's font scale, and the cast truncates, so
        // 47.9 sp becomes 47.
        float sp = px/displayMetrics.scaledDensity;
        return (int) sp;
    }

    @Override
    public double getInch() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Inches come from pixels divided by dpi on each axis, then the diagonal by Pythagoras.
        // For example, 1080 by 1920 at 420 dpi gives about 2.57 and 4.57 inches, a diagonal near
        // 5.25, so portrait.
        float yInches= metrics.heightPixels/metrics.ydpi;
        float xInches= metrics.widthPixels/metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        return diagonalInches;
    }

    public boolean isInteger(String str) {
        int size = str.length();
        for (int i = 0; i < size; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        // An empty string returns false. Any character Character.isDigit accepts counts, signs do
        // not, so "-3" is false.
        return size > 0;
    }


    private  String replaceNonAlphanumeric(String str)
    {
        String n = " ";
        String total = "";
        char a;
        // Output length equals input length, so "7-A" becomes "7 A".
        for (int i = 0; i < str.length(); i++) {
            a = str.charAt(i);

            // Checking letter or digit
            if (Character.isLetter(a) || Character.isDigit(a)) {
                total += a;
            }

            // Otherwise give space
            else {
                total += n;
            }
        }

        return total;
    }

    public static class MyAdapter extends FragmentPagerAdapter {

        /**
         * Page order is fixed: index 0 categories, index 1 documents, matching the order of
         * categoryListArray.
         */
        List<Fragment> fragments;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<Fragment>();

            CategoriesDocumentFragment bookCategories = new CategoriesDocumentFragment();
            AnasayfaDocumentFragment documentAnasayfa = new AnasayfaDocumentFragment();

            fragments.add(bookCategories);
            fragments.add(documentAnasayfa);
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
            // categoryListArray must be filled before the pager asks for titles, which
            // onCreateView does before setting the adapter.
            return categoryListArray.get(position);
        }


        @Override
        public float getPageWidth(int position) {

            // Only the first page is narrowed, to 0.33, 0.5 or 0.6 of the pager width by diagonal.
            // Other pages use the default full width.
            if(position == 0) {
                if(staticDiagonalInches >= 6.30)
                    return(0.33f);
                else if(staticDiagonalInches >= 4.50)
                    return(0.5f);
                else
                    return(0.6f);
            }
            else
                return super.getPageWidth(position);
        }

        /**
         * Only notifies; with POSITION_NONE that rebuilds every page without changing the fragment
         * list.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as changed makes notifyDataSetChanged detach and reattach each
            // fragment, so their views are recreated.
            return POSITION_NONE;
        }
    }
}
