package tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

/**
 * Base class for every table helper. All statements go through the shared StaticObjectClass.db
 * connection, not through getWritableDatabase().
 */
public class DataBaseOperation extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "";

    /*
    * Yapıcı metot...
    * */
    public DataBaseOperation(Context context) {

        // Every subclass passes the same file name and version 1, so onUpgrade runs only if that
        // version number is raised.
        super(context, "database.db", null, 1);
    }

    /*
    * İlk olarak veri tabanında herhangi bir tablo yoksa olusturmak icin..
    * */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created later by each subclass's Create...Table method with IF NOT EXISTS,
        // not here.
    }

    /*
    * Veritabanı sürümü yükseltildiginde cagrilir.
    * */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Any exception, including one from onCreate, is dropped, so an upgrade can leave the
            // schema untouched without notice.
            db.execSQL("DROP TABLE IF EXISTS ");
            onCreate(db);
        } catch (Exception e) {
        }
    }

    /*
    * Connection Acmak İçin Access(erişim) metodu..
    * */
    public void Open() {
        //Direk database entity e eriştim...
        StaticObjectClass.db =SQLiteDatabase.openDatabase(StaticObjectClass.db.getPath(),null,SQLiteDatabase.OPEN_READWRITE);
    }

    /*
    * Kayıt islemi yapmak istiyorsam bu methodu kullanacagım.
    * */
    public void ExecQuery(String quereyFields) {
        try {
            // Errors are swallowed, so callers get no signal that a write or a DDL statement
            // failed.
            StaticObjectClass.db.execSQL(quereyFields);
        } catch (Exception e) {
        }
    }

    /*
   * Kayıtları bir dizi olarak cekmem gerekiyorsa bu yapiyi kullanacagim...
   * */
    public Cursor SelectQueryExec(String quereyFields) {
        try {
            // Returns null on failure. Callers that call moveToFirst on the result directly will
            // then throw.
            return StaticObjectClass.db.rawQuery(quereyFields, null);
        } catch (Exception e) {
            return null;
        }
    }


}
