package com.brightcove.player.model;

/**
 * Stand-in for the Brightcove player SDK's Video (not served here): the address of a stream and how it is
 * delivered; the player view hands it on to Android's VideoView. Only the members the app calls.
 */
public class Video {
    final String url;
    final DeliveryType deliveryType;

    private Video(String url, DeliveryType deliveryType) {
        this.url = url;
        this.deliveryType = deliveryType;
    }

    public static Video createVideo(String url, DeliveryType deliveryType) {
        return new Video(url, deliveryType);
    }

    /** The address the player view plays. */
    public String getUrl() {
        return url;
    }
}
