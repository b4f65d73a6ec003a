/*
 * book starts as an empty Book, so getBook returns null only after setBook(null). Serializing
 * works because Book is also Serializable.
 */
package tr.gov.mirorio.ebamobil.Model.Book;

import java.io.Serializable;

/**
 * A downloaded book of the archive and the date it was stored.
 */
public class BookArchive implements Serializable {
    private Book book = new Book();
    private String downloadDate = "";

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

}
