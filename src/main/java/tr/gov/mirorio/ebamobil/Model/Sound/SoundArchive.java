/*
 * Wraps one Sound with the text date of its download, adding no logic of its own.
 */
package tr.gov.mirorio.ebamobil.Model.Sound;

import java.io.Serializable;

/**
 * A downloaded sound of the archive and the date it was stored.
 */
public class SoundArchive implements Serializable {
    /**
     * A new entry holds an empty Sound rather than null; Sound being Serializable is what lets
     * this holder serialize.
     */
    private Sound sound = new Sound();
    private String downloadDate = "";

    public Sound getSound() {
        return sound;
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

}
