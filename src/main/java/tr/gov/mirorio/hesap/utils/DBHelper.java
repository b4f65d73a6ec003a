/*
 * Reads and writes AppUser rows through the process-wide DaoSession from SessionManager. Simple
 * string values such as the active user id and token go into a private SharedPreferences file
 * named ebaSSOPrefs. getUser combines the two: it loads an AppUser and parses its USER_INFO JSON
 * into a Content. Every method takes the Context it needs, so an instance keeps nothing but the
 * DAO it last fetched.
 */
package tr.gov.mirorio.hesap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import tr.gov.mirorio.greendaogenerator.AppUser;
import tr.gov.mirorio.greendaogenerator.AppUserDao;
import tr.gov.mirorio.hesap.response.Content;
import tr.gov.mirorio.hesap.response.UserInfo;

public class DBHelper {

    /**
     * Overwritten by every database method; it only holds the DAO fetched most recently.
     */
    AppUserDao appUserDao;

    public void addUser(Context context, AppUser user){
        appUserDao = SessionManager.getSession(context).getAppUserDao();
        // insert writes the generated id back into user through updateKeyAfterInsert. The
        // following insertOrReplace therefore targets that same row.
        appUserDao.insert(user);
        appUserDao.insertOrReplace(user);
    }

    public AppUser getAppUserByUserIdAndAppId(Context context, String userId, String appId){
        AppUser user = null;
        // If either argument is null, the method returns null without querying, the same result as
        // finding no match.
        if(userId != null && appId != null){
            appUserDao = SessionManager.getSession(context).getAppUserDao();
            QueryBuilder<AppUser> queryBuilder = appUserDao.queryBuilder();
            queryBuilder.where(queryBuilder.and(AppUserDao.Properties.UniqueId.eq(userId),
                    AppUserDao.Properties.AppId.eq(appId)));
            // unique() returns null when no row matches and throws when more than one does. The
            // index on these columns does not prevent duplicates.
            user = queryBuilder.unique();
        }
        return user;
    }

    public AppUser getAppUserByUserId(Context context, String userId){
        AppUser user = null;
        if(userId != null){
            appUserDao = SessionManager.getSession(context).getAppUserDao();
            QueryBuilder<AppUser> queryBuilder = appUserDao.queryBuilder();
            // Matches on UNIQUE_ID alone, so the same user stored under two app ids makes unique()
            // throw.
            queryBuilder.where(AppUserDao.Properties.UniqueId.eq(userId));
            user = queryBuilder.unique();
        }
        return user;
    }

    public void setPrefData(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(key, value);
        // commit writes synchronously, so the value is on disk before the caller continues.
        ed.commit();
    }

    public String getToken(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);
        // Returns null when the key was never set or has been cleared.
        return pref.getString(key,null);
    }

    public void deleteToken(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);
        pref.edit().remove(key).commit();
    }

    public void clearAllData(Context context){
        SharedPreferences pref = context.getSharedPreferences("ebaSSOPrefs", Context.MODE_PRIVATE);

        // clear removes every key in the file. apply writes in the background, unlike the commit
        // calls in the setters.
        pref.edit().clear().apply();
    }

    /**
     * Stores exactly as setPrefData does, in the same file.
     */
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
            // getUser does not set token; callers fill it from the activetoken preference. Gson
            // returns null for a null JSON string, so UserInfo can be null here.
            contentResponse.UserInfo = gson.fromJson(appUser.getUserInfo(), UserInfo.class);
            contentResponse.uniqueId = appUser.getUniqueId();
            contentResponse.app_name = appUser.getApp_name();
        }

        return contentResponse;
    }
}
