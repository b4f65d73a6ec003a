/*
 * Holds one stored pairing of a user and a calling application as plain fields, with no checks, so
 * any of them may be null. The constructor sets all five at once and each field has a getter and
 * setter. EBA001.saveUser builds one with the user info turned into JSON by Gson, and
 * SSOLogoutActivity deletes rows by uniqueId.
 */
package tr.gov.mirorio.greendaogenerator;

/**
 * Entity mapped to table "AppUser" (see AppUserDao): one sign-in pair of an EBA user (uniqueId) and a calling
 * application (appId), with the application name and the user's info as JSON.
 */
public class AppUser {

    /**
     * EBA001.saveUser always passes null here for a pairing that is about to be stored.
     */
    private Long id;
    private String appId;
    private String uniqueId;
    private String app_name;
    private String userInfo;

    public AppUser(Long id, String appId, String uniqueId, String app_name, String userInfo) {
        this.id = id;
        this.appId = appId;
        this.uniqueId = uniqueId;
        this.app_name = app_name;
        this.userInfo = userInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
