/*
 * Lays out a goods name so that a discount icon can be drawn after it, and reports where that icon
 * belongs. setGoodName picks the icon from the login state and the item's discount type, reserves
 * room for it, splits the name into lines, appends "..." when the name overflows, and measures the
 * last line. It then records the icon resource, whether the icon drops below the text, the
 * horizontal offset after the last line, and whether the name fits on one line. Callers read these
 * through the getters, and each setGoodName call overwrites them.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.market.pricing.PriceHelper;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

public class GoodNameTextView extends TextView {
    private int iconResource = -1;
    private int bottomLineWidth = -1;
    private boolean iconBelow = false;
    private boolean singleLine = false;
    private boolean alignBottom = false;

    public GoodNameTextView(Context context) {
        super(context);
    }

    public GoodNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodNameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The icon is chosen first because a chosen icon removes 32 density units from the width
     * budget of maxTextWidth times maxLines before the name is split.
     */
    public void setGoodName(int maxTextWidth, int maxLines, GameProtos.GoodsInfo item){
        String originName = item.getName();

        iconResource = chooseIconResource(item);
        //是否要预留图标的位置
        boolean blankIcon =  iconResource > 0 ;

        float set_margins = blankIcon ? (ScreenUtils.getDensity() * 32) :  0;
        ArrayList<String> lines = StringUtils.splitToLines(originName,(int)( (maxTextWidth * maxLines) - set_margins) ,(int)getTextSize());
        if(lines != null){
            //区分如果是一行的话，不支持中文换行
            ArrayList<String> list = StringUtils.splitToLines(lines.get(0),maxTextWidth,(int)getTextSize());
            String setValue = "";
            //判断文字是真的一行还是 英文字符串 绘制出来特别长，超出了最大宽度
            if(list.size() > 1){
                Logger.log("GoodNameTextView",list.toString());
                for(int i = 0 ; i < list.size() ; i ++) {
                    setValue += list.get(i);
                    if(i != list.size() - 1 ){
                        setValue += "\n";
                    }
                }
            }else{
                setValue = lines.get(0);
            }
            boolean postEllipsis = false;
            // A second chunk means the name did not fit, so that chunk is dropped and "..." marks
            // the cut; with an icon, view-level ellipsizing is turned off so the reserved icon
            // space stays free.
            if(lines.size() > 1){
                if(blankIcon){
                    setEllipsize(null);
                }else{
                    setEllipsize(TextUtils.TruncateAt.END);
                }
                postEllipsis = true;
                setValue += "...";
            }
            //最后一行的文字长度，如果超过一定宽度就把图标放在下一行
            String lastStr = list.get(list.size() - 1);
            // The ellipsis is included in the measurement because it is drawn on the last line.
            int lastWidth = (int)getPaint().measureText(postEllipsis ? (lastStr + "...") : lastStr);
            bottomLineWidth =lastWidth;
            singleLine = false;
            // Example at density 2 with maxTextWidth 300: a 280 pixel last line leaves 20, which
            // is under 28, so when there are fewer lines than maxLines the icon moves to a new
            // line and the offset becomes 0.
            if(blankIcon && ( maxTextWidth - lastWidth < (ScreenUtils.getDensity() * 14))  && list.size() < maxLines){
                iconBelow = true;
                bottomLineWidth = 0;
            }else{
                // Otherwise the icon sits 2 density units after the text, and singleLine can only
                // become true on this path.
                bottomLineWidth = (int)( bottomLineWidth + (ScreenUtils.getDensity() * 2) );
                iconBelow = false;
                singleLine = list.size() == 1 ;
            }
            //确保{@link bottomLineWidth} 有空间绘制个图标
            if(bottomLineWidth + (ScreenUtils.getDensity() * 14)  > maxTextWidth){
                bottomLineWidth = (int)(maxTextWidth - (ScreenUtils.getDensity() * 14));
            }
            setText(setValue);
        }else{
            setText(originName);
        }
    }

    public void setAlignBottom(boolean alignBottom){
        this.alignBottom = alignBottom;
    }

    /**
     * Returns a drawable id for discount types 1, 2 or 3 when the price check for the current
     * login state passes, or -1 otherwise. Logged-in users are checked against their current price
     * or VIP discount, while logged-out users use the isAllBelowOriginalPrice and
     * isAllSpecialDiscounted checks instead.
     */
    private int chooseIconResource(GameProtos.GoodsInfo goodsInfo){
        int iconResource = R.drawable.gp_game_market_icon_discount;
        if (UserInfoManager.getInstance().isLogined())
        {
            if (goodsInfo.getDiscountType() == 1 && PriceHelper.getCurrentPrice(goodsInfo) < goodsInfo.getOriginalPrice())
            {
                return  iconResource;
            }
            else if (goodsInfo.getDiscountType() == 2 && PriceHelper.getCurrentPrice(goodsInfo) < goodsInfo.getOriginalPrice())
            {
                return R.drawable.gp_game_market_icon_youhui;
            }
            else if (goodsInfo.getDiscountType() == 3 && PriceHelper.hasSpecialDiscountForVip(goodsInfo))
            {
                return  R.drawable.gp_game_market_icon_give;
            }
        }
        else
        {
            if (goodsInfo.getDiscountType() == 1 && PriceHelper.isAllBelowOriginalPrice(goodsInfo))
            {
                return  iconResource;
            }
            else if (goodsInfo.getDiscountType() == 2 && PriceHelper.isAllBelowOriginalPrice(goodsInfo))
            {
                return R.drawable.gp_game_market_icon_youhui;
            }
            else if (goodsInfo.getDiscountType() == 3 && PriceHelper.isAllSpecialDiscounted(goodsInfo))
            {
                return R.drawable.gp_game_market_icon_give;
            }
        }

        return -1;
    }

    /**
     * Stays -1 until a setGoodName call gets a non-null split.
     */
    public int getBottomLineWidth() {
        return bottomLineWidth;
    }

    public int getIconResource() {
        return iconResource;
    }

    public boolean isIconBelow() {
        return iconBelow;
    }

    public boolean isSingleLineName() {
        return singleLine;
    }
}
