/*
 * Lazily creates one shared GlideImageLoader and returns it typed as ImageLoader; getInstance
 * hands back the loader itself, not the provider, and both lazy creations are synchronized.
 */
package com.veltevio.gpgame.engine.image.loader;

import com.veltevio.gpgame.engine.image.glide.GlideImageLoader;

public class ImageLoaderProvider {

    private static  ImageLoaderProvider        instance;
    private static GlideImageLoader glideLoader;

    public static synchronized ImageLoader getInstance(){
        if (instance == null) {
            instance = new ImageLoaderProvider();
        }
        return instance.getGlideLoader();
    }

    private synchronized ImageLoader getGlideLoader() {
        if(glideLoader==null){
            glideLoader = new GlideImageLoader();
        }
        return glideLoader;
    }
}
