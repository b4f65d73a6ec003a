/*
 * Caches magazine records in a local SQLite table named MAGAZINE, where every field is stored as
 * text. CreateMagazineTable has to run first so that the table exists. InsertMagazineTable adds
 * each incoming magazine whose ID IsExistMagazine does not find. SelectAllMagazineTable rebuilds
 * Magazine objects from the rows by column position. DeleteMagazineTable empties the table but
 * keeps it. Reads go through the inherited ExecQuery and SelectQueryExec, while inserts go through
 * the shared StaticObjectClass.db handle, so both have to point at the same database for inserted
 * rows to be found again.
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
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

/**
 * Magazine veri tabanı işlemleri
 */
public class MagazineDatabaseBusiness extends DataBaseOperation {

    /**
     * Used only for error reporting: each caught exception is passed to ExceptionManager with this
     * context and the fixed code 5.
     */
    public Context context;


    public MagazineDatabaseBusiness(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Dergi veritabanının olmaması durumunda yeniden oluşturma
     */
    public void CreateMagazineTable() {
        try {
            // Counts and IDs are TEXT columns too, so numbers are stored as text and parsed back
            // into ints on read. IF NOT EXISTS makes a repeat call harmless, but it never changes
            // the columns of a table that already exists.
            ExecQuery("CREATE TABLE IF NOT EXISTS MAGAZINE (MAGAZINE_ID TEXT," +
                    "NAME TEXT," +
                    "YEAR TEXT," +
                    "MONTH TEXT," +
                    "CONTENT_URL TEXT," +
                    "ICON_URL TEXT," +
                    "DOWNLOAD_COUNT TEXT," +
                    "PUBLISHER_ID TEXT," +
                    "DETAILS TEXT," +
                    "UPDATE_TIME TEXT," +
                    "THUMBNAIL_URL TEXT," +
                    "PUBLISHER_NAME TEXT," +
                    "EDITOR TEXT," +
                    "ACTIVE TEXT," +
                    "TAG TEXT," +
                    "MONTH_VALUE TEXT," +
                    "LIKE_COUNT TEXT," +
                    "VIEW_COUNT TEXT," +
                    "CHANNEL_NAME TEXT," +
                    "CHANNEL_ID TEXT," +
                    "ADD_TIME TEXT)");

            // CheckDatabaseModify is called once per column, with the same names in the same order
            // as the CREATE statement. A new column must go into both lists and into the insert
            // and select mappings.
            CheckDatabase checkDatabase = new CheckDatabase();
            checkDatabase.CheckDatabaseModify("MAGAZINE", "MAGAZINE_ID");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "NAME");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "YEAR");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "MONTH");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "CONTENT_URL");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "ICON_URL");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "DOWNLOAD_COUNT");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "PUBLISHER_ID");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "DETAILS");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "UPDATE_TIME");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "THUMBNAIL_URL");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "PUBLISHER_NAME");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "EDITOR");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "ACTIVE");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "TAG");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "MONTH_VALUE");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "LIKE_COUNT");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "VIEW_COUNT");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "CHANNEL_NAME");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "CHANNEL_ID");
            checkDatabase.CheckDatabaseModify("MAGAZINE", "ADD_TIME");
        } catch (Exception e) {
            // The exception is not rethrown, so the caller cannot tell from this method whether
            // the table is usable.
            ExceptionManager.HandlerException(e, 5, context);
        }
    }


    /**
     * Gelen Magazine listesini veritabanı tablosuna aktarma
     *
     * @param listmagazine
     */

    public void InsertMagazineTable(ArrayList<Magazine> listmagazine) {
        try {
            for (Magazine magazine : listmagazine) {
                // The check runs just before each insert, so it also drops duplicates within one
                // list. With an empty table and two entries of ID 7, the first sees a count of 0
                // and is inserted, and the second sees 1 and is skipped. Rows that are already
                // stored are never updated, even when the incoming data differs.
                int RecordCount = IsExistMagazine(magazine.getId());
                if (RecordCount == 0) {
                    SQLiteDatabase db = StaticObjectClass.db;
                    ContentValues cv = new ContentValues();
                    cv.put("MAGAZINE_ID", magazine.getId());
                    cv.put("NAME", magazine.getName());
                    cv.put("YEAR", magazine.getYear());
                    cv.put("MONTH", magazine.getMonth());
                    cv.put("CONTENT_URL", magazine.getContentUrl());
                    cv.put("ICON_URL", magazine.getIconUrl());
                    cv.put("DOWNLOAD_COUNT", magazine.getDownloadCount());
                    cv.put("PUBLISHER_ID", magazine.getPublisherId());
                    cv.put("DETAILS", magazine.getDetails());
                    cv.put("UPDATE_TIME", magazine.getUpdateTime());
                    cv.put("THUMBNAIL_URL", magazine.getThumbnailUrl());
                    cv.put("PUBLISHER_NAME", magazine.getPublisherName());
                    cv.put("EDITOR", magazine.getEditor());
                    cv.put("ACTIVE", magazine.getActive());
                    cv.put("TAG", magazine.getTag());
                    cv.put("MONTH_VALUE", magazine.getMonthValue());
                    cv.put("LIKE_COUNT", magazine.getLikeCount());
                    cv.put("VIEW_COUNT", magazine.getViewCount());
                    cv.put("CHANNEL_NAME", magazine.getChannelName());
                    cv.put("CHANNEL_ID", magazine.getChannelId());
                    cv.put("ADD_TIME", magazine.getAddTime());
                    // The row ID that insert returns is ignored. An exception here or in
                    // IsExistMagazine ends the loop: earlier magazines stay stored and later ones
                    // are not added.
                    db.insert("MAGAZINE", null, cv);
                }
            }
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
        }
    }

    /**
     * Magazine veritabanı tablosunu Delete eden fonksyonel metot
     */
    public void DeleteMagazineTable() {
        // There is no try block here, so a failure reaches the caller. Only the rows are removed,
        // so inserts can follow without calling CreateMagazineTable again.
        ExecQuery("DELETE FROM MAGAZINE");
    }


    /**
     * Eğer Magazine veritabanı tablosunda kayıt yoksa 0, varsa 1 veya daha fazla dönen fonksyonel metot
     *
     * @param magazine_id
     */
    public int IsExistMagazine(int magazine_id) {
        // The int ID is quoted because MAGAZINE_ID is a TEXT column, where an inserted 7 is held
        // as '7', so this comparison matches it.
        Cursor cursor = SelectQueryExec("SELECT * FROM MAGAZINE WHERE MAGAZINE_ID = '"
                + magazine_id + "'");
        List<String> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Each matching row adds one entry, so the list size is the row count. InsertMagazineTable
        // only checks whether it is zero.
        return Integer.valueOf(list.size());
    }

    /**
     * Magazine veritabanı tablosundaki verileri Array List listesine döndüren fonksyonel metot
     */

    public ArrayList<Magazine> SelectAllMagazineTable() {
        try {
            ArrayList<Magazine> dataModels = new ArrayList<>();

            // Columns are read by position in CREATE TABLE order, from 0 for MAGAZINE_ID to 20 for
            // ADD_TIME. A table whose columns are in a different order shifts every read below.
            Cursor cursor = SelectQueryExec("SELECT * FROM MAGAZINE");
            if (cursor.moveToFirst()) {
                do {
                    Magazine data = new Magazine();
                    // getInt parses the stored text, so '7' comes back as 7, while a NULL or
                    // non-numeric value comes back as 0.
                    data.setId(cursor.getInt(0));
                    data.setName(cursor.getString(1));
                    data.setYear(cursor.getString(2));
                    data.setMonth(cursor.getString(3));
                    data.setContentUrl(cursor.getString(4));
                    data.setIconUrl(cursor.getString(5));
                    data.setDownloadCount(cursor.getInt(6));
                    data.setPublisherId(cursor.getInt(7));
                    data.setDetails(cursor.getString(8));
                    data.setUpdateTime(cursor.getInt(9));
                    data.setThumbnailUrl(cursor.getString(10));
                    data.setPublisherName(cursor.getString(11));
                    data.setEditor(cursor.getString(12));
                    data.setActive(cursor.getInt(13));
                    data.setTag(cursor.getString(14));
                    data.setMonthValue(cursor.getInt(15));
                    data.setLikeCount(cursor.getInt(16));
                    data.setViewCount(cursor.getInt(17));
                    data.setChannelName(cursor.getString(18));
                    data.setChannelId(cursor.getInt(19));
                    data.setAddTime(cursor.getInt(20));
                    dataModels.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return dataModels;
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
            // null is returned only after a caught exception. An empty table yields an empty list
            // instead, so callers have to handle both results.
            return null;
        }
    }

}
