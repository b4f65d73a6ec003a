/*
 * Shows one document's detail screen for the Document passed in the intent, and lets the user
 * download it into the app's external files folder, open it in another app, or delete it. onCreate
 * looks up the document archive table by the document's id. When a row exists, the stored Document
 * replaces the intent's copy and the screen starts in "read" mode with the delete icon visible;
 * otherwise it starts in "download" mode. documentStatus carries that mode between the click
 * handlers, the download-complete receiver and the delete dialog. A download passes through the
 * storage-permission check, receiver registration and startDownload, which queues the file, polls
 * its progress on a thread, inserts the archive row and reports a view count; every path that
 * touches the file rebuilds the same <id>.<extension> name.
 */
package tr.gov.mirorio.ebamobil.View.DocumentView;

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
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Model.Document.DocumentArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.hesap.R;

public class DocumentDetailActivity extends BaseActivity {

    /**
     * The activity itself; it is cast to Activity for the permission request and used as the
     * context for the permission-denied toast.
     */
    private Context context = this;

    // Screen diagonal size in inches
    public static double staticDiagonalInches;

    //Controls
    TextView titleView,
             documentTitleView,
             detailView,
             yearMonthView,
             publisherView,
             channelView,
             contentTextView;

    /**
     * documentImageView shows the thumbnail and opens the file when tapped. operationImageView
     * switches between the download and read icons. deleteImageView is visible only while the
     * document counts as archived.
     */
    ImageView documentImageView,
              operationImageView,
              deleteImageView;

    /**
     * Hidden in onCreate and made visible only by the polling thread's UI updates during a
     * download.
     */
    ProgressBar progressBar;

    /**
     * Assigned from the application context just before each download; startDownload enqueues and
     * polls through its own DownloadManager instance.
     */
    DownloadManager downloadManager;

    /**
     * Starts as the intent's Document and is replaced by the archived copy when a row exists, so
     * later ids and URLs come from the database in that case.
     */
    Document document;

    public Intent intent;

    /**
     * True means "read" mode (tapping opens the file) and false means "download" mode. Both
     * branches of onCreate set it before any listener can run, so unboxing it in onClick never
     * meets null.
     */
    public Boolean documentStatus;

    /**
     * Read from the "Tag" extra in onCreate.
     */
    String tag;

    /**
     * Taken from App in onCreate; onResume sends through it, which relies on onCreate having run
     * first.
     */
    private Tracker tracker;

    //Variables AddViewCount
    private String entityType;
    /**
     * Set in startDownload just before the view-count request is built.
     */
    private String documentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be inflated before any findViewById call below.
        setContentView(R.layout.document_detail);

        // Runs before the archive lookup further down, which reads through getDataBaseBusiness().
        this.setDataBaseBusiness();

        this.SetScreenSize();

        Drawable upArrow = getResources().getDrawable(R.drawable.left_arrow_final);

