/*
 * Keeps downloaded magazines in a local SQLite table named MAGAZINEARCHIVE and turns its rows back
 * into MagazineArchive objects, each wrapping a Magazine plus a download date.
 * CreateMagazineArchiveTable has to run before the other methods so the table exists. Inserts go
 * through the shared StaticObjectClass.db handle, while reads and deletes use ExecQuery and
 * SelectQueryExec inherited from DataBaseOperation. The four select methods share one positional
 * mapping, with cursor index 0 as MAGAZINE_ID and index 22 as DOWNLOAD_DATE, so the column order
 * in the CREATE statement and the cursor indexes must change together. Most methods report
 * exceptions to ExceptionManager with code 5 and return a fallback, but IsExistMagazineArchive and
 * DeleteMagazineArchiveTable let exceptions reach the caller.
 */
package tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.CheckDatabase;
import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseOperation;
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Model.Magazine.MagazineArchive;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

/**
 * Builds on DataBaseOperation for ExecQuery and SelectQueryExec, so queries run on whatever
 * database that base class uses.
 */
public class MagazineArchiveDatabaseBusiness extends DataBaseOperation {
    /**
     * Kept only so failures can be passed to ExceptionManager along with a context.
     */
    public Context context;

    public MagazineArchiveDatabaseBusiness(Context context) {
        super(context);
        this.context = context;
    }

