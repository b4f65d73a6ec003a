package tr.gov.mirorio.ebamobil.Model.Video;

/**
 * One entry of a video's quality list (its JSON file): a title, a type and the path of the stream.
 */
public class VideoJson {
    private String title = "";
    private String path = "";
    private String type = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
