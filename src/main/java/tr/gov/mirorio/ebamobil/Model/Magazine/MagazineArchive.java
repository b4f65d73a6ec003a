/*
 * Pairs a Magazine with its download date as text; the held Magazine has to be Serializable for
 * this holder to serialize.
 */
package tr.gov.mirorio.ebamobil.Model.Magazine;

import java.io.Serializable;

/**
 * A downloaded magazine of the archive and the date it was stored.
 */
public class MagazineArchive implements Serializable {
    /**
     * Defaults to an empty Magazine, so getMagazine returns null only after a setter was given
     * null.
     */
    private Magazine magazine = new Magazine();
    private String downloadDate = "";

    public Magazine getMagazine() {
        return magazine;
    }

    public void setMagazine(Magazine magazine) {
        this.magazine = magazine;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

}
