/*
 * A plain bean filled through setters and read through getters. Text fields start as "" and int
 * fields as 0, so a value the answer leaves out reads as empty or zero, never null unless null is
 * set.
 */
package tr.gov.mirorio.ebamobil.Model.Book;

import java.io.Serializable;

/**
 * A book of the content service, also kept in the home-page cache and in the book archive.
 * It travels between screens in an Intent, so it is Serializable.
 */
public class Book implements Serializable {
    /**
     * Every field is an int or a String, so a Book serializes with no extra work. bookId stays 0
     * until it is set.
     */
    private int bookId;
    private int publisherId;
    private String thumbnailUrl = "";
    private int level;
    private int categoryId;
    private String pdf = "";
    private String name = "";
    /**
     * state, level, type and schoolCode are kept as the raw numbers the service sends; this class
     * never checks their range.
     */
    private int state;
    private int schoolCode;
    private int type;
    private String channelName = "";
    private int channelId;
    /**
     * The counters are stored as given; an answer without them leaves 0.
     */
    private int likeCount;
    private int viewCount;
    private String schoolTypeName = "";
    private String publisherName = "";

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        // Setters store what they receive with no check; passing null replaces the empty default.
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(int schoolCode) {
        this.schoolCode = schoolCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getSchoolTypeName() {
        return schoolTypeName;
    }

    public void setSchoolTypeName(String schoolTypeName) {
        this.schoolTypeName = schoolTypeName;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

}
