/*
 * Builds one holder that creates and hands out a separate data-access object for each kind of
 * cached and archived content, all made from the same Context. It is itself a DataBaseOperation,
 * so it is an SQLiteOpenHelper for database.db, like each object it holds. The constructor fills
 * every field through its setter, so after construction each getter returns the object made there
 * unless a setter later replaces it. Callers reach a table's operations through the matching
 * getter, for example getBookDatabaseBusiness(). The book and headline objects run their SQL
 * through the shared StaticObjectClass.db connection, so that connection must be open before their
 * methods are called.
 */
package tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB;

import android.content.Context;

import tr.gov.mirorio.ebamobil.LocalDB.CacheDatabase.BookDatabaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.CacheDatabase.HeadlineDatabaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.CacheDatabase.MagazineDatabaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.CacheDatabase.NewsDatabaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.CacheDatabase.VideoDatabaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.BookArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.DocumentArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.MagazineArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.SoundArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.VideoArchiveDatabaseBusiness;

public class DataBaseBusiness extends DataBaseOperation {


    /**
     * Each of these fields is filled once in the constructor and nothing is created lazily, so the
     * getters only return the stored field.
     */
    private VideoArchiveDatabaseBusiness videoArchiveDatabaseBusiness;
    private BookArchiveDatabaseBusiness bookArchiveDatabaseBusiness;
    private MagazineArchiveDatabaseBusiness magazineArchiveDatabaseBusiness;
    private DocumentArchiveDatabaseBusiness documentArchiveDatabaseBusiness;
    private SoundArchiveDatabaseBusiness soundArchiveDatabaseBusiness;
    private BookDatabaseBusiness bookDatabaseBusiness;
    private MagazineDatabaseBusiness magazineDatabaseBusiness;
    /**
     * Public copy of the constructor's Context, kept next to the one handed to the
     * SQLiteOpenHelper superclass; code outside this class can read or replace it.
     */
    public Context context;
    private VideoDatabaseBusiness videoDatabaseBusiness;

    /**
     * Returns the news object made in the constructor; a later call to the setter changes what
     * every caller of this getter sees from then on.
     */
    public NewsDatabaseBusiness getNewsDatabaseBusiness() {
        return newsDatabaseBusiness;
    }
    public void setNewsDatabaseBusiness(NewsDatabaseBusiness newsDatabaseBusiness) {
        this.newsDatabaseBusiness = newsDatabaseBusiness;
    }

    /**
     * Declared without an initializer, so the value the constructor body assigns through
     * setNewsDatabaseBusiness is not overwritten by field initialization.
     */
    private NewsDatabaseBusiness newsDatabaseBusiness;

    public VideoDatabaseBusiness getVideoDatabaseBusiness() {
        return videoDatabaseBusiness;
    }
    public void setVideoDatabaseBusiness(VideoDatabaseBusiness videoDatabaseBusiness) {
        this.videoDatabaseBusiness = videoDatabaseBusiness;
    }


    public MagazineDatabaseBusiness getMagazineDatabaseBusiness() {
        return magazineDatabaseBusiness;
    }
    public void setMagazineDatabaseBusiness(MagazineDatabaseBusiness magazineDatabaseBusiness) {
        this.magazineDatabaseBusiness = magazineDatabaseBusiness;
    }
    public HeadlineDatabaseBusiness getHeadlineDatabaseBusiness() {
        return headlineDatabaseBusiness;
    }

    public void setHeadlineDatabaseBusiness(HeadlineDatabaseBusiness headlineDatabaseBusiness) {
        this.headlineDatabaseBusiness = headlineDatabaseBusiness;
    }

    private HeadlineDatabaseBusiness headlineDatabaseBusiness;

    public BookDatabaseBusiness getBookDatabaseBusiness() {
        return bookDatabaseBusiness;
    }

