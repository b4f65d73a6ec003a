/*
 * Keeps a local SQLite table, DOCUMENTARCHIVE, of archived documents and reads its rows back as
 * DocumentArchive objects that each wrap a Document. CreateDocumentArchiveTable has to run before
 * the other calls, since they all assume the table exists. Inserts skip any document id that is
 * already stored, using IsExistDocumentArchive as the guard. Every reader maps columns by position
 * 0 to 21, so the column order in the CREATE statement, the insert and the setter calls must stay
 * aligned. Most methods report failures to ExceptionManager and return null or 0, while
 * DeleteDocumentArchiveTable and IsExistDocumentArchive let exceptions reach their caller.
 */
package tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.CheckDatabase;
import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseOperation;
import tr.gov.mirorio.ebamobil.Model.Document.Document;
import tr.gov.mirorio.ebamobil.Model.Document.DocumentArchive;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

/**
 * Reuses the ExecQuery and SelectQueryExec helpers of DataBaseOperation for SQL text, while
 * inserts go through the shared StaticObjectClass.db handle instead.
 */
public class DocumentArchiveDatabaseBusiness extends DataBaseOperation {
    /**
     * Kept so that every catch block can hand it to ExceptionManager.
     */
    public Context context;
    public DocumentArchiveDatabaseBusiness(Context context) {
        super(context);
        this.context=context;
    }


