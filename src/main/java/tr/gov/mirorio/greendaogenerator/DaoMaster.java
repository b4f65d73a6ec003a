/*
 * Defines schema version 1 and hands out DaoSessions. On first open, OpenHelper.onCreate creates
 * all tables. When the version changes, DevOpenHelper drops every table and recreates it, which
 * discards stored rows. The constructor registers AppUserDao so that its config is in daoConfigMap
 * before newSession copies it into a DaoSession.
 */
package tr.gov.mirorio.greendaogenerator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising this number makes Android call onUpgrade on existing
     * databases.
     */
    static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    static void createAllTables(SQLiteDatabase db) {
        AppUserDao.createTable(db, false);
    }
    
    /** Drops underlying database table using DAOs. */
    static void dropAllTables(SQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing on a database that never got the table.
        AppUserDao.dropTable(db, true);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db);
            // The tables are recreated straight after the drop, so the database stays usable,
            // though it is left empty.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // This must run before newSession, because DaoSession looks up AppUserDao.class in
        // daoConfigMap.
        registerDaoClass(AppUserDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With Session scope, entities loaded through this session are cached by key, and the same
        // instance is returned for the same id.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
