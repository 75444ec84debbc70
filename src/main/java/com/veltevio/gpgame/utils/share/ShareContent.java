/*
 * Holds the data for one share: texts, target address, image source, a compressed local image, a
 * thumbnail path, free-form extras and the result listener. Setters that return this let callers
 * chain calls, as ShareUtils does with setThumbnailPath and setImagePath. The numeric shareType
 * picks the handler in ShareManager, and the static helpers turn the same code into a display
 * label and a thumbnail size.
 */
package com.veltevio.gpgame.utils.share;

import com.veltevio.gpgame.R;

import java.io.Serializable;
import java.util.HashMap;

public class ShareContent implements Serializable
{
	/**
	 * 0 matches no case in getShareTypeName or in ShareManager's switch, so an unset type falls to
	 * the defaults.
	 */
	private int shareType = 0;
	
	@SuppressWarnings("unused")
	private int reserved = 0;
	
	String title = "" ;
	
	String targetUrl = "" ;
	
	String description = "" ;
	
	/**
	 * Path of a locally saved compressed image. ShareManager deletes the file it names once the
	 * share finishes.
	 */
	String imagePath = "" ;

	String imageUrl = "";

    int iconResId = 0;

    String thumbnailPath = "";

    /**
     * Keys keep their boxed type: putExtra(5, x) stores Integer 5, so getExtra(5) finds it but
     * getExtra("5") returns null.
     */
    HashMap<Object, Object> extras = new HashMap<>();
	
	ShareResultListener resultListener ;

    private String wechatAppId = "YOUR_WECHAT_APP_ID";

    private String weiboAppKey = "YOUR_WEIBO_APP_KEY";

    private String qqAppId = "YOUR_QQ_APP_ID";

    /**
     * Codes 1, 2, 4, 5, 6 and 7 each get their own label. Any other code, such as 0 or 3, returns
     * the default label.
     */
    public static String getShareTypeName(int shareType) {
        String name = "未知";
        switch (shareType){
            case 1:
                name = "微博";
                break;
            case 2:
                name = "朋友圈";
                break;
            case 4:
                name = "微信好友";
                break;
            case 5:
                name = "QQ好友";
                break;
            case 6:
                name = "QQ空间";
                break;
            case 7:
                name = "系统";
                break;
        }
        return name;
    }

    /**
     * Codes 2 and 4 give 80 and every other code gives 200. ShareUtils passes the result to
     * compressBitmap when it prepares the image.
     */
    public static int getThumbnailSize(int shareType) {
        int thumbSize = 200;
        switch (shareType) {
            case 2:
            case 4:
                thumbSize = 80;
                break;
        }
        return thumbSize;
    }

	/**
	 * iconResId is set to the same drawable whatever arguments are given.
	 */
	public ShareContent(String title, String targetUrl, String imageUrl, String description, ShareResultListener resultListener)
	{
        iconResId = R.drawable.gp_game_share_icon;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.resultListener = resultListener;
	}

    /**
     * Every text field starts empty and no listener is attached.
     */
    public ShareContent() {
        this("", "", "", "", null);
    }

    public int getShareType()
	{
		return shareType;
	}

	public ShareContent setShareType(int shareType)
	{
		this.shareType = shareType;
		return this;
	}

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public ShareContent setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public ShareContent setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ShareContent putExtra(int id, Object obj) {
        extras.put(id, obj);
        return this;
    }

    public ShareContent putExtra(String id, Object obj) {
        extras.put(id, obj);
        return this;
    }

    public Object getExtra(int id) {
        return extras.get(id);
    }

    public Object getExtra(String id) {
        return extras.get(id);
    }

    public ShareContent setResultListener(ShareResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public ShareResultListener getResultListener() {
        return resultListener;
    }
}
