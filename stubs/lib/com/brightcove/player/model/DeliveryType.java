package com.brightcove.player.model;

/**
 * Stand-in for the Brightcove player SDK's DeliveryType (not served here): how a video is delivered. Only the
 * members the app calls.
 */
public enum DeliveryType {
    MP4
}
