/*
 * Maps AppUser objects to rows of one SQLite table through greenDAO. The static createTable and
 * dropTable methods build and remove the table and an index on the app id and unique id columns.
 * The overridden hooks convert entities to statement bindings and cursor rows back to entities.
 * bindValues, readKey and both readEntity overloads all use the column order 0–4 fixed by the
 * Properties ordinals, so a new column has to be added in the same position in each of them. After
 * an insert the generated row id is written back into the entity and then serves as its key.
 */
package tr.gov.mirorio.greendaogenerator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AppUserDao extends AbstractDao<AppUser, Long> {

    public static final String TABLENAME = "AppUser";

    /**
     * Each Property holds the column ordinal, the Java type, the property name, whether it is the
     * primary key, and the SQL column name. Queries such as those in DBHelper build their WHERE
     * clauses from these constants.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property UniqueId = new Property(2, String.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property App_name = new Property(3, String.class, "app_name", false, "APP_NAME");
        public final static Property UserInfo = new Property(4, String.class, "userInfo", false, "USER_INFO");
    }


    public AppUserDao(DaoConfig config) {
        super(config);
    }
    
    public AppUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, both the table and the index statements do nothing if those
        // objects already exist. DaoMaster passes false, so running it twice on the same database
        // makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AppUser' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'APP_ID' TEXT," + // 1: appId
                "'UNIQUE_ID' TEXT," + // 2: uniqueId
                "'APP_NAME' TEXT," + // 3: app_name
                "'USER_INFO' TEXT);"); // 4: userInfo
        // The index covers (APP_ID, UNIQUE_ID), the same pair DBHelper looks up by. It is not
        // declared UNIQUE, so several rows may share one pair.
        db.execSQL("CREATE INDEX " + constraint + "IDX_AppUser_APP_ID_UNIQUE_ID " +
                "ON AppUser" +
                " (APP_ID,UNIQUE_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AppUser'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppUser entity) {
        // The statement is reused between entities, and a null field is skipped rather than bound.
        // Clearing first makes every skipped parameter bind as SQL NULL instead of keeping the
        // previous entity's value. For example, a null id leaves parameter 1 NULL, so
        // AUTOINCREMENT assigns a new one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
 
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(3, uniqueId);
        }
 
        String app_name = entity.getApp_name();
        if (app_name != null) {
            stmt.bindString(4, app_name);
        }
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(5, userInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets the row be read
        // when other columns come first. The key is the first of the five.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppUser readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL in the database becomes a Java null
        // rather than a default such as 0.
        AppUser entity = new AppUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uniqueId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // app_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userInfo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppUser entity, int offset) {
        // Refills an existing instance in place, using the same column order as the
        // constructor-based overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUniqueId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApp_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }
     
    @Override
    protected Long updateKeyAfterInsert(AppUser entity, long rowId) {
        // rowId is what SQLite returned for the insert; for this INTEGER PRIMARY KEY it equals
        // _id. Storing it lets later updates or deletes of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppUser entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update calls on AppUser rows.
        return true;
    }
    
}
