/*
 * Serializable splash-ad record holding the local image path, raw ad info bytes, a show count and
 * an expiry value. The fixed serialVersionUID keeps stored copies readable after the class
 * changes.
 */
package com.veltevio.gpgame.model;

import java.io.Serializable;

/**
 * 开屏广告信息
 */
public class SplashADForFile implements Serializable {

    private static final long serialVersionUID = -5755998327569000865L;

    /*广告本地图片*/
    public String mLocalPicPath = "";

    public byte[] mSplashADInfo;

    public int mShowCount;

    public long mOutOfDate;

}
