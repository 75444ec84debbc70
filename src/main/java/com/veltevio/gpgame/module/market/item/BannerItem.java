/*
 * Pairs one BannerInfo with layout hints; the banner field is public and has no setter.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.proto.GameProto;

public class BannerItem {

    public GameProto.BannerInfo banner;

    public ItemLayout layout = new ItemLayout();

    public GameProto.BannerInfo getBanner() {
        return banner;
    }

    public ItemLayout getLayout() {
        return layout;
    }
}
