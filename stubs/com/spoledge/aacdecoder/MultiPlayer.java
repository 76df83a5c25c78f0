/*
 * Stand-in for the aacdecoder library's MultiPlayer (a native AAC/MP3 stream decoder, not rebuilt):
 * it keeps the callback and the stream it is given and stays silent, so it reports nothing.
 */
package com.spoledge.aacdecoder;

public class MultiPlayer {

    private PlayerCallback playerCallback;
    private String url;

    public MultiPlayer() {
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void playAsync(String url) {
        this.url = url;
    }

    public void stop() {
        url = null;
    }
}
