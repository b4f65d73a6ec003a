package tr.gov.mirorio.ebamobil.Model.Video;

import java.io.Serializable;

/**
 * A downloaded video of the archive and the date it was stored. It travels in an Intent.
 */
public class VideoArchive implements Serializable {
    private Video video = new Video();
    private String downloadDate = "";

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

}
