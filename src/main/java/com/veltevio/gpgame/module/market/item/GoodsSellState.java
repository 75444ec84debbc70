/*
 * Works out a sale status code for one goods entry from the net time, its sell type, its first or
 * default time period and its stock. getStateCode and evaluateForVip read the current user's VIP
 * level and pass it to evaluate. evaluate runs its checks in a fixed order: missing goods,
 * sell-time cutoff, time window, then stock. The stock check can overwrite a window code of 1000
 * or 1004 with 1001, while 1999, 1002 and 1003 return before it.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.xxlib.utils.log.Logger;

public class GoodsSellState {

    public static class SellStatus {
        public int code;
        public long startTime; // 活动开始时间
        public long endTime; // 活动结束时间

        /**
         * Sets the code and copies the times from period 0 only, so when evaluate falls back to
         * the default period the times keep their old values, which are 0 on a fresh status.
         */
        public void updateFrom(GameProtos.GoodsInfo goods, int code) {
            this.code = code;
            if (goods != null && goods.getTimePeriodCount() > 0) {
                startTime = goods.getTimePeriod(0).getStartTime();
                endTime = goods.getTimePeriod(0).getEndTime();
            }
        }

    }

    public static int getStateCode(GameProtos.GoodsInfo goods) {
        return evaluateForVip(goods).code;
    }

    public static SellStatus evaluateForVip(GameProtos.GoodsInfo goods) {
        int vipLevel = UserInfoManager.getUserInfo().getVipLevel();
        return evaluate(goods, vipLevel);
    }

    public static SellStatus evaluate(GameProtos.GoodsInfo goods, int vipLevel) {
        SellStatus status = new SellStatus();
        if (goods == null) {
            status.code= 1999;
            return status;
        }
        long now = NetTimeUtils.getNetTime() / 1000;

        // sellTime is a cutoff: type 8 never passes, 1 and 2 use the start info's start time, 4
        // the end info's end time, and any other type keeps 0, so any positive now returns 1002.
        long sellTime = 0;
        int sellType = goods.getSellType();
        if (sellType == 8) {
            // infinity
            sellTime = Long.MAX_VALUE;
        } else if (sellType == 1 || sellType == 2) {
            sellTime = goods.getStartInfo().getStartTime();
        } else if (sellType == 4) {
            sellTime = goods.getEndInfo().getEndTime();
        }
        if (now > sellTime) {
            status.code = 1002;
            return status;
        }


        // time
        UserMessages.TimePeriod timePeriod;
        // Falls back to the default period when the list is empty or its first entry is null; with
        // neither, the result is 1999.
        if (goods.getTimePeriodCount() == 0 || goods.getTimePeriod(0) == null) {
            // missing "period", use default
            timePeriod = goods.getDefaultTimePeriod();
            if (timePeriod == null) {
                status.code = 1999;
                return status;
            }
        } else {
            // use period[0]
            timePeriod = goods.getTimePeriod(0);
        }
        if (timePeriod == null) {
            Logger.log("GoodsSellState", "timePeriod = null");
        } else {
            // With a period of 100 to 200, now 50 gives 1004, now 200 gives 1003 and returns at
            // once, and now 150 gives 1000; the end bound is exclusive.
            if (now < timePeriod.getStartTime()) {
                // preview
                status.updateFrom(goods, 1004);
            } else if (now >= timePeriod.getEndTime()) {
                // ended
                status.updateFrom(goods, 1003);
                return status;
            } else {
                status.updateFrom(goods, 1000);
            }
        }

        // Logged-in users are checked against the stock of their own VIP level's entry; others
        // pass if the stocks of all levels add up above 0, and an empty list sums to 0 and gives
        // 1001.
        if (UserInfoManager.getUserInfo().isLogined()) {
            GameProtos.VipInfo vipInfo = PriceHelper.findItemByLevel(goods.getVipInfoList(), vipLevel);
            // stock
            if (vipInfo == null || (vipInfo.getStock() <= 0)) {
                status.code = 1001;
            }
        } else {
            // stock
            int total = 0;
            for (int i = 0; i < goods.getVipInfoCount(); i++) {
                total += goods.getVipInfo(i).getStock();
            }
            if (total <= 0) {
                status.code = 1001;
            }
        }
        return status;
    }
}
