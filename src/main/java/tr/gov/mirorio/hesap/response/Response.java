/*
 * Subclasses fill resultCode and resultText and turn themselves into an Intent through
 * prepareResponse.
 */
package tr.gov.mirorio.hesap.response;

import android.content.Intent;

public abstract class Response {

    public abstract Intent prepareResponse();

    public String resultCode;
    public String resultText;
}
