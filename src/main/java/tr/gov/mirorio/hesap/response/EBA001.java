/*
 * Turns a parsed success answer into the result Intent for the calling app and stores the pairing
 * of user and app. prepareResponse always puts the token and the unique id. It adds the type,
 * name, level and section only when UserInfo exists, and the school and city only when those
 * nested parts exist, so a caller must expect any of them to be missing. saveUser writes the whole
 * UserInfo as JSON, so the stored row keeps fields that the Intent leaves out.
 */
package tr.gov.mirorio.hesap.response;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import tr.gov.mirorio.ebahesap.EBAHesapConstants;
import tr.gov.mirorio.greendaogenerator.AppUser;
import tr.gov.mirorio.hesap.utils.DBHelper;

/**
 * Successful sign-in answer (result code EBA.001): the signed-in user's content, handed back to the calling
 * application as the extras that EBAAccount(Intent) reads.
 */
public class EBA001 extends Response {

    public Content content;

    @Override
    public Intent prepareResponse() {
        Intent intent = new Intent();
        intent.putExtra(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN, content.token);
        intent.putExtra(EBAHesapConstants.EBAACCOUNT_USER_UNIQUE_ID, content.uniqueId);
        UserInfo userInfo = content.UserInfo;
        if (userInfo != null) {
            intent.putExtra(EBAHesapConstants.EBAACCOUNT_EBA_USER_TYPE, userInfo.authType);
            intent.putExtra(EBAHesapConstants.EBAACCOUNT_EBA_USER_FULLNAME, userInfo.nameSurname);
            intent.putExtra(EBAHesapConstants.EBAACCOUNT_USER_STUDENT_LEVEL, userInfo.level);
            intent.putExtra(EBAHesapConstants.EBAACCOUNT_STUDENT_SECTION, userInfo.section);
            if (userInfo.school != null) {
                intent.putExtra(EBAHesapConstants.EBAACCOUNT_EBA_USER_SCHOOL_ID, userInfo.school.id);
                intent.putExtra(EBAHesapConstants.EBAACCOUNT_EBA_USER_SCHOOLNAME, userInfo.school.name);
                if (userInfo.school.city != null) {
                    intent.putExtra(EBAHesapConstants.EBAACCOUNT_USER_CITY_ID, userInfo.school.city.id);
                }
            }
        }
        return intent;
    }

    /**
     * Stores the pair of this user and the given application id (the mirror of DBHelper.getUser).
     */
    public void saveUser(Context context, String appId) {
        // The id is null so that the row gets a new one when stored. A null content.UserInfo turns
        // into the text "null".
        AppUser appUser = new AppUser(null, appId, content.uniqueId, content.app_name,
                new Gson().toJson(content.UserInfo));
        new DBHelper().addUser(context, appUser);
    }
}
