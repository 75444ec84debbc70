/*
 * Small string helpers for payment code. They check for null or empty strings, keep only digits,
 * strip whitespace, map Chinese card-type names to uppercase codes and back, and look up a number
 * per code. Both mapping methods strip whitespace from their input first, and each returns "" for
 * an unknown value. cardDenomination gets its codes by calling cardTypeToCode with the Chinese
 * names, so those names must stay identical in both places.
 */
package com.veltevio.gpgame.module.pay.crypto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayStringUtil {
    public static boolean isBlank(String str) {
        // Only null and length 0 count as blank; a string of spaces is not blank.
        return str == null || str.length() == 0;
    }

    /**
     * 将输入的String类型仅保留字符串中的数字
     *
     * @param str 待处理的数据
     * @return 返回
     */
    public static String extractDigits(String str) {
        // A null str throws NullPointerException. The inner loop compares each char with "0"
        // through "9", so only ASCII digits survive: "a1-2b3" gives "123".
        int slen = str.length();
        String result = "";

        for (int i = 0; i < slen; i++) {
            for (int j = 0; j < 10; j++) {
                if (String.valueOf(str.charAt(i)).equals(String.valueOf(j))) {
                    result += str.charAt(i);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 将类似于中文的卡类型转为英文表示
     */
    public static String cardTypeToCode(String cardType) {

        // Stripping first lets "Q币 卡" match "Q币卡". A null input becomes "" and maps to "".
        String tempStr = stripWhitespace(cardType);
        if (tempStr.equals("征途卡")) {
            return "ZHENGTU";
        } else if (tempStr.equals("Q币卡")) {
            return "QQCARD";
        } else if (tempStr.equals("久游卡")) {
            return "JIUYOU";
        } else if (tempStr.equals("易宝e卡通")) {
            return "YPCARD";
        } else if (tempStr.equals("纵游一卡通")) {
            return "ZONGYOU";
        } else if (tempStr.equals("天下一卡通")) {
            return "TIANXIA";
        } else if (tempStr.equals("天宏一卡通")) {
            return "TIANHONG";
        } else if (tempStr.equals("移动")) {
            return "SZX";
        } else if (tempStr.equals("联通")) {
            return "UNICOM";
        } else if (tempStr.equals("电信")) {
            return "TELECOM";
        } else if (tempStr.equals("骏网一卡通")) {
            return "JUNNET";
        } else if (tempStr.equals("盛大卡")) {
            return "SNDACARD";
        } else if (tempStr.equals("网易卡")) {
            return "NETEASE";
        } else if (tempStr.equals("完美卡")) {
            return "WANMEI";
        } else if (tempStr.equals("搜狐卡")) {
            return "SOHU";
        } else {
            return "";
        }

    }

    /**
     * 将英文表示的卡型转为中文
     */
    public static String codeToCardType(String key) {

        String tempStr = stripWhitespace(key);
        if (tempStr.equals("ZHENGTU")) {
            return "征途卡";
        } else if (tempStr.equals("QQCARD")) {
            return "Q币卡";
        } else if (tempStr.equals("JIUYOU")) {
            return ("久游卡");
        } else if (tempStr.equals("YPCARD")) {
            // Some names contain a line break. cardTypeToCode strips whitespace, so these names
            // still map back to their codes: YPCARD gives "易宝\ne卡通", which gives YPCARD again.
            return "易宝\ne卡通";
        } else if (tempStr.equals("ZONGYOU")) {
            return "纵游\n一卡通";
        } else if (tempStr.equals("TIANXIA")) {
            return "天下\n一卡通";
        } else if (tempStr.equals("TIANHONG")) {
            return "天宏\n一卡通";
        } else if (tempStr.equals("SZX")) {
            return "移动";
        } else if (tempStr.equals("UNICOM")) {
            return "联通";
        } else if (tempStr.equals("TELECOM")) {
            return "电信";
        } else if (tempStr.equals("JUNNET")) {
            return "骏网\n一卡通";
        } else if (tempStr.equals("SNDACARD")) {
            return "盛大卡";
        } else if (tempStr.equals("NETEASE")) {
            return "网易卡";
        } else if (tempStr.equals("WANMEI")) {
            return "完美卡";
        } else if (tempStr.equals("SOHU")) {
            return "搜狐卡";
        } else {
            return "";
        }
    }

    /**
     * 根据不同的卡类型确定面值
     */
    public static int cardDenomination(String cardType) {
        int denomination = 0;
        String tempStr = stripWhitespace(cardType);
        // The input here must be a code, not a Chinese name, since each branch compares against
        // cardTypeToCode's output. For example, "UNICOM" gives 20. An unknown code also gives 0,
        // the same as ZHENGTU, JIUYOU, YPCARD and SOHU.
        if (tempStr.equals(PayStringUtil.cardTypeToCode("征途卡"))) {
            denomination = 0;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("Q币卡"))) {
            denomination = 5;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("久游卡"))) {
            denomination = 0;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("易宝e卡通"))) {
            denomination = 0;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("纵游一卡通"))) {
            denomination = 5;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("天下一卡通"))) {
            denomination = 5;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("天宏一卡通"))) {
            denomination = 5;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("移动"))) {
            denomination = 10;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("联通"))) {
            denomination = 20;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("电信"))) {
            denomination = 50;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("骏网一卡通"))) {
            denomination = 1;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("盛大卡"))) {
            denomination = 5;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("网易卡"))) {
            denomination = 15;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("完美卡"))) {
            denomination = 15;
        } else if (tempStr.equals(PayStringUtil.cardTypeToCode("搜狐卡"))) {
            denomination = 0;
        }
        return denomination;
    }

    /**
     * 去除字符串中的空白字符
     */
    public static String stripWhitespace(String info) {
        if (info != null) {
            // Removes each run of whitespace, including tabs and line breaks, so " Q币 卡\n" becomes
            // "Q币卡". The pattern is compiled on every call.
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(info);
            String tempStr = matcher.replaceAll("");
            return tempStr;
        }
        // Returning "" for null lets the mapping methods call equals without a null check.
        return "";
    }
}
