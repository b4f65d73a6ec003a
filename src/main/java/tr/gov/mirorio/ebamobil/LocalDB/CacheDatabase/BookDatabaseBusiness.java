/*
 * Caches book records in a BOOK table reached through the shared SQLite connection in
 * StaticObjectClass.db. CreateBookTable must run first: it creates the table and adds any of the
 * sixteen columns an older table lacks. InsertBookTable writes only books whose id is not stored
 * yet, checking each one through IsExistBook, and the select methods rebuild Book objects by
 * reading columns by position. Failures inside the try blocks are passed to ExceptionManager,
 * after which the selects return null and the count returns 0.
 */
package tr.gov.mirorio.ebamobil.LocalDB.CacheDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.CheckDatabase;
import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseOperation;
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

/*
 *
 * Kitap veritabanı veri ekleme ve isteklerini karşılayacak servisi yöneten sınıftır.
 *
 * */

public class BookDatabaseBusiness extends DataBaseOperation {

    /**
     * Within this class it is used only to pass to ExceptionManager when an operation fails.
     */
    public Context context;


    /**
     * Passing the context to super makes this object a helper for database.db; no table is touched
     * until CreateBookTable is called.
     */
    public BookDatabaseBusiness(Context context) {
        super(context);
        this.context = context;
    }