    public void CreateMagazineArchiveTable() {
        try {
            // Every column is declared TEXT, so numeric fields such as DOWNLOAD_COUNT are stored
            // as text and converted back by the cursor's getInt on read. IF NOT EXISTS makes
            // repeated calls harmless once the table is there.
            ExecQuery("CREATE TABLE IF NOT EXISTS MAGAZINEARCHIVE (" +
                    "MAGAZINE_ID TEXT," +
                    "NAME TEXT," +
                    "YEAR TEXT," +
                    "MONTH TEXT," +
                    "CONTENT_URL TEXT," +
                    "ICON_URL TEXT," +
                    "DOWNLOAD_COUNT TEXT," +
                    "CATEGORY_ID TEXT," +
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
                    "ADD_TIME TEXT," +
                    "DOWNLOAD_DATE TEXT" +
                    ")");
            // CheckDatabaseModify runs once for each of the 23 columns, in the same order as the
            // CREATE statement. A column added to the table needs a matching line here.
            CheckDatabase checkDatabase = new CheckDatabase();
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "MAGAZINE_ID");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "NAME");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "YEAR");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "MONTH");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "CONTENT_URL");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "ICON_URL");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "DOWNLOAD_COUNT");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "CATEGORY_ID");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "PUBLISHER_ID");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "DETAILS");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "UPDATE_TIME");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "THUMBNAIL_URL");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "PUBLISHER_NAME");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "EDITOR");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "ACTIVE");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "TAG");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "MONTH_VALUE");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "LIKE_COUNT");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "VIEW_COUNT");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "CHANNEL_NAME");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "CHANNEL_ID");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "ADD_TIME");
            checkDatabase.CheckDatabaseModify("MAGAZINEARCHIVE", "DOWNLOAD_DATE");
        } catch (Exception e) {
            // A failure during creation or the column checks is reported and then swallowed, so
            // the caller gets no sign that the table may be missing.
            ExceptionManager.HandlerException(e, 5, context);
        }

    }

    /**
     * Adds a row only if no row with the same magazine id exists yet. For example, archiving id 42
     * twice makes the second IsExistMagazineArchive call return 1, so nothing is inserted the
     * second time.
     */
    public void InsertMagazineArchiveTable(MagazineArchive magazineArchive) {
        try {
            // A null archive or a null getMagazine() throws NullPointerException here, which the
            // catch below reports, and nothing is written.
            if(IsExistMagazineArchive(magazineArchive.getMagazine().getId()) == 0) {
                // Uses the shared static handle instead of the inherited helpers, so that handle
                // must already be open when this runs.
                SQLiteDatabase db = StaticObjectClass.db;
                ContentValues values = new ContentValues();
                values.put("MAGAZINE_ID", magazineArchive.getMagazine().getId());
                values.put("NAME", magazineArchive.getMagazine().getName());
                values.put("YEAR", magazineArchive.getMagazine().getYear());
                values.put("MONTH", magazineArchive.getMagazine().getMonth());
                values.put("CONTENT_URL", magazineArchive.getMagazine().getContentUrl());
                values.put("ICON_URL", magazineArchive.getMagazine().getIconUrl());
                values.put("DOWNLOAD_COUNT", magazineArchive.getMagazine().getDownloadCount());
                values.put("CATEGORY_ID", magazineArchive.getMagazine().getCategoryId());
                values.put("PUBLISHER_ID", magazineArchive.getMagazine().getPublisherId());
                values.put("DETAILS", magazineArchive.getMagazine().getDetails());
                values.put("UPDATE_TIME", magazineArchive.getMagazine().getUpdateTime());
                values.put("THUMBNAIL_URL", magazineArchive.getMagazine().getThumbnailUrl());
                values.put("PUBLISHER_NAME", magazineArchive.getMagazine().getPublisherName());
                values.put("EDITOR", magazineArchive.getMagazine().getEditor());
                values.put("ACTIVE", magazineArchive.getMagazine().getActive());
                values.put("TAG", magazineArchive.getMagazine().getTag());
                values.put("MONTH_VALUE", magazineArchive.getMagazine().getMonthValue());
                values.put("LIKE_COUNT", magazineArchive.getMagazine().getLikeCount());
                values.put("VIEW_COUNT", magazineArchive.getMagazine().getViewCount());
                values.put("CHANNEL_NAME", magazineArchive.getMagazine().getChannelName());
                values.put("CHANNEL_ID", magazineArchive.getMagazine().getChannelId());
                values.put("ADD_TIME", magazineArchive.getMagazine().getAddTime());
                // The download date comes from the archive rather than the Magazine. Its text
                // format matters later: SelectAllMagazineArchiveTable orders by DATETIME and
                // SelectBetweenMagazineArchiveTable filters with DATE, and SQLite's date functions
                // return NULL for text they cannot parse.
                values.put("DOWNLOAD_DATE", magazineArchive.getDownloadDate());
                db.insert("MAGAZINEARCHIVE", null, values);
            }
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
        }
    }

    /**
     * Returns every row in the order SQLite produces, since the query has no ORDER BY. An empty
     * table gives an empty list, and any exception gives null.
     */
    public ArrayList<MagazineArchive> SelectMagazineArchiveTable() {
        try {
            ArrayList<MagazineArchive> MagazineArchiveList = new ArrayList<>();
            Cursor c = SelectQueryExec("SELECT * FROM MAGAZINEARCHIVE");
            // moveToFirst is false when there are no rows, so the loop body never runs on an empty
            // result.
            if (c.moveToFirst()) {
                do {
                    MagazineArchive magazineArchive = new MagazineArchive();
                    Magazine magazine = new Magazine();
                    // The indexes depend on SELECT * returning the columns in CREATE order. Text
                    // values are read with getInt, for example "42" in MAGAZINE_ID becomes 42.
                    magazine.setId(c.getInt(0));
                    magazine.setName(c.getString(1));
                    magazine.setYear(c.getString(2));
                    magazine.setMonth(c.getString(3));
                    magazine.setContentUrl(c.getString(4));
                    magazine.setIconUrl(c.getString(5));
                    magazine.setDownloadCount(c.getInt(6));
                    magazine.setCategoryId(c.getInt(7));
                    magazine.setPublisherId(c.getInt(8));
                    magazine.setDetails(c.getString(9));
                    magazine.setUpdateTime(c.getInt(10));
                    magazine.setThumbnailUrl(c.getString(11));
                    magazine.setPublisherName(c.getString(12));
                    magazine.setEditor(c.getString(13));
                    magazine.setActive(c.getInt(14));
                    magazine.setTag(c.getString(15));
                    magazine.setMonthValue(c.getInt(16));
                    magazine.setLikeCount(c.getInt(17));
                    magazine.setViewCount(c.getInt(18));
                    magazine.setChannelName(c.getString(19));
                    magazine.setChannelId(c.getInt(20));
                    magazine.setAddTime(c.getInt(21));
                    magazineArchive.setDownloadDate(c.getString(22));
                    magazineArchive.setMagazine(magazine);
                    MagazineArchiveList.add(magazineArchive);
                } while (c.moveToNext());
            }
            // The cursor is closed only on the normal path. An exception thrown while mapping a
            // row skips this line.
            c.close();
            return MagazineArchiveList;
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
            // Callers must tell null (failure) apart from an empty list (no rows).
            return null;
        }
    }

    /**
     * Returns all rows whose MAGAZINE_ID matches the given text, using the same mapping as the
     * full select. Because of the earlier duplicate check, this usually holds at most one entry.
     */
    public ArrayList<MagazineArchive> SelectMagazineArchiveTable(String magazineId) {
        try {
            ArrayList<MagazineArchive> MagazineArchiveList = new ArrayList<MagazineArchive>();
            // sqlEscapeString wraps the value in quotes and escapes embedded quotes, so "42"
            // becomes '42' and is compared as text. String.valueOf turns a null id into the text
            // "null", which then matches only a row stored with that text.
            Cursor c = SelectQueryExec("SELECT * FROM MAGAZINEARCHIVE WHERE MAGAZINE_ID = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(magazineId)));
            if (c.moveToFirst()) {
                do {
                    MagazineArchive magazineArchive = new MagazineArchive();
                    Magazine magazine = new Magazine();
                    magazine.setId(c.getInt(0));
                    magazine.setName(c.getString(1));
                    magazine.setYear(c.getString(2));
                    magazine.setMonth(c.getString(3));
                    magazine.setContentUrl(c.getString(4));
                    magazine.setIconUrl(c.getString(5));
                    magazine.setDownloadCount(c.getInt(6));
                    magazine.setCategoryId(c.getInt(7));
                    magazine.setPublisherId(c.getInt(8));
                    magazine.setDetails(c.getString(9));
                    magazine.setUpdateTime(c.getInt(10));
                    magazine.setThumbnailUrl(c.getString(11));
                    magazine.setPublisherName(c.getString(12));
                    magazine.setEditor(c.getString(13));
                    magazine.setActive(c.getInt(14));
                    magazine.setTag(c.getString(15));
                    magazine.setMonthValue(c.getInt(16));
                    magazine.setLikeCount(c.getInt(17));
                    magazine.setViewCount(c.getInt(18));
                    magazine.setChannelName(c.getString(19));
                    magazine.setChannelId(c.getInt(20));
                    magazine.setAddTime(c.getInt(21));
                    magazineArchive.setDownloadDate(c.getString(22));
                    magazineArchive.setMagazine(magazine);
                    MagazineArchiveList.add(magazineArchive);
                } while (c.moveToNext());
            }
            c.close();
            return MagazineArchiveList;
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
            return null;
        }
    }

    /**
     * Runs outside any try block, so a database error goes straight to the caller. The id is
     * written unquoted, but the TEXT column's affinity makes SQLite compare 42 as '42', so rows
     * stored as "42" still match.
     */
    public void DeleteMagazineArchiveTable(int magazineId) {
        String selectQuery = "DELETE FROM MAGAZINEARCHIVE WHERE MAGAZINE_ID = " + magazineId;
        ExecQuery(selectQuery);
    }

    /**
     * Counts rows by walking the whole cursor and collecting column 0 from each row, so the result
     * equals the number of rows. An error also returns 0, which looks the same as an empty table.
     */
    public int TableCountMagazineArchive() {
        try {
            Cursor c = SelectQueryExec("SELECT * FROM MAGAZINEARCHIVE");
            List<String> categoryList = new ArrayList<String>();
            if (c.moveToFirst()) {
                do {
                    categoryList.add(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
            // The list size is boxed and then unboxed back to the int return value, so the result
            // is just the number of rows walked.
            return Integer.valueOf(categoryList.size());
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
            return 0;
        }
    }

    /**
     * Returns how many rows have this magazine id, so 0 means absent. InsertMagazineArchiveTable
     * relies on this. There is no try block here, so exceptions reach the caller, and inside
     * InsertMagazineArchiveTable they are caught by its handler.
     */
    public int IsExistMagazineArchive(int magazineId) {
        // The id is written between single quotes, so 42 becomes '42' and is compared directly
        // with the TEXT column.
        Cursor c = SelectQueryExec("SELECT * FROM MAGAZINEARCHIVE WHERE MAGAZINE_ID = '"
                + magazineId + "'");
        List<String> categoryList = new ArrayList<String>();
        if (c.moveToFirst()) {
            do {
                categoryList.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        return Integer.valueOf(categoryList.size());
    }

    /**
     * Same mapping as the other selects, but the newest downloads come first.
     */
    public ArrayList<MagazineArchive> SelectAllMagazineArchiveTable() {
        try {
            ArrayList<MagazineArchive> MagazineArchiveList = new ArrayList<>();
            // DATETIME parses DOWNLOAD_DATE. Values it cannot parse become NULL, and SQLite sorts
            // NULL as the smallest value, so under DESC those rows end up last.
            Cursor c = SelectQueryExec("SELECT * FROM MAGAZINEARCHIVE ORDER BY DATETIME(DOWNLOAD_DATE) DESC");
            if (c.moveToFirst()) {
                do {
                    MagazineArchive magazineArchive = new MagazineArchive();
                    Magazine magazine = new Magazine();
                    magazine.setId(c.getInt(0));
                    magazine.setName(c.getString(1));
                    magazine.setYear(c.getString(2));
                    magazine.setMonth(c.getString(3));
                    magazine.setContentUrl(c.getString(4));
                    magazine.setIconUrl(c.getString(5));
                    magazine.setDownloadCount(c.getInt(6));
                    magazine.setCategoryId(c.getInt(7));
                    magazine.setPublisherId(c.getInt(8));
                    magazine.setDetails(c.getString(9));
                    magazine.setUpdateTime(c.getInt(10));
                    magazine.setThumbnailUrl(c.getString(11));
                    magazine.setPublisherName(c.getString(12));
                    magazine.setEditor(c.getString(13));
                    magazine.setActive(c.getInt(14));
                    magazine.setTag(c.getString(15));
                    magazine.setMonthValue(c.getInt(16));
                    magazine.setLikeCount(c.getInt(17));
                    magazine.setViewCount(c.getInt(18));
                    magazine.setChannelName(c.getString(19));
                    magazine.setChannelId(c.getInt(20));
                    magazine.setAddTime(c.getInt(21));
                    magazineArchive.setDownloadDate(c.getString(22));
                    magazineArchive.setMagazine(magazine);
                    MagazineArchiveList.add(magazineArchive);
                } while (c.moveToNext());
            }
            c.close();
            return MagazineArchiveList;
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
            return null;
        }
    }

    /**
     * Returns rows whose download day falls within the given range, including both end days. Both
     * bounds are escaped as quoted text before DATE parses them.
     */
    public ArrayList<MagazineArchive> SelectBetweenMagazineArchiveTable(String startDate, String endDate) {
        try {
            ArrayList<MagazineArchive> MagazineArchiveList = new ArrayList<MagazineArchive>();
            // DATE reduces both the stored value and the bounds to their day part, so a download
            // late on the end day still matches. If either bound cannot be parsed, DATE gives
            // NULL, BETWEEN is never true, and the list comes back empty rather than null.
            Cursor c = SelectQueryExec("SELECT * FROM MAGAZINEARCHIVE WHERE DATE(DOWNLOAD_DATE) BETWEEN DATE("
                    + DatabaseUtils.sqlEscapeString(String.valueOf(startDate)) + ") AND DATE("
                    + DatabaseUtils.sqlEscapeString(String.valueOf(endDate)) + ")");
            if (c.moveToFirst()) {
                do {
                    MagazineArchive magazineArchive = new MagazineArchive();
                    Magazine magazine = new Magazine();
                    magazine.setId(c.getInt(0));
                    magazine.setName(c.getString(1));
                    magazine.setYear(c.getString(2));
                    magazine.setMonth(c.getString(3));
                    magazine.setContentUrl(c.getString(4));
                    magazine.setIconUrl(c.getString(5));
                    magazine.setDownloadCount(c.getInt(6));
                    magazine.setCategoryId(c.getInt(7));
                    magazine.setPublisherId(c.getInt(8));
                    magazine.setDetails(c.getString(9));
                    magazine.setUpdateTime(c.getInt(10));
                    magazine.setThumbnailUrl(c.getString(11));
                    magazine.setPublisherName(c.getString(12));
                    magazine.setEditor(c.getString(13));
                    magazine.setActive(c.getInt(14));
                    magazine.setTag(c.getString(15));
                    magazine.setMonthValue(c.getInt(16));
                    magazine.setLikeCount(c.getInt(17));
                    magazine.setViewCount(c.getInt(18));
                    magazine.setChannelName(c.getString(19));
                    magazine.setChannelId(c.getInt(20));
                    magazine.setAddTime(c.getInt(21));
                    magazineArchive.setDownloadDate(c.getString(22));
                    magazineArchive.setMagazine(magazine);
                    MagazineArchiveList.add(magazineArchive);
                } while (c.moveToNext());
            }
            // The cursor is closed before returning. Like the other selects, an exception returns
            // null after being reported with code 5.
            c.close();
            return MagazineArchiveList;
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
            return null;
        }
    }
}
