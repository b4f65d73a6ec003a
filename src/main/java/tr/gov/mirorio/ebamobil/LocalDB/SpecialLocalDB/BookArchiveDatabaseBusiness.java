/*
 * Stores archived (downloaded) books in a SQLite table named BOOKARCHIVE and maps its rows back
 * into BookArchive objects that wrap a Book. CreateBookArchiveTable must have run before the other
 * methods, since each one queries that table. Inserting flattens the Book's fields and the
 * archive's download date into one 17-column row. Every read method uses the same positional
 * column mapping to rebuild the objects. Inserts go through the shared StaticObjectClass.db
 * handle, while the other queries use the inherited ExecQuery and SelectQueryExec. Most failures
 * are passed to ExceptionManager instead of being thrown, and list-returning reads then give null.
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
import tr.gov.mirorio.ebamobil.Model.Book.Book;
import tr.gov.mirorio.ebamobil.Model.Book.BookArchive;
import tr.gov.mirorio.ebamobil.Utils.ExceptionManager;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;

public class BookArchiveDatabaseBusiness extends DataBaseOperation
{
    /**
     * Kept so that catch blocks can pass it to ExceptionManager.HandlerException.
     */
    public Context context;

    public BookArchiveDatabaseBusiness(Context context)
    {
        super(context);
        this.context = context;
    }

    public void CreateBookArchiveTable()
    {
        try
        {
            // Every column is TEXT, including ids and counts. The read methods turn those back
            // into numbers with Cursor.getInt. IF NOT EXISTS lets this method run again on an
            // existing table without error.
            String BOOKARCHIVE = "CREATE TABLE IF NOT EXISTS BOOKARCHIVE (" +
                    "BOOK_ID TEXT," +
                    "PUBLISHER_ID TEXT," +
                    "THUMBNAIL_URL TEXT," +
                    "LEVEL TEXT," +
                    "CATEGORY_ID TEXT," +
                    "PDF TEXT," +
                    "NAME TEXT," +
                    "STATE TEXT," +
                    "SCHOOL_CODE TEXT," +
                    "TYPE TEXT," +
                    "DOWNLOAD_DATE TEXT," +
                    "CHANNEL_NAME TEXT," +
                    "CHANNEL_ID TEXT," +
                    "LIKE_COUNT TEXT," +
                    "VIEW_COUNT TEXT," +
                    "SCHOLL_TYPE_NAME TEXT," +
                    "PUBLISHER_NAME TEXT" + ")";

            ExecQuery(BOOKARCHIVE);

            // There is one CheckDatabaseModify call per column, in the same order as the CREATE
            // statement, so a column added to the table also belongs in this list.
            CheckDatabase checkDatabase = new CheckDatabase();

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","BOOK_ID");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","PUBLISHER_ID");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","THUMBNAIL_URL");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","LEVEL");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","CATEGORY_ID");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","PDF");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","NAME");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","STATE");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","SCHOOL_CODE");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","TYPE");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","DOWNLOAD_DATE");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","CHANNEL_NAME");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","CHANNEL_ID");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","LIKE_COUNT");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","VIEW_COUNT");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","SCHOLL_TYPE_NAME");

            checkDatabase.CheckDatabaseModify("BOOKARCHIVE","PUBLISHER_NAME");

        } catch (Exception e)
        {
            // A failure here is reported but not rethrown, so the caller carries on as if the
            // table were ready.
            ExceptionManager.HandlerException(e, 5, context);
        }
    }

    public void InsertBookArchiveTable(BookArchive bookArchive)
    {
        try
        {
            // Acts as a duplicate guard. Any existing row with the same book id makes the count
            // nonzero and skips the insert, so the first stored row and its DOWNLOAD_DATE are
            // kept. IsExistBookArchive can throw; that is caught by this method's catch.
            if (IsExistBookArchive(bookArchive.getBook().getBookId()) == 0)
            {
                // Uses the shared static database handle rather than the inherited query helpers,
                // so that handle must already be open when this runs.
                SQLiteDatabase db = StaticObjectClass.db;

                ContentValues values = new ContentValues();

                // Numeric values go into TEXT columns, and SQLite's TEXT affinity stores them as
                // text, so book id 42 is saved as '42'.
                values.put("BOOK_ID", bookArchive.getBook().getBookId());
                values.put("PUBLISHER_ID", bookArchive.getBook().getPublisherId());
                values.put("THUMBNAIL_URL", bookArchive.getBook().getThumbnailUrl());
                values.put("LEVEL",bookArchive.getBook().getLevel());
                values.put("CATEGORY_ID", bookArchive.getBook().getCategoryId());
                values.put("PDF", bookArchive.getBook().getPdf());
                values.put("NAME", bookArchive.getBook().getName());
                values.put("STATE", bookArchive.getBook().getState());
                values.put("SCHOOL_CODE", bookArchive.getBook().getSchoolCode());
                values.put("TYPE", bookArchive.getBook().getType());
                // The download date comes from the archive wrapper, not from the Book.
                values.put("DOWNLOAD_DATE", bookArchive.getDownloadDate());
                values.put("CHANNEL_NAME", bookArchive.getBook().getChannelName());
                values.put("CHANNEL_ID", bookArchive.getBook().getChannelId());
                values.put("LIKE_COUNT", bookArchive.getBook().getLikeCount());
                values.put("VIEW_COUNT", bookArchive.getBook().getViewCount());
                values.put("SCHOLL_TYPE_NAME", bookArchive.getBook().getSchoolTypeName());
                values.put("PUBLISHER_NAME", bookArchive.getBook().getPublisherName());

                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing. That
                // result is not checked, so a failed insert passes silently.
                db.insert("BOOKARCHIVE", null, values);
            }
        } catch (Exception e)
        {
            ExceptionManager.HandlerException(e, 5, context);
        }
    }

    /**
     * Returns every row, with no ORDER BY, so SQLite does not guarantee the order. An empty table
     * gives an empty list; a failure gives null.
     */
    public ArrayList<BookArchive> SelectBookArchiveTable()
    {
        try
        {
            String SelectQuery = "SELECT * FROM BOOKARCHIVE";
            ArrayList<BookArchive> bookArchives = new ArrayList<>();

            Cursor cursor = SelectQueryExec(SelectQuery);

            // moveToFirst returns false on an empty cursor, which skips the do-while loop. Without
            // this check the first getInt would fail on the empty cursor.
            if (cursor.moveToFirst())
            {
                do
                {
                    BookArchive bookArchive = new BookArchive();
                    Book book = new Book();

                    // Indexes follow the CREATE column order because of SELECT *: 0 is BOOK_ID, 10
                    // is DOWNLOAD_DATE, 16 is PUBLISHER_NAME. getInt converts stored text such as
                    // '42' to 42; text with no numeric prefix reads as 0.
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

                    // Index 10 is the only column that goes on the archive wrapper instead of the
                    // Book.
                    bookArchive.setDownloadDate(cursor.getString(10));

                    book.setChannelName(cursor.getString(11));
                    book.setChannelId(cursor.getInt(12));
                    book.setLikeCount(cursor.getInt(13));
                    book.setViewCount(cursor.getInt(14));
                    book.setSchoolTypeName(cursor.getString(15));
                    book.setPublisherName(cursor.getString(16));

                    bookArchive.setBook(book);

                    bookArchives.add(bookArchive);

                } while (cursor.moveToNext());
            }
            cursor.close();

            return bookArchives;
        } catch (Exception e)
        {
            ExceptionManager.HandlerException(e, 5, context);
        }
        return null;
    }

    /**
     * Example: bookId "42" builds WHERE BOOK_ID = '42', and sqlEscapeString doubles inner quotes,
     * so a'b becomes 'a''b'. A null id builds BOOK_ID = NULL, which is never true, so the result
     * is an empty list rather than null.
     */
    public ArrayList<BookArchive> SelectBookArchiveTable(String bookId)
    {
        try
        {
            // the id is quoted as a SQL literal; the TEXT column compares it the same way
            String SelectQuery = "SELECT * FROM BOOKARCHIVE WHERE BOOK_ID = "
                    + (bookId == null ? "NULL" : DatabaseUtils.sqlEscapeString(bookId));
            ArrayList<BookArchive> bookArchives = new ArrayList<>();

            Cursor cursor = SelectQueryExec(SelectQuery);

            // Same positional mapping as the unfiltered select.
            if (cursor.moveToFirst())
            {
                do
                {
                    BookArchive bookArchive = new BookArchive();
                    Book book = new Book();

                    // Index 10 (DOWNLOAD_DATE) is again read onto the wrapper below, not the Book.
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

                    bookArchive.setDownloadDate(cursor.getString(10));

                    book.setChannelName(cursor.getString(11));
                    book.setChannelId(cursor.getInt(12));
                    book.setLikeCount(cursor.getInt(13));
                    book.setViewCount(cursor.getInt(14));
                    book.setSchoolTypeName(cursor.getString(15));
                    book.setPublisherName(cursor.getString(16));

                    bookArchive.setBook(book);

                    bookArchives.add(bookArchive);

                } while (cursor.moveToNext());
            }
            cursor.close();

            return bookArchives;
        } catch (Exception e)
        {
            ExceptionManager.HandlerException(e, 5, context);
        }
        return null;
    }

    /**
     * The integer is inlined without quotes. SQLite applies the column's TEXT affinity to the
     * literal, so 42 still matches the stored '42'. There is no try/catch, so SQL errors reach the
     * caller.
     */
    public void DeleteBookArchiveTable(int bookId)
    {
        String WhereQuery = "DELETE FROM BOOKARCHIVE WHERE BOOK_ID = " + bookId;

        ExecQuery(WhereQuery);
    }

    /**
     * Gets the row count by walking the cursor and collecting column 0 once per row; three rows
     * give 3. A failure also returns 0, the same as an empty table.
     */
    public int TableCountBookArchive()
    {
        try
        {
            String WhereQuery = "SELECT * FROM BOOKARCHIVE";

            Cursor cursor = SelectQueryExec(WhereQuery);

            List<String> countValue = new ArrayList<String>();

            if (cursor.moveToFirst())
            {
                do
                {
                    countValue.add(cursor.getString(0));

                } while (cursor.moveToNext());
            }
            cursor.close();

            // Integer.valueOf boxes the size, which is then unboxed to the int return value; the
            // number is unchanged.
            return Integer.valueOf(countValue.size());
        } catch (Exception e)
        {
            ExceptionManager.HandlerException(e, 5, context);
        }
        return 0;
    }

    /**
     * Returns how many rows have this book id; 0 means absent. The id is quoted, so 42 is compared
     * as '42' against the TEXT column. Unlike most methods here, it has no catch, so exceptions
     * propagate to the caller.
     */
    public int IsExistBookArchive(int bookId)
    {
        String WhereQuery = "SELECT * FROM BOOKARCHIVE WHERE BOOK_ID = '" + bookId + "'";

        Cursor cursor = SelectQueryExec(WhereQuery);

        List<String> countValue = new ArrayList<String>();

        if (cursor.moveToFirst())
        {
            do
            {
                countValue.add(cursor.getString(0));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return Integer.valueOf(countValue.size());
    }

    public ArrayList<BookArchive> SelectAllBookArchiveTable()
    {
        try
        {
            // Sorts newest first by parsing DOWNLOAD_DATE with DATETIME. Text that DATETIME cannot
            // parse becomes NULL, and SQLite sorts NULL lowest, so such rows come last in DESC
            // order.
            String SelectQuery = "SELECT * FROM BOOKARCHIVE ORDER BY DATETIME(DOWNLOAD_DATE) DESC";
            ArrayList<BookArchive> bookArchives = new ArrayList<>();

            Cursor cursor = SelectQueryExec(SelectQuery);

            if (cursor.moveToFirst())
            {
                do
                {
                    BookArchive bookArchive = new BookArchive();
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

                    bookArchive.setDownloadDate(cursor.getString(10));

                    book.setChannelName(cursor.getString(11));
                    book.setChannelId(cursor.getInt(12));
                    book.setLikeCount(cursor.getInt(13));
                    book.setViewCount(cursor.getInt(14));
                    book.setSchoolTypeName(cursor.getString(15));
                    book.setPublisherName(cursor.getString(16));

                    bookArchive.setBook(book);

                    bookArchives.add(bookArchive);

                } while (cursor.moveToNext());
            }
            cursor.close();

            return bookArchives;
        } catch (Exception e)
        {
            ExceptionManager.HandlerException(e, 5, context);
        }
        return null;
    }

    public ArrayList<BookArchive> SelectBetweenBookArchiveTable(String firstDate, String lastDate)
    {
        try
        {
            // DATE() on both sides drops the time of day, so a row downloaded late on lastDate's
            // day still matches, and BETWEEN includes both ends. If either argument is null,
            // DATE(NULL) is NULL, the comparison is never true, and the result is an empty list.
            String SelectQuery = "SELECT * FROM BOOKARCHIVE WHERE DATE(DOWNLOAD_DATE) BETWEEN DATE("
                    + (firstDate == null ? "NULL" : DatabaseUtils.sqlEscapeString(firstDate)) + ") AND DATE("
                    + (lastDate == null ? "NULL" : DatabaseUtils.sqlEscapeString(lastDate)) + ")";
            ArrayList<BookArchive> bookArchives = new ArrayList<>();

            Cursor cursor = SelectQueryExec(SelectQuery);

            if (cursor.moveToFirst())
            {
                do
                {
                    BookArchive bookArchive = new BookArchive();
                    Book book = new Book();

                    // Same positional mapping as the other selects, with index 10 going to the
                    // wrapper.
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

                    bookArchive.setDownloadDate(cursor.getString(10));

                    book.setChannelName(cursor.getString(11));
                    book.setChannelId(cursor.getInt(12));
                    book.setLikeCount(cursor.getInt(13));
                    book.setViewCount(cursor.getInt(14));
                    book.setSchoolTypeName(cursor.getString(15));
                    book.setPublisherName(cursor.getString(16));

                    bookArchive.setBook(book);

                    bookArchives.add(bookArchive);

                } while (cursor.moveToNext());
            }
            cursor.close();

            return bookArchives;
        } catch (Exception e)
        {
            // Reports the error, then execution falls through to return null, so callers must tell
            // null (failure) apart from an empty list (no rows in range).
            ExceptionManager.HandlerException(e, 5, context);
        }
        return null;
    }
}
