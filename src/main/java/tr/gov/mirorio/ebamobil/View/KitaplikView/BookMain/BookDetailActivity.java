/*
 * Shows one book's details and manages its local PDF copy. On create, the labels are filled from
 * the stored archive row when both connectivity checks fail, and otherwise through a service call
 * for the book's id. The action icon is then set to read or download depending on whether an
 * archive row exists. The bookStatus flag is shared by the action click listener, the
 * download-complete receiver and the delete dialog, and it picks between opening and downloading.
 * A download first needs the storage permission on Android 6 and up. It then registers the
 * receivers once, enqueues the file with DownloadManager, inserts the archive row and starts a
 * polling thread that shows progress and removes the row again if the download does not succeed.
 */
package tr.gov.mirorio.ebamobil.View.KitaplikView.BookMain;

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
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.appcompat.widget.Toolbar;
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
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Book.BookArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseActivity;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive.BookArchiveActivity;
import tr.gov.mirorio.hesap.R;

/**
 * Shows one book's details and lets the user download, open or delete its PDF, which is stored as
 * <bookId>.pdf in the app's external eba_kitap files directory; a matching row in the book archive table is
 * what marks the book as downloaded.
 */
public class BookDetailActivity extends BaseActivity {
    TextView titleView;
    TextView magazineTitleView;
    TextView classLevelView;
    TextView bookTypeView;
    TextView publisherView;
    TextView schoolTypeView;
    TextView contentTextView;
    ImageView magazineImage;
    ImageView operationImage;
    ImageView deleteImage;
    DownloadManager downloadManager;
    ProgressBar progressBar;
    Book book;
    /**
     * Holds the "Tag" extra. Only "MainPageFragment", compared without case, makes back navigation
     * simply finish; any other value, or null, also reopens BookArchiveActivity.
     */
    String tag;
    /**
     * Full endpoint for one book; it is sent together with the book id as a string in the online
     * branch of onCreate.
     */
    String bookUrl = ServiceContstant.EBA_BASE_ROOT_URL +  ServiceContstant.EBA_GET_BOOK;
    private Tracker tracker;
    private String viewType;
    private String bookIdText;
    /**
     * True when the book counts as downloaded. onCreate sets it from the archive row, the download
     * receiver sets it from whether the file exists, and a delete of an existing file clears it.
     * The action click listener reads it; it is a boxed Boolean that onCreate always sets before
     * any click can happen.
     */
    public Boolean bookStatus;
    public Intent intent;
    /**
     * Points at the activity itself, so it can be cast to Activity for the runtime permission
     * request inside the anonymous listener.
     */
    private Context appContext = this;
    /**
     * Keeps both registration paths from registering the receivers twice. It also keeps onDestroy
     * from unregistering receivers that were never registered, which would make unregisterReceiver
     * throw IllegalArgumentException.
     */
    private boolean receiversRegistered = false;
    /**
     * Static, so the last measured diagonal is shared by every instance. It is written in onCreate
     * from getInch before the orientation is chosen.
     */
    public static double staticDiagonalInches = 0;

