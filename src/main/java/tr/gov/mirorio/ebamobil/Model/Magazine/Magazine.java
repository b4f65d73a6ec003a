/*
 * Carries one magazine's metadata as private fields with a getter and setter each and no logic, so
 * values pass through unchanged. Text fields start as "" and numbers as 0, so a fresh instance
 * never yields null unless a setter was given null. Java derives the serial version from the class
 * shape since none is declared, so editing the field list breaks reading copies serialized
 * earlier.
 */
package tr.gov.mirorio.ebamobil.Model.Magazine;

import java.io.Serializable;

/**
 * A magazine of the content service, also kept in the home-page cache and in the magazine archive.
 * It travels between screens in an Intent, so it is Serializable.
 */
public class Magazine implements Serializable {
    /**
     * id is an int here, unlike the text ids of Document, Sound and Video, so code shared across
     * content kinds has to convert it.
     */
    private int id;
    private String name = "";
    /**
     * year and month are text while monthValue is an int; each has its own setter and nothing
     * keeps them in step.
     */
    private String year = "";
    private String month = "";
    private String contentUrl = "";
    private String iconUrl = "";
    /**
     * Counts and ids start at 0, so an unset value reads the same as a real zero.
     */
    private int downloadCount;
    private int categoryId;
    private int publisherId;
    private String details = "";
    /**
     * updateTime and addTime are ints set as given; nothing here converts or checks them.
     */
    private int updateTime;
    private String thumbnailUrl = "";
    private String publisherName = "";
    private String editor = "";
    /**
     * active is held as an int rather than a boolean, so it can take any int value; nothing here
     * limits it to two states.
     */
    private int active;
    private String tag = "";
    private int monthValue;
    private int addTime;
    private int likeCount;
    private int viewCount;
    /**
     * channelName and channelId are set separately, so nothing stops them from naming different
     * channels.
     */
    private String channelName = "";
    private int channelId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMonthValue() {
        return monthValue;
    }

    public void setMonthValue(int monthValue) {
        this.monthValue = monthValue;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

}
