package tr.gov.mirorio.ebahesap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EBAAuthenticatorService extends Service {
	//Authenticator class is used to bind it to android system
	//Than add or remove account would be in system settings, yes EBA add account from settings :)
	EBAAuthenticator authenticator;

	@Override
	public void onCreate() {
		// Built in onCreate so onBind, which runs later, always has an authenticator to return.
		authenticator = new EBAAuthenticator(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return authenticator.getIBinder();
	}
}
