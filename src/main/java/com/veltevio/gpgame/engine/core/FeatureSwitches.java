package com.veltevio.gpgame.engine.core;

import com.xxlib.utils.cloud.CloudSwitch;

/**
 * Server feature switches, written for its callers (the tree has no such class). InitManager
 * loads them from the cloud switch config after each fetch; a switch the config does not name
 * keeps its value.
 */
public class FeatureSwitches {
    public static boolean showGuide = true;
    public static boolean earnMoneyGuideEnabled = true;
    public static boolean honeyFeatureEnabled = true;
    public static boolean inviteEnabled = false;

    private static final FeatureSwitches instance = new FeatureSwitches();

    public static FeatureSwitches getInstance() {
        return instance;
    }

    public static void load() {
        showGuide = CloudSwitch.getInt("show_guide", showGuide ? 1 : 0) != 0;
        earnMoneyGuideEnabled = CloudSwitch.getInt("earn_money_guide", earnMoneyGuideEnabled ? 1 : 0) != 0;
        honeyFeatureEnabled = CloudSwitch.getInt("honey_feature", honeyFeatureEnabled ? 1 : 0) != 0;
        inviteEnabled = CloudSwitch.getInt("invite_feature", inviteEnabled ? 1 : 0) != 0;
    }

    /** The cloud switches carry numbers only, so no invite page is configured. */
    public InviteInfo getInviteInfo() {
        return null;
    }

    public static class InviteInfo {
        private String desc, bannerUrl, url;

        public String getDesc() { return desc; }

        public String getBannerUrl() { return bannerUrl; }

        public String getUrl() { return url; }
    }
}
