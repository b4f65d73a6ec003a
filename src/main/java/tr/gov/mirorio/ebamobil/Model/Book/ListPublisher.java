/*
 * Three text fields filled from the publisher list, each starting as ""; id is text, so compare it
 * with equals.
 */
package tr.gov.mirorio.ebamobil.Model.Book;

/**
 * A book publisher of the publisher list.
 */
public class ListPublisher {
    private String id = "";
    private String name = "";
    private String state = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
