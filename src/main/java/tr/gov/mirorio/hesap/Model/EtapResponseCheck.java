/*
 * A plain holder whose fields start as "". EtapResponse shows only message, so a missing one gives
 * an empty toast, and status is not read there.
 */
package tr.gov.mirorio.hesap.Model;

/**
 * The ETAP pairing service's answer to the token sent to a board: a status and a message for the user.
 */
public class EtapResponseCheck {
    private String status = "";
    private String message = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
