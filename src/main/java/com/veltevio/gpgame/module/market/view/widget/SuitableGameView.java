/*
 * Lays out a game name followed by the icons of the platforms the game supports, wrapping the name
 * over several lines to fit the screen width. bindGame first splits the name into width-sized
 * pieces. All pieces but the last go into the container as their own lines, and the last is kept
 * as nameView. One of the add methods then places nameView and the icon or icons, either on one
 * row or moved to the following rows. That choice is based on the screen width minus the total
 * horizontal padding. Each call to bindGame appends views without clearing the earlier ones.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.utils.ViewUtils;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;

public class SuitableGameView extends LinearLayout {
    private Context context;

    public SuitableGameView(Context context) {
        this(context, null, 0);
    }

    public SuitableGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Creates the two icon views and the layout params once. The params are shared by whichever
     * views the add methods place.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.gp_game_suitable_game_item, this);
        container = (LinearLayout) findViewById(R.id.gp_game_suitable_game_layout);

        androidIcon = new ImageView(context);
        androidIcon.setImageResource(R.drawable.gp_game_goods_suitable_android);

        iosIcon = new ImageView(context);
        iosIcon.setImageResource(R.drawable.gp_game_goods_suitable_ios);

        // Used for an icon that follows another item: it keeps the platform gap on the icon's
        // left.
        leftMarginParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftMarginParams.leftMargin = platformMarginLeft;

        // The same left gap plus a right margin, used for an icon that ends its row when room
        // allows.
        rightMarginParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightMarginParams.leftMargin = platformMarginLeft;
        rightMarginParams.rightMargin = iconPaddingRight;

        defaultParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 设置数据
     *
     * @param platformInfo 游戏支持平台
     */
    public void bindGame(PayProto.PlatformInfo platformInfo) {
        // A null platform info adds nothing, not even the name.
        if (platformInfo == null) {
            return;
        }
        setGameName(platformInfo.getGameName());
        // Platform code 102 adds the Android icon, 101 the iOS icon and 0 both. Any other code
        // shows only the name.
        switch (platformInfo.getPlatform()) {
            case 102://android
                addAndroidRow();
                break;
            case 101://ios
                addIosRow();
                break;
            case 0://android & ios
                addBothPlatforms();
                break;
            default:
                addNameOnly();
                break;
        }

    }

    private void setGameName(String name) {

        // widthPadding already covers both sides.
        int width = ScreenUtils.getScreenWidth() - widthPadding;
        // The same text size is used both to split the name and to draw each line, so each drawn
        // piece matches the width it was split for.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.px_24);
        ArrayList<String> texts = StringUtils.splitByWidth(name, width, textSize);

        for (int i = 0; i < texts.size(); i++) {
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.gp_game_v200_standard_color_gray3));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setText(texts.get(i));
            // The last piece is held back so the add methods can put it on the same row as the
            // icons. An empty list leaves nameView null, and then the row methods add nothing.
            if (i == texts.size() - 1) {
                nameView = textView;
            } else {
                container.addView(textView, defaultParams);
            }
        }

    }

    private void addIosRow() {
        if (nameView == null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(VERTICAL);

        // Example: a 300 px name, a 40 px icon and a 10 px gap need 350 px. On a 720 px screen
        // with 60 px of total padding, 310 px remain, so the row fits.
        int needWidth = ViewUtils.measureWidth(nameView) + ViewUtils.measureWidth(iosIcon) + platformMarginLeft;
        if (hasRoomForRow(needWidth)) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.addView(nameView);
            // If more than iconPaddingRight is left, the icon also takes its right margin.
            // Otherwise it keeps only the left gap, so the row does not overflow.
            if (hasRoomForIconMargin(needWidth)) {
                row.addView(iosIcon, rightMarginParams);
            } else {
                row.addView(iosIcon, leftMarginParams);
            }
            ll.addView(row);//row
            container.addView(ll);//row container
        } else {
            // The row is too wide, so the name line and the icon become two separate children of
            // the container, with the icon after the name.
            container.addView(nameView, defaultParams);//row1
            container.addView(iosIcon, rightMarginParams);//row2
        }
    }

    private void addAndroidRow() {
        if (nameView == null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(VERTICAL);

        // Uses the same fit rules as addIosRow, with the Android icon in place of the iOS one.
        int needWidth = ViewUtils.measureWidth(nameView) + ViewUtils.measureWidth(androidIcon) + platformMarginLeft;
        if (hasRoomForRow(needWidth)) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.addView(nameView);
            if (hasRoomForIconMargin(needWidth)) {
                row.addView(androidIcon, rightMarginParams);
            } else {
                row.addView(androidIcon, leftMarginParams);
            }
            ll.addView(row);//row
            container.addView(ll);//row container
        } else {
            container.addView(nameView, defaultParams);//row1
            container.addView(androidIcon, rightMarginParams);//row2
        }
    }

    private void addBothPlatforms() {
        if (nameView == null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(VERTICAL);

        int nameWidth = ViewUtils.measureWidth(nameView);
        int androidWidth = ViewUtils.measureWidth(androidIcon);
        // This is the width of a single row holding the name and both icons, each icon with its
        // left gap. Example: a 300 px name, 40 px icons and a 10 px gap give 400 px.
        int rowWidth = ViewUtils.measureWidth(iosIcon) + (nameWidth + androidWidth + platformMarginLeft) + platformMarginLeft;
        if (hasRoomForRow(rowWidth)) {//row1
            LinearLayout row1 = new LinearLayout(context);
            row1.setOrientation(HORIZONTAL);
            row1.addView(nameView);
            // The Android icon is never last in this row, so it always gets only the left gap.
            row1.addView(androidIcon, leftMarginParams);
            if (hasRoomForIconMargin(rowWidth)) {
                row1.addView(iosIcon, rightMarginParams);
            } else {
                row1.addView(iosIcon, leftMarginParams);
            }
            ll.addView(row1);
            container.addView(ll);//row container
        } else {
            // Second try: the name and the Android icon share a row, and the iOS icon goes below
            // them inside the same vertical wrapper.
            int needWidth = nameWidth + androidWidth + platformMarginLeft;
            if (hasRoomForRow(needWidth)) {
                LinearLayout row1 = new LinearLayout(context);
                row1.setOrientation(HORIZONTAL);
                row1.addView(nameView);
                row1.addView(androidIcon, leftMarginParams);
                ll.addView(row1);
                ll.addView(iosIcon, rightMarginParams);
                container.addView(ll);//row container
            } else {
                // Neither layout fits, so the name takes a line alone and both icons share the
                // next row.
                container.addView(nameView, defaultParams);
                LinearLayout row2 = new LinearLayout(context);
                row2.setOrientation(HORIZONTAL);
                row2.addView(androidIcon, leftMarginParams);
                row2.addView(iosIcon, rightMarginParams);
                container.addView(row2);
            }
        }
    }

    private void addNameOnly() {
        if (container != null) {
            // Adds the held-back last name line with no icon after it.
            container.addView(nameView, defaultParams);
        }
    }

    /**
     * {@link SuitableGameView}  是否可以 显示一行 宽度达到needWidth
     * @param needWidth 显示一行指定图标所需要的宽度
     * @return 当 needWidth 小于可用宽度时为 true
     */
    private boolean hasRoomForRow(int needWidth) {
        // The remainder must be strictly positive, so an exact fit counts as no room.
        int remainWidth = ScreenUtils.getScreenWidth() - needWidth - widthPadding;
        return remainWidth > 0;
    }

    /**
     * 当前行最后一项(即图标)是否可以 有右边距
     */
    private boolean hasRoomForIconMargin(int needWidth) {
        int remainWidth = ScreenUtils.getScreenWidth() - widthPadding - needWidth;
        // Room is compared with iconPaddingRight so that the icon's right margin still fits. In
        // the 310 px example above with a 20 px margin, the margin is used.
        return remainWidth > iconPaddingRight;
    }

    private TextView nameView;
    private LinearLayout container;
    private ImageView androidIcon;
    private ImageView iosIcon;

    private LayoutParams leftMarginParams;
    private LayoutParams rightMarginParams;
    private ViewGroup.LayoutParams defaultParams;

    /**
     * These values are read once when the class loads, through AppContext rather than the view's
     * own context. widthPadding is twice the per-side padding, so it is the total horizontal
     * padding.
     */
    private static final int widthPadding = AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.gp_game_goods_detail_padding_left_and_right) * 2;
    private static final int platformMarginLeft = AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.gp_game_goods_detail_platform_margin_left);
    private static final int iconPaddingRight = AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.gp_game_goods_detail_platform_icon_padding_right);
}
