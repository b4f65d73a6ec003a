package tr.gov.mirorio.hesap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import b.a.a.p;
import b.a.a.s;

import com.google.gson.Gson;

import tr.gov.mirorio.greendaogenerator.AppUser;
import tr.gov.mirorio.greendaogenerator.AppUserDao;
import tr.gov.mirorio.hesap.response.Content;
import tr.gov.mirorio.hesap.response.UserInfo;

public class DBHelper {

    AppUserDao appUserDao;

    public void addUser(Context context, AppUser user){
        appUserDao = SessionManager.getSession(context).getAppUserDao();
        appUserDao.insert(user);
        appUserDao.insertOrReplace(user);
    }

    public AppUser getAppUserByUserIdAndAppId(Context context, String userId, String appId){
        AppUser user = null;
        if(userId != null && appId != null){
            appUserDao = SessionManager.getSession(context).getAppUserDao();
            p<AppUser> queryBuilder = appUserDao.queryBuilder();
            queryBuilder.a(queryBuilder.b(AppUserDao.Properties.UniqueId.a(userId),
                    AppUserDao.Properties.AppId.a(appId)));
            user = queryBuilder.b();
        }
        return user;
    }

    public AppUser getAppUserByUserId(Context context, String userId){
        AppUser user = null;
        if(userId != null){
            appUserDao = SessionManager.getSession(context).getAppUserDao();
            p<AppUser> queryBuilder = appUserDao.queryBuilder();
            queryBuilder.a(queryBuilder.a(AppUserDao.Properties.UniqueId.a(userId), null, new s[0]));
            user = queryBuilder.b();
        }
        return user;
    }

    public void setPrefData(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(key, value);
        ed.commit();
    }

    public String getToken(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);
        return pref.getString(key,null);
    }

    public void deleteToken(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);
        pref.edit().remove(key).commit();
    }

    public void clearAllData(Context context){
        SharedPreferences pref = context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);

        pref.edit().clear().apply();
    }

    public void addActiveUserId(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(key, value);
        ed.commit();
    }

    public String getPrefData(Context context,String key) {
        SharedPreferences pref = context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);
        return pref.getString(key,null);
    }

    public Content getUser(Context context,String userId, String appId) {
        Content contentResponse = null;
        AppUser appUser = getAppUserByUserIdAndAppId(context, userId, appId);

        if(appUser != null) {
            contentResponse = new Content();
            Gson gson = new Gson();
            tr.gov.mirorio.hesap.response.UserInfo = gson.fromJson(appUser.getUserInfo(), UserInfo.class);
            contentResponse.uniqueId = appUser.getUniqueId();
            contentResponse.app_name = appUser.getApp_name();
        }

        return contentResponse;
    }
}
