package com.veltevio.gpgame.net;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request.GameRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Game list requests of the rank, category, tag and module pages, sent through GameRequest; each
 * reply is read as the message its page expects.
 */
public class RankDataRequest {

    /** Category tab: the categories with their ranks. */
    public static boolean requestCategoryList(RequestCallback callback) {
        return GameRequest.sendGameCategory(NetApi.expect(GameProto.GameCategoryList.class, callback), 0);
    }

    /** One rank's games; the rank id goes out as the rank list's sub type. */
    public static boolean requestRankGameList(int rankId, int count, int page, RequestCallback callback) {
        return GameRequest.sendDataListByType(rankId, count, page, NetApi.expect(GameProto.RankGameListResponse.class, callback));
    }

    /** Games of one category; categoryType is the data list type, categoryId the item id. */
    public static boolean requestCategoryGames(int categoryId, int categoryType, int count, int start, RequestCallback callback) {
        return GameRequest.sendDataListById(categoryId, categoryType, count, start, NetApi.expect(GameProto.RankGameList.class, callback));
    }

    /** Games carrying one tag, searched by the tag name. */
    public static boolean requestTagGameList(String tagName, int start, int count, RequestCallback callback) {
        return GameRequest.sendDataList(tagName, start, count, NetApi.expect(GameProto.TagGameListResponse.class, callback));
    }

    /** A data list of one kind, e.g. 106 new and 107 hot cracked games. */
    public static boolean requestGameList(int listType, int count, int start, RequestCallback callback) {
        return GameRequest.sendDataListByKind(listType, count, start, NetApi.expect(GameProto.GameListRes.class, callback));
    }

    /** One module's games, page by page. */
    public static boolean requestModuleGames(int moduleId, int pageIndex, RequestCallback callback) {
        return GameRequest.sendModuleDataList(moduleId, pageIndex, NetApi.expect(GameProto.ModuleGameList.class, callback));
    }

    /** One module's vouchers, from offset. */
    public static boolean requestModuleData(int moduleId, int offset, RequestCallback callback) {
        return GameRequest.sendModuleDataList(moduleId, offset, NetApi.expect(GameProto.ModuleVoucherData.class, callback));
    }
}
