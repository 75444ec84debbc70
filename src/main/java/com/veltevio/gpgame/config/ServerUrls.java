package com.veltevio.gpgame.config;

/**
 * Every server URL the app calls. All are built from one host setting, DebugConfig.serverHost
 * (system property gpgame.server, default a stand-in server on this machine); useTestServers(true)
 * puts them under that host's /test path. Several names stand for the same endpoint.
 */
public class ServerUrls {

    public static String floatUrl, userAccountUrl, bbsDataUrl, bbsPostsUrl, bbsMessageCenterUrl, gameGiftUrl,
            commentUrl, dataListUrl, dataListAltUrl, payCenterUrl, giftSubjectUrl, gameMarkSoftwareUrl,
            gameMarkSoftwareListUrl, updateUrl, twoDimensionCodeUrl, searchUrl, rankListUrl, rankListV2Url,
            qiniuUploadUrl, packageStateUrl, moduleDataUrl, moduleDataAltUrl, hotSearchKeyUrl, gameUrl,
            gameMarketUrl, gameCategoryUrl, gameGiftWelfareUrl, fuzzySearchUrl, favoriteUrl, dataReportUrl,
            controlUrl, baseApiUrl, adUrl, softDataByPkgNameUrl, mallDataUrl, gameMallDataUrl,
            BBS_DATA_URL, GROUP_URL, HONEY_TASK_URL;

    /** Web pages and plain files. */
    public static String vipUrl, devWebUrl, androidHtmlUrl, VOUCHER_FAQ_URL;

    private static boolean testServers = DebugConfig.isUrlTest;

    static {
        build();
    }

    public static void useTestServers(boolean test) {
        testServers = test;
        build();
    }

    /** Points every URL at host (for example http://127.0.0.1:18480). */
    public static void setHost(String host) {
        DebugConfig.serverHost = host;
        build();
    }

    public static String getHost() {
        return DebugConfig.serverHost + (testServers ? "/test" : "");
    }

    private static void build() {
        String api = getHost() + "/api/";
        floatUrl = api + "float";
        userAccountUrl = api + "account";
        bbsDataUrl = api + "bbs";
        BBS_DATA_URL = bbsDataUrl;
        bbsPostsUrl = api + "bbs_posts";
        GROUP_URL = api + "group";
        bbsMessageCenterUrl = api + "message_center";
        gameGiftUrl = api + "gift";
        commentUrl = api + "comment";
        dataListUrl = api + "data_list";
        dataListAltUrl = api + "data_list2";
        payCenterUrl = api + "pay_center";
        giftSubjectUrl = api + "gift_subject";
        gameMarkSoftwareUrl = api + "mark_software";
        gameMarkSoftwareListUrl = api + "marked_software_list";
        updateUrl = api + "update";
        twoDimensionCodeUrl = api + "two_dimension_code";
        searchUrl = api + "search";
        rankListUrl = api + "rank";
        rankListV2Url = api + "rank_v2";
        qiniuUploadUrl = api + "upload";
        packageStateUrl = api + "package_state";
        moduleDataUrl = api + "module_data";
        moduleDataAltUrl = api + "module_data2";
        hotSearchKeyUrl = api + "hot_search_key";
        gameUrl = api + "game";
        gameMarketUrl = api + "game_market";
        gameCategoryUrl = api + "game_category";
        gameGiftWelfareUrl = api + "gift_welfare";
        fuzzySearchUrl = api + "fuzzy_search";
        favoriteUrl = api + "favorite";
        dataReportUrl = api + "data_report";
        controlUrl = api + "control";
        baseApiUrl = api + "base";
        adUrl = api + "ad";
        softDataByPkgNameUrl = api + "soft_data";
        mallDataUrl = api + "mall";
        gameMallDataUrl = api + "game_mall";
        HONEY_TASK_URL = api + "honey_task";
        vipUrl = getHost() + "/web/vip.html";
        devWebUrl = getHost() + "/web/";
        androidHtmlUrl = getHost() + "/web/android_switch.html";
        VOUCHER_FAQ_URL = getHost() + "/web/voucher_faq.html";
        ServerConfig.CGI_SERVER = HONEY_TASK_URL;
        AppConfig.VOUCHER_FAQ_URL = VOUCHER_FAQ_URL;
        UrlConfig.VOUCHER_FAQ_URL = VOUCHER_FAQ_URL;
        // xxlib's report sender (the splash ad's click report) posts its forms to the report server
        com.xxlib.net.request.RequestSender.setServerUrl(dataReportUrl);
        // and the crash reporter (a served library) reports to this host too, not to its maker's
        com.tencent.bugly.crashreport.CrashReport.setServerUrl(api + "crash_report");
    }
}
