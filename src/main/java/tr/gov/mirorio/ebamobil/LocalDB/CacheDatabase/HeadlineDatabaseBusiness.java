/*
 * Caches headline records in a HEADLINE table reached through the shared connection
 * StaticObjectClass.db. CreateHeadlineTable has to run before the other methods: it creates the
 * ten-column table and adds any column an older table lacks. InsertHeadlineTable stores a headline
 * only when IsExistHeadline finds no row with its id, and the select methods turn each row back
 * into a Headline by column position, reading every value as a string. Errors inside the try
 * blocks go to ExceptionManager, after which the selects return null and the count returns 0.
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
import tr.gov.mirorio.ebamobil.Model.Headline.Headline;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

/*
 *
 * Manşet veritabanı veri ekleme ve isteklerini karşılayacak servisi yöneten sınıftır.
 *
 * */

public class HeadlineDatabaseBusiness extends DataBaseOperation {

    /**
     * Within this class it is used only to pass to ExceptionManager when an operation fails.
     */
    public Context context;


    public HeadlineDatabaseBusiness(Context context) {
        super(context);
        this.context = context;
    }

    /*
    * Manşet Veritabanı oluşturan metottur...
    *
    * */
    public void CreateHeadlineTable() {
        try {
           // IF NOT EXISTS keeps an existing table unchanged, so the checks that follow are what
           // add missing columns; each added column is TEXT DEFAULT '' and goes after the existing
           // ones, while the select methods expect exactly this order.
           String CREATE_TABLE_BIRTHDAY = "CREATE TABLE IF NOT EXISTS HEADLINE" + " (" + "HEAD_ID TEXT,TITLE TEXT,START TEXT,PRIORITY TEXT,LINK TEXT," + "CREATE_TIME TEXT,MEDIA2 TEXT,TYPE TEXT,MEDIA TEXT,END TEXT" + ")";
            ExecQuery(CREATE_TABLE_BIRTHDAY);
            CheckDatabase checkDatabase = new CheckDatabase();
            checkDatabase.CheckDatabaseModify("HEADLINE", "HEAD_ID");
            checkDatabase.CheckDatabaseModify("HEADLINE", "TITLE");
            checkDatabase.CheckDatabaseModify("HEADLINE", "START");
            checkDatabase.CheckDatabaseModify("HEADLINE", "PRIORITY");
            checkDatabase.CheckDatabaseModify("HEADLINE", "LINK");
            checkDatabase.CheckDatabaseModify("HEADLINE", "CREATE_TIME");
            checkDatabase.CheckDatabaseModify("HEADLINE", "MEDIA2");
            checkDatabase.CheckDatabaseModify("HEADLINE", "TYPE");
            checkDatabase.CheckDatabaseModify("HEADLINE", "MEDIA");
            checkDatabase.CheckDatabaseModify("HEADLINE", "END");
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, context);

        }
    }

    /*
    * Aldığı manşet nesnelerini veritabanına kaydeden metottur...
    * */
    public void InsertHeadlineTable(ArrayList<Headline> headlines) {
        try {
            // The lookup sees rows inserted earlier in this loop, so when one list holds two
            // headlines with the same id, only the first is stored.
            for (Headline headline : headlines) {
                // IsExistHeadline has no try of its own, so if the lookup throws, the catch below
                // ends the whole loop and the remaining headlines are not stored.
                int isExist = IsExistHeadline(headline.getId());
                if (isExist == 0) {
                    // Writes go straight to the shared connection rather than to this helper's own
                    // getWritableDatabase, so StaticObjectClass.db must already be open.
                    SQLiteDatabase db = StaticObjectClass.db;
                    ContentValues values = new ContentValues();
                    values.put("HEAD_ID", headline.getId());
                    values.put("TITLE", headline.getTitle());
                    values.put("START", headline.getStart());
                    values.put("PRIORITY", headline.getPriority());
                    values.put("LINK", headline.getLink());
                    values.put("CREATE_TIME", headline.getCreate_time());
                    values.put("MEDIA2", headline.getMedia2());
                    values.put("TYPE", headline.getType());
                    values.put("MEDIA", headline.getMedia());
                    values.put("END", headline.getEnd());
                    db.insert("HEADLINE", null, values);
                }
            }
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, context);
        }
    }

    /*
    * Manşet nesnesi dönen metottur..
    * */
    public ArrayList<Headline> SelectHeadlineTable() {
        ArrayList<Headline> headlineList = new ArrayList<Headline>();
        try {
            // A failed query gives a null cursor, so moveToFirst throws and the result becomes
            // null; an empty table skips the loop and returns an empty list.
            Cursor cursor = SelectQueryExec("SELECT * FROM HEADLINE");
            if (cursor.moveToFirst()) {
                do {
                    Headline headline = new Headline();
                    // Positions follow the CREATE statement: 0 is HEAD_ID, 5 is CREATE_TIME and 9
                    // is END.
                    headline.setId(cursor.getString(0));
                    headline.setTitle(cursor.getString(1));
                    headline.setStart(cursor.getString(2));
                    headline.setPriority(cursor.getString(3));
                    headline.setLink(cursor.getString(4));
                    headline.setCreate_time(cursor.getString(5));
                    headline.setMedia2(cursor.getString(6));
                    headline.setType(cursor.getString(7));
                    headline.setMedia(cursor.getString(8));
                    headline.setEnd(cursor.getString(9));
                    headlineList.add(headline);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, context);
            headlineList = null;
        }
        return headlineList;
    }

    /*
* Veritabanından Silen metottur..
* */
    public void DeleteHeadlineTable() {
        // ExecQuery swallows any SQL error, so a failed delete gives no sign to the caller.
        ExecQuery("DELETE FROM HEADLINE");
    }

    /**
     * Counts rows by walking the whole cursor and returning how many HEAD_ID values it collected;
     * an empty table gives 0, and a failure is reported and also gives 0.
     */
    public int TableCountHeadilne() {
        int count = 0;
        try {
            Cursor cursor = SelectQueryExec("SELECT * FROM HEADLINE");
            List<String> servicesGroupsaName = new ArrayList<String>();

            if (cursor.moveToFirst()) {
                do {
                    servicesGroupsaName.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
            count = Integer.valueOf(servicesGroupsaName.size());
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, context);
        }
        return count;
    }


    /**
     * Returns the number of rows whose HEAD_ID equals the given id, so 0 means the headline is
     * new. It calls rawQuery directly instead of SelectQueryExec, so a query error is thrown to
     * the caller instead of becoming a null cursor.
     */
    public int IsExistHeadline(String headlineId) {

        // the id is bound as a parameter so quotes in it cannot break the query
        Cursor cursor = StaticObjectClass.db.rawQuery("SELECT * FROM HEADLINE WHERE HEAD_ID = ?", new String[]{String.valueOf(headlineId)});
        List<String> servicesGroupsaName = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                servicesGroupsaName.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return Integer.valueOf(servicesGroupsaName.size());
    }

    /**
     * Reads every row exactly as SelectHeadlineTable does, with the same column positions, the
     * same empty list for an empty table and null after a failure.
     */
    public ArrayList<Headline> SelectAllHeadlineTable() {
        ArrayList<Headline> headlineList = new ArrayList<Headline>();
        try {
            Cursor cursor = SelectQueryExec("SELECT * FROM HEADLINE");
            if (cursor.moveToFirst()) {
                do {
                    Headline headline = new Headline();
                    headline.setId(cursor.getString(0));
                    headline.setTitle(cursor.getString(1));
                    headline.setStart(cursor.getString(2));
                    headline.setPriority(cursor.getString(3));
                    headline.setLink(cursor.getString(4));
                    headline.setCreate_time(cursor.getString(5));
                    headline.setMedia2(cursor.getString(6));
                    headline.setType(cursor.getString(7));
                    headline.setMedia(cursor.getString(8));
                    headline.setEnd(cursor.getString(9));
                    headlineList.add(headline);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, context);
            headlineList = null;
        }
        return headlineList;
    }
}
