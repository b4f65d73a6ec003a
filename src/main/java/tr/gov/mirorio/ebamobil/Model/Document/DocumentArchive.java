/*
 * Pairs a Document with its download date as text; the held Document has to stay Serializable for
 * this holder to serialize.
 */
package tr.gov.mirorio.ebamobil.Model.Document;

import java.io.Serializable;

/**
 * A downloaded document of the archive and the date it was stored.
 */
public class DocumentArchive implements Serializable {
    /**
     * Starts as an empty Document, not null, so getDocument works on a freshly made entry.
     */
    private Document document = new Document();
    private String downloadDate = "";

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

}