    /**
     * Can be called many times because of IF NOT EXISTS. Every column is TEXT, so numeric fields
     * are stored as text and converted back when read.
     */
    public void CreateDocumentArchiveTable() {
        try {
            // This column order fixes the cursor indexes 0 to 21 that all select methods use. A
            // new column placed anywhere but the end shifts every index after it.
            ExecQuery("CREATE TABLE IF NOT EXISTS DOCUMENTARCHIVE (DOCUMENT_ID TEXT," +
                    "NAME TEXT," +
                    "PAGE_COUNT TEXT," +
                    "DOCUMENT_TYPE TEXT," +
                    "LIKE_COUNT TEXT," +
                    "CHANNEL_ID TEXT," +
                    "ESLESME_STATE TEXT," +
                    "IS_FEATURED TEXT," +
                    "CONVERT_STATE TEXT," +
                    "CATEGORY_ID TEXT," +
                    "APPROVAL_STATE TEXT," +
                    "URL TEXT," +
                    "LEVEL TEXT," +
                    "THUMBNAIL TEXT," +
                    "DESCRIPTION TEXT," +
                    "CONVERT_ERROR_CODE TEXT," +
                    "CATEGORY_TYPE TEXT," +
                    "TAG TEXT," +
                    "VIEW_COUNT TEXT," +
                    "CHANNEL_NAME TEXT," +
                    " ADDED_TIME TEXT," +
                    "DOWNLOAD_DATE TEXT)");
            // Each column in the CREATE statement is passed to CheckDatabaseModify with the table
            // name, in the same order. Keep this list in step with that statement.
            CheckDatabase checkDatabase= new CheckDatabase();
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","DOCUMENT_ID");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","NAME");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","PAGE_COUNT");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","DOCUMENT_TYPE");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","LIKE_COUNT");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","CHANNEL_ID");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","ESLESME_STATE");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","IS_FEATURED");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","CONVERT_STATE");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","CATEGORY_ID");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","APPROVAL_STATE");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","URL");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","LEVEL");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","THUMBNAIL");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","DESCRIPTION");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","CONVERT_ERROR_CODE");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","CATEGORY_TYPE");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","TAG");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","VIEW_COUNT");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","CHANNEL_NAME");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","ADDED_TIME");
            checkDatabase.CheckDatabaseModify("DOCUMENTARCHIVE","DOWNLOAD_DATE");




        }catch (Exception ex){
            // Any exception from creating or checking is reported and then swallowed, so the
            // caller gets no sign that the table may be missing.
            ExceptionManager.HandlerException(ex, 5, context);

        }
    }

    /**
     * Writes one row per document id. Every column except DOWNLOAD_DATE comes from the wrapped
     * Document.
     */
    public void InsertDocumentArchiveTable(DocumentArchive model) {
        try {

            // Inserts only when no row has this id. Archiving the same document a second time
            // keeps the first row and its DOWNLOAD_DATE unchanged. A null getDocument() throws
            // here, and the catch below handles it.
            if (IsExistDocumentArchive(model.getDocument().getId())==0){
                SQLiteDatabase db;
                // Uses the static handle directly. If it is null, insert throws, and the catch
                // reports the error.
                db = StaticObjectClass.db;
                ContentValues cv = new ContentValues();
                cv.put("DOCUMENT_ID", model.getDocument().getId());
                cv.put("NAME", model.getDocument().getDocumentName());
                // Numeric values put here go into TEXT columns, and SQLite's text affinity stores
                // them as their text form.
                cv.put("PAGE_COUNT", model.getDocument().getPageCount());
                cv.put("DOCUMENT_TYPE", model.getDocument().getDocumentType());
                cv.put("LIKE_COUNT", model.getDocument().getLikeCount());
                cv.put("CHANNEL_ID", model.getDocument().getDocumentChannelId());
                cv.put("ESLESME_STATE", model.getDocument().getEslesme_state());
                cv.put("IS_FEATURED", model.getDocument().getIsFeatured());
                cv.put("CONVERT_STATE", model.getDocument().getCovertState());
                cv.put("CATEGORY_ID", model.getDocument().getDocumentCategoryId());
                cv.put("APPROVAL_STATE", model.getDocument().getApprovalState());
                cv.put("URL", model.getDocument().getDocumentUrl());
                cv.put("LEVEL", model.getDocument().getDocumentLevel());
                cv.put("THUMBNAIL", model.getDocument().getThumbnail());
                cv.put("DESCRIPTION", model.getDocument().getDocumentDescription());
                cv.put("CONVERT_ERROR_CODE", model.getDocument().getConvertErrorCode());
                cv.put("CATEGORY_TYPE", model.getDocument().getCategoryType());
                cv.put("TAG", model.getDocument().getDocumentTag());
                cv.put("VIEW_COUNT", model.getDocument().getDocumentViewCount());
                cv.put("CHANNEL_NAME", model.getDocument().getDocumentChannelName());
                cv.put("ADDED_TIME", model.getDocument().getAddedTime());
                cv.put("DOWNLOAD_DATE", model.getDownloadDate());

                // The row id or -1 that insert returns is ignored, so a failed insert does not
                // reach the caller.
                db.insert("DOCUMENTARCHIVE", null, cv);
            }
        }catch (Exception ex){
            ExceptionManager.HandlerException(ex, 5, context);

        }
    }

    /**
     * Returns every row with no ORDER BY, so the order is whatever SQLite yields.
     */
    public ArrayList<DocumentArchive> SelectDocumentArchiveTable() {
        try {
            ArrayList<DocumentArchive> Alllist = new ArrayList<DocumentArchive>();
            String Query = "SELECT * FROM DOCUMENTARCHIVE";
            Cursor cur = SelectQueryExec(Query);
            // On an empty table moveToFirst is false, the loop is skipped and an empty list is
            // returned, not null.
            if (cur.moveToFirst()) {
                do {
                    DocumentArchive model=new DocumentArchive();
                    Document document= new Document();
                    document.setId(cur.getString(0));
                    document.setDocumentName(cur.getString(1));
                    // getInt on a TEXT column lets SQLite convert the stored text to an integer. A
                    // null or non-numeric value comes back as 0.
                    document.setPageCount(cur.getInt(2));
                    document.setDocumentType(cur.getString(3));
                    document.setLikeCount(cur.getInt(4));
                    document.setDocumentChannelId(cur.getInt(5));
                    document.setEslesme_state(cur.getInt(6));
                    // IsFeatured stays a string on read, unlike the other flag-like columns.
                    document.setIsFeatured(cur.getString(7));
                    document.setCovertState(cur.getInt(8));
                    document.setDocumentCategoryId(cur.getInt(9));
                    document.setApprovalState(cur.getInt(10));
                    document.setDocumentUrl(cur.getString(11));
                    document.setDocumentLevel(cur.getString(12));
                    document.setThumbnail(cur.getString(13));
                    document.setDocumentDescription(cur.getString(14));
                    document.setConvertErrorCode(cur.getInt(15));
                    document.setCategoryType(cur.getInt(16));
                    document.setDocumentTag(cur.getString(17));
                    document.setDocumentViewCount(cur.getInt(18));
                    document.setDocumentChannelName(cur.getString(19));
                    document.setAddedTime(cur.getString(20));
                    // Index 21, DOWNLOAD_DATE, belongs to the archive wrapper. The other 21
                    // columns go on the Document.
                    model.setDownloadDate(cur.getString(21));
                    model.setDocument(document);
                    Alllist.add(model);

                } while (cur.moveToNext());
            }
            cur.close();
            return Alllist;
        }catch (Exception ex){
            ExceptionManager.HandlerException(ex, 5, context);
            // Null means failure, while an empty list means no rows, so callers need to tell the
            // two apart.
            return null;
        }
    }

    /**
     * Same mapping as the unfiltered select, limited to one document id. Because inserts skip
     * existing ids, rows added through InsertDocumentArchiveTable give at most one match.
     */
    public ArrayList<DocumentArchive> SelectDocumentArchiveTable(String DocumentId) {
        try {
            ArrayList<DocumentArchive> Alllist = new ArrayList<DocumentArchive>();
            // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so
            // ab'c becomes 'ab''c'. String.valueOf turns a null id into the text null, which
            // matches only a row holding that literal text.
            String Query = "SELECT * FROM DOCUMENTARCHIVE WHERE DOCUMENT_ID = "+DatabaseUtils.sqlEscapeString(String.valueOf(DocumentId));
            Cursor cur = SelectQueryExec(Query);
            if (cur.moveToFirst()) {
                do {

                    DocumentArchive model=new DocumentArchive();
                    Document document= new Document();
                    // This mapping is repeated in four select methods, and a column change has to
                    // be made in all of them.
                    document.setId(cur.getString(0));
                    document.setDocumentName(cur.getString(1));
                    document.setPageCount(cur.getInt(2));
                    document.setDocumentType(cur.getString(3));
                    document.setLikeCount(cur.getInt(4));
                    document.setDocumentChannelId(cur.getInt(5));
                    document.setEslesme_state(cur.getInt(6));
                    document.setIsFeatured(cur.getString(7));
                    document.setCovertState(cur.getInt(8));
                    document.setDocumentCategoryId(cur.getInt(9));
                    document.setApprovalState(cur.getInt(10));
                    document.setDocumentUrl(cur.getString(11));
                    document.setDocumentLevel(cur.getString(12));
                    document.setThumbnail(cur.getString(13));
                    document.setDocumentDescription(cur.getString(14));
                    document.setConvertErrorCode(cur.getInt(15));
                    document.setCategoryType(cur.getInt(16));
                    document.setDocumentTag(cur.getString(17));
                    document.setDocumentViewCount(cur.getInt(18));
                    document.setDocumentChannelName(cur.getString(19));
                    document.setAddedTime(cur.getString(20));
                    model.setDownloadDate(cur.getString(21));
                    model.setDocument(document);
                    Alllist.add(model);

                } while (cur.moveToNext());
            }
            cur.close();
            return Alllist;
        }catch (Exception ex){
            ExceptionManager.HandlerException(ex, 5, context);
            return null;
        }
    }

    /**
     * Has no try block, so SQL errors reach the caller, unlike in most other methods. It removes
     * every row with this id, and an unknown id removes nothing.
     */
    public void DeleteDocumentArchiveTable(String documentid) {
        // The id is quoted and escaped the same way as in the lookups, so an id with a quote still
        // matches exactly.
        String command="DELETE FROM DOCUMENTARCHIVE WHERE DOCUMENT_ID = "+DatabaseUtils.sqlEscapeString(String.valueOf(documentid));
        ExecQuery(command);
    }

    /**
     * Counts rows by copying each row's first column into a list and returning its size. A failure
     * also returns 0, so it cannot be told apart from an empty table.
     */
    public int TableCountDocumentArchive() {
        try {
            String Query = "SELECT * FROM DOCUMENTARCHIVE";
            Cursor cur = SelectQueryExec(Query);
            List<String> Alllist = new ArrayList<String>();

            if (cur.moveToFirst()) {
                do {
                    Alllist.add(cur.getString(0));

                } while (cur.moveToNext());
            }
            cur.close();
            return Alllist.size();
        }catch (Exception ex){
            ExceptionManager.HandlerException(ex,5,context);
            return  0;
        }
    }

    /**
     * Returns how many rows hold this id, where 0 means absent. The insert uses it as its
     * duplicate guard. With no try block, an error here lands in the caller's catch.
     */
    public Integer IsExistDocumentArchive(String DocumentId) {
        String Query = "SELECT * FROM DOCUMENTARCHIVE WHERE DOCUMENT_ID = "+DatabaseUtils.sqlEscapeString(String.valueOf(DocumentId));
        Cursor cur = SelectQueryExec(Query);
        List<String> Alllist = new ArrayList<String>();

        if (cur.moveToFirst()) {
            do {
                Alllist.add(cur.getString(0));

            } while (cur.moveToNext());
        }
        // Closed before returning, so repeated checks do not leave cursors open.
        cur.close();
        return Alllist.size();
    }
    /**
     * Lists the archive newest download first. DATETIME gives NULL for text it cannot parse, and
     * SQLite sorts NULL lowest, so such rows come last in DESC order.
     */
    public ArrayList<DocumentArchive> SelectAllDocumentArchiveTable() {
        try {
            ArrayList<DocumentArchive> Alllist = new ArrayList<DocumentArchive>();
            String Query = "SELECT * FROM DOCUMENTARCHIVE ORDER BY DATETIME(DOWNLOAD_DATE) DESC";
            Cursor cur = SelectQueryExec(Query);
            // Mapping is identical to SelectDocumentArchiveTable, and only the ordering differs.
            if (cur.moveToFirst()) {
                do {
                    DocumentArchive model=new DocumentArchive();
                    Document document= new Document();
                    document.setId(cur.getString(0));
                    document.setDocumentName(cur.getString(1));
                    document.setPageCount(cur.getInt(2));
                    document.setDocumentType(cur.getString(3));
                    document.setLikeCount(cur.getInt(4));
                    document.setDocumentChannelId(cur.getInt(5));
                    document.setEslesme_state(cur.getInt(6));
                    document.setIsFeatured(cur.getString(7));
                    document.setCovertState(cur.getInt(8));
                    document.setDocumentCategoryId(cur.getInt(9));
                    document.setApprovalState(cur.getInt(10));
                    document.setDocumentUrl(cur.getString(11));
                    document.setDocumentLevel(cur.getString(12));
                    document.setThumbnail(cur.getString(13));
                    document.setDocumentDescription(cur.getString(14));
                    document.setConvertErrorCode(cur.getInt(15));
                    document.setCategoryType(cur.getInt(16));
                    document.setDocumentTag(cur.getString(17));
                    document.setDocumentViewCount(cur.getInt(18));
                    document.setDocumentChannelName(cur.getString(19));
                    document.setAddedTime(cur.getString(20));
                    model.setDownloadDate(cur.getString(21));
                    model.setDocument(document);
                    Alllist.add(model);
                } while (cur.moveToNext());
            }
            // The cursor is closed only on the success path, after the full list is built.
            cur.close();
            return Alllist;
        }catch (Exception ex){
            ExceptionManager.HandlerException(ex, 5, context);
            return null;
        }
    }

    /**
     * Returns rows whose download day lies between the two bounds, both ends included.
     */
    public ArrayList<DocumentArchive> SelectBetweenDocumentArchiveTable(String baslangic, String bitis) {
        try {
            ArrayList<DocumentArchive> Alllist = new ArrayList<DocumentArchive>();
            // DATE keeps only the day part of each side. So a row with a time late on the end day
            // still matches, and bounds with a time part compare by day alone. If a bound cannot
            // be parsed, DATE gives NULL and no row matches. A start later than the end also
            // yields an empty list.
            String Query = "SELECT * FROM DOCUMENTARCHIVE WHERE DATE(DOWNLOAD_DATE) BETWEEN DATE("+DatabaseUtils.sqlEscapeString(String.valueOf(baslangic))+") AND DATE("+DatabaseUtils.sqlEscapeString(String.valueOf(bitis))+")";
            Cursor cur = SelectQueryExec(Query);
            if (cur.moveToFirst()) {
                do {
                    DocumentArchive model=new DocumentArchive();
                    Document document= new Document();
                    // Same positional mapping as the other selects, so index 21 again fills the
                    // archive's download date.
                    document.setId(cur.getString(0));
                    document.setDocumentName(cur.getString(1));
                    document.setPageCount(cur.getInt(2));
                    document.setDocumentType(cur.getString(3));
                    document.setLikeCount(cur.getInt(4));
                    document.setDocumentChannelId(cur.getInt(5));
                    document.setEslesme_state(cur.getInt(6));
                    document.setIsFeatured(cur.getString(7));
                    document.setCovertState(cur.getInt(8));
                    document.setDocumentCategoryId(cur.getInt(9));
                    document.setApprovalState(cur.getInt(10));
                    document.setDocumentUrl(cur.getString(11));
                    document.setDocumentLevel(cur.getString(12));
                    document.setThumbnail(cur.getString(13));
                    document.setDocumentDescription(cur.getString(14));
                    document.setConvertErrorCode(cur.getInt(15));
                    document.setCategoryType(cur.getInt(16));
                    document.setDocumentTag(cur.getString(17));
                    document.setDocumentViewCount(cur.getInt(18));
                    document.setDocumentChannelName(cur.getString(19));
                    document.setAddedTime(cur.getString(20));
                    model.setDownloadDate(cur.getString(21));
                    model.setDocument(document);
                    Alllist.add(model);
                } while (cur.moveToNext());
            }
            cur.close();
            return Alllist;
        }catch (Exception ex){
            ExceptionManager.HandlerException(ex, 5, context);
            // As in the other selects, null here signals a failure that has already been reported.
            return null;
        }
    }
}
