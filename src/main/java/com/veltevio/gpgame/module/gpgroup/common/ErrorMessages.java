/*
 * Turns a numeric error code into a Chinese message for display. The one-argument form delegates
 * with FOR_DEFAULT scope, and scope changes only the text for code 1002, where FOR_COMMENT names a
 * comment instead of content.
 */
package com.veltevio.gpgame.module.gpgroup.common;

public class ErrorMessages {

    public enum MessageScope {
        FOR_COMMENT,
        FOR_DEFAULT
    }

    public static String errorMessage(int errorCode) {
        return errorMessage(errorCode, MessageScope.FOR_DEFAULT);
    }

    public static String errorMessage(int errorCode, MessageScope scope) {
        // Fallback for any code without a case, such as negative values or anything above 1031;
        // for example, 999 returns this text.
        String message = "未知错误";
        switch (errorCode) {
            case 0:
                // Code 0 gives an empty string, not null.
                message = "";
                break;
            case 1001:
                message = "操作失败";
                break;
            case 1002:
                // Only case that reads scope: errorMessage(1002, FOR_COMMENT) returns the comment
                // text, while errorMessage(1002) returns the content text.
                message = scope == MessageScope.FOR_COMMENT ? "评论不合法，含有敏感字眼"
                        : "内容不合法，含有敏感字眼";
                break;
            case 1003:
                message = "帖子已被删除";
                break;
            case 1004:
                message = "支付不起";
                break;
            case 1005:
                message = "已签到，不能再签了";
                break;
            case 1006:
                message = "10分钟内不能发相似的帖子";
                break;
            case 1007:
                message = "已经送过花了";
                break;
            case 1008:
                message = "已经采蜜了";
                break;
            case 1009:
                message = "没有关注不能采蜜";
                break;
            case 1010:
                message = "已经悬赏了，不能再悬赏";
                break;
            case 1011:
                message = "已经推广了不能推广";
                break;
            case 1012:
                message = "推广没有图片";
                break;
            case 1013:
                message = "没有绑定手机号码";
                break;
            case 1014:
                message = "当天采蜜数量已达上限";
                break;
            case 1015:
                message = "不能给自己送花";
                break;
            case 1016:
                message = "评论被删除";
                break;
            case 1017:
                message = "权限不足";
                break;
            case 1018:
                message = "你已被管理员禁言";
                break;
            case 1019:
                message = "该属性不允许用户发帖";
                break;
            case 1020:
                message = "已被禁言";
                break;
            case 1021:
                message = "今天已经加精5个帖子了，明天再试吧";
                break;
            case 1022:
                message = "标题不能为空";
                break;
            case 1023:
                message = "标题不能少于6个汉字";
                break;
            case 1024:
                message = "标题长度太长";
                break;
            case 1025:
                message = "标题不能是纯字母、数字或特殊字符";
                break;
            case 1026:
                message = "标题的文字不能全部相同";
                break;
            // These three codes fall through to one shared retry message.
            case 1027:
            case 1028:
            case 1029:
                message = "操作失败，请稍后再试";
                break;
            case 1030:
                message = "帖子已被加精，你没有权限执行加热";
                break;
            case 1031:
                // The last case has no break, so any case added below it needs a break here first,
                // or 1031 would run into it.
                message = "标题不合法,含有敏感字眼";
        }
        return message;
    }
}
