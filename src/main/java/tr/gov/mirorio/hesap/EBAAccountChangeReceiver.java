/*
 * Each time a broadcast arrives, counts the accounts of the EBA account type. When none remain, it
 * wipes the ebaSSOPrefs preferences file, which holds the active user id, token, name, auth type
 * and tckn. AppUser rows in the database are left as they are.
 */
package tr.gov.mirorio.hesap;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tr.gov.mirorio.ebahesap.EBAHesapConstants;
import tr.gov.mirorio.hesap.utils.DBHelper;

public class EBAAccountChangeReceiver extends BroadcastReceiver {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("logout cagrilacak "+AccountManager.get(context).getAccountsByType(EBAHesapConstants.EBA_ACCOUNT_TYPE).length);

        if(AccountManager.get(context).getAccountsByType(EBAHesapConstants.EBA_ACCOUNT_TYPE).length == 0){
            new DBHelper().clearAllData(context);
        }


    }
}
