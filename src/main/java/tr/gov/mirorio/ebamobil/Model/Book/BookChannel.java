/*
 * Four text fields, each starting as "". order is text too, so if it is ever sorted as text, "10"
 * comes before "9".
 */
package tr.gov.mirorio.ebamobil.Model.Book;

/**
 * A book channel of the channel list; every value is kept as text.
 */
public class BookChannel {
    private String id = "";
    private String state = "";
    /**
     * Parse order to a number before any numeric comparison.
     */
    private String order = "";
    private String channelName = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

}
