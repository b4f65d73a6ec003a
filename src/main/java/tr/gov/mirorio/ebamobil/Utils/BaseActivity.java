package tr.gov.mirorio.ebamobil.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import tr.gov.mirorio.ebamobil.HttpProcess.ServiceExecuter;
import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseBusiness;
import tr.gov.mirorio.hesap.R;

/**
 * Base of the content app's activities: the web shell's base activity (messages, connection checks), with the
 * content service as the target of CallServiceExecuter, the local database and the screen size.
 */
public class BaseActivity extends tr.gov.mirorio.hesap.BaseActivity {

    public int screenWidth, screenHeight;
    private DataBaseBusiness dataBaseBusiness;

    @Override
    public void CallServiceExecuter(Context context, boolean isDialogEnabled, String serviceURL, Object[] parameters, String type, Object obj, String json) {
        if (isConnected3g(context) || isConnectedWifi(context)) {
            new ServiceExecuter(serviceURL, parameters, type, obj, json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject());
        } else {
            if (isDialogEnabled) {
                alertMesaj(context, res().getString(R.string.str_error_no_internet_connection));
            }
        }
    }

    public DataBaseBusiness getDataBaseBusiness() {
        return dataBaseBusiness;
    }

    /** Opens the app's database (creating its tables the first time) and keeps its helpers for this screen. */
    public void setDataBaseBusiness() {
        dataBaseBusiness = openDataBase(this);
    }

    /** Fills screenWidth and screenHeight with the size of the display in pixels. */
    public void SetScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Every statement of the table helpers runs on the shared StaticObjectClass.db, and nothing else opens it or
     * creates the tables: the first call opens "database.db" there and creates each table (IF NOT EXISTS).
     */
    static DataBaseBusiness openDataBase(Context context) {
        DataBaseBusiness dataBaseBusiness = new DataBaseBusiness(context);
        if (StaticObjectClass.db == null || !StaticObjectClass.db.isOpen()) {
            StaticObjectClass.db = dataBaseBusiness.getWritableDatabase();
            dataBaseBusiness.getNewsDatabaseBusiness().CreateNewsTable();
            dataBaseBusiness.getVideoDatabaseBusiness().CreateVideoTable();
            dataBaseBusiness.getBookDatabaseBusiness().CreateBookTable();
            dataBaseBusiness.getMagazineDatabaseBusiness().CreateMagazineTable();
            dataBaseBusiness.getHeadlineDatabaseBusiness().CreateHeadlineTable();
            dataBaseBusiness.getBookArchiveDatabaseBusiness().CreateBookArchiveTable();
            dataBaseBusiness.getVideoArchiveDatabaseBusiness().CreateVideoArchiveTable();
            dataBaseBusiness.getMagazineArchiveDatabaseBusiness().CreateMagazineArchiveTable();
            dataBaseBusiness.getDocumentArchiveDatabaseBusiness().CreateDocumentArchiveTable();
            dataBaseBusiness.getSoundArchiveDatabaseBusiness().CreateSoundArchiveTable();
        }
        return dataBaseBusiness;
    }
}
