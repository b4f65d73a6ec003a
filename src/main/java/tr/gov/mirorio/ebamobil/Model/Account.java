/*
 * Both fields start as empty strings, so a field the answer leaves out reads as "" unless a setter
 * stores null.
 */
package tr.gov.mirorio.ebamobil.Model;

/**
 * The answer of a token check: the result code and text.
 */
public class Account {
    private String resultCode = "";
    private String resultText = "";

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

}