    /*
    * Kitap Veritabanı oluşturan metottur...
    *
    * */
    public void CreateBookTable() {
        try {
            // Every column is declared TEXT, and the order here fixes positions 0 to 15 that the
            // select methods read. IF NOT EXISTS leaves an existing table untouched, which is why
            // each column is checked afterwards.
            String CREATE_TABLE_BIRTHDAY = "CREATE TABLE IF NOT EXISTS BOOK" + " (" + "BOOK_ID TEXT,PUBLISHER_ID TEXT,THUMBNAIL_URL TEXT,LEVEL TEXT,CATEGORY_ID TEXT,PDF TEXT,NAME TEXT,STATE TEXT,SCHOOL_CODE TEXT," + "TYPE TEXT,CHANNEL_NAME TEXT,CHANNEL_ID TEXT,LIKE_COUNT TEXT,VIEW_COUNT TEXT,SCHOLL_TYPE_NAME TEXT,PUBLISHER_NAME TEXT)";
            ExecQuery(CREATE_TABLE_BIRTHDAY);
            // Each check adds the named column as TEXT DEFAULT '' only when the existing table
            // lacks it; SQLite puts an added column after the ones already there, so the
            // positional reads line up only while the table's column order equals this CREATE
            // statement.
            CheckDatabase checkDatabase = new CheckDatabase();
            checkDatabase.CheckDatabaseModify("BOOK", "BOOK_ID");
            checkDatabase.CheckDatabaseModify("BOOK", "PUBLISHER_ID");
            checkDatabase.CheckDatabaseModify("BOOK", "THUMBNAIL_URL");
            checkDatabase.CheckDatabaseModify("BOOK", "LEVEL");
            checkDatabase.CheckDatabaseModify("BOOK", "CATEGORY_ID");
            checkDatabase.CheckDatabaseModify("BOOK", "PDF");
            checkDatabase.CheckDatabaseModify("BOOK", "NAME");
            checkDatabase.CheckDatabaseModify("BOOK", "STATE");
            checkDatabase.CheckDatabaseModify("BOOK", "SCHOOL_CODE");
            checkDatabase.CheckDatabaseModify("BOOK", "TYPE");
            checkDatabase.CheckDatabaseModify("BOOK", "CHANNEL_NAME");
            checkDatabase.CheckDatabaseModify("BOOK", "CHANNEL_ID");
            checkDatabase.CheckDatabaseModify("BOOK", "LIKE_COUNT");
            checkDatabase.CheckDatabaseModify("BOOK", "VIEW_COUNT");
            checkDatabase.CheckDatabaseModify("BOOK", "SCHOLL_TYPE_NAME");
            checkDatabase.CheckDatabaseModify("BOOK", "PUBLISHER_NAME");
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, context);

        }
    }

    /*
    * Aldığı kitap urunlerini veritabanına kaydeden metottur...
    * */
    public void InsertBookTable(ArrayList<Book> bookList) {
        try {
            // Iterating a null list throws here, and the catch below reports it instead of letting
            // it reach the caller.
            for (Book book : bookList) {
                // The lookup also sees rows written earlier in this loop: for ids [7, 7, 9] on an
                // empty table, 7 is inserted, the second 7 finds one row and is skipped, and 9 is
                // inserted. IsExistBook has no try of its own, so if it throws, the catch below
                // ends the loop and later books are not stored.
                int isExist = IsExistBook(book.getBookId());

                if (isExist == 0) {
                    SQLiteDatabase db = StaticObjectClass.db;
                    ContentValues values = new ContentValues();
                    // The int id lands in a TEXT column, so SQLite stores 7 as '7', the same text
                    // IsExistBook compares against.
                    values.put("BOOK_ID", book.getBookId());
                    values.put("PUBLISHER_ID", book.getPublisherId());
                    values.put("THUMBNAIL_URL", book.getThumbnailUrl());
                    values.put("LEVEL", book.getLevel());
                    values.put("CATEGORY_ID", book.getCategoryId());
                    values.put("PDF", book.getPdf());
                    values.put("NAME", book.getName());
                    values.put("STATE", book.getState());
                    values.put("SCHOOL_CODE", book.getSchoolCode());
                    values.put("TYPE", book.getType());
                    values.put("CHANNEL_NAME", book.getChannelName());
                    values.put("CHANNEL_ID", book.getChannelId());
                    values.put("LIKE_COUNT", book.getLikeCount());
                    values.put("VIEW_COUNT", book.getViewCount());
                    values.put("SCHOLL_TYPE_NAME", book.getSchoolTypeName());
                    values.put("PUBLISHER_NAME", book.getPublisherName());
                    // SQLiteDatabase.insert reports a failed row by returning -1 rather than
                    // throwing, so such a row never reaches the catch block.
                    db.insert("BOOK", null, values);
                }
            }
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, context);
        }
    }

    /*
        * Kitap urunlerini veritabanından sorgulayan metottur..
        * */
    public ArrayList<Book> SelectBookTable() {
        ArrayList<Book> bookList = new ArrayList<Book>();
        try {
            // SelectQueryExec returns null when the query fails; moveToFirst then throws, and the
            // catch makes the whole result null.
            Cursor cursor = SelectQueryExec("SELECT * FROM BOOK");
            // moveToFirst is false for an empty table, so an empty list comes back rather than
            // null.
            if (cursor.moveToFirst()) {
                do {
                    Book book = new Book();
                    // getInt on a TEXT column lets SQLite convert the stored text, so '7' reads
                    // back as 7, and text with no leading number reads as 0.
                    book.setBookId(cursor.getInt(0));
                    book.setPublisherId(cursor.getInt(1));
                    book.setThumbnailUrl(cursor.getString(2));
                    book.setLevel(cursor.getInt(3));
                    book.setCategoryId(cursor.getInt(4));
                    book.setPdf(cursor.getString(5));
                    book.setName(cursor.getString(6));
                    book.setState(cursor.getInt(7));
                    book.setSchoolCode(cursor.getInt(8));
                    book.setType(cursor.getInt(9));
                    book.setChannelName(cursor.getString(10));
                    book.setChannelId(cursor.getInt(11));
                    book.setLikeCount(cursor.getInt(12));
                    book.setViewCount(cursor.getInt(13));
                    book.setSchoolTypeName(cursor.getString(14));
                    book.setPublisherName(cursor.getString(15));
                    bookList.add(book);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, context);
            bookList = null;
        }
        return bookList;
    }


    /*
* Veritabanından Silen metottur..
* */
    public void DeleteBookTable() {
        // There is no try here because ExecQuery already swallows any SQL error, so a failed
        // delete gives no sign to the caller.
        ExecQuery("DELETE FROM BOOK");
    }

    /**
     * Counts rows by walking the whole cursor, adding each BOOK_ID to a list and returning its
     * size; an empty table gives 0, and a failure is reported and also gives 0.
     */
    public int TableCountBook() {
        int count = 0;
        try {
            Cursor cursor = SelectQueryExec("SELECT * FROM BOOK");
            List<String> servicesGroupsaName = new ArrayList<String>();

            if (cursor.moveToFirst()) {
                do {
                    servicesGroupsaName.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
            count = Integer.valueOf(servicesGroupsaName.size());
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, context);
        }
        return count;
    }

    /**
     * Returns how many stored rows carry this id, written into the WHERE clause as quoted text, so
     * 0 means the book is new. With no try block, any exception goes straight to the caller.
     */
    public int IsExistBook(int bookId) {


        Cursor cursor = SelectQueryExec("SELECT * FROM BOOK WHERE BOOK_ID = '" + bookId + "'");
        List<String> servicesGroupsaName = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                servicesGroupsaName.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return Integer.valueOf(servicesGroupsaName.size());
    }


    /**
     * Reads every row exactly as SelectBookTable does, with the same column positions, the same
     * empty list for an empty table and null after a failure.
     */
    public ArrayList<Book> SelectAllBookTable() {
        ArrayList<Book> bookList = new ArrayList<Book>();
        try {
            Cursor cursor = SelectQueryExec("SELECT * FROM BOOK");
            if (cursor.moveToFirst()) {
                do {
                    Book book = new Book();
                    book.setBookId(cursor.getInt(0));
                    book.setPublisherId(cursor.getInt(1));
                    book.setThumbnailUrl(cursor.getString(2));
                    book.setLevel(cursor.getInt(3));
                    book.setCategoryId(cursor.getInt(4));
                    book.setPdf(cursor.getString(5));
                    book.setName(cursor.getString(6));
                    book.setState(cursor.getInt(7));
                    book.setSchoolCode(cursor.getInt(8));
                    book.setType(cursor.getInt(9));
                    book.setChannelName(cursor.getString(10));
                    book.setChannelId(cursor.getInt(11));
                    book.setLikeCount(cursor.getInt(12));
                    book.setViewCount(cursor.getInt(13));
                    book.setSchoolTypeName(cursor.getString(14));
                    book.setPublisherName(cursor.getString(15));
                    bookList.add(book);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ExceptionManager.HandlerException(ex, 5, context);
            bookList = null;
        }
        return bookList;
    }
}
