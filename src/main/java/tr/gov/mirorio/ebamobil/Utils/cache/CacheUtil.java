/*
 * Keeps one shared set of five caches, one for each content list type, and each maps a link string
 * to a list of items. Callers reach them through getInstance and the typed getters, and
 * clearAllCache empties all five at once.
 */
package tr.gov.mirorio.ebamobil.Utils.cache;

import java.util.ArrayList;

import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Headline.Headline;
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.ebamobil.Model.Video.Video;

public class CacheUtil {
    private final Cache<ArrayList<News>> newsCache;
    private final Cache<ArrayList<Video>> videoCache;
    private final Cache<ArrayList<Book>> bookCache;
    private final Cache<ArrayList<Magazine>> magazineCache;
    private final Cache<ArrayList<Headline>> headlineCache;
    /**
     * Stays null until the first getInstance call creates the one shared object.
     */
    static CacheUtil instance=null;


    /**
     * Each limit of 30 counts whole lists, because a list is one cache entry: storing a 31st link
     * evicts the least recently used link.
     */
    private CacheUtil(){
        newsCache=new Cache<>(30);
        videoCache=new Cache<>(30);
        bookCache=new Cache<>(30);
        magazineCache=new Cache<>(30);
        headlineCache=new Cache<>(30);
    }

    public static CacheUtil getInstance(){
        if(instance==null){
            instance=new CacheUtil();
        }
        return instance;
    }

    public Cache<ArrayList<News>> getNewsCache(){
        return newsCache;
    }
    public Cache<ArrayList<Video>> getVideoCache(){
        return videoCache;
    }
    public Cache<ArrayList<Book>> getBookCache(){
        return bookCache;
    }
    public Cache<ArrayList<Magazine>> getMagazineCache(){
        return magazineCache;
    }
    public Cache<ArrayList<Headline>> getHeadlineCache() { return headlineCache; }

    /**
     * Goes through getInstance, so it builds the caches first if none exist yet; the cache objects
     * remain and only their entries are removed.
     */
    public static void clearAllCache(){
        CacheUtil.getInstance().getNewsCache().clear();
        CacheUtil.getInstance().getVideoCache().clear();
        CacheUtil.getInstance().getBookCache().clear();
        CacheUtil.getInstance().getMagazineCache().clear();
        CacheUtil.getInstance().getHeadlineCache().clear();
    }
}
