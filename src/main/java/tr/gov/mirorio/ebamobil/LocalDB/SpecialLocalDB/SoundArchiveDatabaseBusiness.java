/*
 * Keeps a local SQLite table, SOUNDARCHIVE, of downloaded sound entries and maps its rows to and
 * from SoundArchive objects that wrap a Sound. CreateSoundArchiveTable must run before the other
 * methods so the table exists. Inserts go straight through the shared StaticObjectClass.db handle,
 * while reads, deletes and table creation go through query helpers inherited from
 * DataBaseOperation. Each select builds a fresh list by walking a cursor row by row and copying
 * columns by position, so those positions must follow the column order of the CREATE statement.
 * Most methods catch exceptions, report them to ExceptionManager and return null or 0 instead of
 * throwing.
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
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Sound.SoundArchive;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

@SuppressWarnings("ALL")
public class SoundArchiveDatabaseBusiness  extends DataBaseOperation {
    /**
     * Used only to report failures to ExceptionManager; the superclass receives the same context
     * in the constructor.
     */
    public Context context;

    public SoundArchiveDatabaseBusiness(Context PContext) {
        super(PContext);
        context = PContext;
    }

    //SoundArchiveTable Create Opration
    public void CreateSoundArchiveTable()
    {
        try {
            // Every column is declared TEXT, numeric ones included; IF NOT EXISTS lets a repeat
            // call pass without error when the table already exists.
            ExecQuery("CREATE TABLE IF NOT EXISTS SOUNDARCHIVE (AUDIO_ID TEXT,CHANNEL_NAME TEXT," +
                    "LIKE_COUNT TEXT,URL1 TEXT,URL2 TEXT,CHANNEL_ID TEXT,CATEGORY_NICE_URL TEXT," +
                    "CATEGORY_NAME TEXT,TITLE TEXT,VALUE TEXT,APPROVAL_STATE TEXT,URL TEXT," +
                    "LEVEL TEXT,THUMBNAIL TEXT,DESCRIPTION TEXT,CONVERT_ERROR_CODE TEXT," +
                    "CATEGORY_TYPE TEXT,VIEW_COUNT TEXT,DOWNLOAD_DATE TEXT)");

            // Columns are checked one call each, in table order; exactly the twelve columns that
            // the insert writes are passed, and the other seven are not.
            CheckDatabase lCheckDB = new CheckDatabase();
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","AUDIO_ID");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","CHANNEL_NAME");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","LIKE_COUNT");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","URL1");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","URL2");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","CHANNEL_ID");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","CATEGORY_NICE_URL");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","CATEGORY_NAME");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","TITLE");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","VALUE");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","VIEW_COUNT");
            lCheckDB.CheckDatabaseModify("SOUNDARCHIVE","DOWNLOAD_DATE");
        }
        catch (Exception e)
        {
            // The failure is reported rather than thrown, so a caller cannot tell from this method
            // whether the table was created.
            ExceptionManager.HandlerException(e,5,context);
        }
    }

    //SoundArchiveTable Insert Opration
    public void InsertSoundArchiveTable(SoundArchive PSoundArchive)
    {
        try
        {
            // A row is written only when no row holds this AUDIO_ID yet; uniqueness rests on this
            // check alone, since the table declares no key. If the lookup throws, the catch below
            // handles it and nothing is written.
            if (IsExistSoundArchive(PSoundArchive.getSound().getAudio_id()) == 0) {
                SQLiteDatabase db = StaticObjectClass.db;
                // Only twelve of the nineteen columns are filled, so APPROVAL_STATE, URL, LEVEL,
                // THUMBNAIL, DESCRIPTION, CONVERT_ERROR_CODE and CATEGORY_TYPE stay NULL; numeric
                // values such as the like count are kept as text because of the TEXT column
                // affinity.
                ContentValues initialValues = new ContentValues();
                initialValues.put("AUDIO_ID", PSoundArchive.getSound().getAudio_id());
                initialValues.put("CHANNEL_NAME", PSoundArchive.getSound().getChannelName());
                initialValues.put("LIKE_COUNT", PSoundArchive.getSound().getLikeCount());
                // URL1 holds the MP3 address and URL2 the PNG address; the selects read them back
                // into the same two fields.
                initialValues.put("URL1", PSoundArchive.getSound().getMp3Url());
                initialValues.put("URL2", PSoundArchive.getSound().getPngUrl());
                initialValues.put("CHANNEL_ID", PSoundArchive.getSound().getChannelId());
                initialValues.put("CATEGORY_NICE_URL", PSoundArchive.getSound().getCategoryNiceURL());
                initialValues.put("CATEGORY_NAME", PSoundArchive.getSound().getCategoryName());
                initialValues.put("TITLE", PSoundArchive.getSound().getTitle());
                initialValues.put("VALUE", PSoundArchive.getSound().getValue());
                initialValues.put("VIEW_COUNT", PSoundArchive.getSound().getViewCount());
                initialValues.put("DOWNLOAD_DATE", PSoundArchive.getDownloadDate());
                // SQLiteDatabase.insert returns -1 on failure rather than throwing, and that
                // result is not checked here.
                db.insert("SOUNDARCHIVE", null, initialValues);
            }
        }
        catch (Exception e)
        {
            ExceptionManager.HandlerException(e,5,context);
        }
    }

    //SoundArchiveTable Select Opration
    public ArrayList<SoundArchive> SelectSoundArchiveTable()
    {
        try
        {
            ArrayList<SoundArchive> ltblSoundArchiveList = new ArrayList<>();

            // No ORDER BY is given, so rows come back in no guaranteed order.
            Cursor lCursor = SelectQueryExec("SELECT * FROM SOUNDARCHIVE");

            // moveToFirst is false on an empty table, so the loop is skipped and an empty list,
            // not null, is returned.
            if (lCursor.moveToFirst()) {
                do {
                    SoundArchive lSoundArchive = new SoundArchive();
                    Sound lSound = new Sound();
                    lSound.setAudio_id(lCursor.getString(0));
                    lSound.setChannelName(lCursor.getString(1));
                    // getInt reads the stored text as a number; indices are positions in the
                    // CREATE statement, so LIKE_COUNT is 2 and CHANNEL_ID is 5.
                    lSound.setLikeCount(lCursor.getInt(2));
                    lSound.setMp3Url(lCursor.getString(3));
                    lSound.setPngUrl(lCursor.getString(4));
                    lSound.setChannelId(lCursor.getInt(5));
                    lSound.setCategoryNiceURL(lCursor.getString(6));
                    lSound.setCategoryName(lCursor.getString(7));
                    lSound.setTitle(lCursor.getString(8));
                    lSound.setValue(lCursor.getString(9));
                    // Index 17 is VIEW_COUNT and 18 is DOWNLOAD_DATE; the seven columns at
                    // positions 10 to 16 are not read.
                    lSound.setViewCount(lCursor.getInt(17));
                    lSoundArchive.setDownloadDate(lCursor.getString(18));
                    lSoundArchive.setSound(lSound);

                    ltblSoundArchiveList.add(lSoundArchive);
                } while (lCursor.moveToNext());
            }
            lCursor.close();
            return ltblSoundArchiveList;
        }
        catch (Exception e)
        {
            ExceptionManager.HandlerException(e,5,context);
        }
        // Null means the read failed and was reported; an empty list means the table has no rows.
        return null;
    }

    //SoundArchiveTable Select Opration FilterAudiId
    public ArrayList<SoundArchive> SelectSoundArchiveTable(String PAudioId)
    {
        try
        {
            ArrayList<SoundArchive> ltblSoundArchiveList = new ArrayList<>();

            // sqlEscapeString wraps the id in single quotes and doubles any quote inside, so ab'c
            // becomes 'ab''c'; String.valueOf turns a null id into the text null, which matches
            // only a row holding that literal text.
            Cursor lCursor = SelectQueryExec("SELECT * FROM SOUNDARCHIVE WHERE AUDIO_ID = " + DatabaseUtils.sqlEscapeString(String.valueOf(PAudioId)));

            if (lCursor.moveToFirst()) {
                // Mapping is the same as in the unfiltered select; more than one row can match,
                // because the table itself does not forbid duplicate ids.
                do {
                    SoundArchive lSoundArchive = new SoundArchive();
                    Sound lSound = new Sound();
                    lSound.setAudio_id(lCursor.getString(0));
                    lSound.setChannelName(lCursor.getString(1));
                    lSound.setLikeCount(lCursor.getInt(2));
                    lSound.setMp3Url(lCursor.getString(3));
                    lSound.setPngUrl(lCursor.getString(4));
                    lSound.setChannelId(lCursor.getInt(5));
                    lSound.setCategoryNiceURL(lCursor.getString(6));
                    lSound.setCategoryName(lCursor.getString(7));
                    lSound.setTitle(lCursor.getString(8));
                    lSound.setValue(lCursor.getString(9));
                    lSound.setViewCount(lCursor.getInt(17));
                    lSoundArchive.setDownloadDate(lCursor.getString(18));
                    lSoundArchive.setSound(lSound);

                    ltblSoundArchiveList.add(lSoundArchive);
                } while (lCursor.moveToNext());
            }
            lCursor.close();
            return ltblSoundArchiveList;
        }
        catch (Exception e)
        {
            ExceptionManager.HandlerException(e,5,context);
        }
        return null;
    }

    //SoundArchiveTable Delete Opration
    public void DeleteSoundArchiveTable(String PAudioId)
    {
        // Removes every row with this id; unlike most methods here it has no try block, so a
        // failure reaches the caller.
        ExecQuery("DELETE FROM SOUNDARCHIVE WHERE AUDIO_ID = " + DatabaseUtils.sqlEscapeString(String.valueOf(PAudioId)));
    }

    //Table Count
    public int TableCountSoundArchive()
    {
        try
        {
            // Counts rows by collecting the first column of each into a list and returning its
            // size; an empty table gives 0, and 0 also comes back after a reported failure.
            Cursor lCursor = SelectQueryExec("SELECT * FROM SOUNDARCHIVE");
            List<String> labels = new ArrayList<>();

            if (lCursor.moveToFirst()) {
                do {
                    labels.add(lCursor.getString(0));
                } while (lCursor.moveToNext());
            }
            lCursor.close();

            return labels.size();
        }
        catch (Exception e)
        {
            ExceptionManager.HandlerException(e,5,context);
        }
        return 0;
    }

    //SoundArchive Is Exist FilterId
    public Integer IsExistSoundArchive(String PAudioId)
    {
        // Returns how many rows hold this AUDIO_ID, 0 when none; InsertSoundArchiveTable treats
        // any non-zero count as already stored. There is no catch here, so errors go to the
        // caller.
        Cursor lCursor = SelectQueryExec("SELECT * FROM SOUNDARCHIVE WHERE AUDIO_ID = " + DatabaseUtils.sqlEscapeString(String.valueOf(PAudioId)));
        List<String> labels = new ArrayList<>();

        if (lCursor.moveToFirst()) {
            do {
                labels.add(lCursor.getString(0));
            } while (lCursor.moveToNext());
        }
        lCursor.close();

        return labels.size();
    }

    public ArrayList<SoundArchive> SelectAllSoundArchiveTable() {

        try
        {
            ArrayList<SoundArchive> ltblSoundArchiveList = new ArrayList<>();

            // Newest downloads come first; DATETIME yields NULL for text it cannot parse as a
            // date, and SQLite sorts NULL below every value, so such rows land at the end under
            // DESC.
            Cursor lCursor = SelectQueryExec("SELECT * FROM SOUNDARCHIVE ORDER BY DATETIME(DOWNLOAD_DATE) DESC");

            if (lCursor.moveToFirst()) {
                do {
                    SoundArchive lSoundArchive = new SoundArchive();
                    Sound lSound = new Sound();
                    lSound.setAudio_id(lCursor.getString(0));
                    lSound.setChannelName(lCursor.getString(1));
                    lSound.setLikeCount(lCursor.getInt(2));
                    lSound.setMp3Url(lCursor.getString(3));
                    lSound.setPngUrl(lCursor.getString(4));
                    lSound.setChannelId(lCursor.getInt(5));
                    lSound.setCategoryNiceURL(lCursor.getString(6));
                    lSound.setCategoryName(lCursor.getString(7));
                    lSound.setTitle(lCursor.getString(8));
                    lSound.setValue(lCursor.getString(9));
                    lSound.setViewCount(lCursor.getInt(17));
                    lSoundArchive.setDownloadDate(lCursor.getString(18));
                    lSoundArchive.setSound(lSound);

                    ltblSoundArchiveList.add(lSoundArchive);
                } while (lCursor.moveToNext());
            }
            lCursor.close();
            return ltblSoundArchiveList;
        }
        catch (Exception e)
        {
            ExceptionManager.HandlerException(e,5,context);
        }
        return null;
    }

    public ArrayList<SoundArchive> SelectBetweenSoundArchiveTable(String PStartDate, String PEndDate) {

        try
        {
            ArrayList<SoundArchive> ltblSoundArchiveList = new ArrayList<>();

            // DATE() drops the time part on both sides and BETWEEN includes both ends, so a
            // download late on the end day still matches; each bound is escaped the same way as an
            // id.
            Cursor lCursor = SelectQueryExec("SELECT * FROM SOUNDARCHIVE WHERE DATE(DOWNLOAD_DATE) BETWEEN DATE(" + DatabaseUtils.sqlEscapeString(String.valueOf(PStartDate)) + ") AND DATE(" + DatabaseUtils.sqlEscapeString(String.valueOf(PEndDate)) + ")");

            if (lCursor.moveToFirst()) {
                do {
                    SoundArchive lSoundArchive = new SoundArchive();
                    Sound lSound = new Sound();
                    lSound.setAudio_id(lCursor.getString(0));
                    lSound.setChannelName(lCursor.getString(1));
                    lSound.setLikeCount(lCursor.getInt(2));
                    lSound.setMp3Url(lCursor.getString(3));
                    lSound.setPngUrl(lCursor.getString(4));
                    lSound.setChannelId(lCursor.getInt(5));
                    lSound.setCategoryNiceURL(lCursor.getString(6));
                    lSound.setCategoryName(lCursor.getString(7));
                    lSound.setTitle(lCursor.getString(8));
                    lSound.setValue(lCursor.getString(9));
                    lSound.setViewCount(lCursor.getInt(17));
                    lSoundArchive.setDownloadDate(lCursor.getString(18));
                    lSoundArchive.setSound(lSound);

                    ltblSoundArchiveList.add(lSoundArchive);
                } while (lCursor.moveToNext());
            }
            lCursor.close();
            return ltblSoundArchiveList;
        }
        catch (Exception e)
        {
            ExceptionManager.HandlerException(e,5,context);
        }
        return null;
    }
}
