/*
 * Builds the text for a share, tags a ShareContent with extras that say what is shared, and
 * attaches a result listener that reads those tags back. markPostShare and markAppShare each store
 * a type under share_type_tag (1 or 2) plus keys of their own. The listener from
 * registerShareListener reports only type 2, using the name and fromWhere extras that markAppShare
 * sets, so the mark call must come before a status-2 result for the report to carry that data.
 */
package com.veltevio.gpgame.utils.share.helper;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.share.ShareContent;
import com.veltevio.gpgame.utils.share.ShareResult;
import com.veltevio.gpgame.utils.share.ShareResultListener;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

/**
 * 分享辅助类
 */
public class ShareHelper {
    /**
     * 取得分享内容
     *
     * @param type        内容类型 1代表回复帖子，2代表下载应用
     * @param name        帖子名称或者应用名称
     * @param fromName    与名称一起填入分享文案的内容
     * @param description 描述信息，其他类型时最多截取100个字符
     */
    public static String buildShareContent(int type, String name, String fromName, String description) {
        if (type == 1) {
            // 回复帖子
            return String.format(AppContext.getContext().getResources().getString(R.string.gp_game_share_content_post), name, fromName);
        } else if (type == 2) {
            // 应用下载
            return String.format(AppContext.getContext().getResources().getString(R.string.gp_game_share_content_application), name,
                    fromName);
        } else {
            if (!StringUtils.isEmpty(description)) {
                // Caps the text at 100 characters: a 150-character description yields its first
                // 100, while a 40-character one is returned whole.
                return description.substring(0, description.length() >= 100 ? 100 : description.length());
            }
            return "";
        }
    }

    /**
     * 注册分享任务回调函数
     */
    public static ShareResultListener registerShareListener(final ShareContent content) {
        ShareResultListener listener = new ShareResultListener() {
            @Override
            public void onShareResult(ShareResult result) {
                switch (result.getStatus()) {
                    case 2:
                        //给出成功分享的反馈
                        try {
                            // A stored type that is not an Integer makes this line throw; the
                            // catch below logs it and the toast still follows.
                            int type = (Integer) content.getExtra(R.id.share_type_tag);
                            switch (type) {

                                case 2://应用分享
                                    // Post shares (type 1) have no case here, so only app shares
                                    // send report 1061.
                                    DataReportUtil.reportKeyValues(1061, "name", content.getExtra("name"),
                                            "fromWhere", content.getExtra("fromWhere"));
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("ShareHelper", "Share TaskReport Failed!");
                        }
                    // Status 2 has no break, so after reporting it falls through and shows the
                    // same toast as statuses 1, 3 and 4; any other status shows nothing.
                    case 1:
                    case 3:
                    case 4:
                        ToastUtils.show(result.toString());
                        break;
                }

                if (result.getStatus() == 2) {

                }
            }
        };
        // The listener is both stored on the content and returned, so both hold the same object.
        content.setResultListener(listener);
        return listener;
    }

    /**
     * 标记帖子分享
     */
    public static void markPostShare(ShareContent content, int topicId, int groupId) {
        content.putExtra(R.id.share_type_tag, 1);
        content.putExtra(R.id.post_fid_tag, groupId);
        content.putExtra(R.id.post_tid_tag, topicId);
    }

    /**
     * 标记APP分享
     */
    public static void markAppShare(ShareContent content, String appName, int fromWhere) {
        // The name and fromWhere keys must match the ones the result listener reads for report
        // 1061.
        content.putExtra(R.id.share_type_tag, 2);
        content.putExtra("name", appName);
        content.putExtra("fromWhere", fromWhere);
    }
}
