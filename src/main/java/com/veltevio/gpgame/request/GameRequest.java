/*
 * Builds game catalogue, ranking, search, package-state and marking requests and sends them with
 * ProtoRequest.sendAsyncDecoded. Each method first gets a RequestInfo from buildLookupKey with a
 * fixed name, places it in the request as commonInfo and adds a client header from DeviceInfo. The
 * message is serialised and sent on its own, without being wrapped in a Packet. The key of that
 * same RequestInfo is passed as the last argument of sendAsyncDecoded, so request and key come
 * from one call. Several methods share DataListRequest and differ only in data type, URL and which
 * paging fields they set.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.proto.SoftwareProto;
import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

public class GameRequest extends BaseRequest {

    /**
     * startT is sent as the startTime field; funType and count pass through unchanged.
     */
    public static boolean sendGameOpenList(int funType, int startT, int count, RequestCallback callback) {

        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_GAME_OPEN_DATA_List");
        GameProto.GameOpenListRequest builder = GameProto.GameOpenListRequest.newBuilder()
                .setCommonInfo(commonInfo)
                .setStartTime(startT)
                .setFunType(funType)
                .setCount(count)
                .setClientHeader(header)
                .build();
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.gameUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * tag is sent one higher than given, so a caller passing tag 0 sends 1 and tag 2 sends 3;
     * funId passes through unchanged.
     */
    public static boolean sendGameMarket(int funId, int tag, RequestCallback callback) {

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_GAME_MARKET_DATA");
        GameProto.GameMarketRequest builder = GameProto.GameMarketRequest.newBuilder()
                .setCommonInfo(commonInfo)
                .setTag(tag + 1)
                .setFunId(funId)
                .setClientHeader(DeviceInfo.buildClientHeader())
                .build();
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.gameMarketUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * tag must be the number of a CategoryType constant. The protobuf valueOf(int) returns null
     * for an unknown number, and the builder setter rejects null.
     */
    public static boolean sendGameCategory(RequestCallback callback, int tag) {

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_GAME_CATEGORY");
        GameProto.GameCategoryRequest builder = GameProto.GameCategoryRequest.newBuilder()
                .setCommonInfo(commonInfo).setClientHeader(DeviceInfo.buildClientHeader())
                .setCategoryType(GameProto.CategoryType.valueOf(tag)).build();
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.gameCategoryUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * The request carries only commonInfo and the client header, and goes to rankListV2Url under
     * the RankV2 lookup name.
     */
    public static boolean sendGameRank(RequestCallback callback) {

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_GAME_RankV2");
        GameProto.GameRankV2Request builder = GameProto.GameRankV2Request.newBuilder()
                .setCommonInfo(commonInfo)
                .setClientHeader(DeviceInfo.buildClientHeader())
                .build();

        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.rankListV2Url, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * Always asks for the XXDT_Game_Rank data type. type is sent as subType, and count and start
     * as count and startIndex.
     */
    public static boolean sendDataListByType(int type, int count, int start, RequestCallback callback) {

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_XXDATA_LIST");
        GameProto.DataListRequest builder = GameProto.DataListRequest.newBuilder().setCommonInfo(commonInfo)
                .setClientHeader(DeviceInfo.buildClientHeader()).setDataType(GameProto.DataListType.XXDT_Game_Rank)
                .setCount(count).setStartIndex(start).setSubType(type).build();
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.dataListUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * Like sendDataListByKind, but it also sets itemId to id. dataType goes through
     * DataListType.valueOf, so it must match a constant.
     */
    public static boolean sendDataListById(int id, int dataType, int count, int start, RequestCallback callback) {

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_XXDATA_LIST");
        GameProto.DataListRequest builder = GameProto.DataListRequest.newBuilder().setCommonInfo(commonInfo)
                .setClientHeader(DeviceInfo.buildClientHeader()).setDataType(GameProto.DataListType.valueOf(dataType))
                .setItemId(id).setStartIndex(start).setCount(count).build();
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.dataListUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * Sets only the data type, start and count, with no itemId or subType. type must be a
     * DataListType number for valueOf to find it.
     */
    public static boolean sendDataListByKind(int type, int count, int start, RequestCallback callback) {
        Logger.log("GameRequest", "REQUEST: dataType:, " + type);
        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_XXDATA_LIST");
        GameProto.DataListRequest builder = GameProto.DataListRequest.newBuilder().setCommonInfo(commonInfo)
                .setClientHeader(DeviceInfo.buildClientHeader()).setDataType(GameProto.DataListType.valueOf(type))
                .setStartIndex(start).setCount(count).build();
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.dataListUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * Unlike the other data-list calls, this one goes to dataListAltUrl and sets searchKey. A null
     * searchKey would be rejected by the protobuf string setter.
     */
    public static boolean sendSearchList(int type, String searchKey, int startIndex, int count, RequestCallback callback) {
        Logger.log("GameRequest", "REQUEST: dataType:, " + type + ", searchKey:" + searchKey);

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_XXDATA_LIST");
        GameProto.DataListRequest builder = GameProto.DataListRequest.newBuilder().setCommonInfo(commonInfo)
                .setSearchKey(searchKey).setStartIndex(startIndex).setDataType(GameProto.DataListType.valueOf(type))
                .setCount(count).setClientHeader(DeviceInfo.buildClientHeader()).build();
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.dataListAltUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * pkgInfos must not be null, since its size is read. Items are added in list order, and an
     * empty list sends a request with no package info.
     */
    public static boolean sendPackageState(ArrayList<SoftwareProto.SoftwareItem> pkgInfos, RequestCallback callback) {
        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_PACKAGE_STATEV2");
        GameProto.PackageStateRequest.Builder builder = GameProto.PackageStateRequest.newBuilder().setCommonInfo(commonInfo).setClientHeader(DeviceInfo.buildClientHeader());
        for (int i = 0; i < pkgInfos.size(); i++) {
            builder.addPackageInfo(pkgInfos.get(i));
        }
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.packageStateUrl, builder.build().toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * Shortcut for sendSearchList with data type 173, so it also goes to dataListAltUrl.
     */
    public static boolean sendDataList(String searchKey, int startIndex, int count, RequestCallback callback) {
        return sendSearchList(173, searchKey, startIndex, count, callback);
    }

    /**
     * pageSize is fixed at 15, so pageIndex is the only paging input; moduleId passes through
     * unchanged.
     */
    public static boolean sendModuleDataList(int moduleId, int pageIndex, RequestCallback callback) {

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_XXMODULEDATA_LIST");
        GameProto.ModuleDataRequest builder = GameProto.ModuleDataRequest.newBuilder().setModuleId(moduleId).setCommonInfo(commonInfo).setClientHeader(DeviceInfo.buildClientHeader())
                .setPageIndex(pageIndex).setPageSize(15).build();

        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.moduleDataUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * Always requests the first 20 entries of XXDT_Game_Downloads, with startIndex 0 and count 20,
     * from dataListAltUrl.
     */
    public static boolean sendDownloadsList(RequestCallback callback) {

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_XXDATA_LIST");
        GameProto.DataListRequest builder = GameProto.DataListRequest.newBuilder().setCommonInfo(commonInfo)
                .setClientHeader(DeviceInfo.buildClientHeader()).setDataType(GameProto.DataListType.XXDT_Game_Downloads)
                .setStartIndex(0).setCount(20).build();
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.dataListAltUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * Counterpart of sendGameRank that uses GameRankRequest, the REQUEST_GAME_Rank lookup name and
     * rankListUrl instead of the V2 message and URL.
     */
    public static boolean sendGameRankList(RequestCallback callback) {

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_GAME_Rank");
        GameProto.GameRankRequest builder = GameProto.GameRankRequest.newBuilder()
                .setCommonInfo(commonInfo)
                .setClientHeader(DeviceInfo.buildClientHeader())
                .build();

        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.rankListUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    public static boolean sendMarkSoftware(String packageName, long sortId, long classificationTag, RequestCallback callback) {

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_MARK_SOFTWARE");
        // The current user info is read at call time, so the request carries whatever uin and
        // login key it holds then. packageName, sortId and classificationTag pass through
        // unchanged.
        GameProto.MarkSoftwareRequest builder = GameProto.MarkSoftwareRequest.newBuilder()
                .setCommonInfo(commonInfo)
                .setClientHeader(DeviceInfo.buildClientHeader())
                .setUin(UserInfoManager.getUserInfo().getUin())
                .setLoginKey(UserInfoManager.getUserInfo().getLoginKey())
                .setPackageName(packageName)
                .setSortId(sortId)
                .setClassificationTag(classificationTag)
                .build();

        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.gameMarkSoftwareUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }

    /**
     * Uses the same user fields as sendMarkSoftware. The offset is always 0, so the list starts at
     * its beginning, and itemId and markFlags pass through unchanged.
     */
    public static boolean sendMarkedList(long itemId, int markFlags, RequestCallback callback) {

        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_MARKED_SOFTWARE_LIST");
        GameProto.MarkedSoftwareListRequest builder = GameProto.MarkedSoftwareListRequest.newBuilder()
                .setCommonInfo(commonInfo)
                .setClientHeader(DeviceInfo.buildClientHeader())
                .setUin(UserInfoManager.getUserInfo().getUin())
                .setLoginKey(UserInfoManager.getUserInfo().getLoginKey())
                .setItemId(itemId)
                .setOffset(0L)
                .setMarkFlags(markFlags)
                .build();
        Logger.log("GameRequest", "urls is : " + ServerUrls.gameMarkSoftwareListUrl);
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.gameMarkSoftwareListUrl, builder.toByteArray(), callback, commonInfo.getKey());
    }
}