    public void setBookDatabaseBusiness(BookDatabaseBusiness bookDatabaseBusiness) {
        this.bookDatabaseBusiness = bookDatabaseBusiness;
    }

    public BookArchiveDatabaseBusiness getBookArchiveDatabaseBusiness() {
        return bookArchiveDatabaseBusiness;
    }

    public void setBookArchiveDatabaseBusiness(BookArchiveDatabaseBusiness bookArchiveDatabaseBusiness) {
        this.bookArchiveDatabaseBusiness = bookArchiveDatabaseBusiness;
    }

    public VideoArchiveDatabaseBusiness getVideoArchiveDatabaseBusiness() {
        return videoArchiveDatabaseBusiness;
    }

    public void setVideoArchiveDatabaseBusiness(VideoArchiveDatabaseBusiness videoArchiveDatabaseBusiness) {
        this.videoArchiveDatabaseBusiness = videoArchiveDatabaseBusiness;
    }


    public MagazineArchiveDatabaseBusiness getMagazineArchiveDatabaseBusiness() {
        return magazineArchiveDatabaseBusiness;
    }

    public void setMagazineArchiveDatabaseBusiness(MagazineArchiveDatabaseBusiness magazineArchiveDatabaseBusiness) {
        this.magazineArchiveDatabaseBusiness = magazineArchiveDatabaseBusiness;
    }

    public DocumentArchiveDatabaseBusiness getDocumentArchiveDatabaseBusiness() {
        return documentArchiveDatabaseBusiness;
    }

    public void setDocumentArchiveDatabaseBusiness(DocumentArchiveDatabaseBusiness documentArchiveDatabaseBusiness) {
        this.documentArchiveDatabaseBusiness = documentArchiveDatabaseBusiness;
    }

    public SoundArchiveDatabaseBusiness getSoundArchiveDatabaseBusiness() {
        return soundArchiveDatabaseBusiness;
    }

    public void setSoundArchiveDatabaseBusiness(SoundArchiveDatabaseBusiness soundArchiveDatabaseBusiness) {
        this.soundArchiveDatabaseBusiness = soundArchiveDatabaseBusiness;
    }


    /*
    * Yapici Metot...
    * */
    public DataBaseBusiness(Context dataBaseContext) {
        // The superclass constructor must run first; it makes this object a helper for database.db
        // at version 1, with onCreate and onUpgrade taken from DataBaseOperation, and the file is
        // not opened here.
        super(dataBaseContext);
        this.context=dataBaseContext;

        //Arşiv Islemleri Baslangic
        setVideoArchiveDatabaseBusiness(new VideoArchiveDatabaseBusiness(dataBaseContext) );
        // Every archive object gets the same Context and is its own DataBaseOperation, so this
        // block builds five more helpers for the same database file.
        setBookArchiveDatabaseBusiness(new BookArchiveDatabaseBusiness(dataBaseContext) );
        setMagazineArchiveDatabaseBusiness(new MagazineArchiveDatabaseBusiness(dataBaseContext) );
        setDocumentArchiveDatabaseBusiness(new DocumentArchiveDatabaseBusiness(dataBaseContext) );
        setSoundArchiveDatabaseBusiness(new SoundArchiveDatabaseBusiness(dataBaseContext) );
        //Arsiv Islemleri Bitis

        setBookDatabaseBusiness(new BookDatabaseBusiness(dataBaseContext));
        // The book and headline constructors only call super and store the context, so creating
        // them here opens no tables; their tables are made later by calls such as CreateBookTable.
        setHeadlineDatabaseBusiness(new HeadlineDatabaseBusiness(dataBaseContext));
        setMagazineDatabaseBusiness(new MagazineDatabaseBusiness(dataBaseContext));
        setVideoDatabaseBusiness(new VideoDatabaseBusiness(dataBaseContext) );
        setNewsDatabaseBusiness(new NewsDatabaseBusiness(dataBaseContext));


    }

}
