package tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

/**
 * Adds missing columns to an existing table through StaticObjectClass.db, so that connection must
 * be open before any call.
 */
public class CheckDatabase {

    public void CheckDatabaseModify(String TableName, String Column) {
        // Any failure while probing counts as "column missing", so an unreadable table still
        // triggers an ALTER attempt.
        if (!columnExists(StaticObjectClass.db, TableName, Column)) {
            AlterTable(TableName, Column);
        }
    }

    public void AlterTable(String TableName, String Column) {
        try {
            // Names are concatenated into the SQL, so they must be plain identifiers. New columns
            // are TEXT with an empty-string default, so rows that already exist read '' rather
            // than NULL.
            String alterTable = "ALTER TABLE " + TableName + " ADD " + Column
                    + " TEXT DEFAULT ''";

            // A failing ALTER, for example on a duplicate column or a missing table, is swallowed
            // and leaves the schema unchanged without notice.
            StaticObjectClass.db.execSQL(alterTable);
        } catch (Exception e) {
        }
    }

    private boolean columnExists(SQLiteDatabase db, String tableName,
                                 String columnName) {
		/*
		 * getting all the column names for the given table name via following
		 * query
		 */
        String query = "SELECT * FROM " + tableName + " LIMIT 0";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            int index = cursor.getColumnIndex(columnName);
            // index = -1 if there is no column with the given name in the
            // database table
            return index != -1;
        } catch (Exception e) {
            // Callers cannot tell a missing table from a missing column, because both return
            // false.
            return false;
        }
    }
}
