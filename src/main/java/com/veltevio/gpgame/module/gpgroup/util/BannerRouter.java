/*
 * Turns a clicked banner into navigation: the banner's data type decides whether a web page, a
 * group detail page or a post detail page opens.
 */
package com.veltevio.gpgame.module.gpgroup.util;

import android.content.Context;

import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;

/**
 * Banner click action dispatcher
 */
public class BannerRouter {

    public static void routeBannerClick(Context context, GroupProtos.ActivityInfo activityInfo) {
        // A data type that matches no case leaves the click doing nothing.
        switch (activityInfo.getDataType()) {
            case XXBBSBannerDataType_Web:
                // Web banners open a simple web view at the banner's url, titled with the banner's
                // title.
                ViewJumpManager.openSimpleWebView(context, activityInfo.getTitle(), activityInfo.getUrl());
                break;
            case XXBBSBannerDataType_Group:
                // Group banners open the group detail page using the banner group's id alone.
                GroupViewJumper.openGroupDetail(new GroupViewJumper.JumpParams().setGroupFid(activityInfo.getGroup().getGroupId()));
                break;
            case XXBBSBannerDataType_TPOST:
                // Post banners carry only the ids, so the detail page loads the post by id.
                GroupViewJumper.openPostDetail(new GroupViewJumper.JumpParams()
                        .setInitById(true)
                        .setPostId(activityInfo.getPost().getPostId())
                        .setGroupFid(activityInfo.getPost().getGroup().getGroupId()));
                break;
        }
    }
}
