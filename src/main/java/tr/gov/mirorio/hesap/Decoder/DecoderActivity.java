/*
 * Scans a QR code with the back camera and returns the decoded text to the calling screen as an
 * activity result, choosing the result code and extras by the shape of the text. onCreate either
 * builds the scanner view at once or asks for camera permission. onRequestPermissionsResult then
 * builds the view or finishes. The reader view stays null until it is built, which is why every
 * lifecycle method checks it. A recognised or rejected scan stops the camera and finishes the
 * activity.
 */
package tr.gov.mirorio.hesap.Decoder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import tr.gov.mirorio.hesap.Application.App;
import tr.gov.mirorio.hesap.BaseActivity;
import tr.gov.mirorio.hesap.MainActivity;
import tr.gov.mirorio.hesap.R;

public class DecoderActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, QRCodeReaderView.OnQRCodeReadListener {

    private TextView resultTextView;
    private QRCodeReaderView qrCodeReaderView;
    private PointsOverlayView pointsOverlayView;
    private ViewGroup mainLayout;
    /**
     * Hold the value cut from the scanned text; they are written only inside onQRCodeRead, just
     * before being copied into the result intent.
     */
    String qrCode = "";
    String qrId = "";

    /**
     * Request code matched in onRequestPermissionsResult; any other code there is ignored.
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById. mainLayout must exist before either branch,
        // because the Snackbars and the scanner inflation both attach to it.
        setContentView(R.layout.activity_decoder);

        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        context = this;

        // Request for camera permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("EBA", "RESUME");
        // Null until permission is granted and initQRCodeReaderView has run, so resuming while the
        // permission prompt is showing does nothing.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("EBA", "PAUSE");
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
        Log.e("EBA ON DESTROY", "qrFlag" + App.qrFlag);

    }

    @Override
    protected void onStop() {
        Log.e("EBA", "onStop");
        super.onStop();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != MY_PERMISSION_REQUEST_CAMERA) {
            return;
        }

        // Only the camera permission is requested, so a single granted entry means success. An
        // empty array, which an interrupted prompt yields, falls to the denied branch.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(mainLayout, App.getContext().getString(R.string.eba_camera_allow),
                    Snackbar.LENGTH_SHORT)
                    .show();
            initQRCodeReaderView();
        } else {
            Snackbar.make(mainLayout, App.getContext().getString(R.string.eba_camera_denied),
                    Snackbar.LENGTH_SHORT)
                    .show();
            // Finishes with result code 2 and an intent that carries no extras, so no scan value
            // reaches the caller.
            setResult(2, new Intent(DecoderActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        resultTextView.setText(text);
        pointsOverlayView.setPoints(points);

        // Splitting on '=' keeps only the text between the first and second '=' as the code: for a
        // link ending in ?q=AB=C the pieces are [..?q, AB, C] and qrCode becomes AB.
        String[] arrText = text.split("=");
        // Links with the fixed query prefix are tried first. If such a link has no '=', nothing is
        // sent and the camera keeps scanning, so the next read calls this method again.
        if (text.startsWith("https://www.mirorio.gov.tr/c?q")) {

            if (arrText.length > 1) {
                Toast.makeText(context, "QR kodu okundu. İşlem devam ederken lütfen bekleyiniz", Toast.LENGTH_SHORT).show();
                qrCode = arrText[1];
                // Codes containing UEX go back with result 5 and only the extracted code as link.
                // All others go back with result 1, with the code as qrCode and the full text as
                // link.
                if (qrCode.contains("UEX")) {
                    Intent intent = new Intent(this, MainActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("link", qrCode);
                    setResult(5, intent);
                    if (qrCodeReaderView != null)
                        qrCodeReaderView.stopCamera();
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("qrCode", qrCode);
                    intent.putExtra("link", text);
                    setResult(1, intent);
                    if (qrCodeReaderView != null)
                        qrCodeReaderView.stopCamera();
                    finish();
                }
            }

        } else {
            // Any other link whose host is this domain or one of its subdomains is passed whole as
            // url with result 4.
            if (hasHost(text, "mirorio.gov.tr")) {
                Toast.makeText(context, "QR kodu okundu. İşlem devam ederken lütfen bekleyiniz", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, MainActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("url", text);
                setResult(4, intent);
                if (qrCodeReaderView != null)
                    qrCodeReaderView.stopCamera();
                finish();

            } else {
                //ETAP KONTROLÜ
                if(text.contains("PRDS")) {
                    Toast.makeText(context, "PARDUS  QR kodu okundu. İşlem devam ederken lütfen bekleyiniz", Toast.LENGTH_SHORT).show();
                    // Every occurrence of PRDS- is removed, so PRDS-123 becomes 123 and goes back
                    // as qrCode with result 6. Text that contains PRDS without the dash is sent
                    // unchanged.
                    String Data = text.replace("PRDS-", "");
                    Intent intent = new Intent(this, MainActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("qrCode", Data);
                    setResult(6, intent);
                    if (qrCodeReaderView != null)
                        qrCodeReaderView.stopCamera();
                    finish();
                }
                else {
                    String[] arrText2 = text.split(":");

                    if (text.contains("qid") || hasHost(text, "meb.gov.tr") || hasHost(text, "meb.k12.tr")) {
                        if (arrText2.length > 1) {
                            Toast.makeText(context, "QR kodu okundu. İşlem devam ederken lütfen bekleyiniz", Toast.LENGTH_SHORT).show();
                            // The prefix test ignores case, so QID:42 also yields qrId 42 with
                            // result 2. A URL instead reaches the else-if and returns with result
                            // 4.
                            if (arrText2[0].equalsIgnoreCase("qid")) {
                                qrId = arrText2[1];
                                Intent intent = new Intent(this, MainActivity.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("qrId", qrId);
                                intent.putExtra("link", text);
                                setResult(2, intent);
                            } else if (hasHost(text, "meb.gov.tr") || hasHost(text, "meb.k12.tr")) {
                                Intent intent = new Intent(this, MainActivity.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("url", text);
                                setResult(4, intent);
                            }


                            // If the text only contains qid somewhere else and its host is not one
                            // of the two domains, neither branch above sets a result, but the
                            // activity still finishes.
                            if (qrCodeReaderView != null)
                                qrCodeReaderView.stopCamera();
                            finish();
                        } else {
                            // Text that matched on qid or host but has no ':' to split on, such as
                            // plain qid, is rejected as invalid.
                            Toast.makeText(context, "Geçersiz QR Kodu", Toast.LENGTH_LONG).show();
                            if (qrCodeReaderView != null)
                                qrCodeReaderView.stopCamera();
                            finish();
                        }

                    } else {
                        // Text that fits none of the recognised forms is rejected, and the
                        // activity finishes without setting a result.
                        Toast.makeText(context, "Geçersiz QR Kodu", Toast.LENGTH_LONG).show();
                        if (qrCodeReaderView != null)
                            qrCodeReaderView.stopCamera();
                        finish();
                    }
                }
            }
        }


    }

    /**
     * Compares the parsed host, after trimming and lower-casing, against the domain itself or any
     * subdomain. For domain example.org, QR.Example.org and example.org match, while
     * badexample.org does not, since a dot must come before the domain. Text without a host, such
     * as qid:42, gives null and returns false.
     */
    private static boolean hasHost(String text, String domain) {
        String host = Uri.parse(text.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private void requestCameraPermission() {
        // If the user has denied before, an indefinite Snackbar explains the need, and the system
        // prompt appears only after its action is tapped. Otherwise the prompt is shown at once
        // alongside a short Snackbar.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Snackbar.make(mainLayout, App.getContext().getString(R.string.eba_camera_request),
                    Snackbar.LENGTH_INDEFINITE).setAction(App.getContext().getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(DecoderActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CAMERA);
                }
            }).show();
        } else {
            Snackbar.make(mainLayout, App.getContext().getString(R.string.eba_camera_permission), Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CAMERA);
        }
    }

    private void initQRCodeReaderView() {
        // With attachToRoot true, inflate returns mainLayout itself, so the lookups below search
        // the whole tree that now holds the scanner views.
        View content = getLayoutInflater().inflate(R.layout.content_decoder, mainLayout, true);

        qrCodeReaderView = (QRCodeReaderView) content.findViewById(R.id.qrdecoderview);
        resultTextView = (TextView) content.findViewById(R.id.result_text_view);
        pointsOverlayView = (PointsOverlayView) content.findViewById(R.id.points_overlay_view);

        // Registering this activity routes every decoded frame to onQRCodeRead.
        qrCodeReaderView.setOnQRCodeReadListener(this);

        qrCodeReaderView.setBackCamera();
        qrCodeReaderView.setQRDecodingEnabled(true);

        qrCodeReaderView.setQRDecodingEnabled(true);

        // Start camera preview
        qrCodeReaderView.startCamera();
    }

}
