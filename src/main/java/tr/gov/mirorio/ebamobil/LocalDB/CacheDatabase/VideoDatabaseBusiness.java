/*
 * Caches video records in a local SQLite table named VIDEO, where every column, the ID included,
 * is text. CreateVideoTable has to run first. InsertVideoTable skips any video whose string ID
 * IsExistVideo already finds and stores the rest through the shared StaticObjectClass.db handle.
 * SelectAllVideoTable reads every column back with getString, in column order, into Video objects.
 * DeleteVideoTable empties the table but keeps it, so inserts can follow directly.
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
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

/**
 * Video Veri tabanı işlemleri
 */

public class VideoDatabaseBusiness extends DataBaseOperation {

    /**
     * Passed to ExceptionManager with the fixed code 5 for each caught exception.
     */
    public Context context;

    public VideoDatabaseBusiness(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Video veritabanının olmaması durumunda yeniden oluşturma
     */
    public void CreateVideoTable() {
        try {
            // The nineteen TEXT columns are created only when the table is missing. An existing
            // table keeps its current columns.
            ExecQuery("CREATE TABLE IF NOT EXISTS VIDEO (" +
                    "VIDEO_ID TEXT," +
                    "URL1 TEXT," +
                    "URL2 TEXT," +
                    "URL3 TEXT," +
                    "URL4 TEXT," +
                    "VIDEO_URL TEXT," +
                    "ASPECT_RATIO TEXT," +
                    "ALT_ID TEXT," +
                    "TITLE TEXT," +
                    "VALUE TEXT," +
                    "THUMB_URL TEXT," +
                    "THUMB TEXT," +
                    "CHECK_SUM_URL1 TEXT," +
                    "CHECK_SUM_URL2 TEXT," +
                    "CHECK_SUM_URL3 TEXT," +
                    "CHECK_SUM_URL4 TEXT," +
                    "LENGTH TEXT," +
                    "CHANNEL_NAME TEXT," +
                    "DOWNLOAD_URL TEXT)");

            // One check per column, in the same order as the CREATE list. Adding a column means
            // updating this list, the CREATE statement and both mappings.
            CheckDatabase checkDatabase = new CheckDatabase();

            checkDatabase.CheckDatabaseModify("VIDEO" , "VIDEO_ID");
            checkDatabase.CheckDatabaseModify("VIDEO" , "URL1");
            checkDatabase.CheckDatabaseModify("VIDEO" , "URL2");
            checkDatabase.CheckDatabaseModify("VIDEO" , "URL3");
            checkDatabase.CheckDatabaseModify("VIDEO" , "URL4");
            checkDatabase.CheckDatabaseModify("VIDEO" , "VIDEO_URL");
            checkDatabase.CheckDatabaseModify("VIDEO" , "ASPECT_RATIO");
            checkDatabase.CheckDatabaseModify("VIDEO" , "ALT_ID");
            checkDatabase.CheckDatabaseModify("VIDEO" , "TITLE");
            checkDatabase.CheckDatabaseModify("VIDEO" , "VALUE");
            checkDatabase.CheckDatabaseModify("VIDEO" , "THUMB_URL");
            checkDatabase.CheckDatabaseModify("VIDEO" , "THUMB");
            checkDatabase.CheckDatabaseModify("VIDEO" , "CHECK_SUM_URL1");
            checkDatabase.CheckDatabaseModify("VIDEO" , "CHECK_SUM_URL2");
            checkDatabase.CheckDatabaseModify("VIDEO" , "CHECK_SUM_URL3");
            checkDatabase.CheckDatabaseModify("VIDEO" , "CHECK_SUM_URL4");
            checkDatabase.CheckDatabaseModify("VIDEO" , "LENGTH");
            checkDatabase.CheckDatabaseModify("VIDEO" , "CHANNEL_NAME");
            checkDatabase.CheckDatabaseModify("VIDEO" , "DOWNLOAD_URL");

        } catch (Exception e) {
            // The exception is not rethrown, so callers get no result telling them whether setup
            // succeeded.
            ExceptionManager.HandlerException(e, 5, context);
        }
    }

    /**
     * Gelen Video listesini veritabanı tablosuna aktarma
     *
     * @param listvideo
     */
    public void InsertVideoTable(ArrayList<Video> listvideo) {
        try {
            for (Video video : listvideo) {
                // IDs are compared as exact strings, so 'abc' and 'ABC' count as different videos.
                // Because the check runs before each insert, an ID repeated within one list is
                // stored only once, and existing rows are never overwritten.
                int RecordCount = IsExistVideo(video.getVideo_id());
                if (RecordCount == 0) {
                    // Inserts go through the shared static handle, while the existence check uses
                    // the inherited SelectQueryExec.
                    SQLiteDatabase db = StaticObjectClass.db;
                    ContentValues cv = new ContentValues();
                    cv.put("VIDEO_ID", video.getVideo_id());
                    cv.put("URL1", video.getUrl1());
                    cv.put("URL2", video.getUrl2());
                    cv.put("URL3", video.getUrl3());
                    cv.put("URL4", video.getUrl4());
                    cv.put("VIDEO_URL", video.getVideoUrl());
                    cv.put("ASPECT_RATIO", video.getAspectRatio());
                    cv.put("ALT_ID", video.getAltId());
                    cv.put("TITLE", video.getTitle());
                    cv.put("VALUE", video.getValue());
                    cv.put("THUMB_URL", video.getThumbUrl());
                    cv.put("THUMB", video.getThumb());
                    cv.put("CHECK_SUM_URL1", video.getChecksumUrl1());
                    cv.put("CHECK_SUM_URL2", video.getChecksumUrl2());
                    cv.put("CHECK_SUM_URL3", video.getChecksumUrl3());
                    cv.put("CHECK_SUM_URL4", video.getChecksumUrl4());
                    cv.put("LENGTH", video.getLength());
                    cv.put("CHANNEL_NAME", video.getChannelName());
                    cv.put("DOWNLOAD_URL", video.getDownloadUrl());
                    // The return value of insert is ignored. An exception ends the loop, so videos
                    // after the failing one are not stored.
                    db.insert("VIDEO", null, cv);
                }
            }
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
        }
    }

    /**
     * Video veritabanı tablosunu Delete eden fonksyonel metot
     */
    public void DeleteVideoTable() {
        // There is no try block, so errors reach the caller. Only the rows are deleted.
        ExecQuery("DELETE FROM VIDEO");
    }

    /**
     * Eğer video veritabanı tablosunda kayıt yoksa 0, varsa 1 veya daha fazla dönen fonksyonel metot
     *
     * @param video_id
     */
    public int IsExistVideo(String video_id) {
        // Tek tırnaklar SQL metni içinde kaçırılır
        Cursor cursor = SelectQueryExec("SELECT * FROM VIDEO WHERE VIDEO_ID = '"
                + String.valueOf(video_id).replace("'", "''") + "'");

        // A null video_id becomes the text 'null' through String.valueOf. It therefore matches
        // only a stored 'null' string and never a NULL column. Every matching row adds one entry,
        // so the list size is the row count.
        List<String> list = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Integer.valueOf(list.size());
    }

    /**
     * Video veritabanı tablosundaki verileri Array List listesine döndüren fonksyonel metot
     */
    public ArrayList<Video> SelectAllVideoTable() {
        try {
            ArrayList<Video> dataModels = new ArrayList<>();

            // Positions follow CREATE order, from 0 for VIDEO_ID to 18 for DOWNLOAD_URL. A table
            // with a different column order shifts every read.
            Cursor cursor = SelectQueryExec("SELECT * FROM VIDEO");

            if (cursor.moveToFirst()) {
                do {
                    Video data = new Video();
                    // getString returns null for a NULL column, so a field that was null when
                    // inserted comes back as null.
                    data.setVideo_id(cursor.getString(0));
                    data.setUrl1(cursor.getString(1));
                    data.setUrl2(cursor.getString(2));
                    data.setUrl3(cursor.getString(3));
                    data.setUrl4(cursor.getString(4));
                    data.setVideoUrl(cursor.getString(5));
                    data.setAspectRatio(cursor.getString(6));
                    data.setAltId(cursor.getString(7));
                    data.setTitle(cursor.getString(8));
                    data.setValue(cursor.getString(9));
                    data.setThumbUrl(cursor.getString(10));
                    data.setThumb(cursor.getString(11));
                    data.setChecksumUrl1(cursor.getString(12));
                    data.setChecksumUrl2(cursor.getString(13));
                    data.setChecksumUrl3(cursor.getString(14));
                    data.setChecksumUrl4(cursor.getString(15));
                    data.setLength(cursor.getString(16));
                    data.setChannelName(cursor.getString(17));
                    data.setDownloadUrl(cursor.getString(18));
                    dataModels.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return dataModels;
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
            // null signals a caught exception. An empty table gives an empty list instead.
            return null;
        }
    }

}
