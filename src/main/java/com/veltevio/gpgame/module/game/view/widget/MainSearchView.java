/*
 * A search bar that morphs between a full-width bar and a compact button as a progress value goes
 * from 0 to 1. It blends its background colour and corner radius, fades out its keyword text and
 * cross-fades two icons. A tap opens search with the current keyword and reports an event tagged
 * with the active main tab. While attached to a window it listens to PackageStateManager and turns
 * the reported current name into the keyword and its hint text.
 */
package com.veltevio.gpgame.module.game.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.PackageStateData;
import com.veltevio.gpgame.module.game.util.RoundRectDrawables;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MainSearchView extends FrameLayout implements PackageStateManager.StateListener {

    private double progress = 0d;
    private int collapsedWidth;
    private int expandedColor;
    private int whiteColor;
    private Drawable searchBackground;
    private String keyword = null;

    @Bind(R.id.gp_game_view_main_search_layout)
    LinearLayout mMainSearchLayout;

    @Bind(R.id.gp_game_view_main_search_tv_keyword)
    TextView mMainSearchTvKeyword;

    @Bind(R.id.gp_game_view_main_search_root)
    FrameLayout mMainSearchRoot;

    @Bind(R.id.gp_game_main_search_old_icon)
    ImageView mMainSearchOldIcon;

    @Bind(R.id.gp_game_main_search_new_icon)
    ImageView mMainSearchNewIcon;

    public MainSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gp_game_view_main_serach, this, true);
        ButterKnife.bind(this, this);
        // The collapsed width is the content height plus the side margin on both sides, so the
        // compact state is as wide as its height plus margins.
        collapsedWidth = getResources().getDimensionPixelSize(R.dimen.gp_game_main_search_view_content_height)
                + getResources().getDimensionPixelSize(R.dimen.gp_game_main_search_view_content_length_margin) * 2;
        expandedColor = getResources().getColor(R.color.gp_game_main_search_bg_max);
        whiteColor = getResources().getColor(android.R.color.white);
        // Cached drawable for the final look (expanded colour, 14dp corners); setProgress switches
        // to it once progress passes 0.2.
        searchBackground = RoundRectDrawables.createRoundRect(expandedColor, (int) (14 * ScreenUtils.getDensity()), getResources().getColor(
                R.color.gp_game_main_search_stroke_color));

        /*
         * 布局完成后再应用一次当前进度
         */
        post(new Runnable() {
            @Override
            public void run() {
                setProgress(progress);
            }
        });
    }

    /**
     * @param progress [0, 1]
     */
    public void setProgress(double progress) {
        // Width runs linearly from full screen width at progress 0 down to collapsedWidth at 1;
        // for a 1080px screen and 120px collapsed width, progress 0.5 gives 960 * 0.5 + 120 = 600.
        mMainSearchTvKeyword.setAlpha((float) (1 - progress));
        getLayoutParams().width =
                (int) ((ScreenUtils.getScreenWidth() - collapsedWidth) * (1 - progress) + collapsedWidth);

        // The keyword is removed from layout only at exactly progress 1, where its alpha is zero.
        if (mMainSearchTvKeyword.getAlpha() == 0) {
            mMainSearchTvKeyword.setVisibility(View.GONE);
        } else {
            mMainSearchTvKeyword.setVisibility(View.VISIBLE);
        }

        if (progress <= 0.2) {
            // Within the first fifth of the range, colour moves from white to the expanded colour
            // at ratio 5 * progress and the corner radius from 2dp to 14dp. At 0.2 it meets the
            // cached background, so the switch is seamless.
            int bgColor = blendColor((float) (5 * progress), whiteColor, expandedColor);
            mMainSearchLayout.setBackgroundDrawable(RoundRectDrawables.createRoundRect(bgColor, (int) ((float) (2 + progress * 60) * ScreenUtils.getDensity()),
                    getResources().getColor(R.color.gp_game_main_search_stroke_color)));
        } else {
            mMainSearchLayout.setBackgroundDrawable(searchBackground);
        }

        // Past 0.2 the new icon fades in over the next 0.2 of progress; at progress 0.3 its alpha
        // is 0.5.
        if (progress > 0.2) {
            mMainSearchOldIcon.setAlpha((float) (5 * progress));
            mMainSearchNewIcon.setAlpha((float) (progress - 0.2) * 5);
        } else {
            mMainSearchNewIcon.setAlpha(0.0F);
            mMainSearchOldIcon.setAlpha(1.0F);
        }

        // Changing the layout params width in place has no effect until a new layout pass is
        // requested.
        requestLayout();
        this.progress = progress;
    }

    /**
     * Linear blend per ARGB channel from v1 (ratio 0) to v2 (ratio 1), truncating each step to an
     * int; red 255 towards 100 at ratio 0.5 gives 255 + (int) -77.5 = 178.
     */
    public Integer blendColor(float ratio, Integer v1, Integer v2) {
        int a1, r1, g1, b1, a2, r2, g2, b2, a, r, g, b;
        a2 = Color.alpha(v2);
        a1 = Color.alpha(v1);
        r2 = Color.red(v2);
        r1 = Color.red(v1);
        g2 = Color.green(v2);
        g1 = Color.green(v1);
        b2 = Color.blue(v2);
        b1 = Color.blue(v1);

        a = (int) ((a2 - a1) * ratio) + a1;
        r = r1 + (int) ((r2 - r1) * ratio);
        g = g1 + (int) ((g2 - g1) * ratio);
        b = b1 + (int) ((b2 - b1) * ratio);
        return Color.argb(a, r, g, b);
    }

    @OnClick(R.id.gp_game_view_main_search_layout)
    public void onClickSearchLayout() {
        ViewJumpManager.openSearchByKeyword(getContext(), keyword);
        // Tabs 0, 1 and 2 are reported as positions 11, 2 and 13, and any other tab as 0, in the
        // "pos" field of event 1500.
        int pos = 0;
        if (GPMainActivity.currentTabPos == 0) {
            pos = 11;
        } else if (GPMainActivity.currentTabPos == 1) {
            pos = 2;
        } else if (GPMainActivity.currentTabPos == 2) {
            pos = 13;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("pos", "" + pos);
        DataReportUtil.reportExEvent(1500, map);
    }

    @Override
    public void onStateChanged(PackageStateData event) {
        // A non-empty name becomes the keyword passed to search and is shown quoted after the hint
        // prefix; otherwise the keyword is cleared so search opens with null.
        if (!StringUtils.isEmpty(event.getCurrentName())) {
            keyword = event.getCurrentName();
            String highlighedKey = getResources().getString(R.string.gp_game_main_title_search_key) + "  \"" + keyword
                    + "\"";
            mMainSearchTvKeyword.setText(StringUtils.format("%s", new Object[]{highlighedKey}));
        } else {
            keyword = null;
            mMainSearchTvKeyword.setText(R.string.gp_game_main_title_search_key_default);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached, and removing on detach, keeps the manager from holding
        // and updating a view that has left the window.
        PackageStateManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PackageStateManager.getInstance().removeListener(this);
    }
}
