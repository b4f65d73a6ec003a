/*
 * Builds the magazine screen: a two-page ViewPager with a narrow category page and a home page,
 * tabs bound to that pager, an archive button and a search box. Submitting a search splits the
 * text into a grade level and caption words and writes them to static filter fields on
 * AnasayfaMagazineFragment. It then calls notifyDataSetChanged on the shared adapter, whose
 * getItemPosition answer makes the pager rebuild its pages. The screen diagonal from getInch
 * chooses the requested orientation and, through staticDiagonalInches, the width of the category
 * page. Views and the adapter are held in static fields, so each onCreateView replaces them.
 */
package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain;

import android.content.Context;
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
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineArchive.MagazineArchiveActivity;
import tr.gov.mirorio.hesap.R;

public class MagazineTabFragment  extends BaseFragment {

    public static final String TAG = "MagazineTabFragment";

    /**
     * Static, so the pager can be reached without an instance; each onCreateView replaces it with
     * the newly inflated one.
     */
    public static ViewPager viewPager;

    /**
     * Page count returned by MyAdapter.getCount. It must not exceed the two fragments MyAdapter
     * builds or the two titles in categoryListArray, or getItem and getPageTitle fail with an
     * index out of range.
     */
    public static int int_items = 2 ;
    public ImageButton searchBackButton;

    public SearchView searchView;

    /**
     * Tab titles indexed by page position: channels at 0, magazines at 1.
     */
    static public ArrayList<String> categoryListArray;

    public static TextView magazineTitle;

    /**
     * Last submitted search text. It is shown as the hint when the search box opens again, and the
     * back button resets it.
     */
    public static String queryString="";
    public static String emptyQuery="";
    public static TabLayout tabLayout;

