/*
 * An immutable value pairing a share text with its picture URL. Both are set once in the
 * constructor and are not checked for null.
 */
package com.veltevio.gpgame.engine.manager;

/**
 * One configured share: its text and its picture.
 */
public class ShareConfigItem {

    private final String content;
    private final String imageUrl;

    public ShareConfigItem(String content, String imageUrl) {
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
