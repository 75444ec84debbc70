/*
 * Reads an activity item's user name or icon URL, returning "" when reading throws, such as for a
 * null item.
 */
package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.model.ActivityProtos.ActivityItem;

/**
 * 用户信息
 */
public class UserInfoUtils {
    /**
     * 获取用户的官方名称
     *
     * @param activityItem 活动的信息
     * @return 用户的官方名称
     */
    public static String getSafeName(ActivityItem activityItem) {
        try {
            return activityItem.getUser().getName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取用户的头像的url
     *
     * @param activityItem 活动的信息
     * @return 用户的头像的url
     */
    public static String getSafeIconUrl(ActivityItem activityItem) {
        try {
            return activityItem.getUser().getIconUrl();
        } catch (Exception e) {
            return "";
        }
    }

}
