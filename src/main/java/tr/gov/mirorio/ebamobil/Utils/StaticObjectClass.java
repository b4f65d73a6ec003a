/*
 * Process-wide mutable state shared by the content tab fragments: one ViewPager, one adapter per
 * tab type, one boolean flag per tab type and a SQLite handle. Every field is public and static,
 * with no synchronization or reset. A value stays until some code reassigns it, and any class can
 * read or overwrite it.
 */
package tr.gov.mirorio.ebamobil.Utils;

import android.database.sqlite.SQLiteDatabase;
import androidx.viewpager.widget.ViewPager;

import tr.gov.mirorio.ebamobil.View.DocumentView.DocumentTabFragment;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain.BookTabFragment;
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain.MagazineTabFragment;
import tr.gov.mirorio.ebamobil.View.NewsView.NewsTabFragment;
import tr.gov.mirorio.ebamobil.View.PhotoView.PhotoTabFragment;
import tr.gov.mirorio.ebamobil.View.SearchView.SearchTabFragment;
import tr.gov.mirorio.ebamobil.View.SoundView.SoundTabFragment;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoMain.VideoTabFragment;

public class StaticObjectClass {
    public static ViewPager viewPager;

    /**
     * Each adapter is null until code elsewhere assigns one, so read sites must handle null.
     */
    public static VideoTabFragment.MyAdapter videoMyAdapter;
    public static BookTabFragment.MyAdapter bookMyAdapter;
    public static MagazineTabFragment.MyAdapter magazineMyAdapter;
    public static DocumentTabFragment.MyAdapter documentMyAdapter;
    public static SoundTabFragment.MyAdapter soundMyAdapter;
    public static PhotoTabFragment.MyAdapter photoMyAdapter;
    public static NewsTabFragment.MyAdapter newsMyAdapter;
    public static SearchTabFragment.MyAdapter searchMyAdapter;


    /**
     * Each flag starts false, the Java default, and pairs by name prefix with the adapter for the
     * same tab above.
     */
    public static boolean callVideoCategoryService;
    public static boolean callBookCategoryService;
    public static boolean callMagazineCategoryService;
    public static boolean callDocumentCategoryService;
    public static boolean callSoundCategoryService;
    public static boolean callPhotoCategoryService;
    public static boolean callNewsCategoryService;
    public static boolean callSearchCategoryService;

    /**
     * The explicit null equals the default; nothing in this class opens or closes the database.
     */
    public static SQLiteDatabase db = null;
}
