/*
 * Formats a price string by drawing parts of it at smaller sizes. setPriceText either shrinks all
 * the text by 2 density units, or shrinks the last yen sign and everything from the last dot
 * onward. setBig changes only how much the yen sign shrinks, and it must be called before the
 * price is set to take effect.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xxlib.utils.ScreenUtils;

public class GoodPriceTextView extends TextView {

    private boolean big = false;

    public GoodPriceTextView(Context context) {
        super(context);
        init();
    }

    public GoodPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }

    public void setPrice(String priceText){
        setPriceText(priceText,false);
    }

    /**
     * The big parameter picks the branch and is separate from the big field, which only sizes the
     * yen sign below.
     */
    public void setPriceText(String priceText,boolean big){
        if(big){
            SpannableString price = new SpannableString(priceText);
            price.setSpan(new AbsoluteSizeSpan((int) (getTextSize()- ScreenUtils.getDensity()*2)), 0,price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(price);
        }else{
            //设置首部的人民币符号
            int index = priceText.lastIndexOf("￥");
            //设置尾部，决定末尾的数字缩小范围
            int spIndex = priceText.lastIndexOf(".");
            SpannableString price = new SpannableString(priceText);
            if(index >= 0){
                // The sign shrinks by 6 density units after setBig(true), otherwise by 1.
                price.setSpan(new AbsoluteSizeSpan((int) (getTextSize()- (this.big ? (ScreenUtils.getDensity() * 6) : ScreenUtils.getDensity()))), index,(index + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(spIndex >= 0){
                price.setSpan(new AbsoluteSizeSpan((int) (getTextSize()- (ScreenUtils.getDensity()* 2))), spIndex, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(price);
        }

    }

    public void setBig(boolean big) {
        this.big = big;
    }
}
