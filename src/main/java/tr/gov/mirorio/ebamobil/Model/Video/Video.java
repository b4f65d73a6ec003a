/*
 * Carries one video's metadata as private text fields with a getter and setter each and no logic,
 * so each value passes through unchanged. Every field starts as "", so a fresh instance never
 * returns null unless a setter was given null. Since no serialVersionUID is declared, Java derives
 * one from the class shape, and adding, removing or retyping a field makes copies serialized
 * earlier unreadable.
 */
package tr.gov.mirorio.ebamobil.Model.Video;

import java.io.Serializable;

/**
 * A video of the content service, also kept in the home-page cache and in the video archive.
 * It travels between screens in an Intent, so it is Serializable.
 */
public class Video implements Serializable {
    /**
     * video_id is text, and its underscore carries into getVideo_id and setVideo_id, so renaming
     * the field means renaming both accessors.
     */
    private String video_id = "";
    /**
     * The four numbered url fields are separate members rather than an array, so adding a fifth
     * means a new field, getter and setter, and a loop over them has to name each one.
     */
    private String url1 = "";
    private String url2 = "";
    private String url3 = "";
    private String url4 = "";
    /**
     * videoUrl, downloadUrl and jsonUrl are set independently of url1 to url4; nothing here
     * derives one from another.
     */
    private String videoUrl = "";
    /**
     * aspectRatio is text, so any arithmetic on it needs parsing first and must handle the empty
     * default.
     */
    private String aspectRatio = "";
    private String altId = "";
    private String categoryName = "";
    private String categoryNiceUrl = "";
    private String title = "";
    private String value = "";
    /**
     * thumbUrl and thumb are separate fields; filling one leaves the other empty.
     */
    private String thumbUrl = "";
    private String thumb = "";
    /**
     * Each checksumUrl is tied to its url field only by the shared number; setting a url leaves
     * its checksum field unchanged.
     */
    private String checksumUrl1 = "";
    private String checksumUrl2 = "";
    private String checksumUrl3 = "";
    private String checksumUrl4 = "";
    private String channelName = "";
    /**
     * length is text, so comparing lengths as strings puts "10" before "9".
     */
    private String length = "";
    private String downloadUrl = "";
    private String jsonUrl = "";

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public String getUrl4() {
        return url4;
    }

    public void setUrl4(String url4) {
        this.url4 = url4;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getAltId() {
        return altId;
    }

    public void setAltId(String altId) {
        this.altId = altId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryNiceUrl() {
        return categoryNiceUrl;
    }

    public void setCategoryNiceUrl(String categoryNiceUrl) {
        this.categoryNiceUrl = categoryNiceUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getChecksumUrl1() {
        return checksumUrl1;
    }

    public void setChecksumUrl1(String checksumUrl1) {
        this.checksumUrl1 = checksumUrl1;
    }

    public String getChecksumUrl2() {
        return checksumUrl2;
    }

    public void setChecksumUrl2(String checksumUrl2) {
        this.checksumUrl2 = checksumUrl2;
    }

    public String getChecksumUrl3() {
        return checksumUrl3;
    }

    public void setChecksumUrl3(String checksumUrl3) {
        this.checksumUrl3 = checksumUrl3;
    }

    public String getChecksumUrl4() {
        return checksumUrl4;
    }

    public void setChecksumUrl4(String checksumUrl4) {
        this.checksumUrl4 = checksumUrl4;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

}