    /**
     * Screen diagonal in inches, kept static so the static MyAdapter can read it in getPageWidth.
     */
    public static double staticDiagonalInches;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magazine_tab_layout,null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        searchView = (SearchView)view.findViewById(R.id.magazine_search_view);
        searchBackButton=(ImageButton)view.findViewById(R.id.search_back_button);
        magazineTitle=(TextView)view.findViewById(R.id.magazine_title);
        magazineTitle.setVisibility(View.GONE);
        // The dimension comes back in pixels, so it is converted before being used as an sp size;
        // 48 px at a scaled density of 3 gives 16 sp.
        magazineTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,pixelsToSp(this.getResources().getDimensionPixelOffset(R.dimen.channel_name_size)));
        Drawable drawBackArrow = this.getResources().getDrawable(R.drawable.left_arrow_final);
        searchBackButton.setImageDrawable(drawBackArrow);
        SetScreenSize();
        staticDiagonalInches = getInch();
        // At 6.3 inches or more the screen is forced to landscape, from 4.5 up to 6.3 to portrait,
        // and below 4.5 no orientation is requested.
        if (staticDiagonalInches >= 6.3){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if (staticDiagonalInches >= 4.5){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // In portrait the expanded search box is capped at the screen width minus the back
            // arrow's own width, which leaves room for the button beside it.
            searchView.setMaxWidth(screenWidth - searchBackButton.getDrawable().getIntrinsicWidth());
        }
        searchView.setBackgroundResource(R.drawable.searchview_button);
        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening the box shows the previous query as a hint, switches to the expanded
                // background and shows the back button.
                searchView.setQueryHint(queryString);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchBackButton.setVisibility(View.VISIBLE);


            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose(){
                // Closing drops every search filter. Returning false keeps the SearchView's
                // default close handling, which clears the text and collapses the box.
                AnasayfaMagazineFragment.caption=new ArrayList<String>();
                AnasayfaMagazineFragment.level="";
                AnasayfaMagazineFragment.order="";
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextChange(String newText){

                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query){
                // The filters are reset first so nothing from an earlier search carries into this
                // one.
                AnasayfaMagazineFragment.caption=new ArrayList<String>();
                AnasayfaMagazineFragment.level="";
                AnasayfaMagazineFragment.order="";
                queryString =query;
                Boolean containLevel = false;
                int classIndex =0;

                // Every character that is not a letter or digit becomes a space. Splitting on
                // runs of spaces leaves no empty word, so the grade stands right before "sınıf".
                query =sanitizeQuery(query);
                String[] words = query.trim().split(" +");

                // Only the first word that contains one of the four class strings counts, because
                // the loop stops there.
                for (int i = 0 ; i < words.length; i++){
                    String word = words[i];
                    if (word.contains(App.getContext().getString(R.string.eba_class_with_turkish_lower_case))||
                            word.contains(App.getContext().getString(R.string.eba_class_with_english_lower_case))
                            ||word.contains(App.getContext().getString(R.string.eba_class_with_turkish_uppercase))||
                            word.contains(App.getContext().getString(R.string.eba_class_with_english_uppercase))){
                        containLevel = true;
                        classIndex = i;
                        break;
                    }
                }

                // a number directly before the "class" word is taken as the grade level
                if ((containLevel == true) && (classIndex > 0)){

                    // A class word at index 0 has no word before it, so no level is taken. For
                    // example, words "7", the class word and "fen" give classIndex 1 and level
                    // "7", and both words are blanked, leaving the caption "fen". If words[0] were
                    // not all digits, level stays empty and the class word stays in the caption.
                    int digitIndex = classIndex - 1;
                    String digit = words[digitIndex];
                    if (isInteger(digit)) {
                        AnasayfaMagazineFragment.level = String.valueOf(digit);
                        words[classIndex] = "";
                        words[digitIndex] = "";

                    }


                }
                // Blank entries are left out of the caption. They come from the blanking above or
                // from an empty query, because splitting "" yields one empty word.
                for (int i = 0 ; i < words.length; i++) {
                    if (!words[i].equalsIgnoreCase("")) {
                        AnasayfaMagazineFragment.caption.add(words[i]);
                    }
                }

                AnasayfaMagazineFragment.order="";

                // getItemPosition returns POSITION_NONE, so the pager removes and re-adds every
                // page after the filters change.
                StaticObjectClass.magazineMyAdapter.notifyDataSetChanged();
                searchView.setBackgroundResource(R.drawable.searchview_button);
                searchBackButton.setVisibility(View.GONE);
                // The false argument clears the text without submitting it again, and the next
                // call collapses the box back to its icon.
                searchView.setQuery("",false);
                searchView.onActionViewCollapsed();
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                return false;
            }
        });
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button clears every filter and the channel. Here caption becomes null,
                // not an empty list as in the close and submit resets.
                queryString ="";
                AnasayfaMagazineFragment.order="";
                AnasayfaMagazineFragment.level="";
                AnasayfaMagazineFragment.caption=null;
                AnasayfaMagazineFragment.channelId=emptyQuery;
                StaticObjectClass.magazineMyAdapter.notifyDataSetChanged();
                searchView.setQueryHint("");
                searchView.setBackgroundResource(R.drawable.rounded_back);
                searchView.setQuery("",false);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                // The Handler is created on the UI thread, so the keyboard is hidden there 100 ms
                // later, after the query and IME changes above.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        InputMethodManager imm = (InputMethodManager)App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                }, 100);
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            }
        });

        // The titles are filled before the adapter is created, because getPageTitle reads this
        // list.
        categoryListArray = new ArrayList<>();
        categoryListArray.add(App.getContext().getString(R.string.eba_channels));
        categoryListArray.add(App.getContext().getString(R.string.eba_magazines));
        StaticObjectClass.magazineMyAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(StaticObjectClass.magazineMyAdapter);
        // Posted, so the tabs are bound on a later turn of the UI thread's message queue, after
        // setCurrentItem(1) below, and the selected tab follows the pager's current page.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Opens on the home page; page 0 is the category list.
        viewPager.setCurrentItem(1);

        // This static slot is shared with other screens; the news category list calls setAdapter
        // on StaticObjectClass.viewPager, so the slot holds whichever pager was stored last.
        StaticObjectClass.viewPager = viewPager;
        FloatingActionButton arsivButton=(FloatingActionButton)view.findViewById(R.id.arsivButton);
        // Accessibility text for the floating button that opens MagazineArchiveActivity.
        arsivButton.setContentDescription("Dergi Ar\u015fivine Gitmek \u0130\u00e7in Kullan\u0131lan D\u00fc\u011fme");
        arsivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MagazineArchiveActivity.class);
                v.getContext().startActivity(intent);

            }
        });
        staticDiagonalInches = getInch();

        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        return view;
    }
    /**
     * Divides by the font scaled density and truncates, so 50 px at 3.0 gives 16 sp.
     */
    public int pixelsToSp(float px)
    {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return (int)(px / scaledDensity);
    }

    /**
     * The pages are built once per adapter: position 0 is KategorilerMagazineFragment and position
     * 1 is AnasayfaMagazineFragment.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();


        public MyAdapter(FragmentManager fm) {
            super(fm);
            Fragment category =new KategorilerMagazineFragment();
            Fragment home =new AnasayfaMagazineFragment();
            fragments.add(category);
            fragments.add(home);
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
         * Only page 0 is narrowed, to a fraction of the pager width so the home page shows beside
         * it: 0.33 at 6.3 inches or more, 0.5 from 4.5, and 0.6 otherwise. Other pages take the
         * default full width.
         */
        @Override
        public float getPageWidth(int convertPosition) {

            double inches = staticDiagonalInches;
            if (convertPosition == 0){
                if (inches >= 6.3) {
                    return (float) 0.33;
                }else if (inches >= 4.5) {
                    return (float) 0.5;
                }else {
                    return (float) 0.6;
                }
            }
            // Provide default
            return super.getPageWidth(convertPosition);
        }
        /**
         * Only notifies the pager; the fragment list is left unchanged.
         */
        public void clear()
        {
            notifyDataSetChanged();
        }

        /**
         * POSITION_NONE marks every page as stale, so each notifyDataSetChanged drops and re-adds
         * all pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Computes the diagonal from width and height, each in pixels divided by dpi. For example,
     * 1080 x 1920 at 420 dpi gives 2.57 and 4.57 inches and a diagonal of about 5.24, so the
     * screen gets portrait and a 0.5-wide category page.
     */
    @Override
    public double getInch()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float y = dm.heightPixels/dm.ydpi;
        float x = dm.widthPixels/dm.xdpi;
        double screenInches = Math.sqrt(x*x + y*y);
        return screenInches;
    }
    /**
     * Returns true only for a non-empty string made entirely of Character.isDigit characters,
     * which also accepts non-ASCII digits. A sign or a decimal point makes it false.
     */
    public boolean isInteger(String input) {
        int size = input.length();

        for(int i=0;i<size;i++) {
            if(!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }

        return size > 0;
    }
    /**
     * Keeps letters and digits and turns every other character into one space, so the length stays
     * the same; "a-b!" becomes "a b ".
     */
    private String sanitizeQuery(String query){
        char tmp;
        String returnString = "";
        for (int i = 0; i < query.length(); i++){
            tmp = query.charAt(i);
            if (Character.isLetter(tmp) || Character.isDigit(tmp)){
                returnString += tmp;
            }else{
                returnString = returnString + " ";
            }
        }
        return returnString;
    }

}
