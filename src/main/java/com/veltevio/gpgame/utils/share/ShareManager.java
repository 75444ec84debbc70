/*
 * Runs one share at a time through shared singleton state. share stores the content, listener and
 * completion callback, picks a ShareHandler by the content's share type, reports a statistic and
 * then executes the handler. onShareFinished later reads that same stored state to build a
 * ShareResult, calls the completion callback, deletes the generated image and drops the content
 * and listener, so it must follow a share call. Starting a new share before the last one finishes
 * overwrites the stored state.
 */
package com.veltevio.gpgame.utils.share;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.utils.share.none.NoneShare;
import com.veltevio.gpgame.utils.share.qq.QQFriendShare;
import com.veltevio.gpgame.utils.share.qq.QQZoneShare;
import com.veltevio.gpgame.utils.share.sina.SinaShareLauncher;
import com.veltevio.gpgame.utils.share.system.SystemShare;
import com.veltevio.gpgame.utils.share.wechat.WxSessionShare;
import com.veltevio.gpgame.utils.share.wechat.WxTimelineShare;
import com.xxlib.utils.FileUtils;
import com.xxlib.utils.StringUtils;

import java.util.HashMap;

public class ShareManager
{

	/**
	 * Set by share and cleared by onShareFinished. getContent recreates an empty one when it is
	 * null.
	 */
	private ShareContent content;

    /**
     * Not cleared in onShareFinished, so it stays until the next share replaces it.
     */
    private ShareUtils.ShareCallback callback;
	
	private ShareResultListener resultListener;

    private static ShareManager instance;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void share(ShareContent shareContent, ShareResultListener listener, ShareUtils.ShareCallback callback) {
        setContent(shareContent);
        resultListener = listener;
        this.callback = callback;

        ShareHandler handler;
        // Unknown codes, including 0 and 3, fall to NoneShare, so share always executes some
        // handler.
        switch (shareContent.getShareType()) {
            case 1:
                handler = new SinaShareLauncher();
                break;
            case 2:
                handler = new WxTimelineShare();
                break;
            case 4:
                handler = new WxSessionShare();
                break;
            case 5:
                handler = new QQFriendShare();
                break;
            case 6:
                handler = new QQZoneShare();
                break;
            case 7:
                handler = new SystemShare();
                break;
            default:
                handler = new NoneShare();
                break;
        }

        // The report runs before execute and swallows its own exceptions, so a reporting failure
        // does not stop the share.
        reportShareStat(shareContent);
        handler.execute();
    }

    private void reportShareStat(ShareContent shareContent) {
        try {
            // If the tag extra is missing, the unboxing throws and the outer catch skips the
            // report.
            int shareTypeTag = (Integer) shareContent.getExtra(R.id.share_type_tag);
            switch (shareTypeTag) {
                case 2:
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", (String)shareContent.getExtra("name"));
                        map.put("channel_name", ShareContent.getShareTypeName(shareContent.getShareType()));
                        // String.valueOf turns a missing fromWhere into the text null instead of
                        // throwing.
                        map.put("fromWhere", String.valueOf(shareContent.getExtra("fromWhere")));
                        DataReportUtil.reportExEvent(1062, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public ShareContent getContent()
	{
		if (content == null) {
			content = new ShareContent();
		}
		return content;
	}

	public ShareManager setContent(ShareContent content)
	{
		this.content = content;
		return this;
	}

    public void invokeCallback() {
        if (callback != null) {
            callback.onComplete();
        }
    }

	/**
	 * Status 4 skips the completion callback. With the sheet from ShareUtils.showShareDialog, that
	 * callback is what dismisses the dialog, so the sheet stays open.
	 */
	public void onShareFinished(final int statusCode)
	{
        if (resultListener != null) {
            ShareResult result = new ShareResult().setStatus(statusCode).setPlatform(content.getShareType());
            resultListener.onShareResult(result);
        }

        if (statusCode != 4) {
            invokeCallback();
        }

		// 删除分享时生成的图片。
		if (!StringUtils.isEmpty(content.getImagePath())) {
			// ShareUtils sets imagePath to the compressed copy it writes, so the file removed here
			// is that copy.
			FileUtils.deleteFile(content.getImagePath());
		}
		
		// 释放引用。
		resultListener = null;
		// After this, getContent returns a fresh empty ShareContent until the next share.
		content = null;
	}
}
