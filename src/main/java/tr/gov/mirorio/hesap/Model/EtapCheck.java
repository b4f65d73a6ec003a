/*
 * A plain holder with both fields starting as "". EtapCallbackResponse therefore treats a missing
 * available value as not pairable and sends a missing uuid on as "".
 */
package tr.gov.mirorio.hesap.Model;

/**
 * The ETAP (Pardus board) pairing service's answer for a scanned board code: the board's uuid and whether it can
 * be paired ("true"/"false", as text).
 */
public class EtapCheck {
    private String uuid = "";
    private String available = "";

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }
}
