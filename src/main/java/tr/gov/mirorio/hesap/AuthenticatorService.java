/*
 * Bound service that answers each bind request with the binder of a new EBAAuthenticator created
 * for that request.
 */
package tr.gov.mirorio.hesap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tr.gov.mirorio.ebahesap.EBAAuthenticator;

public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        EBAAuthenticator authenticator = new EBAAuthenticator(this);
        return authenticator.getIBinder();
    }

}
