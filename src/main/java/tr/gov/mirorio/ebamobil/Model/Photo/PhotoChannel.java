/*
 * Holds a photo channel's values behind getters and setters; its id is text, not an int as in the
 * document, magazine and news channels, so code shared across channel kinds cannot treat their ids
 * alike.
 */
package tr.gov.mirorio.ebamobil.Model.Photo;

/**
 * A photo channel of the channel list; the list is sorted by its order text.
 */
public class PhotoChannel {
    private String id = "";
    private int state;
    /**
     * Compared as text, "10" precedes "9".
     */
    private String order = "";
    private String channelName = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
