/*
 * Holds one search hit as private text fields with a getter and setter each and no logic, so the
 * screens read whatever the parser stored. Every field is a String starting as "", so a field the
 * parser never fills reads as empty rather than null, and code that needs a number or flag from it
 * must convert the text itself. No serialVersionUID is declared, so Java derives one from the
 * class shape and a change to the field list breaks reading copies serialized before it.
 */
package tr.gov.mirorio.ebamobil.Model;

import java.io.Serializable;

/**
 * One hit of a search (EBA content, EBA Ders or the internet).
 */
public class Search implements Serializable {
    /**
     * id is text, so comparing hits by id is a string comparison.
     */
    private String id = "";
    private String title = "";
    private String description = "";
    private String url = "";
    private String categories = "";
    private String bookType = "";
    private String publisher = "";
    /**
     * city and borough hold plain text, not the Place objects News uses, so moving a value between
     * the two takes the text out of a Place first.
     */
    private String city = "";
    private String borough = "";
    /**
     * thumbnail and thumbnUrl are separate fields with separate setters; filling one leaves the
     * other empty.
     */
    private String thumbnail = "";
    private String thumbnUrl = "";
    private String photoUrl = "";
    /**
     * photoType, resolution and imageSize are plain text, so any size arithmetic needs parsing
     * first and must handle the empty default.
     */
    private String photoType = "";
    private String resolution = "";
    private String imageSize = "";
    private String videoUrl = "";
    private String audioUrl = "";
    private String source = "";
    /**
     * isTokenRequired is text rather than a boolean, so a test on it is a string comparison, and
     * the empty default matches neither "true" nor "false".
     */
    private String isTokenRequired = "";
    /**
     * type and documentType are distinct fields; nothing here derives one from the other.
     */
    private String type = "";
    private String documentType = "";
    private String documentUrl = "";
    /**
     * year, month and total are text; compared as strings "10" sorts before "9", and parsing the
     * default "" as a number fails.
     */
    private String year = "";
    private String month = "";
    private String total = "";
    /**
     * link and snippet sit alongside url and description as separate fields, so a hit can carry
     * both pairs at once with different values.
     */
    private String link = "";
    private String snippet = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBorough() {
        return borough;
    }

    public void setBorough(String borough) {
        this.borough = borough;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnUrl() {
        return thumbnUrl;
    }

    public void setThumbnUrl(String thumbnUrl) {
        this.thumbnUrl = thumbnUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsTokenRequired() {
        return isTokenRequired;
    }

    public void setIsTokenRequired(String isTokenRequired) {
        this.isTokenRequired = isTokenRequired;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

}
