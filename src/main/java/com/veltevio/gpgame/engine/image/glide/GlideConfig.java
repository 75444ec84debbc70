package com.veltevio.gpgame.engine.image.glide;

/**
 * Settings shared by the Glide based image loading.
 */
public class GlideConfig {

    /**
     * Which part of an image is kept when it is cropped to the size of its view.
     */
    public enum ImageScaleType {
        TOP, CENTER, BOTTOM
    }
}
