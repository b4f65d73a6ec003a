/*
 * Checks how the QR reader maps the text it read to an activity result. The `@Before` method fakes
 * a device with a back camera so the reader can start. The `read` helper grants the camera
 * permission, builds the reader, passes the text to `onQRCodeRead` as a scan would, and requires
 * that the activity finishes. The `result` helper asserts the result code and returns the result
 * intent. Each kind of text gives its own result code and extras.
 */
package tr.gov.mirorio.hesap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import tr.gov.mirorio.hesap.Decoder.DecoderActivity;

/** The QR reader: each kind of code finishes with the result code and extras the web shell handles. */
@RunWith(RobolectricTestRunner.class)
public class DecoderActivityTest {
    Application app;

    /**
     * Declares the camera feature and registers a back-facing camera at index 0, which is what the
     * reader finds when it starts.
     */
    @Before
    public void backCamera() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    private DecoderActivity read(String text) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DecoderActivity reader = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        // An empty point array is passed, so no corner positions come with the text.
        reader.onQRCodeRead(text, new PointF[0]);
        assertTrue(reader.isFinishing());
        return reader;
    }

    private Intent result(DecoderActivity reader, int code) {
        assertEquals(code, shadowOf(reader).getResultCode());
        return shadowOf(reader).getResultIntent();
    }

    @Test
    public void eachKindOfCodeGivesItsResult() {
        // This address form gives code 1, with `qrCode` holding only the query value and `link`
        // holding the whole text.
        Intent c = result(read("https://www.mirorio.gov.tr/c?q=ABC123"), 1);
        assertEquals("ABC123", c.getStringExtra("qrCode"));
        assertEquals("https://www.mirorio.gov.tr/c?q=ABC123", c.getStringExtra("link"));

        // The same address form with a different value gives code 5, and its `link` holds only the
        // value.
        assertEquals("UEX77", result(read("https://www.mirorio.gov.tr/c?q=UEX77"), 5).getStringExtra("link"));
        assertEquals("https://ders.mirorio.gov.tr/x", result(read("https://ders.mirorio.gov.tr/x"), 4).getStringExtra("url"));
        // For the PRDS- prefix, the result is code 6, with `qrCode` holding the part after the
        // prefix.
        assertEquals("8f1e", result(read("PRDS-8f1e"), 6).getStringExtra("qrCode"));

        // For the qid: prefix, the result is code 2, with the number in `qrId` and the full text
        // in `link`.
        Intent qid = result(read("qid:42"), 2);
        assertEquals("42", qid.getStringExtra("qrId"));
        assertEquals("qid:42", qid.getStringExtra("link"));

        assertEquals("https://odm.meb.gov.tr/a", result(read("https://odm.meb.gov.tr/a"), 4).getStringExtra("url"));
    }

    @Test
    public void anInvalidCodeShowsTheToastAndGivesNoResult() {
        // An unknown host still finishes the reader, but it sets no result: the code stays
        // RESULT_CANCELED and the intent is null.
        DecoderActivity reader = read("https://example.org/page");
        assertEquals("Geçersiz QR Kodu", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reader).getResultCode());
        assertNull(shadowOf(reader).getResultIntent());
    }

    @Test
    public void aDeniedCameraFinishesWithResultTwo() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        DecoderActivity reader = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        // The denial is delivered by hand with request code 0, and the reader answers with result
        // code 2.
        reader.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, shadowOf(reader).getResultCode());
        assertTrue(reader.isFinishing());
    }
}
