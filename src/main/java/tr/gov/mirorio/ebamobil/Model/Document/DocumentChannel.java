/*
 * Holds one channel's id, state, order and name behind plain getters and setters; unlike Document
 * it is not Serializable, so it cannot travel as a Serializable Intent extra.
 */
package tr.gov.mirorio.ebamobil.Model.Document;

/**
 * A document channel of the channel list; the list is sorted by its order text.
 */
public class DocumentChannel {
    private int id;
    private int state;
    /**
     * As text, a string comparison places "10" ahead of "9".
     */
    private String order = "";
    private String channelName = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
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
