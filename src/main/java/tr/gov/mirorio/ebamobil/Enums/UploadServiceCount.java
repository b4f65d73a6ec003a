package tr.gov.mirorio.ebamobil.Enums;

/**
 * Every method ignores which constant it is called on and returns a fixed count as a string: "12"
 * for most content types, "15" for books and "10" for search.
 */
public enum  UploadServiceCount {
    NEWS_UPLOAD_COUNT,VIDEO_UPLOAD_COUNT,BOOK_UPLOAD_COUNT,MAGAZINE_UPLOAD_COUNT,
    DOCUMENT_UPLOAD_COUNT,PHOTO_UPLOAD_COUNT,SOUND_UPLOAD_COUNT, SEARCH_UPLOAD_COUNT;

    public String uploadNewsCount() {
        return "12";
    }

    public String uploadVideosCount() {
        return "12";
    }
    public String uploadBooksCount() {
        return "15";
    }
    public String uploadMagazineCount() {
        return "12";
    }
    public String uploadDocumentCount() {
        return "12";
    }
    public String uploadPhotoCount() {
        return "12";
    }
    public String uploadSoundsCount() {
        return "12";
    }
    public String uploadSearchCount() {
        return "10";
    }
}
