/*
 * A plain holder. externalLink starts as "", which checkQrResponse takes as no link, so the
 * scanned code goes to the page. checkQrResponse does not read resultCode.
 */
package tr.gov.mirorio.hesap.Model;

/**
 * The QR service's answer for a scanned code: its result and, for content outside the portal, the link to open.
 */
public class QrCheck {
    private String resultCode = "";
    private String externalLink = "";

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }
}
