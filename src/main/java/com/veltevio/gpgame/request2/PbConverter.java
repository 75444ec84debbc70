/*
 * Turns server reply bytes into a ProtoResult holding an errorCode and a parsed data object.
 * parseResponse handles packet-wrapped replies: it parses the outer CommonProto.Packet, checks the
 * packet's result, then chooses the body's message type by the header's command number.
 * parseNamedResponse handles bare message bytes, and the caller's request name picks the type. In
 * both methods 1000 means success and 1003 means a parse exception. parseResponse also returns
 * 1006 for an unknown command, 1001 for server results 1001 or 1002, and 1004 for any other
 * nonzero result. Callers need to check errorCode before casting data.
 */
package com.veltevio.gpgame.request2;

import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.model.AdProtos;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.CommentData;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.CommentServerProto;
import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.model.CouponProto;
import com.veltevio.gpgame.model.DataCheckProto;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.model.ModuleProto;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.proto.NoticeProto;
import com.veltevio.gpgame.model.group.GroupResponse;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.protocol.FeedbackProtocol;
import com.xxlib.utils.log.Logger;

/**
 * PB转换器
 */
public class PbConverter {

    /**
     * pb数据的转换，按命令字选择对应的解析方法
     */
    public static ProtoResult parseResponse(byte[] data) {
        ProtoResult result = new ProtoResult();
        try {
            CommonProto.Packet res = CommonProto.Packet.parseFrom(data);
            // The body is parsed only when the server reports result 0.
            if (res.getResult() == 0) {
                CommonProto.PacketHeader header = res.getHeader();
                // This is set before the switch, so it survives only if the body parses; a body
                // parse exception jumps to the catch and becomes 1003, and the default branch
                // turns it into 1006.
                result.errorCode = 1000;

                // The command number matches the one the request packet was built with. For
                // example, requestUploadToken sends 2001 and gets a HeadTokenResponse back, and
                // the account calls send 1205 and get a BindResponse.
                switch (header.getCmd()) {
                    // Commands 1001 and 1708 both parse as GoodsListWrapper.
                    case 1001:
                        result.data = MarketProto.GoodsListWrapper.parseFrom(res.getBody().getData());
                        break;
                    case 1050:
                        result.data = GroupResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1051:
                        result.data = GroupProto.GroupInfo.parseFrom(res.getBody().getData());
                        break;
                    case 1052:
                        result.data = BbsProto.BbsResult.parseFrom(res.getBody().getData());
                        break;
                    case 1055:
                        result.data = MailProto.MailProtos.parseFrom(res.getBody().getData());
                        break;
                    case 1056:
                        result.data = PayProto.VoucherDetailResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1057:
                        result.data = FeedbackProto.Response.parseFrom(res.getBody().getData());
                        break;
                    case 1058:
                        result.data = ChildCommentProtos.PostListResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1060:
                        result.data = MessageProtos.MessageListResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1064:
                        result.data = CouponProto.CouponResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1205:
                        result.data = AccountProto.BindResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1206:
                        result.data = AccountProto.AccountResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1214:
                        result.data = TaskResponseProto.TaskInfoResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1701:
                        result.data = CommentData.CommentResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1702:
                        result.data = GameProto.GiftListResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1703:
                        result.data = DataCheckProto.DataCheckResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1706:
                        result.data = CommentServerProto.CommentServerResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1708:
                        result.data = MarketProto.GoodsListWrapper.parseFrom(res.getBody().getData());
                        break;
                    case 1709:
                        result.data = ModuleProto.ModuleResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1710:
                        result.data = NoticeProto.NoticeMessage.parseFrom(res.getBody().getData());
                        break;
                    case 1711:
                        result.data = com.veltevio.gpgame.proto.HoneyGoodsData.GoodsBuyResponse.parseFrom(res.getBody().getData());
                        break;
                    case 1901:
                        result.data = AdProtos.SplashAdResponse.parseFrom(res.getBody().getData());
                        break;
                    case 2001:
                        result.data = com.veltevio.gpgame.model.QiniuProto.HeadTokenResponse.parseFrom(res.getBody().getData());
                        break;
                    case 2002:
                        result.data = FeedbackProtocol.FeedbackResponse.parseFrom(res.getBody().getData());
                        break;

                    // For an unlisted command the body data is passed on unparsed, and 1006 marks
                    // it as such.
                    default:
                        result.data = res.getBody().getData();
                        result.errorCode = 1006;
                        break;
                }
            } else if (res.getResult() == 1001 || res.getResult() == 1002) {
                Logger.error("PBConverter", "鉴权失败，错误码：1001");
                Logger.error("PBConverter", "未登录，错误码：1002");
                Logger.error("PBConverter", "错误码：" + res.getResult());
                result.errorCode = 1001;
            } else {
                Logger.error("PBConverter", "未知用户，错误码：1003");
                Logger.error("PBConverter", "未知命令字，错误码：1004");
                Logger.error("PBConverter", "非正式请求，错误码：1006");
                Logger.error("PBConverter", "未知请求，错误码：1005");
                Logger.error("PBConverter", "错误码：" + res.getResult());
                result.errorCode = 1004;
                result.data = res.getResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("PBConverter", "协议解析错误");
            result.errorCode = 1003;
        }
        return result;
    }

    /**
     * 根据请求名称选择对应的解析方法
     *
     * @param data 返回的数据
     * @param name 请求名称
     */
    public static ProtoResult parseNamedResponse(byte[] data, String name) {
        ProtoResult result = new ProtoResult();
        try {
            // Set up front, so a name that matches no branch returns 1000 with data unset.
            result.errorCode = 1000;
            // Names are compared exactly and case-sensitively, so "REQUEST_GAME_Rank" and
            // "REQUEST_GAME_RankV2" go to different types. A null name throws inside the try and
            // ends as 1003.
            if (name.equals("REQUEST_GAME_OPEN_DATA_List")) {
                result.data = GameProto.GameOpenDataList.parseFrom(data);
            } else if (name.equals("REQUEST_GAME_MARKET_DATA")) {
                result.data = GameProto.GameListPage.parseFrom(data);
            } else if (name.equals("REQUEST_GAME_CATEGORY")) {
                result.data = GameProto.GameCategoryList.parseFrom(data);
            } else if (name.equals("REQUEST_GAME_RankV2")) {
                result.data = GameProto.GameRankV2.parseFrom(data);
            } else if (name.equals("REQUEST_XXDATA_LIST")) {
                result.data = GameProto.RecommendPage.parseFrom(data);
            } else if (name.equals("REQUEST_PACKAGE_STATEV2")) {
                result.data = GameProto.PackageStateResponse.parseFrom(data);
            } else if (name.equals("REQUEST_SOFTDATA_BYPKGNAME")) {
                result.data = GameProto.DownloadGameResponse.parseFrom(data);
            } else if (name.equals("REQUEST_GAME_MARKET_Banner_DATA")) {
                result.data = GameProto.GameMarketBanner.parseFrom(data);
            } else if (name.equals("REQUEST_HOT_SEARCH_KEY")) {
                result.data = GameProto.HotSearchKey.parseFrom(data);
            } else if (name.equals("REQUEST_FUZZY_SEARCH")) {
                result.data = GameProto.FuzzySearch.parseFrom(data);
            } else if (name.equals("REQUEST_XXMODULEDATA_LIST")) {
                result.data = GameProto.XXModuleDataList.parseFrom(data);
            } else if (name.equals("REQUEST_XXGIFTSUBJECTDATA_LIST")) {
                result.data = GameProto.XXGiftSubjectDataList.parseFrom(data);
            } else if (name.equals("REQUEST_UPDATE")) {
                result.data = GameMessages.UpdateCallback.parseFrom(data);
            }else if (name.equals("REQUEST_GAME_Rank")) {
                result.data = GameProto.GameRank.parseFrom(data);
            }else if (name.equals("REQUEST_MARK_SOFTWARE")) {
                result.data = GameProto.MarkSoftwareResponse.parseFrom(data);
            } else if (name.equals("REQUEST_MARKED_SOFTWARE_LIST")) {
                result.data = GameProto.MarkListResponse.parseFrom(data);
            }
        } catch (Exception e) {
            // Unlike parseResponse, a failure here puts the exception message into data.
            result.errorCode = 1003;
            result.data = e.getMessage();
        }
        return result;
    }
}
