/*
 * Holds one headline's values, all as text with an empty-string default, behind a getter and
 * setter each and with no checks, so a caller gets back exactly what was set. No serialVersionUID
 * is declared, so changing the field list alters the one Java derives and makes earlier serialized
 * copies fail to read.
 */
package tr.gov.mirorio.ebamobil.Model.Headline;

import java.io.Serializable;

/**
 * A headline (slider item) of the home page, also kept in the home-page cache.
 */
public class Headline implements Serializable {
    private String id = "";
    private String title = "";
    /**
     * start and end are plain text; nothing here parses them or checks that start comes before
     * end.
     */
    private String start = "";
    /**
     * priority is text, so ordering by it as strings puts "10" before "2".
     */
    private String priority = "";
    private String link = "";
    private String create_time = "";
    /**
     * media2 and media are independent; setting one leaves the other at its empty default.
     */
    private String media2 = "";
    private String type = "";
    private String media = "";
    private String end = "";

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

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMedia2() {
        return media2;
    }

    public void setMedia2(String media2) {
        this.media2 = media2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

}
