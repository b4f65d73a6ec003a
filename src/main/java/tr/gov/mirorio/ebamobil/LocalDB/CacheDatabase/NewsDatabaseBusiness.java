/*
 * Caches news items in a local SQLite table named NEWS, whose sixteen columns are all text.
 * CreateNewsTable has to run first. InsertNewsTable stores each item whose ID IsExistNews does not
 * find and derives a thumbnail path from the photo URL. SelectAllNewsTable turns rows back into
 * News objects by column position and reads the flag columns as booleans. TableCountNews reports
 * how many rows are cached, and DeleteNewsTable empties the table. Reads use the inherited query
 * helpers, while inserts go through the shared StaticObjectClass.db handle.
 */
package tr.gov.mirorio.ebamobil.LocalDB.CacheDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.CheckDatabase;
import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseOperation;
import tr.gov.mirorio.ebamobil.Model.News.News;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

/**
 * Bültenler veri tabanı işlemleri
 */
public class NewsDatabaseBusiness extends DataBaseOperation {

    /**
     * Passed to ExceptionManager with the fixed code 5 whenever an exception is caught here.
     */
    public Context context;

    public NewsDatabaseBusiness(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Bülten veritabanının olmaması durumunda yeniden oluşturma
     */
    public void CreateNewsTable() {
        try {
            // IF NOT EXISTS leaves an existing table and its columns untouched, so a column added
            // to this list does not reach tables created earlier through this statement alone.
            ExecQuery("CREATE TABLE IF NOT EXISTS NEWS (" +
                    "NEWS_ID TEXT," +
                    "TEXT TEXT," +
                    "PHOTO_URL TEXT," +
                    "HEADLINE_TR TEXT," +
                    "HEADLINE_BOROUGH TEXT," +
                    "HEADLINE_SCHOOL TEXT," +
                    "CONTENT_TYPE TEXT," +
                    "CAPTION TEXT," +
                    "SUMMARY TEXT," +
                    "TAGS TEXT," +
                    "PUBLISH_DATE TEXT," +
                    "FEATURED TEXT," +
                    "ACTIVE TEXT," +
                    "FEATURED_SEQ TEXT," +
                    "LIST_ORDER TEXT," +
                    "THUMBNAIL_URL TEXT)");

            // One check per column, in CREATE order. A new column belongs in this list, in the
            // CREATE statement and in both the insert and select mappings.
            CheckDatabase checkDatabase = new CheckDatabase();
            checkDatabase.CheckDatabaseModify("NEWS", "NEWS_ID");
            checkDatabase.CheckDatabaseModify("NEWS", "TEXT");
            checkDatabase.CheckDatabaseModify("NEWS", "PHOTO_URL");
            checkDatabase.CheckDatabaseModify("NEWS", "HEADLINE_TR");
            checkDatabase.CheckDatabaseModify("NEWS", "HEADLINE_BOROUGH");
            checkDatabase.CheckDatabaseModify("NEWS", "HEADLINE_SCHOOL");
            checkDatabase.CheckDatabaseModify("NEWS", "CONTENT_TYPE");
            checkDatabase.CheckDatabaseModify("NEWS", "CAPTION");
            checkDatabase.CheckDatabaseModify("NEWS", "SUMMARY");
            checkDatabase.CheckDatabaseModify("NEWS", "TAGS");
            checkDatabase.CheckDatabaseModify("NEWS", "PUBLISH_DATE");
            checkDatabase.CheckDatabaseModify("NEWS", "FEATURED");
            checkDatabase.CheckDatabaseModify("NEWS", "ACTIVE");
            checkDatabase.CheckDatabaseModify("NEWS", "FEATURED_SEQ");
            checkDatabase.CheckDatabaseModify("NEWS", "LIST_ORDER");
            checkDatabase.CheckDatabaseModify("NEWS", "THUMBNAIL_URL");
        } catch (Exception e) {
            // The exception is swallowed, so the caller gets no sign of whether the table exists.
            ExceptionManager.HandlerException(e, 5, context);
        }
    }

    /**
     * Gelen Bülten listesini veritabanı tablosuna aktarma
     *
     * @param listNews
     */
    public void InsertNewsTable(ArrayList<News> listNews) {
        try {
            for (News news : listNews) {
                // The check runs per item just before its insert, so an ID repeated in one list is
                // stored once. A stored item is never replaced by newer content with the same ID.
                int RecordCount = IsExistNews(news.id);
                if (RecordCount == 0) {
                    // Inserts use the shared static handle rather than the inherited helpers that
                    // the reads use.
                    SQLiteDatabase db = StaticObjectClass.db;
                    ContentValues cv = new ContentValues();
                    cv.put("NEWS_ID", news.id);
                    cv.put("TEXT", news.text);
                    cv.put("PHOTO_URL", news.photoURL);
                    cv.put("HEADLINE_TR", news.headlineTR);
                    cv.put("HEADLINE_BOROUGH", news.headlineBorough);
                    cv.put("HEADLINE_SCHOOL", news.headlineSchool);
                    cv.put("CONTENT_TYPE", news.contentType);
                    cv.put("CAPTION", news.caption);
                    cv.put("SUMMARY", news.summary);
                    cv.put("TAGS", news.tags);
                    cv.put("PUBLISH_DATE", news.publishDate);
                    cv.put("FEATURED", news.featured);
                    cv.put("ACTIVE", news.active);
                    cv.put("FEATURED_SEQ", news.featuredSeq);
                    cv.put("LIST_ORDER", news.listOrder);
                    // Builds the thumbnail path by inserting "_210_180" before the last dot, e.g.
                    // "a/b.jpg" becomes "a/b_210_180.jpg". A null photoURL or one with no dot
                    // is stored as the photo path itself, with null as an empty string.
                    cv.put("THUMBNAIL_URL", news.photoURL == null || news.photoURL.lastIndexOf('.') < 0 ? checkNull(news.photoURL) :
                            news.photoURL.substring(0, news.photoURL.lastIndexOf('.')) + "_210_180" +
                            news.photoURL.substring(news.photoURL.lastIndexOf('.')));
                    // The return value of insert is ignored. An exception ends the loop, leaving
                    // earlier items stored and later ones unsaved.
                    db.insert("NEWS", null, cv);
                }
            }
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
        }
    }

    /**
     * Bülten veritabanından verileri Array List listesine döndüren fonksyonel metot
     */

    public ArrayList<News> SelectAllNewsTable() {
        try {
            ArrayList<News> dataModels = new ArrayList<>();

            // Positions follow CREATE order, from 0 for NEWS_ID to 15 for THUMBNAIL_URL, so a
            // differently ordered table shifts every read.
            Cursor cursor = SelectQueryExec("SELECT * FROM NEWS");

            if (cursor.moveToFirst()) {
                do {
                    News news = new News();
                    // NEWS_ID holds text such as '42', which getInt parses back into 42. A NULL
                    // comes back as 0.
                    news.id = cursor.getInt(0);
                    news.text = cursor.getString(1);
                    news.photoURL = cursor.getString(2);
                    // Flags are stored as 1 or 0, so they are read back as integers.
                    news.headlineTR = cursor.getInt(3) != 0;
                    news.headlineBorough = cursor.getInt(4) != 0;
                    news.headlineSchool = cursor.getInt(5) != 0;
                    news.contentType = cursor.getString(6);
                    news.caption = cursor.getString(7);
                    news.summary = cursor.getString(8);
                    news.tags = cursor.getString(9);
                    news.publishDate = cursor.getString(10);
                    news.featured = cursor.getInt(11) != 0;
                    news.active = cursor.getInt(12) != 0;
                    news.featuredSeq = cursor.getInt(13);
                    news.listOrder = cursor.getInt(14);
                    // The stored thumbnail is read back rather than recomputed. When the photo URL
                    // was null, photoURL comes back null but thumbnailUrl comes back as an empty
                    // string.
                    news.thumbnailUrl = cursor.getString(15);
                    dataModels.add(news);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return dataModels;
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
            // Only a caught exception yields null. An empty table yields an empty list.
            return null;
        }
    }

    /**
     * Bülten veritabanı tablosunu Delete eden fonksyonel metot
     */
    public void DeleteNewsTable() {
        // This is not wrapped in try, so failures reach the caller. The table itself stays in
        // place for later inserts.
        ExecQuery("DELETE FROM NEWS");
    }


    /**
     * Walks every row and returns how many there are. It also returns 0 after a caught exception,
     * so a result of 0 alone does not prove the table is empty.
     */
    public int TableCountNews() {

        try {
            Cursor cursor = SelectQueryExec("SELECT * FROM NEWS");

            List<String> list = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return Integer.valueOf(list.size());
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
            return 0;
        }

    }

    /**
     * Eğer Bülten veritabanı tablosunda kayıt yoksa 0, varsa 1 veya daha fazla dönen fonksyonel metot
     *
     * @param news_id
     */
    public int IsExistNews(int news_id) {
        // The int ID is quoted to match the TEXT column, where an inserted 42 is held as '42'.
        Cursor cursor = SelectQueryExec("SELECT * FROM NEWS WHERE NEWS_ID = '" + news_id + "'");

        List<String> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The list size is the number of matching rows. InsertNewsTable only checks whether it is
        // zero.
        return Integer.valueOf(list.size());
    }

    /**
     * null olan değer için boş metin döndüren metot
     *
     * @param s
     */
    public String checkNull(String s) {
        // Used for THUMBNAIL_URL, so a missing photo URL is stored as an empty string rather than
        // NULL.
        if (s != null) {
            return s;
        }
        return "";
    }


}
