/*
 * Binds one AppUserDao to this session's own copy of its DaoConfig, so each session keeps a
 * separate cache of AppUser objects. clear() empties that cache without touching the database.
 */
package tr.gov.mirorio.greendaogenerator;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appUserDaoConfig;

    private final AppUserDao appUserDao;

    DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone keeps initIdentityScope from changing the config shared through DaoMaster. If
        // AppUserDao was not registered there, get returns null and this line throws a
        // NullPointerException.
        appUserDaoConfig = daoConfigMap.get(AppUserDao.class).clone();
        appUserDaoConfig.initIdentityScope(type);

        appUserDao = new AppUserDao(appUserDaoConfig, this);

        registerDao(AppUser.class, appUserDao);
    }
    
    public void clear() {
        appUserDaoConfig.getIdentityScope().clear();
    }

    public AppUserDao getAppUserDao() {
        return appUserDao;
    }

}
