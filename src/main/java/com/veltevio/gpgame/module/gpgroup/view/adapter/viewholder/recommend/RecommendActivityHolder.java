/*
 * Shows one recommended activity as an outlined red label, a title and a formatted time. Tapping
 * the row routes the activity through BannerRouter, the same router the banner carousel uses, and
 * reports event 5401. The constructor builds the label background once; bindData stores the
 * activity that onClickRootView later routes and reports, so binding must come before any click.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import com.veltevio.gpgame.model.GroupProtos;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.module.gpgroup.util.BannerRouter;
import com.veltevio.gpgame.module.gpgroup.view.adapter.RecommendAdapter;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.TimeUtils;

/**
 * 推荐活动ViewHolder
 */
public class RecommendActivityHolder extends RecyclerView.ViewHolder {

    private Context context;

    @Bind(R.id.gp_game_group_recommend_activity_icon) TextView mIcon;
    @Bind(R.id.gp_game_group_recommend_activity_tv_title) TextView mTvTitle;
    @Bind(R.id.gp_game_group_recommend_activity_time) TextView mTvTime;

    private RecommendAdapter.ActivityItem data;

    /**
     * Same object as data.banner, kept so the click handler can route and report it.
     */
    private GroupProtos.ActivityInfo activity;

    public RecommendActivityHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // The outline colour does not depend on the bound data, so the background is made once
        // here and rebinding only changes the text.
        mIcon.setBackgroundDrawable(createStrokeBackground(
                context.getResources().getColor(R.color.gp_game_v200_standard_color_red)));
    }

    public void bindData(RecommendAdapter.ActivityItem data) {
        this.data = data;
        activity = this.data.banner;

        // Every space is removed from the title, so a title "Spring Event" shows as "SpringEvent".
        mTvTitle.setText(activity.getTitle().replace(" ", ""));
        // The activity time is formatted with TimeUtils.DEFAULT_FORMAT.
        mTvTime.setText(TimeUtils.format(TimeUtils.DEFAULT_FORMAT, activity.getTime()));
    }

    @OnClick(R.id.gp_game_group_recommend_activity_root)
    public void onClickRootView() {
        BannerRouter.routeBannerClick(context, activity);

        // keyId stays 0 for any data type other than group or post, for example a web activity.
        int keyId = 0;
        switch (activity.getDataType()) {
            case XXBBSBannerDataType_Group:
                keyId = activity.getGroup().getGroupId();
                break;
            case XXBBSBannerDataType_TPOST:
                keyId = activity.getPost().getPostId();
                break;
        }

        // The type is reported as the enum's protobuf number, alongside the raw title rather than
        // the space-stripped one shown on screen.
        DataReportUtil.reportKeyValues(5401,
                "type", activity.getDataType().getNumber(),
                "keyId", keyId,
                "title", activity.getTitle(),
                "pos", data.position);
    }

    /**
     * Builds a transparent rectangle with rounded corners of 8 dp and a 1 dp outline in the given
     * colour; at a density of 2.0 that is a 16 px radius and a 2 px stroke.
     */
    public Drawable createStrokeBackground(int stroke) {
        Canvas canvas = new Canvas();
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(8 * ScreenUtils.getDensity());
        gd.setStroke(((int) (1 * ScreenUtils.getDensity())), stroke);
        gd.setColor(context.getResources().getColor(android.R.color.transparent));
        gd.draw(canvas);
        return gd;
    }
}
