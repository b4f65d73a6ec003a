/*
 * Holds the result codes that WebServiceConnection passes to setResult, plus two base-URL fields
 * that are not final and start as null.
 */
package tr.gov.mirorio.hesap.utils;

public class Statics {

    public static final int RESULT_OK = 101;
    public static final int RESULT_FAILED = 103;
    public static final int RESULT_WRONG_PARAMS = 105;

    public static String sso_auth_base_url;
    public static String sso_auth_check_base_url;
}
