package tr.gov.mirorio.ebamobil.Model.Photo;

import java.io.Serializable;

/**
 * A photo of the content service. Its values are public fields, written by the parser and read by the screens.
 * It travels between screens in an Intent, so it is Serializable.
 */
public class Photo implements Serializable {
    public String summary = "";
    public Integer matched = 0;
    public Integer likeCount = 0;
    public Boolean featured = false;
    public String contentType = "";
    public String resolution = "";
    public String photoType = "";
    public String photoId = "";
    public String taker = "";
    public String reference_id = "";
    public Long adderTCKN = 0L;
    public String publishDate = "";
    public String photoTag = "";
    public String url1 = "";
    public Integer photoChannelId = 0;
    public Integer featuredSeq = 0;
    public String photoCaption = "";
    public Integer listOrder = 0;
    public String extension = "";
    public Long matcherTCKN = 0L;
    public Boolean active = false;
    public Integer locked = 0;
    public Integer viewCount = 0;
}
