/*
 * Holds one sound's values as private fields behind plain getters and setters with no checks, so
 * each getter returns exactly what its setter last received. Text fields start as "" and counters
 * as 0, so only a setter given null makes a getter return null. With no declared serialVersionUID,
 * a change to the fields alters the derived one and breaks reading earlier serialized copies.
 */
package tr.gov.mirorio.ebamobil.Model.Sound;

import java.io.Serializable;

/**
 * A sound (audio) of the content service, also kept in the sound archive.
 * It travels between screens in an Intent, so it is Serializable.
 */
public class Sound implements Serializable {
    /**
     * audio_id is text while channelId is an int, and the underscore name carries into getAudio_id
     * and setAudio_id, so renaming the field means renaming both accessors.
     */
    private String audio_id = "";
    private String channelName = "";
    /**
     * likeCount, channelId and viewCount are primitives starting at 0, so an unset count reads as
     * zero.
     */
    private int likeCount;
    private String mp3Url = "";
    private String pngUrl = "";
    private int channelId;
    /**
     * categoryNiceURL and categoryName are set independently; nothing here checks that they
     * describe the same category.
     */
    private String categoryNiceURL = "";
    private String categoryName = "";
    private String title = "";
    private String value = "";
    private int viewCount;

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public String getPngUrl() {
        return pngUrl;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getCategoryNiceURL() {
        return categoryNiceURL;
    }

    public void setCategoryNiceURL(String categoryNiceURL) {
        this.categoryNiceURL = categoryNiceURL;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

}
