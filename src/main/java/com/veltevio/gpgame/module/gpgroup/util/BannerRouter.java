package com.veltevio.gpgame.module.gpgroup.util;

import android.content.Context;

import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;

/**
 * Banner click action dispatcher
 */
public class BannerRouter {

    /**
     * Banner types other than Web, Group and TPOST match no case, so clicking them does nothing.
     */
    public static void routeBannerClick(Context context, GroupProtos.ActivityInfo activityInfo) {
        switch (activityInfo.getType()) {
            case XXBBSBannerDataType_Web:
                ViewJumpManager.openSimpleWebView(context, activityInfo.getUrl(), activityInfo.getTitle());
                break;
            case XXBBSBannerDataType_Group:
                // An unset group reads as the protobuf default instance, so the jump gets group id
                // 0 instead of failing.
                GroupViewJumper.openGroupDetail(new GroupViewJumper.JumpParams().setGroupId(activityInfo.getGroup().getGroupId()));
                break;
            case XXBBSBannerDataType_TPOST:
                // Post banners open the detail page with the input box hidden and marked as coming
                // from a banner.
                GroupViewJumper.openPostDetail(new GroupViewJumper.JumpParams()
                        .setShowInput(false)
                        .setFromBanner(true)
                        .setPostId(activityInfo.getPost().getPostId())
                        .setGroupId(activityInfo.getPost().getGroup().getGroupId()));
                break;
        }
    }
}
