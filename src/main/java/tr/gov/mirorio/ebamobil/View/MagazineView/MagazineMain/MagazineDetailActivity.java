/*
 * Shows the details of one magazine passed in the launching intent and lets the user download,
 * open or delete its PDF. In onCreate the local archive table decides the starting state, and
 * magazineStatus then picks read or download for the action button. A download checks the storage
 * permission, registers receivers on the application context and calls startDownload.
 * startDownload queues a DownloadManager request, inserts an archive row and starts a thread that
 * polls progress onto the UI thread. Opening, deleting and the completion receiver all rebuild the
 * same `eba_dergi/<id>.pdf` path under the app's external files directory.
 */
package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.CacheManager.ImageLoader;
import tr.gov.mirorio.ebamobil.HttpProcess.ServiceContstant;
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Model.Magazine.MagazineArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.hesap.R;

/**
 * Database access comes from the BaseActivity helpers, so setDataBaseBusiness must run in onCreate
 * before getDataBaseBusiness is first queried.
 */
public class MagazineDetailActivity extends BaseActivity {
    TextView titleView, magazineTitleView, detailView, yearMonthView,  publisherView, channelView, contentTextView;
    ImageView thumbnailView, operationView, deleteView;
    ProgressBar progressBar;
    Magazine magazine;
    String tag;
    private String magazineIdText;
    public Intent intent;
    /**
     * True when the magazine counts as downloaded; the operation button then opens it instead of
     * downloading. Both branches of onCreate set it before any click can read it. Later it is
     * changed by downloadCompleteReceiver, by file existence, and by the delete dialog.
     */
    public Boolean magazineStatus;
    /**
     * Static, so every instance shares it, and each onCreate overwrites it with the current
     * display's diagonal in inches.
     */
    public static double staticDiagonalInches;
    private String category;
    private Tracker tracker;
    /**
     * Set to the activity at construction. The permission check uses it, the cast to Activity in
     * requestPermissions relies on it, and so does the denial toast.
     */
    private Context context = this;
    DownloadManager downloadManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazine_detail);
        tracker  = ((App)getApplication()).getDefaultTracker();
        // Must run before the archive query further down, which reads through getDataBaseBusiness.
        setDataBaseBusiness();
        SetScreenSize();
        Drawable drawable = getResources().getDrawable(R.drawable.left_arrow_final);
        Toolbar toolbar = findViewById(R.id.toolbarDetail);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        titleView = findViewById(R.id.title);
        magazineTitleView = findViewById(R.id.magazine_title);
        detailView = findViewById(R.id.txt_detail);
        yearMonthView =findViewById(R.id.txt_year_month);
        publisherView = findViewById(R.id.txt_publishername);
        channelView = findViewById(R.id.txt_channel_name);
        progressBar=findViewById(R.id.content_desc);
        contentTextView=findViewById(R.id.content_text);
        thumbnailView = findViewById(R.id.magazine_image);
        operationView = findViewById(R.id.img_operation);
        deleteView = findViewById(R.id.img_delete_operation);

        // The caller must supply a Magazine under "MagazineObject". If it is missing, magazine is
        // null and the thumbnail call on the next lines throws.
        magazine = (Magazine) getIntent().getSerializableExtra("MagazineObject");
        tag = getIntent().getStringExtra("Tag");
        ImageLoader imageLoader = new ImageLoader(App.getContext(), 600,800); //Dokümandaki resimleri yüklüyor.
        imageLoader.DisplayImage(magazine.getThumbnailUrl(), thumbnailView);
        thumbnailView.setContentDescription("İçerik görseli");
        deleteView.setContentDescription("Sil");
        // Kept hidden until the polling thread posts its first progress value.
        progressBar.setVisibility(View.GONE);
        // Example: 1080x2340 pixels at 400 dpi gives 2.7 and 5.85 inches, a diagonal of about
        // 6.44, so the screen is locked to landscape. 720x1280 at 320 dpi gives about 4.59, so
        // portrait. Below 4.5 no orientation is requested.
        staticDiagonalInches = getInch();
        if (staticDiagonalInches >= 6.3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (staticDiagonalInches>=4.5){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // local db de var mı kontrolü.
        ArrayList<MagazineArchive>  magazineArchiveList = getDataBaseBusiness().getMagazineArchiveDatabaseBusiness().SelectMagazineArchiveTable(String.valueOf(magazine.getId()));   // local dbden indirilen dergileri çektim

        // A null or empty result means the magazine is not archived, and the else branch shows the
        // download state.
        if (magazineArchiveList != null && magazineArchiveList.size()>0){
            // Replaces the intent's magazine with the stored copy, so later id, name and content
            // URL come from the archive record.
            magazine = magazineArchiveList.get(0).getMagazine();
            operationView.setImageResource(R.drawable.bookread);
            operationView.setContentDescription("Oku");
            deleteView.setVisibility(View.VISIBLE);
            magazineStatus=true;
            MagazineArchive magazineArchive = magazineArchiveList.get(0);
            // In names coming from the archive, "&quot;" and "&amp" are removed and "&apos;"
            // becomes an apostrophe. Names shown in the else branch are used as received.
            titleView.setText(magazineArchive.getMagazine().getName().replace("&quot;","").replace("&amp","").replace("&apos;","'"));
            magazineTitleView.setText(magazineArchive.getMagazine().getName().replace("&quot;","").replace("&amp","").replace("&apos;","'"));
            // Passing null for the image getter and the tag handler means img tags and unknown
            // tags are not rendered as images or custom spans.
            Spanned magazineDetail = Html.fromHtml(magazineArchive.getMagazine().getDetails(), null, null);
            detailView.setText(magazineDetail, TextView.BufferType.SPANNABLE);
            yearMonthView.setText(magazineArchive.getMagazine().getMonth() + " "+magazineArchive.getMagazine().getYear());
            publisherView.setText("Yayımcı : "+magazineArchive.getMagazine().getPublisherName().replace("&quot;","").replace("&amp","").replace("&apos;","'"));
            channelView.setText("Kanal : "+magazineArchive.getMagazine().getChannelName().replace("&quot;","").replace("&amp","").replace("&apos;","'"));

        }else {
            operationView.setImageResource(R.drawable.bookdownload);
            operationView.setContentDescription("indir");
            deleteView.setVisibility(View.GONE);
            magazineStatus=false;
            titleView.setText(magazine.getName());
            magazineTitleView.setText(magazine.getName());
            Spanned magazineDetail = Html.fromHtml(magazine.getDetails(), null, null);
            detailView.setText(magazineDetail, TextView.BufferType.SPANNABLE);
            yearMonthView.setText(magazine.getMonth() + " "+magazine.getYear());
            publisherView.setText("Yayımcı : "+magazine.getPublisherName());
            channelView.setText("Kanal : "+magazine.getChannelName());
        }

        // With magazineStatus true the click opens the PDF. Otherwise, on Android 6.0 and later, a
        // missing storage permission is requested with code 112, and the download then continues
        // in onRequestPermissionsResult. Older versions grant the permission at install, so they
        // download at once.
        operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (magazineStatus) {
                    openMagazine();
                } else {
                    if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (!hasStoragePermissions(context,permissions)) {
                            ActivityCompat.requestPermissions((Activity)context,permissions, 112);
                        }
                        else {
                            downloadManager =(DownloadManager)App.getContext().getSystemService(App.getContext().DOWNLOAD_SERVICE);
                            // The receivers are registered on the application context and are
                            // unregistered in onDestroy. Every download start runs the same three
                            // steps: registration, toast, startDownload.
                            App.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            App.getContext().registerReceiver(downloadClickedReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
                            toastMesaj(App.getContext() , "indiriliyor");
                            startDownload(magazine.getName(), magazine.getContentUrl());
                        }
                    }
                    else {
                        // Same steps as the granted branch above, for versions without runtime
                        // permissions.
                        downloadManager =(DownloadManager)App.getContext().getSystemService(App.getContext().DOWNLOAD_SERVICE);
                        App.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        App.getContext().registerReceiver(downloadClickedReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
                        toastMesaj(App.getContext() , "indiriliyor");
                        startDownload(magazine.getName(), magazine.getContentUrl());
                    }
                }
            }
        });


        // Tapping the cover also calls openMagazine. If the PDF file does not exist, nothing
        // happens.
        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMagazine();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showDeleteDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when no download was started. Catching it lets super.onDestroy
        // still run.
        try {
            App.getContext().unregisterReceiver(downloadCompleteReceiver);
            App.getContext().unregisterReceiver(downloadClickedReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes it sends one screen view and one event whose label carries
        // the magazine name.
        tracker.setScreenName("Android EbaMobil Magazine Detail Activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        tracker.send(new HitBuilders.EventBuilder()
        .setCategory("Android EbaMobil Magazine Detail Activity")
        .setAction("Android EbaMobil Magazine Detail Activity")
        .setLabel("Android EbaMobil Magazine Selected : "+magazine.getName())
        .build());
    }

    /**
     * Ignores the download id in the broadcast intent. The toast is shown on each broadcast, and
     * the button state then depends only on whether `<id>.pdf` exists on disk.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(App.getContext(), "İndirme işlemi tamamlanmıştır.", Toast.LENGTH_LONG).show();
            String eba_dergi_path = getExternalFilesDir("eba_dergi").getPath();
            String pdf_file_path = eba_dergi_path + "/" + magazine.getId() + ".pdf";
            File pdf_file =  new File(pdf_file_path);
            if (pdf_file.exists()){
                operationView.setImageResource(R.drawable.bookread);
                operationView.setContentDescription("Oku");
                deleteView.setVisibility(View.VISIBLE);
                magazineStatus=true;
            }
            else {
                operationView.setImageResource(R.drawable.bookdownload);
                operationView.setContentDescription("İndir");
                deleteView.setVisibility(View.GONE);
                magazineStatus=false;
            }
        }
    };

    /**
     * Registered together with the completion receiver. Its onReceive is empty, so a click on the
     * download notification causes no action here.
     */
    BroadcastReceiver downloadClickedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent i) {
        }
    };

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so the user has to pick
     * Evet or Hayır.
     */
    private void showDeleteDialog() {

        AlertDialog.Builder builder =new AlertDialog.Builder(MagazineDetailActivity.this);
        builder.setTitle("EBA Mobil");
        builder.setMessage("Dergiyi silmek istediğinize emin misiniz?").setCancelable(false).setPositiveButton
                ("Evet", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                            toastMesaj(App.getContext() , "siliniyor");
                            // The archive row is removed before the file check. If the file is
                            // already gone, the row is still deleted, but the button keeps its
                            // read state.
                            getDataBaseBusiness().getMagazineArchiveDatabaseBusiness().DeleteMagazineArchiveTable(magazine.getId());
                            String eba_dergi_path = getExternalFilesDir("eba_dergi").getPath();  // dosya kaydedilen dizinde kayıtlı dergi pdf dosyalarının olduğu altdizin
                            String pdf_file_path = eba_dergi_path + "/" + magazine.getId() + ".pdf";
                            File pdf_file =  new File(pdf_file_path);
                            // The button returns to the download state only when a file was found
                            // to delete.
                            if (pdf_file.exists()){
                                pdf_file.delete();
                                operationView.setImageResource(R.drawable.bookdownload);
                                operationView.setContentDescription("indir");
                                deleteView.setVisibility(View.GONE);
                                magazineStatus=false;
                            }
                    } }).setNegativeButton("Hayır", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                }); AlertDialog alert =builder.create();
                    alert.show();
    }

    /**
     * Rebuilds the path used by startDownload and opens it in an external PDF viewer. If the file
     * does not exist, it does nothing.
     */
    private void openMagazine (){
        String eba_dergi_path = getExternalFilesDir("eba_dergi").getPath();  // dosya kaydedilen dizinde kayıtlı dergi pdf dosyalarının olduğu altdizin
        String pdf_file_path = eba_dergi_path + "/" + magazine.getId() + ".pdf";
        File pdf_file = new File(pdf_file_path);

        if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Uri fileUri = FileProvider.getUriForFile(MagazineDetailActivity.this, "tr.gov.mirorio.hesap.provider", new File(pdf_file_path));
            if (pdf_file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, "application/pdf");
                // setFlags replaces any existing flags, and the later lines add more. NO_HISTORY
                // keeps the viewer out of the back stack, and GRANT_READ_URI lets it read the
                // content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        }
         else {
            if (pdf_file.exists()) { //Pdf dosyasını kontrol ediyoruz
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Before Android 7.0, a plain file URI to the same path is handed to the viewer.
                intent.setDataAndType(Uri.fromFile(pdf_file), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
         }
    }

    /**
     * Queues the download, inserts the archive row and reports a view to the server, in that
     * order. Any exception thrown while setting these up is passed to ExceptionManager.
     */
    private void startDownload(String Title, String Uri_) {
        try {
            Uri download_uri = Uri.parse(Uri_);
            DownloadManager.Request request = new DownloadManager.Request(download_uri);
            // Both Wi-Fi and mobile data are allowed, but roaming is not, so on a roaming
            // connection the download waits.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle(magazine.getName() + ".pdf");
            request.setDescription(magazine.getName() + "indiriliyor");
            // The file is saved as "<id>.pdf" in the app's external "eba_dergi" files directory
            // (from Android 10 on, a public directory must be one of the standard ones).
            // openMagazine, showDeleteDialog and downloadCompleteReceiver all rebuild this same
            // path from getId(), so the naming must stay in step across them.
            request.setDestinationInExternalFilesDir(MagazineDetailActivity.this, "eba_dergi", magazine.getId() + ".pdf");
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned id is the only link between this request and the polling thread below.
            final long downloadId = manager.enqueue(request);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean downloading = true;
                    boolean succeeded = false;
                    // The polling loop ends when the row reports STATUS_SUCCESSFUL or STATUS_FAILED,
                    // or when the row is gone. Each pass
                    // opens a new query on the same downloadId.
                    while (downloading) {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);
                        Cursor cursor = manager.query(q);
                        // A count of zero means the download row no longer exists, for example
                        // after it was cancelled. The loop then ends with succeeded still false.
                        if (cursor.getCount() >= 1) {
                            cursor.moveToFirst();
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                downloading = false;
                                succeeded = status == DownloadManager.STATUS_SUCCESSFUL;
                            }
                            // Multiplying by 100l makes the arithmetic long: 30,000,000 bytes
                            // times 100 would overflow an int. Example: 1,500,000 of 6,000,000
                            // bytes gives 25. The total stays non-positive until the size is
                            // known, and progress then shows 0.
                            final int progress = bytes_total > 0 ? (int) (bytes_downloaded * 100l / bytes_total) : 0;
                            // Views may only be changed on the main thread, so each polled value
                            // is posted there.
                            runOnUiThread(new Runnable() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void run() {
                                    try {
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.setProgress(progress);
                                        contentTextView.setText(progress  + " / 100");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                            // From Android 9 on, the pane title is updated so that
                                            // accessibility services announce the percentage.
                                            getWindow().getDecorView().setAccessibilityPaneTitle("indirme yüzdesi yüzde "+progress);
                                        }
                                        progressBar.setContentDescription("indirme yüzdesi yüzde "+progress);
                                        contentTextView.setContentDescription("indirme yüzdesi yüzde "+progress);
                                        // Example: 5,950,000 of 6,000,000 bytes gives 99, so the
                                        // bar and text hide at 99 or more, not only at 100.
                                        if (progress >=99){
                                            progressBar.setVisibility(View.GONE);
                                            contentTextView.setVisibility(View.GONE);
                                            Toast.makeText(App.getContext(), "İndirme işlemi tamamlanmıştır.", Toast.LENGTH_LONG).show();

                                        }
                                    }
                                    catch (Exception ex){
                                    }
                                }
                            });
                        }
                        else {
                            downloading = false;
                        }
                        cursor.close();
                    }
                    // Without a successful download the archive row is removed again; posting it
                    // to the UI thread runs it after the row has been inserted.
                    if (!succeeded) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getDataBaseBusiness().getMagazineArchiveDatabaseBusiness().DeleteMagazineArchiveTable(magazine.getId());
                            }
                        });
                    }
                    progressBar.setProgress(0);
                }
            }).start();
            // Locale.US keeps the date digits in ASCII whatever the device language, giving a
            // string such as "yyyy-MM-dd HH:mm:ss" filled with the current time.
            String IndirmeTarihi = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
            MagazineArchive magazineArchiveIns = new MagazineArchive();
            magazineArchiveIns.setMagazine(magazine);
            magazineArchiveIns.setDownloadDate(IndirmeTarihi);
            // The archive row is inserted as soon as the download is queued, not when it finishes;
            // the polling thread removes it again if the download does not succeed.
            getDataBaseBusiness().getMagazineArchiveDatabaseBusiness().InsertMagazineArchiveTable(magazineArchiveIns);
            // The view count is reported only when EBAAnaSayfa.ipAddress is non-empty. The service
            // method name, the category "MAGAZINE", the IP, the id and the response handler name
            // are passed to CallServiceExecuter.
            String url = ServiceContstant.EBA_ROOT_URL + ServiceContstant.EBA_ADD_VIEW_COUNT;
            category ="MAGAZINE";
            magazineIdText = String.valueOf(magazine.getId());
            if(!EBAAnaSayfa.ipAddress.equalsIgnoreCase("") && !magazineIdText.equalsIgnoreCase("")){
            CallServiceExecuter(App.getContext(), true, "AddViewCount", new Object[]{url, category, EBAAnaSayfa.ipAddress, magazineIdText}, "GetResponseAddViewCount", this, "false");
            }
        }
        catch (Exception ex){
            // Catches failures in any step above, such as parsing the URL or enqueueing. Once a
            // step has thrown, the steps after it do not run.
            ExceptionManager.HandlerException(ex,5, App.getContext());
        }
    }

    /**
     * Back simply finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Every menu item, including the toolbar's up arrow, finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Divides the pixel count of each axis by that axis's dpi, then takes the Pythagorean
     * diagonal. Width and height swap on rotation, but the diagonal stays the same.
     */
    public  double getInch() {    //Cihazın ekran döndürmesi ayarından bağımsız olarak cihazın boyutlarını alıyoruz
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float yinch = dm.heightPixels / dm.ydpi;
        float xinch = dm.widthPixels / dm.xdpi;
        return Math.sqrt(xinch * xinch + yinch * yinch);
    }
    /**
     * Code 112 is the request made from the operation button. Only one permission is requested, so
     * only the first result is checked. When it is granted, the same registration and
     * startDownload steps as the click path run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 112:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadManager =(DownloadManager)App.getContext().getSystemService(App.getContext().DOWNLOAD_SERVICE);
                    App.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    App.getContext().registerReceiver(downloadClickedReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
                    toastMesaj(App.getContext() , "indiriliyor");
                    startDownload(magazine.getName(), magazine.getContentUrl());
                }
                else {
                    Toast.makeText( this.context, "İzin verilmediğinden indirme işlemi gerçekleştirilemedi", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Returns false at the first permission that is not granted. It returns true below Android
     * 6.0, when context or permissions is null, and for an empty array.
     */
    private static boolean hasStoragePermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
