/*
 * Keeps a local SQLite table, VIDEOARCHIVE, of downloaded video entries and maps its rows to and
 * from VideoArchive objects that wrap a Video. CreateVideoArchiveTable must run first.
 * InsertVideoArchiveTable writes a whole list through the shared StaticObjectClass.db handle and
 * skips ids already stored, while reads, deletes and counts use query helpers from
 * DataBaseOperation. The select methods differ in their WHERE and ORDER BY clauses: newest first,
 * random order, or a download date range. Cursor columns are read by position, so the indices
 * follow the column order of the CREATE statement.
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
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.Model.Video.VideoArchive;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

@SuppressWarnings("ALL")
public class VideoArchiveDatabaseBusiness extends DataBaseOperation {
    /**
     * Used only to report failures to ExceptionManager; the superclass receives the same context.
     */
    public Context context;

    public VideoArchiveDatabaseBusiness(Context PContext) {
        super(PContext);
        context = PContext;
    }

    //VideoArchiveTable Create Opration
    public void CreateVideoArchiveTable() {
        try {
            // All eleven columns are TEXT, length included; LENGHT is the column name as written,
            // and every query must use that exact spelling.
            ExecQuery("CREATE TABLE IF NOT EXISTS VIDEOARCHIVE (VIDEO_ID TEXT,CATEGORY_NICEURL TEXT," +
                    "VIDEO_URL TEXT,ALT_ID TEXT,CATEGORY_NAME TEXT,TITLE TEXT,VALUE TEXT,THUMB_URL TEXT,DOWNLOAD_DATE TEXT,CHANNEL_NAME TEXT,LENGHT TEXT)");

            // Each of the eleven columns is passed to CheckDatabaseModify, one call per column, in
            // table order.
            CheckDatabase lCheckDB = new CheckDatabase();
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "VIDEO_ID");
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "CATEGORY_NICEURL");
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "VIDEO_URL");
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "ALT_ID");
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "CATEGORY_NAME");
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "TITLE");
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "VALUE");
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "THUMB_URL");
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "DOWNLOAD_DATE");
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "CHANNEL_NAME");
            lCheckDB.CheckDatabaseModify("VIDEOARCHIVE", "LENGHT");
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
        }
    }

    //VideoArchiveTable Insert Opration
    public void InsertVideoArchiveTable(List <VideoArchive> pVideoArchiveList) {
        try
        {
            // Items are checked and inserted one at a time, so a repeat of an id inserted earlier
            // in the same loop is skipped: for ids A, B, A only two rows are written. An exception
            // ends the loop, and the remaining items are not inserted.
            for (int i = 0; i < pVideoArchiveList.size(); i++) {
            VideoArchive lVideoArchive = (VideoArchive)pVideoArchiveList.get(i);
            if (IsExistVideoArchive(lVideoArchive.getVideo().getVideo_id()) == 0) {
                // The shared handle is used directly; insert returns -1 on failure instead of
                // throwing, and that result is not checked.
                SQLiteDatabase db = StaticObjectClass.db;
                ContentValues initialValues = new ContentValues();
                initialValues.put("VIDEO_ID", lVideoArchive.getVideo().getVideo_id());
                initialValues.put("CATEGORY_NICEURL", lVideoArchive.getVideo().getCategoryNiceUrl());
                initialValues.put("VIDEO_URL", lVideoArchive.getVideo().getVideoUrl());
                initialValues.put("ALT_ID", lVideoArchive.getVideo().getAltId());
                initialValues.put("CATEGORY_NAME", lVideoArchive.getVideo().getCategoryName());
                initialValues.put("TITLE", lVideoArchive.getVideo().getTitle());
                initialValues.put("VALUE", lVideoArchive.getVideo().getValue());
                initialValues.put("THUMB_URL", lVideoArchive.getVideo().getThumbUrl());
                initialValues.put("DOWNLOAD_DATE", lVideoArchive.getDownloadDate());
                initialValues.put("CHANNEL_NAME", lVideoArchive.getVideo().getChannelName());
                initialValues.put("LENGHT", lVideoArchive.getVideo().getLength());
                db.insert("VIDEOARCHIVE", null, initialValues);
            }
        }
    }
    catch(
    Exception e)
    {
        ExceptionManager.HandlerException(e, 5, context);
    }
    }

    //VideoArchiveTable Select Opration
    public ArrayList<VideoArchive> SelectAllVideoArchiveTable() {
        try
        {
            ArrayList<VideoArchive> ltblVideoArchiveList = new ArrayList<>();

            // Newest first; when DATETIME cannot parse a DOWNLOAD_DATE it yields NULL, and those
            // rows sort last under DESC.
            Cursor lCursor = SelectQueryExec("SELECT * FROM VIDEOARCHIVE ORDER BY DATETIME(DOWNLOAD_DATE) DESC");

            if (lCursor.moveToFirst()) {
                do {
                    VideoArchive lVideoArchive = new VideoArchive();
                    Video lVideo = new Video();
                    lVideo.setVideo_id(lCursor.getString(0));
                    lVideo.setCategoryNiceUrl(lCursor.getString(1));
                    lVideo.setVideoUrl(lCursor.getString(2));
                    lVideo.setAltId(lCursor.getString(3));
                    lVideo.setCategoryName(lCursor.getString(4));
                    lVideo.setTitle(lCursor.getString(5));
                    lVideo.setValue(lCursor.getString(6));
                    lVideo.setThumbUrl(lCursor.getString(7));
                    // Index 8 is DOWNLOAD_DATE, which is stored on the archive wrapper rather than
                    // on the Video; 9 and 10 are CHANNEL_NAME and LENGHT.
                    lVideoArchive.setDownloadDate(lCursor.getString(8));
                    lVideo.setChannelName(lCursor.getString(9));
                    lVideo.setLength(lCursor.getString(10));
                    lVideoArchive.setVideo(lVideo);

                    ltblVideoArchiveList.add(lVideoArchive);
                } while (lCursor.moveToNext());
            }
            lCursor.close();
            return ltblVideoArchiveList;
        }
        catch (Exception e)
        {
            ExceptionManager.HandlerException(e, 5, context);
        }
        // Null signals a reported failure; an empty table gives an empty list.
        return null;
    }

    //VideoArchiveTable Select Opration
    public ArrayList<VideoArchive> SelectRandomVideoArchiveTable() {
        try
        {
            ArrayList<VideoArchive> ltblVideoArchiveList = new ArrayList<>();

            // A fresh random order is drawn on each call, and every row is returned, not a sample.
            Cursor lCursor = SelectQueryExec("SELECT * FROM VIDEOARCHIVE ORDER BY RANDOM()");

            if (lCursor.moveToFirst()) {
                do {
                    // No Video is created or set here; fields are written through getVideo(), so
                    // this relies on a new VideoArchive already holding a Video instance.
                    VideoArchive lVideoArchive = new VideoArchive();
                    lVideoArchive.getVideo().setVideo_id(lCursor.getString(0));
                    lVideoArchive.getVideo().setCategoryNiceUrl(lCursor.getString(1));
                    lVideoArchive.getVideo().setVideoUrl(lCursor.getString(2));
                    lVideoArchive.getVideo().setAltId(lCursor.getString(3));
                    lVideoArchive.getVideo().setCategoryName(lCursor.getString(4));
                    lVideoArchive.getVideo().setTitle(lCursor.getString(5));
                    lVideoArchive.getVideo().setValue(lCursor.getString(6));
                    lVideoArchive.getVideo().setThumbUrl(lCursor.getString(7));
                    lVideoArchive.setDownloadDate(lCursor.getString(8));
                    lVideoArchive.getVideo().setChannelName(lCursor.getString(9));
                    lVideoArchive.getVideo().setLength(lCursor.getString(10));

                    ltblVideoArchiveList.add(lVideoArchive);
                } while (lCursor.moveToNext());
            }
            lCursor.close();
            return ltblVideoArchiveList;
        }
        catch (Exception e)
        {
            ExceptionManager.HandlerException(e, 5, context);
        }
        return null;
    }

    public ArrayList<VideoArchive> SelectBetweenVideoArchiveTable(String PStartDate, String PEndDate) {

        try
        {
            ArrayList<VideoArchive> ltblVideoArchiveList = new ArrayList<>();

            // Both bounds are escaped and passed through DATE(), which keeps only the day; BETWEEN
            // is inclusive, so rows from both the start day and the end day are returned.
            Cursor lCursor = SelectQueryExec("SELECT * FROM VIDEOARCHIVE WHERE DATE(DOWNLOAD_DATE) BETWEEN DATE(" + DatabaseUtils.sqlEscapeString(String.valueOf(PStartDate)) + ") AND DATE(" + DatabaseUtils.sqlEscapeString(String.valueOf(PEndDate)) + ")");

            if (lCursor.moveToFirst()) {
                do {
                    VideoArchive lVideoArchive = new VideoArchive();
                    Video lVideo = new Video();
                    lVideo.setVideo_id(lCursor.getString(0));
                    lVideo.setCategoryNiceUrl(lCursor.getString(1));
                    lVideo.setVideoUrl(lCursor.getString(2));
                    lVideo.setAltId(lCursor.getString(3));
                    lVideo.setCategoryName(lCursor.getString(4));
                    lVideo.setTitle(lCursor.getString(5));
                    lVideo.setValue(lCursor.getString(6));
                    lVideo.setThumbUrl(lCursor.getString(7));
                    lVideoArchive.setDownloadDate(lCursor.getString(8));
                    lVideo.setChannelName(lCursor.getString(9));
                    lVideo.setLength(lCursor.getString(10));
                    lVideoArchive.setVideo(lVideo);

                    ltblVideoArchiveList.add(lVideoArchive);
                } while (lCursor.moveToNext());
            }
            lCursor.close();
            return ltblVideoArchiveList;
        }
        catch (Exception e)
        {
            ExceptionManager.HandlerException(e, 5, context);
        }
        return null;
    }

    //VideoArchiveTable Delete Opration
    public void DeleteVideoArchiveTable() {
        // Removes all rows but keeps the table, so later inserts need no new create call.
        ExecQuery("DELETE FROM VIDEOARCHIVE");
    }

    //VideoArchiveTable Delete Opration
    public void DeleteVideoArchiveTable(String pId) {
        // Deletes every row with this id; like the version without arguments it has no catch, so
        // failures reach the caller.
        ExecQuery("DELETE FROM VIDEOARCHIVE WHERE VIDEO_ID = " + DatabaseUtils.sqlEscapeString(String.valueOf(pId)));
    }

    //Table Count
    public int TableCountVideoArchive() {
        try {
            // The row count comes from walking the cursor and collecting column 0; it is 0 for an
            // empty table and also after a reported failure.
            Cursor lCursor = SelectQueryExec("SELECT * FROM VIDEOARCHIVE");
            List<String> labels = new ArrayList<>();

            if (lCursor.moveToFirst()) {
                do {
                    labels.add(lCursor.getString(0));
                } while (lCursor.moveToNext());
            }
            lCursor.close();

            return labels.size();
        } catch (Exception e) {
            ExceptionManager.HandlerException(e, 5, context);
        }
        return 0;
    }

    //VideoArchive Is Exist FilterId
    public int IsExistVideoArchive(String pId) {
        // Counts rows with this VIDEO_ID, and the insert loop stores an item only when the count
        // is 0; String.valueOf turns a null id into the text null before escaping.
        Cursor lCursor = SelectQueryExec("SELECT * FROM VIDEOARCHIVE WHERE VIDEO_ID = " + DatabaseUtils.sqlEscapeString(String.valueOf(pId)));
        List<String> labels = new ArrayList<>();

        if (lCursor.moveToFirst()) {
            do {
                labels.add(lCursor.getString(0));
            } while (lCursor.moveToNext());
        }
        lCursor.close();

        return labels.size();
    }
}
