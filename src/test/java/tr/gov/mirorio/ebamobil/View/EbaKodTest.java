/*
 * Opens the main screen, taps the toolbar's EBA Kod item and reads the dialog it answers with. A
 * signed-in user gets a six-digit code, and that dialog's positive button asks the service about
 * the code. A user who is not signed in is asked to sign in instead.
 */
package tr.gov.mirorio.ebamobil.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.SignInSupport;

/** The main screen's EBA Kod item: token check, the code, and the service's word on it. */
@RunWith(RobolectricTestRunner.class)
public class EbaKodTest {

    @Before
    public void cleanStart() throws ReflectiveOperationException {
        // Clears any sign-in left by an earlier test, so the signed-out case really starts signed
        // out.
        SignInSupport.cleanStart();
    }

    /** Opens the main screen, taps its EBA Kod item and returns the dialog that answers it. */
    private static AlertDialog askForACode() {
        EBAAnaSayfa main = Robolectric.buildActivity(EBAAnaSayfa.class, new Intent()).setup().get();
        // Remembers the latest dialog so the wait below ends only when a new one appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_eba_kod, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void aSignedInUserGetsACodeAndTheServiceSaysItIsValid() throws Exception {
        SignInSupport.signInStudent(new Intent().putExtra("appnid", "7C0DE01"));
        AlertDialog code = askForACode();
        // Expects six digits, a newline, then further text; the first argument puts the actual
        // message into any failure.
        assertTrue(message(code), message(code).matches("EBA Kodunuz: \\d{6}\\n.*"));

        // The positive button sends the code to the service; its answer arrives in a new dialog
        // that replaces this one.
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != code);
        assertEquals("Kod geçerli: Mehmet Kaya", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void aUserWhoIsNotSignedInIsAskedToSignIn() {
        assertEquals("EBA Kod almak için giriş yapmanız gerekiyor.", message(askForACode()));
    }
}
