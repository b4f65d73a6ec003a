/*
 * Tests the app's account authenticator the way the system reaches it. The test resolves the
 * service declared for the authenticator action, checks that its xml names the EBA account type,
 * builds the service and talks to it through the IAccountAuthenticator binder interface. With no
 * account yet, adding one yields an intent for EBAAuthenticatorActivity, which goes on to
 * EBAMobilActivity with the app id. When an EBA account already exists, the request is refused
 * with error 333, a message and a toast.
 */
package tr.gov.mirorio.ebahesap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.util.List;

import tr.gov.mirorio.ebamobil.View.EBAMobilActivity;
import tr.gov.mirorio.hesap.R;

/** The EBA account type's authenticator, bound and called as the account manager does. */
@RunWith(RobolectricTestRunner.class)
public class EbaAccountTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The one service that answers the authenticator action, for the EBA account type of its xml, bound. */
    private IAccountAuthenticator bindAuthenticator() throws Exception {
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        // Exactly one service must answer the action, so a second authenticator declaration fails
        // here.
        assertEquals(1, services.size());
        ServiceInfo info = services.get(0).serviceInfo;
        XmlResourceParser xml = info.loadXmlMetaData(app.getPackageManager(), AccountManager.AUTHENTICATOR_META_DATA_NAME);
        // Skips to the first start tag, the root of the authenticator xml, where accountType is
        // read as a resource id. The 0 passed is the value returned when the attribute is absent.
        while (xml.next() != XmlPullParser.START_TAG) {
            continue;
        }
        int type = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", 0);
        assertEquals(EBAHesapConstants.EBA_ACCOUNT_TYPE, app.getString(type));
        // The service class comes from the name in the manifest, so the test follows whichever
        // class is declared there.
        Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), bind).create().get();
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        return IAccountAuthenticator.Stub.asInterface(service.onBind(bind));
    }

    private Bundle addAccount() throws Exception {
        // A one-element array lets the anonymous stub write the answer back. The array is read
        // right after the call returns.
        Bundle[] answer = new Bundle[1];
        bindAuthenticator().addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                answer[0] = result;
            }

            @Override
            public void onRequestContinued() {
            }

            /** EBAAuthenticatorActivity answers the account manager with a cancel when it hands on to EBA Mobil. */
            @Override
            public void onError(int errorCode, String errorMessage) {
                assertEquals(AccountManager.ERROR_CODE_CANCELED, errorCode);
            }
        }, EBAHesapConstants.EBA_ACCOUNT_TYPE, null, null, new Bundle());
        // Null when the authenticator answered only through onError or onRequestContinued.
        return answer[0];
    }

    @Test
    public void addingTheFirstEbaAccountLeadsToEbaMobil() throws Exception {
        Intent screen = addAccount().getParcelable(AccountManager.KEY_INTENT);
        assertEquals(new ComponentName(app, EBAAuthenticatorActivity.class), screen.getComponent());
        EBAAuthenticatorActivity activity = Robolectric.buildActivity(EBAAuthenticatorActivity.class, screen).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, EBAMobilActivity.class), next.getComponent());
        // The app id reaches EBA Mobil under the extra key "appnid", spelled exactly as here.
        assertEquals(app.getString(R.string.appid), next.getStringExtra("appnid"));
    }

    @Test
    public void aSecondEbaAccountIsRefused() throws Exception {
        // One existing account of the type is enough to trigger the refusal.
        AccountManager.get(app).addAccountExplicitly(new Account("Mehmet Kaya", EBAHesapConstants.EBA_ACCOUNT_TYPE), null, null);
        Bundle refused = addAccount();
        assertEquals(333, refused.getInt(AccountManager.KEY_ERROR_CODE));
        assertEquals(app.getString(R.string.not_supported), refused.getString(AccountManager.KEY_ERROR_MESSAGE));
        assertNull(refused.getParcelable(AccountManager.KEY_INTENT));
        // The toast is posted to the main looper, so it becomes visible only after the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
    }
}
