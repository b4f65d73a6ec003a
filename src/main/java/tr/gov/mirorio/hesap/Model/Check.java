/*
 * A plain holder whose fields start as "" rather than null, so checkVersionResponse can call trim
 * on versionInternal. A missing version then fails Long.parseLong, and the check ends without a
 * dialog.
 */
package tr.gov.mirorio.hesap.Model;

/**
 * A version-check answer: the result code and text, and the newest internal version that the server offers.
 * The parsers fill it field by field and hand it on even when a key is missing, so the fields start empty.
 */
public class Check {
    private String resultCode = "";
    private String resultText = "";
    private String versionInternal = "";

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public String getVersionInternal() {
        return versionInternal;
    }

    public void setVersionInternal(String versionInternal) {
        this.versionInternal = versionInternal;
    }
}
