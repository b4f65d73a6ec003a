/*
 * Plain data with no methods; a News and its three Place objects serialize together because Place
 * is itself Serializable and, being a static nested class, holds no link back to a News.
 */
package tr.gov.mirorio.ebamobil.Model.News;

import java.io.Serializable;

/**
 * A news item of the content service, also kept in the home-page cache. Its values are public fields, read and
 * written directly by the parser, the cache and the screens. It travels between screens in an Intent, so it is
 * Serializable. The city, borough and school it is listed under are filled in place, so they start as empty objects.
 */
public class News implements Serializable {
    public int id;
    public String text = "";
    public String photoURL = "";
    public String thumbnailUrl = "";
    /**
     * Wrapper flags and counters start at false and 0, so unboxing a fresh item cannot throw; a
     * null written directly into one of these public fields would.
     */
    public Boolean headlineTR = false;
    public Boolean headlineCity = false;
    public Boolean headlineBorough = false;
    public Boolean headlineSchool = false;
    public String contentType = "";
    public String caption = "";
    public String summary = "";
    public String tags = "";
    public String publishDate = "";
    public Boolean featured = false;
    public Boolean active = false;
    public Integer featuredSeq = 0;
    public Integer listOrder = 0;
    /**
     * Each News makes its own three Place objects, so filling one item's city never changes
     * another item's.
     */
    public Place city = new Place();
    public Place borough = new Place();
    public Place school = new Place();

    /** A place a news item is listed under: its address name, its name and how many items it holds. */
    public static class Place implements Serializable {
        public String niceURL = "";
        public String value = "";
        /**
         * Integer with a 0 default, so unboxing it on a fresh Place does not throw.
         */
        public Integer noOfContent = 0;
    }
}