    /**
     * Builds the screen in a fixed order: views, then the book taken from the intent, then
     * orientation, then labels, then the download state and click listeners. Every later step
     * reads this.book, so the "BookObject" extra must be present; without it the thumbnail line
     * already throws NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_detail);
        // Runs before any getDataBaseBusiness lookup further down in this method.
        setDataBaseBusiness();
        SetScreenSize();
        tracker = ((App) getApplication()).getDefaultTracker();
        Drawable drawable = getResources().getDrawable(R.drawable.left_arrow_final);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarDetail);
        myToolbar.setNavigationIcon(drawable);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.titleView = (TextView) this.findViewById(R.id.title);
        this.magazineTitleView = (TextView) this.findViewById(R.id.magazine_title);
        this.classLevelView = (TextView) this.findViewById(R.id.txt_classLevel);
        this.bookTypeView = (TextView) this.findViewById(R.id.txt_bookType);
        this.publisherView = (TextView) this.findViewById(R.id.txt_publishername);
        this.schoolTypeView = (TextView) this.findViewById(R.id.txt_schoolType);
        this.progressBar = (ProgressBar) this.findViewById(R.id.content_desc);
        this.contentTextView = (TextView) this.findViewById(R.id.content_text);
        this.magazineImage = (ImageView) this.findViewById(R.id.magazine_image);
        this.operationImage = this.findViewById(R.id.img_operation);
        this.deleteImage = this.findViewById(R.id.img_delete_operation);
        this.book = (Book) getIntent().getSerializableExtra("BookObject");
        this.tag = getIntent().getStringExtra("Tag");
        ImageLoader imageLoader = new ImageLoader(App.getContext(), 600, 800);
        imageLoader.DisplayImage(this.book.getThumbnailUrl(), this.magazineImage);
        this.magazineImage.setContentDescription("İçerik görseli");
        this.deleteImage.setContentDescription("Sil");
        progressBar.setVisibility(View.GONE);
        // For example, a 1080 x 2340 pixel screen at 400 dpi on both axes gives 2.7 and 5.85
        // inches, which makes a diagonal of about 6.44. That is at least 6.3, so landscape is
        // requested. Between 4.5 and 6.3 portrait is requested, and below 4.5 no orientation is
        // requested at all.
        staticDiagonalInches = getInch();
        if (staticDiagonalInches >= 6.3){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if (staticDiagonalInches >= 4.5){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // With neither connection available, no service call can be made, so the labels come from
        // the stored archive row instead. If there is no row, the labels keep their layout values.
        if (!isConnected3g(App.getContext()) && !isConnectedWifi(App.getContext())){
            ArrayList<BookArchive> bookArchiveList = this.getDataBaseBusiness().getBookArchiveDatabaseBusiness().SelectBookArchiveTable(String.valueOf(this.book.getBookId()));
            if (bookArchiveList != null) {
                if (bookArchiveList.size() > 0) {
                    BookArchive bookArchive = bookArchiveList.get(0);
                    // "&amp" is removed without its trailing semicolon, so "&amp;" leaves a lone
                    // ";".
                    this.titleView.setText(bookArchive.getBook().getName().replace("&quot;","").replace("&amp","").replace("&apos;","'"));
                    this.magazineTitleView.setText(bookArchive.getBook().getName().replace("&quot;","").replace("&amp","").replace("&apos;","'"));
                    // A level of 0 shows "Genel"; any other level n shows, for example, "9.Sınıf"
                    // for 9.
                    if (bookArchive.getBook().getLevel() != 0){
                        this.classLevelView.setText(bookArchive.getBook().getLevel() + ".Sınıf");
                    }else {
                        this.classLevelView.setText("Genel");
                    }
                    this.bookTypeView.setText("Ders Kitabı");
                    this.publisherView.setText(bookArchive.getBook().getPublisherName().replace("&quot;","").replace("&amp","").replace("&apos;","'"));
                    this.schoolTypeView.setText(bookArchive.getBook().getSchoolTypeName().replace("&quot;","").replace("&amp","").replace("&apos;","'"));
                }
            }
        }else {
            // Online branch: the book is requested again by its id, so the labels are not filled
            // here.
            this.CallServiceExecuter(App.getContext(), true, App.getContext().getString(R.string.eba_get_book), new Object[]{this.bookUrl, String.valueOf(this.book.getBookId())}, App.getContext().getString(R.string.eba_get_responce_get_book), this, "false");
        }

        // The download state comes from the archive row, not from the file on disk. A row exists
        // as soon as a download has been enqueued, because downloadBook inserts it right after
        // enqueueing.
        if (this.getDataBaseBusiness().getBookArchiveDatabaseBusiness().SelectBookArchiveTable(String.valueOf(this.book.getBookId())).size() > 0) {
            this.operationImage.setImageResource(R.drawable.bookread);
            this.operationImage.setContentDescription("Oku");
            this.deleteImage.setVisibility(View.VISIBLE);
            this.bookStatus = true;
        } else {
            this.operationImage.setImageResource(R.drawable.bookdownload);
            this.operationImage.setContentDescription("İndir");
            this.deleteImage.setVisibility(View.GONE);
            this.bookStatus = false;
        }

        this.operationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the book counts as downloaded, a tap opens it; otherwise a tap starts a
                // download.
                if (bookStatus) {
                    openBook();
                } else {
                    // From Android 6 on, the write permission must be granted at runtime. Below
                    // that it is granted at install, so the download starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (!hasPermissions(appContext, permissions)) {
                            // Request code 112 is matched in onRequestPermissionsResult, which
                            // runs the same download steps once the permission is granted. Until
                            // then, nothing is downloaded from this tap.
                            ActivityCompat.requestPermissions((Activity)appContext,permissions,112);
                        }else{
                            downloadManager = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                            // Receivers are registered once on the application context and are
                            // released in onDestroy.
                            registerDownloadReceivers();
                            toastMesaj(App.getContext(), "indiriliyor");
                            downloadBook(book.getName(), book.getPdf());
                        }
                    }else {
                        downloadManager = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        registerDownloadReceivers();
                        toastMesaj(App.getContext(), "indiriliyor");
                        downloadBook(book.getName(), book.getPdf());
                    }
                }
            }
        });

        // The cover opens the book whatever bookStatus says; openBook does nothing when the file
        // is not on disk.
        this.magazineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBook();
            }
        });

        this.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * Runs on any DownloadManager completion broadcast. It toasts and then sets the icons and
     * bookStatus by checking whether <bookId>.pdf exists at the fixed path, so the screen follows
     * what is actually on disk.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(App.getContext(),"İndirme işlemi tamamlanmıştır.",Toast.LENGTH_LONG).show();
            String path = getExternalFilesDir("eba_kitap").getPath();
            String newPath = path + "/" + book.getBookId() + ".pdf";
            File file = new File(newPath);
            if (file.exists()) {
                operationImage.setImageResource(R.drawable.bookread);
                deleteImage.setVisibility(View.VISIBLE);
                operationImage.setContentDescription("Oku");
                bookStatus = true;
            } else {
                operationImage.setImageResource(R.drawable.bookdownload);
                deleteImage.setVisibility(View.GONE);
                operationImage.setContentDescription("İndir");
                bookStatus = false;
            }
        }
    };

    BroadcastReceiver notificationClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Called from both download paths, the click listener and the permission result. After the
     * first call the flag makes every later call return at once, so repeated download taps never
     * register the receivers again.
     */
    private void registerDownloadReceivers() {
        if (receiversRegistered) {
            return;
        }
        App.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        App.getContext().registerReceiver(notificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        receiversRegistered = true;
    }

    /**
     * Unregisters the receivers before calling super and resets the flag. Without this, the
     * application context would keep holding receivers that point into this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (receiversRegistered) {
            App.getContext().unregisterReceiver(downloadCompleteReceiver);
            App.getContext().unregisterReceiver(notificationClickReceiver);
            receiversRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Sends a screen view and an event labelled with the book's name on every resume, which
     * includes returning from the PDF viewer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("Android EbaMobil Book Detail Activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        tracker.send(new HitBuilders.EventBuilder().setCategory("Android EbaMobil Book Detail Activity")
                .setAction("Android EbaMobil Book Detail Activity")
                .setLabel("Android EbaMobil Book Selected : " + this.book.getName()).build());
    }

    /**
     * Public, and not called from within this class. A null book is ignored. Otherwise this.book
     * is replaced, so later downloads, opens and deletes use the new object's id, name and PDF
     * address. Unlike the offline branch, the texts are shown without entity replacement. Any
     * exception while setting the labels goes to ExceptionManager with code 5.
     */
    public void GetBookResponse(Book book) {
        if (book != null) {
            try {
                this.book = book;
                this.titleView.setText(this.book.getName());
                this.magazineTitleView.setText(this.book.getName());
                if (this.book.getLevel() != 0){
                    this.classLevelView.setText(this.book.getLevel() + ".Sınıf");
                }else {
                    this.classLevelView.setText("Genel");
                }
                this.bookTypeView.setText("Ders Kitabı");
                this.publisherView.setText(this.book.getPublisherName());
                this.schoolTypeView.setText(this.book.getSchoolTypeName());
            } catch (Exception ex) {
                ExceptionManager.HandlerException(ex, 5, App.getContext());
            }
        }
    }

    /**
     * Asks for confirmation before deleting. setCancelable(false) means only the two buttons close
     * the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BookDetailActivity.this);
        builder.setTitle("EBA Mobil");
        builder.setMessage("Kitabı silmek istediğinize emin misiniz?").setCancelable(false).setPositiveButton("Evet", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                toastMesaj(App.getContext(), "siliniyor");
                // The archive row is deleted first, whether or not the file exists. If the file is
                // already gone, the icons and bookStatus stay unchanged until the screen is opened
                // again, and then the missing row shows the download icon.
                getDataBaseBusiness().getBookArchiveDatabaseBusiness().DeleteBookArchiveTable(book.getBookId());
                String filePath = getExternalFilesDir("eba_kitap").getPath();
                String newPath = filePath + "/" + book.getBookId() + ".pdf";
                File file = new File(newPath);
                if (file.exists()) {
                    file.delete();
                    operationImage.setImageResource(R.drawable.bookdownload);
                    operationImage.setContentDescription("İndir");
                    deleteImage.setVisibility(View.GONE);
                    bookStatus = false;
                }
            }
        }).setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the same <bookId>.pdf path that downloadBook writes to and hands the file to a PDF
     * viewer. When the file does not exist, nothing happens.
     */
    private void openBook() {
        String path = getExternalFilesDir("eba_kitap").getPath();
        String newPath = path + "/" + book.getBookId() + ".pdf";
        File file = new File(newPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoURI = FileProvider.getUriForFile(this, "tr.gov.mirorio.hesap.provider", new File(newPath));
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(photoURI, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The viewer receives read access only to this URI, which lets it open the content
                // URI without any storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        } else {
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Below Android 7, a plain file URI is still accepted by other apps.
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        }

    }

    /**
     * The path parameter is the remote PDF address, which is parsed as the download source.
     * DownloadManager.Request accepts only http or https URIs and throws IllegalArgumentException
     * otherwise. That exception, like any other here, is caught at the end and passed to
     * ExceptionManager, and in that case no archive row is inserted.
     */
    private void downloadBook(String title, String path) {
        try {
            Uri Download_Uri = Uri.parse(path);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            // The download may use Wi-Fi or mobile data, but never while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle(book.getName() + ".pdf");
            request.setDescription(book.getName() + "indiriliyor");
            // This path must match the one built in openBook, showDeleteDialog and
            // downloadCompleteReceiver, or those will not find the file. From Android 10 on a public
            // directory must be one of the standard ones, so the file goes to the app's external files.
            request.setDestinationInExternalFilesDir(this, "eba_kitap", book.getBookId() + ".pdf");
            final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // The id returned by enqueue is the only link between the polling thread and this
            // download.
            final long downloadId = manager.enqueue(request);
            // Polls the download manager and shows the progress until the download ends
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean downloading = true;
                    boolean succeeded = false;
                    // The loop ends when the status is STATUS_SUCCESSFUL or STATUS_FAILED, or when
                    // the download is no longer found.
                    while (downloading) {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);
                        Cursor cursor = manager.query(q);
                        // An empty result means the download no longer exists, for example after
                        // it was cancelled. The loop then ends with succeeded still false, so the
                        // archive row is removed.
                        if (cursor.getCount() >= 1) {
                            cursor.moveToFirst();
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                downloading = false;
                                succeeded = status == DownloadManager.STATUS_SUCCESSFUL;
                            }
                            // Percentage is computed in long arithmetic so bytes_downloaded * 100
                            // cannot overflow int; e.g. 512000 of 2048000 bytes gives 25. Before
                            // the manager reports a total size, bytes_total is not positive, and
                            // the progress is 0.
                            final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100l) / bytes_total) : 0;
                            // Views may only be changed on the main thread, so every progress
                            // update is posted there from this background thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                @SuppressLint("SetTextI18n")
                                public void run() {
                                    try {
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.setProgress(dl_progress);
                                        contentTextView.setText(dl_progress + " / 100");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                            getWindow().getDecorView().setAccessibilityPaneTitle("indirme yüzdesi yüzde " + dl_progress);
                                        }
                                        progressBar.setContentDescription("indirme yüzdesi yüzde " + dl_progress);
                                        contentTextView.setContentDescription("indirme yüzdesi yüzde " + dl_progress);
                                        // At 99 percent or more, the bar and text are hidden and a
                                        // toast is shown. A successful download reaches 100, so
                                        // this toast comes in addition to the one from
                                        // downloadCompleteReceiver.
                                        if (dl_progress >= 99) {
                                            progressBar.setVisibility(View.GONE);
                                            contentTextView.setVisibility(View.GONE);
                                            Toast.makeText(App.getContext(), "İndirme işlemi tamamlanmıştır.", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception ex) {

                                    }
                                }
                            });
                        } else {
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
                                getDataBaseBusiness().getBookArchiveDatabaseBusiness().DeleteBookArchiveTable(book.getBookId());
                            }
                        });
                    }
                    progressBar.setProgress(0);
                }
            }).start();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.US);
            // Locale.US keeps the digits of the stored timestamp in ASCII, whatever locale the
            // device uses.
            String strDate = sdf.format(new Date(System
                    .currentTimeMillis()));
            // The archive row is inserted right after enqueueing, without waiting for the
            // download; the polling thread removes it again if the download does not succeed.
            BookArchive bookArchive = new BookArchive();
            bookArchive.setBook(this.book);
            bookArchive.setDownloadDate(strDate);
            getDataBaseBusiness().getBookArchiveDatabaseBusiness().InsertBookArchiveTable(bookArchive);

            // A view count for the EBOOK is reported only when EBAAnaSayfa.ipAddress is not empty.
            // It is sent after the archive row has already been stored.
            String url = ServiceContstant.EBA_ROOT_URL + ServiceContstant.EBA_ADD_VIEW_COUNT;
            viewType = "EBOOK";
            bookIdText = String.valueOf(book.getBookId());
            if (!EBAAnaSayfa.ipAddress.equalsIgnoreCase("") && !bookIdText.equalsIgnoreCase("")) {
                this.CallServiceExecuter(App.getContext(), true, "AddViewCount", new Object[]{url, viewType, EBAAnaSayfa.ipAddress, bookIdText}, "GetResponseAddViewCount", this, "false");
            }
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, App.getContext());
        }
    }

    /**
     * Back closes this screen. Unless the Tag extra is "MainPageFragment", it also starts
     * BookArchiveActivity, so a null tag leads to the archive list as well.
     */
    @Override
    public void onBackPressed() {
        if (this.tag != null) {
            if (this.tag.equalsIgnoreCase("MainPageFragment")) {
                this.finish();
            } else {
                this.finish();
                startActivity(new Intent(App.getContext(), BookArchiveActivity.class));
            }
        } else {
            this.finish();
            startActivity(new Intent(App.getContext(), BookArchiveActivity.class));
        }
    }

    /**
     * Applies the same rule as onBackPressed to every menu item, including the toolbar's up arrow,
     * and then passes the item to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.tag != null) {
            if (this.tag.equalsIgnoreCase("MainPageFragment")) {
                this.finish();
            } else {
                this.finish();
                startActivity(new Intent(App.getContext(), BookArchiveActivity.class));
            }
        } else {
            this.finish();
            startActivity(new Intent(App.getContext(), BookArchiveActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each axis is measured in inches by dividing its pixel count by its own dpi, and the diagonal
     * is the square root of the two squares added together. Because the squares are summed, it
     * does not matter which axis is stored in which variable.
     */
    public double getInch() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float wi = dm.heightPixels / dm.ydpi;
        float hi = dm.widthPixels / dm.xdpi;
        float x = wi * wi;
        float y = hi * hi;
        double diagonalInches = Math.sqrt(y + x);
        return diagonalInches;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 112, sent from the download click, is handled here. Only the first
        // result is checked, because that request asks for a single permission, and a value of 0
        // is PackageManager.PERMISSION_GRANTED.
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == 0){
                this.downloadManager = (DownloadManager)App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                registerDownloadReceivers();
                this.toastMesaj(App.getContext(), "indiriliyor");
                this.downloadBook(book.getName(),book.getPdf());
            }else {
                // On refusal the user is told that nothing was downloaded; no retry is made.
                Toast.makeText(appContext,"İzin verilmediğinden indirme işlemi gerçekleştirilemedi",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted, since a non-zero value means not
     * PERMISSION_GRANTED. It returns true below API 23, when the context or the array is null, and
     * for an empty array.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            String[] permissionArray = permissions;
            int count = permissions.length;
            int index = 0;
            while (index < count) {
                String permission = permissionArray[index];
                if (ActivityCompat.checkSelfPermission(context, permission) != 0) {
                    return false;
                }
                ++index;
            }
        }
        return true;
    }
}
