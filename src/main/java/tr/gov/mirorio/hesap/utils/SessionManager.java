/*
 * Opens the sso-db database lazily and keeps one DaoSession in a static field for the life of the
 * process. Every later call returns that session, whatever Context it passes. Because
 * DevOpenHelper is used, a schema version change drops the stored users.
 */
package tr.gov.mirorio.hesap.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tr.gov.mirorio.greendaogenerator.DaoMaster;
import tr.gov.mirorio.greendaogenerator.DaoSession;

public class SessionManager {

    private static DaoSession session;

    public static DaoSession getSession(Context context) {
        if(session == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "sso-db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            session = daoMaster.newSession();
        }
        return session;
    }
}
