/*
 * Fills a flow layout with one text tag per voucher item. Each tag holds the item name, optional
 * platform icons and, on every tag except the last, a trailing extra text. setTags removes all
 * children and rebuilds them; the color and size setters affect only tags built by later setTags
 * calls.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.VoucherListProto;

import java.util.List;

public class GoodsDescSuitableGameLayout extends FlowLayout {

    /**
     * Defaults from initStyle are the gray3 color and 12sp text.
     */
    private int textColor;
    private int textSizeSp;

    public GoodsDescSuitableGameLayout(Context context) {
        super(context);
        initStyle();
    }

    public GoodsDescSuitableGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public GoodsDescSuitableGameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle(){
        textColor = getContext().getResources().getColor(R.color.gp_game_v200_standard_color_gray3);
        textSizeSp = 12;
    }

    /**
     * An empty list leaves the layout with no children.
     */
    public void setTags(List<VoucherListProto.VoucherItem> tags, boolean showIcon, CharSequence moreCoupons) {
        this.removeAllViews();
        // Both icons are loaded once per call and shared by every tag built in it.
        Drawable and = getContext().getResources().getDrawable(R.drawable.gp_game_goods_suitable_android);
        Drawable ios = getContext().getResources().getDrawable(R.drawable.gp_game_goods_suitable_ios);
        for (int i = 0; i < tags.size(); i++) {
            VoucherListProto.VoucherItem bean = tags.get(i);
            // True for every index except the last. With three tags, indices 0 and 1 get the extra
            // text and index 2 does not; a single tag never gets it.
            boolean isMoreCoupons = i != tags.size() - 1;
            boolean isAndroid;
            boolean isIos;
            if (showIcon) {
                // Platform 0 shows both icons, 101 only the iOS icon and 102 only the Android
                // icon; any other value, or showIcon false, shows none.
                switch (bean.getPlatform()) {
                    case 0:
                        isAndroid = true;
                        isIos = true;
                        break;
                    case 101:
                        isAndroid = false;
                        isIos = true;
                        break;
                    case 102:
                        isAndroid = true;
                        isIos = false;
                        break;
                    default:
                        isAndroid = false;
                        isIos = false;
                }
            } else {
                isAndroid = false;
                isIos = false;
            }
            addView(createTagView(bean.getName(), isAndroid, and, isIos, ios, isMoreCoupons, moreCoupons));
        }
    }

    private TextView createTagView(String text, boolean isAndroid, Drawable and, boolean isIos, Drawable ios, boolean
            isMoreCoupons, CharSequence moreCoupons) {
        Context context = getContext();
        TextView textView = new TextView(context);
        textView.setLayoutParams(new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTextColor(textColor);
        textView.append(text);
        if (isAndroid) {
            // The icon is a square as large as the text size in pixels.
            and.setBounds(0, 0, (int)textView.getTextSize(), (int)textView.getTextSize());
            ImageSpan imageSpan = new ImageSpan(and,  ImageSpan.ALIGN_BASELINE);
            SpannableString spannableString = new SpannableString(" Android");
            // The span covers the characters after the leading space, so the icon replaces the
            // word and the space stays as a gap.
            spannableString.setSpan(imageSpan, 1, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannableString);
        }
        if (isIos) {
            ios.setBounds(0, 0, (int)textView.getTextSize(), (int)textView.getTextSize());
            ImageSpan imageSpan = new ImageSpan(ios,  ImageSpan.ALIGN_BASELINE);
            SpannableString spannableString = new SpannableString(" IOS");
            // Same layout as the Android span: the space is kept and the span covers positions 1
            // to 4.
            spannableString.setSpan(imageSpan, 1, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannableString);
        }

        if (isMoreCoupons) {
            // A space separates the extra text from the name or the icons.
            textView.append(" ");
            textView.append(moreCoupons);
        }

        return textView;
    }

    public void setTextColor(int textColor) {
        // Existing tags keep their old color until setTags runs again.
        this.textColor = textColor;
    }

    public void setTextSizeSP(int textSizeSp) {
        // Existing tags keep their old size until setTags runs again.
        this.textSizeSp = textSizeSp;
    }
}
