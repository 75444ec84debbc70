/*
 * Search entry points spread over three transports. Hot keys and fuzzy search send bare queries
 * with a lookup key to their own URLs for asynchronous decoding. Group search wraps its query
 * under command 1050 and posts it to the search URL. The BBS post, user and hot word searches wrap
 * a BbsResult of type 1, 29 or 31 under command 1052 and post it to the BBS data URL.
 * dispatchSearch picks among these by search type and hands mall and game searches to other
 * request classes.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.log.Logger;

public class SearchRequest extends BaseRequest {
    public static boolean requestHotSearchKeys(int platform, RequestCallback cb){
        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        UserMessages.RequestInfo info = buildLookupKey("REQUEST_HOT_SEARCH_KEY");
        // The platform int is mapped through SearchPlatform.valueOf, so it must be a number that
        // this enum defines.
        GameProto.HotSearchRequest request = GameProto.HotSearchRequest.newBuilder()
                .setRequestInfo(info)
                .setClientHeader(header)
                .setPlatform(GameProto.SearchPlatform.valueOf(platform))
                .build();

        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.hotSearchKeyUrl, request.toByteArray(), cb, info.getKey());
    }

    public static boolean requestFuzzySearch(int platform, String keyword, RequestCallback cb){
        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        UserMessages.RequestInfo info = buildLookupKey("REQUEST_FUZZY_SEARCH");
        GameProto.FuzzySearchRequest request = GameProto.FuzzySearchRequest.newBuilder()
                .setRequestInfo(info)
                .setClientHeader(header)
                .setPlatform(GameProto.SearchPlatform.valueOf(platform))
                .setKeyword(keyword)
                .build();

        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.fuzzySearchUrl, request.toByteArray(), cb, info.getKey());
    }

    /**
     * Routes by searchType: 7 searches groups, 10001 BBS posts, 10002 users and
     * 10003 the mall. Any other value goes to GameRequest.sendSearchList. The chosen sender's
     * result is returned as is.
     */
    public static boolean dispatchSearch(int searchType, String keyword, int index, int count, RequestCallback cb){
        // Every branch overwrites this value with the result of the chosen sender.
        boolean result = false;
        switch (searchType) {
            case 7:
                result = requestSearchGroup(keyword, index, count, cb);
                break;
            case 10001:
                // The arguments follow requestSearchList's order, with count before index. The
                // search type is 0 for the first page and 1 after it, so an index of 20 gives 1.
                result = requestSearchList(GroupProtos.DataType.XXBBSDataType_Search, keyword, count, index, index == 0? 0 : 1, cb);
                break;
            case 10002:
                result = requestSearchUser(keyword, index, count, cb);
                break;
            case 10003:
                result = MallCenterRequest.requestSearch(keyword, index, count, cb);
                break;
            default:
                // Remaining search types are handled by the game request
                result = GameRequest.sendSearchList(searchType, keyword, index, count, cb);
                break;
        }
        return result;
    }

    /**
     * begin is the offset and count is the page size, while the list type is fixed to the search
     * list.
     */
    public static boolean requestSearchGroup(String keyword, int begin, int count, RequestCallback cb){
        GroupProtos.GroupSearchQuery query = GroupProtos.GroupSearchQuery.newBuilder()
                .setKeyword(keyword)
                .setBegin(begin)
                .setCount(count)
                .setListType(GroupProtos.GroupListType.XXBBSGroupListType_Search)
                .build();
        UserMessages.Packet packet = buildRequest(1050,
                GroupProtos.GroupListRequest.newBuilder()
                        .setVersion(0)
                        .setRequestCmd(3)
                        .setQuery(query)
                        .build().toByteArray());
        // Logs the keyword and paging values with no separators, so keyword abc, begin 0 and count
        // 20 give searchKeyabcbegin0count20.
        Logger.log("SearchResquest", "searchKey" + keyword + "begin" + begin + "count" + count);
        return ProtoRequest.getInstance().send(ServerUrls.searchUrl, packet.toByteArray(), cb);
    }

    public static boolean requestSearchList(GroupProtos.DataType type, String keyword, int count, int index, int searchType, RequestCallback cb){
        boolean result = false;
        // Without a callback, nothing is sent and false is returned, so a false result does not
        // always mean a failed send.
        if (cb == null) return result;

        BbsProto.BbsSearchQuery query = BbsProto.BbsSearchQuery.newBuilder()
                .setKeyword(keyword)
                .setCount(count)
                .setSearchType(searchType)
                .setIndex(index)
                .setDataType(type)
                .build();
        // buildRequestFromMessage attaches the current uin and login key, and BbsResult type 1
        // carries the search query.
        byte[] body = buildRequestFromMessage(1052,
                BbsProto.BbsResult.newBuilder().setVersion(0).setType(1)
                        .setSearchQuery(query).build().toByteString())
                .toByteArray();
        result = ProtoRequest.getInstance().send(ServerUrls.bbsDataUrl, body, cb);

        return result;
    }

    public static boolean requestSearchUser(String keyword, int begin, int count, RequestCallback cb){
        boolean result = false;
        // Uses the same guard as requestSearchList: a null callback returns false before any
        // request is built.
        if (cb == null) return result;

        BbsProto.BbsKeywordQuery query = BbsProto.BbsKeywordQuery.newBuilder().setKeyword(keyword).setBegin(begin).setCount(count).build();
        // Type 29 carries a keyword query with begin and count.
        byte[] body = buildRequestFromMessage(1052,
                BbsProto.BbsResult.newBuilder().setVersion(0).setType(29).setKeywordQuery(query).build().toByteString())
                .toByteArray();
        result = ProtoRequest.getInstance().send(ServerUrls.bbsDataUrl, body, cb);

        return result;
    }

    /**
     * Type 31 carries the hot words type, and the callback is passed on without a null check.
     */
    public static boolean requestHotWordsByType(GroupProtos.XXBBSHotWordsType hotWordsType, RequestCallback cb){
        BbsProto.BbsTypeQuery query = BbsProto.BbsTypeQuery.newBuilder().setSearchType(hotWordsType).build();
        byte[] body = buildRequestFromMessage(1052,
                BbsProto.BbsResult.newBuilder().setTypeQuery(query).setVersion(0).setType(31).build().toByteString())
                .toByteArray();
        return ProtoRequest.getInstance().send(ServerUrls.bbsDataUrl, body, cb);
    }
}