        // Toolbar Get id
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDetail);

        // The toolbar becomes the action bar with an up arrow; tapping that arrow reaches
        // onOptionsItemSelected, which finishes the activity.
        toolbar.setNavigationIcon(upArrow);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Google Analytics
        tracker = ((App) getApplication()).getDefaultTracker();

        // Layout Get IDs
        titleView = (TextView) findViewById(R.id.title);
        documentTitleView = (TextView) findViewById(R.id.document_title);
        detailView = (TextView) findViewById(R.id.txt_detail);
        yearMonthView = (TextView) findViewById(R.id.txt_year_month);
        publisherView = (TextView) findViewById(R.id.txt_publishername);
        channelView = (TextView) findViewById(R.id.txt_channel_name);
        progressBar = (ProgressBar) findViewById(R.id.content_desc);
        contentTextView = (TextView) findViewById(R.id.content_text);

        documentImageView = (ImageView) findViewById(R.id.document_image);
        operationImageView = (ImageView) findViewById(R.id.img_operation);
        deleteImageView = (ImageView) findViewById(R.id.img_delete_operation);

        // onCreate calls getThumbnail, getId and the name getters on this object directly, so the
        // "DocumentObject" extra has to be present.
        document = (Document) getIntent().getSerializableExtra("DocumentObject");
        tag = getIntent().getStringExtra("Tag");

        ImageLoader imgLoader = new ImageLoader(App.getContext(), 600, 800);
        // The thumbnail is loaded only when the document has one; otherwise the image view keeps
        // whatever the layout gives it.
        if(document.getThumbnail() != null)
        {
            imgLoader.DisplayImage(document.getThumbnail(), documentImageView);
        }

        // Screen-reader labels for the thumbnail and the delete icon.
        documentImageView.setContentDescription("İçerik görseli");
        deleteImageView.setContentDescription("Sil");

        progressBar.setVisibility(View.GONE);

        staticDiagonalInches = getInch();

        // Diagonals of 6.3 inches or more lock landscape, 4.5 up to just under 6.3 lock portrait,
        // and anything smaller keeps the default orientation. For example, a diagonal of about 5.0
        // inches locks portrait.
        if(staticDiagonalInches >= 6.3)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if(staticDiagonalInches >= 4.5)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Select Document Archive Table
        ArrayList<DocumentArchive> archives =
                this.getDataBaseBusiness().getDocumentArchiveDatabaseBusiness().SelectDocumentArchiveTable(String.valueOf(document.getId()));

        // A missing or empty result means the document has never been archived; only the first row
        // is used when several exist.
        if(archives != null && archives.size() > 0)
        {
            // From here on, the id and URL used for file paths come from the stored copy.
            this.document = archives.get(0).getDocument();

            operationImageView.setImageResource(R.drawable.bookread);
            operationImageView.setContentDescription("Oku");
            deleteImageView.setVisibility(View.VISIBLE);
            this.documentStatus = true;

            DocumentArchive archiveObject = archives.get(0);

            // Set TextView Datas From Database
            this.titleView.setText(archiveObject.getDocument().getDocumentName().replace("&quot;", "").replace("&amp", "").replace("&apos;", "'"));
            // Both title views show the same cleaned name: the "&quot;" and "&amp" sequences are
            // removed and "&apos;" becomes an apostrophe, so "A&apos;B" displays as "A'B".
            this.documentTitleView.setText(archiveObject.getDocument().getDocumentName().replace("&quot;", "").replace("&amp", "").replace("&apos;", "'"));

            // The description is parsed as HTML into styled text, with no image getter or tag
            // handler supplied.
            this.detailView.setText(Html.fromHtml(archiveObject.getDocument().getDocumentDescription(), null, null), TextView.BufferType.SPANNABLE);
            this.yearMonthView.setText("Doküman Tipi: " + archiveObject.getDocument().getDocumentType());
            // In this branch the channel name is cleaned the same way as the title.
            this.channelView.setText("Kanal: " + archiveObject.getDocument().getDocumentChannelName().replace("&quot;", "").replace("&amp", "").replace("&apos;", "'"));
        }
        else
        {
            // Not archived: the download icon is shown, delete is hidden, and taps on the
            // operation icon start a download.
            operationImageView.setImageResource(R.drawable.bookdownload);
            operationImageView.setContentDescription("İndir");
            deleteImageView.setVisibility(View.GONE);
            this.documentStatus = false;

            // Set TextView Datas From Intent Document
            this.titleView.setText(this.document.getDocumentName().replace("&quot;", "").replace("&amp", "").replace("&apos;", "'"));
            this.documentTitleView.setText(this.document.getDocumentName().replace("&quot;", "").replace("&amp", "").replace("&apos;", "'"));

            this.detailView.setText(Html.fromHtml(this.document.getDocumentDescription(), null, null), TextView.BufferType.SPANNABLE);
            this.yearMonthView.setText("Doküman Tipi: " + this.document.getDocumentType());
            this.channelView.setText("Kanal: " + this.document.getDocumentChannelName());
        }

        // In read mode this opens the file. In download mode it starts a download, on API 23 and
        // above only after WRITE_EXTERNAL_STORAGE is granted.
        operationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(documentStatus)
                {
                    openDocument();
                }
                else
                {
                    if (Build.VERSION.SDK_INT >= 23) {
                        final String[] requiredPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

                        if (!hasPermissions(context, requiredPermissions)) {
                            // The download does not start here; it resumes in
                            // onRequestPermissionsResult under the same request code 112 once the
                            // user answers.
                            ActivityCompat.requestPermissions((Activity) context, requiredPermissions, 112);
                        } else {
                            downloadManager = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                            // Receivers are registered on the application context and unregistered
                            // in onDestroy. Each download click registers them again.
                            App.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            App.getContext().registerReceiver(notificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
                            toastMesaj(App.getContext(),"indiriliyor");
                            String url = document.getDocumentUrl();
                            // The document name and URL go into startDownload's text and source
                            // parameters; the request title and destination are still built from
                            // the document's own fields.
                            startDownload(document.getDocumentName(), url);
                        }
                    }
                    else
                    {
                        // Below API 23 the permission is granted at install time, so the same
                        // steps run without a check.
                        downloadManager = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        App.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        App.getContext().registerReceiver(notificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
                        toastMesaj(App.getContext(),"indiriliyor");
                        String url = document.getDocumentUrl();
                        startDownload(document.getDocumentName(), url);
                    }
                }
            }
        });

        documentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // openDocument launches a viewer only when the file exists, so a tap in download
                // mode has no visible effect.
                openDocument();

            }
        });

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is removed until the user confirms in the dialog.
                confirmDelete();
            }
        });
    }

    /**
     * Handles ACTION_DOWNLOAD_COMPLETE without reading the intent. It rebuilds the expected file
     * path and sets the icons and documentStatus from whether that file exists.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = document.getDocumentUrl();
            // The extension is the last dot-separated piece of the URL; for example,
            // ".../files/doc.pdf" gives "pdf".
            String[] segmentedUrl = url.split("\\.");
            String fileSystemExtensionName = segmentedUrl[segmentedUrl.length-1];

            // The toast appears on every completion broadcast, whether or not the file was found.
            Toast.makeText(App.getContext(),"İndirme işlemi tamamlanmıştır.", Toast.LENGTH_LONG).show();

            String sdCard = Environment.getExternalStorageDirectory().getPath();
            // Matches the "eba_dokuman" folder passed to setDestinationInExternalFilesDir in
            // startDownload, so a document with id 123 and a pdf URL resolves to
            // .../eba_dokuman/123.pdf.
            String directory = getExternalFilesDir("eba_dokuman").getPath();
            String targetURL = directory + "/" + document.getId() + "." + fileSystemExtensionName;

            File file = new File(targetURL);
            if (file.exists()) {
                operationImageView.setImageResource(R.drawable.bookread);
                operationImageView.setContentDescription("Oku");
                deleteImageView.setVisibility(View.VISIBLE);
                documentStatus = true;
            } else {
                operationImageView.setImageResource(R.drawable.bookdownload);
                operationImageView.setContentDescription("İndir");
                deleteImageView.setVisibility(View.GONE);
                documentStatus = false;
            }
        }
    };

    /**
     * Registered and unregistered together with the completion receiver; its body is empty, so
     * notification taps cause no action here.
     */
    BroadcastReceiver notificationClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Google Analytics
        tracker.setScreenName("Android EbaMobil Document Detail Activity");
        // Sends a screen view plus an event labelled with the document name each time the screen
        // resumes, so returning from the viewer counts again.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Android EbaMobil Document Detail Activity")
                        .setAction("Android EbaMobil Document Detail Activity")
                        .setLabel("Android EbaMobil Document Selected : " + document.getDocumentName())
                        .build()
        );
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered on the application context, so they must be unregistered
        // there as well; a screen that never started a download throws IllegalArgumentException on
        // the first call, which skips the second.
        try {
            App.getContext().unregisterReceiver(downloadCompleteReceiver);
            App.getContext().unregisterReceiver(notificationClickReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered when no download was started from this screen.
        }
        super.onDestroy();
    }

    /**
     * The extension is computed before the dialog is built and captured by the Yes listener, which
     * rebuilds the same path that the download used.
     */
    private void confirmDelete() {

        String url = document.getDocumentUrl();
        String[] segmentedUrl = url.split("\\.");

        String fileSystemExtensionName = segmentedUrl[segmentedUrl.length-1];

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EBA Mobil");
        // setCancelable(false) keeps the back key and outside taps from dismissing the dialog, so
        // one of the two buttons has to be chosen.
        builder.setMessage("Dokümanı silmek istediğinize emin misiniz?")
                .setCancelable(false)
                .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The archive row is deleted by id first, then the file on disk.
                        toastMesaj(App.getContext(),"siliniyor");

                        // Delete Database
                        getDataBaseBusiness().getDocumentArchiveDatabaseBusiness().DeleteDocumentArchiveTable(document.getId());

                        // Delete File System
                        String sdCard = Environment.getExternalStorageDirectory().getPath();
                        String directory = getExternalFilesDir("eba_dokuman").getPath();
                        String targetURL = directory + "/" + document.getId() + "." + fileSystemExtensionName;

                        File file = new File(targetURL);
                        // When the file is already gone, the row is still deleted but the icons
                        // and documentStatus stay as they were.
                        if (file.exists()) {
                            file.delete();

                            operationImageView.setImageResource(R.drawable.bookdownload);
                            operationImageView.setContentDescription("indir");
                            deleteImageView.setVisibility(View.GONE);
                            documentStatus = false;
                        }
                    }
                })
                .setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Closes the dialog and leaves both the row and the file untouched.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Rebuilds the <id>.<extension> path under the app's "eba_dokuman" folder and hands it to an
     * external viewer through an ACTION_VIEW intent.
     */
    private void openDocument() {

        String url = document.getDocumentUrl();
        String[] segmentedUrl = url.split("\\.");

        String fileSystemExtensionName = segmentedUrl[segmentedUrl.length-1];

        String sdCard = Environment.getExternalStorageDirectory().getPath();
        String directory = getExternalFilesDir("eba_dokuman").getPath();
        String targetURL = directory + "/" + document.getId() + "." + fileSystemExtensionName;

        File file = new File(targetURL);
        if (Build.VERSION.SDK_INT >= 24) {

            // The authority string has to equal the one the app's FileProvider is declared with,
            // or getUriForFile fails.
            Uri apkURI = FileProvider.getUriForFile(
                    this,
                    "tr.gov.mirorio.hesap.provider",
                    new File(targetURL));

            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkURI, "application/*");
                // setFlags replaces any existing flags; the read grant then lets the viewer open
                // the content URI, and NO_HISTORY keeps the viewer out of the back stack once the
                // user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        } else {
            // Below API 24 a plain file URI is still accepted by other apps.
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file),"application/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        }

    }

    /**
     * Queues the file with DownloadManager, starts a thread that reports progress, writes the
     * archive row and requests a view count; exceptions thrown on this thread go to
     * ExceptionManager.
     */
    private void startDownload(String text, String source) {

        try {

            String url = document.getDocumentUrl();
            String[] segmentedUrl = url.split("\\.");

            String fileSystemExtensionName = segmentedUrl[segmentedUrl.length-1];

            // Only source feeds the request URI; the extension and title come from the document
            // itself.
            Uri uri = Uri.parse(source);

            DownloadManager.Request mRequest = new DownloadManager.Request(uri);

            // Allows Wi-Fi or mobile data, but not while roaming.
            mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            mRequest.setAllowedOverRoaming(false);
            // Appending a char to a String concatenates it as text, so the title reads like
            // "name.pdf".
            mRequest.setTitle(document.getDocumentName() + '.' + fileSystemExtensionName);
            mRequest.setDescription(document.getDocumentName()+"indiriliyor");
            // This destination must stay in step with the path rebuilt in
            // downloadCompleteReceiver, confirmDelete and openDocument: <the app's external
            // files>/eba_dokuman/<id>.<extension> (from Android 10 on, a public directory must be
            // one of the standard ones).
            mRequest.setDestinationInExternalFilesDir(this, "eba_dokuman", document.getId() + "." + fileSystemExtensionName);

            final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns the id that the polling thread filters its queries on.
            final long downloadId = manager.enqueue(mRequest);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls the DownloadManager row on this background thread. The loop stops
                    // when the row reports STATUS_SUCCESSFUL or STATUS_FAILED, or when the row is
                    // gone. The cursor is closed on every pass.
                    boolean downloading = true;
                    boolean succeeded = false;
                    while (downloading) {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);

                        Cursor cursor = manager.query(q);
                        // An empty cursor means the download row was removed, for example when the
                        // user cancels from the notification; that case ends the loop at the else
                        // branch below.
                        if(cursor.getCount() >= 1) {
                            cursor.moveToFirst();
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                            // Any status other than successful or failed, such as pending, running
                            // or paused, keeps the loop polling.
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                downloading = false;
                                succeeded = true;
                            } else if (status == DownloadManager.STATUS_FAILED) {
                                downloading = false;
                            }

                            // Widening to long before multiplying keeps bytes_downloaded * 100
                            // from overflowing int for files past about 21 MB. For example, 512000
                            // of 2048000 bytes gives 25. While the total is still unknown (zero or
                            // negative), progress shows 0.
                            final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100L) / bytes_total) : 0;

                            // Views may only be touched on the main thread, so each poll posts its
                            // update there.
                            runOnUiThread(new Runnable() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void run() {

                                    try {
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.setProgress(dl_progress);
                                        contentTextView.setText(dl_progress+" / 100");


                                        // setAccessibilityPaneTitle exists only from API 28, so
                                        // older devices get just the content descriptions below.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                            getWindow().getDecorView().setAccessibilityPaneTitle("indirme yüzdesi yüzde "+dl_progress);
                                        }
                                        progressBar.setContentDescription("indirme yüzdesi yüzde "+dl_progress);
                                        contentTextView.setContentDescription("indirme yüzdesi yüzde "+dl_progress);

                                        // At 99 percent or more the bar and text are hidden and a
                                        // completion toast is shown, so a download can show this
                                        // toast alongside the one from downloadCompleteReceiver.
                                        if(dl_progress>=99){

                                            progressBar.setVisibility(View.GONE);
                                            contentTextView.setVisibility(View.GONE);
                                            Toast.makeText(App.getContext(),"İndirme işlemi tamamlanmıştır.", Toast.LENGTH_LONG).show();

                                        }
                                    }catch (Exception e){

                                    }
                                }
                            });
                        } else {
                            // The row has disappeared, so there is nothing left to poll.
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
                                // Runs on the main thread after the insert in the caller, which
                                // also ran on the main thread, so the row it deletes already
                                // exists.
                                getDataBaseBusiness().getDocumentArchiveDatabaseBusiness().DeleteDocumentArchiveTable(document.getId());
                            }
                        });
                    }
                    progressBar.setProgress(0);

                }
            });

            // The thread starts before the archive row is written; its first poll comes right
            // after enqueue, in parallel with the code below.
            thread.start();

            // Add Database
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String date = dataFormat.format(new Date(System.currentTimeMillis()));

            DocumentArchive documentArchive = new DocumentArchive();
            documentArchive.setDocument(document);
            documentArchive.setDownloadDate(date);

            // The archive row is written right after the download is queued, before the file
            // exists on disk; the polling thread removes it again if the download does not succeed.
            getDataBaseBusiness().getDocumentArchiveDatabaseBusiness().InsertDocumentArchiveTable(documentArchive);

            // AddViewCount
            String URL = ServiceContstant.EBA_ROOT_URL + ServiceContstant.EBA_ADD_VIEW_COUNT;
            entityType = "DOCUMENT";
            documentId = document.getId();

            // The view-count call is skipped when either the static address from EBAAnaSayfa or
            // the document id is empty.
            if(!EBAAnaSayfa.ipAddress.equalsIgnoreCase("") && !documentId.equalsIgnoreCase("")) {

                // Passes the URL, the entity type, the address and the id as the argument array,
                // together with the "AddViewCount" and "GetResponseAddViewCount" names and this
                // activity.
                CallServiceExecuter(App.getContext(),
                        true,
                        "AddViewCount",
                        new Object[]{URL, entityType, EBAAnaSayfa.ipAddress, documentId},
                        "GetResponseAddViewCount",
                        this,
                        "false");
            }
        }
        catch (Exception ex)
        {
            // Catches failures from building or queuing the request, inserting the row or making
            // the service call; exceptions inside the polling thread are not caught here.
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the toolbar's up arrow, closes the screen.
        this.finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the display's pixel counts divided by its per-axis dpi. For example, 1080 × 1920 pixels
     * at 440 dpi gives about 2.45 × 4.36 inches and a diagonal of about 5.0.
     */
    public  double getInch()
    {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float yInches = metrics.heightPixels/metrics.ydpi;
        float xInches = metrics.widthPixels/metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        return diagonalInches;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 112 is the request code used by the download click handler.
        switch (requestCode) {
            case 112:
                // grantResults is empty when the request is interrupted, so the length check keeps
                // that case on the denial path. On a grant, the same steps as the click handler
                // run.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadManager = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    App.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    App.getContext().registerReceiver(notificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
                    toastMesaj(App.getContext(),"indiriliyor");
                    String url = document.getDocumentUrl();
                    startDownload(document.getDocumentName(), url);

                } else {
                    // Denial leaves documentStatus and the icons in download mode, so the user can
                    // tap again to retry.
                    Toast.makeText(context, "İzin verilmediğinden indirme işlemi gerçekleştirilemedi", Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23, or with a null
     * context or array, it returns true without checking anything.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
