/*
 * Holds one signed-in account's profile, built by copying named extras out of an intent. It is
 * Serializable, so the whole object can be passed on again as one value. Every key it reads comes
 * from EBAHesapConstants.
 */
package tr.gov.mirorio.ebahesap;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class EBAAccount implements Serializable {
	public String token;
	public String fullName;
	public String userType;
	public String schoolName;
	public String userUniqueId;
	public int schoolId;
	public int studentLevel;
	public int cityId;
	public String studentSection;

	/**
	 * Create EBA Account from the extras of the given intent
	 *
	 * @param accountAart intent carrying the account extras
	 */
	public EBAAccount(Intent accountAart) {
		// The intent must carry extras, and getExtras() is called again for each field. A missing
		// string key gives null and a missing int key gives 0, so absent data does not fail at
		// this point.
		token = accountAart.getExtras().getString(EBAHesapConstants.EBAACCOUNT_EBA_TOKEN);
		userUniqueId = accountAart.getExtras().getString(EBAHesapConstants.EBAACCOUNT_USER_UNIQUE_ID);
		userType= accountAart.getExtras().getString(EBAHesapConstants.EBAACCOUNT_EBA_USER_TYPE);
		fullName = accountAart.getExtras().getString(EBAHesapConstants.EBAACCOUNT_EBA_USER_FULLNAME);
		schoolId = accountAart.getExtras().getInt(EBAHesapConstants.EBAACCOUNT_EBA_USER_SCHOOL_ID);
		schoolName  = accountAart.getExtras().getString(EBAHesapConstants.EBAACCOUNT_EBA_USER_SCHOOLNAME);
		cityId = accountAart.getExtras().getInt(EBAHesapConstants.EBAACCOUNT_USER_CITY_ID);
		studentLevel  = accountAart.getExtras().getInt(EBAHesapConstants.EBAACCOUNT_USER_STUDENT_LEVEL);
		studentSection  = accountAart.getExtras().getString(EBAHesapConstants.EBAACCOUNT_STUDENT_SECTION);
	}
}
