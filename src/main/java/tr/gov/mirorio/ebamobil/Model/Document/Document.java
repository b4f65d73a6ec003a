/*
 * Carries one document's metadata as private fields with a getter and setter each and no logic, so
 * a getter returns exactly what its setter last received. String fields start as "" and int fields
 * as 0, so a new instance never returns null unless a setter was given null. No serialVersionUID
 * is declared, so Java derives one from the class shape; adding, removing or retyping a field
 * changes it, and serialized copies written before the change will not read back.
 */
package tr.gov.mirorio.ebamobil.Model.Document;

import java.io.Serializable;

/**
 * A document of the content service, also kept in the document archive.
 * It travels between screens in an Intent, so it is Serializable.
 */
public class Document implements Serializable {
    /**
     * id is text while documentChannelId and documentCategoryId are ints, so matching across these
     * keys needs a conversion on one side.
     */
    private String id = "";
    private String documentName = "";
    /**
     * Numeric fields are primitives that start at 0, so a value the parser never set cannot be
     * told apart from a real 0.
     */
    private int pageCount;
    private String documentChannelName = "";
    private String addedTime = "";
    private String documentType = "";
    private int likeCount;
    private int documentChannelId;
    private String documentTag = "";
    /**
     * The underscore in this name carries into getEslesme_state and setEslesme_state, so renaming
     * the field means renaming both accessors.
     */
    private int eslesme_state;
    private int documentCategoryId;
    /**
     * isFeatured holds text rather than a boolean, so any test on it is a string comparison, and
     * the empty default is its own third case.
     */
    private String isFeatured = "";
    private int covertState;
    /**
     * covertState, approvalState and convertErrorCode are plain ints with no range check, so any
     * int a setter receives is kept as is.
     */
    private int approvalState;
    private String documentUrl = "";
    private String documentLevel = "";
    private String thumbnail = "";
    /**
     * documentDescription, documentTag and documentLevel are free text; nothing here trims, splits
     * or validates them.
     */
    private String documentDescription = "";
    private int convertErrorCode;
    private int categoryType;
    private int documentViewCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getDocumentChannelName() {
        return documentChannelName;
    }

    public void setDocumentChannelName(String documentChannelName) {
        this.documentChannelName = documentChannelName;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDocumentChannelId() {
        return documentChannelId;
    }

    public void setDocumentChannelId(int documentChannelId) {
        this.documentChannelId = documentChannelId;
    }

    public String getDocumentTag() {
        return documentTag;
    }

    public void setDocumentTag(String documentTag) {
        this.documentTag = documentTag;
    }

    public int getEslesme_state() {
        return eslesme_state;
    }

    public void setEslesme_state(int eslesme_state) {
        this.eslesme_state = eslesme_state;
    }

    public int getDocumentCategoryId() {
        return documentCategoryId;
    }

    public void setDocumentCategoryId(int documentCategoryId) {
        this.documentCategoryId = documentCategoryId;
    }

    public String getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public int getCovertState() {
        return covertState;
    }

    public void setCovertState(int covertState) {
        this.covertState = covertState;
    }

    public int getApprovalState() {
        return approvalState;
    }

    public void setApprovalState(int approvalState) {
        this.approvalState = approvalState;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public String getDocumentLevel() {
        return documentLevel;
    }

    public void setDocumentLevel(String documentLevel) {
        this.documentLevel = documentLevel;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDocumentDescription() {
        return documentDescription;
    }

    public void setDocumentDescription(String documentDescription) {
        this.documentDescription = documentDescription;
    }

    public int getConvertErrorCode() {
        return convertErrorCode;
    }

    public void setConvertErrorCode(int convertErrorCode) {
        this.convertErrorCode = convertErrorCode;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getDocumentViewCount() {
        return documentViewCount;
    }

    public void setDocumentViewCount(int documentViewCount) {
        this.documentViewCount = documentViewCount;
    }

}
