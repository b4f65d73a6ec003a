package tr.gov.mirorio.greendaogenerator;

import android.database.sqlite.SQLiteDatabase;

import b.a.a.a_2;
import b.a.a.c_2;
import b.a.a.e;
import b.a.a.l;

import java.util.Map;

public class DaoSession extends c_2 {

    private final e appUserDaoConfig;

    private final AppUserDao appUserDao;

    DaoSession(SQLiteDatabase db, l type, Map<Class<? extends a_2<?, ?>>, e>
            daoConfigMap) {
        super(db);

        appUserDaoConfig = daoConfigMap.get(AppUserDao.class).a();
        appUserDaoConfig.a(type);

        appUserDao = new AppUserDao(appUserDaoConfig, this);

        registerDao(AppUser.class, appUserDao);
    }
    
    public void clear() {
        appUserDaoConfig.b().a();
    }

    public AppUserDao getAppUserDao() {
        return appUserDao;
    }

}
