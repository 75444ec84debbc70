/*
 * Shows one activity row with a styled icon, a title and a date, and opens the activity on tap.
 * The constructor binds the views and gives the icon a white rounded background outlined in
 * green_cyan. bindActivity stores the ActivityInfo and fills the row. onClickRootView then hands
 * that stored item and the context to ActivityRouter.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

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
import com.veltevio.gpgame.model.ActivityInfo;
import com.veltevio.gpgame.module.gpgroup.presentation.router.ActivityRouter;
import com.xxlib.utils.DateFormatUtils;
import com.xxlib.utils.ScreenUtils;

public class RecommendActivityHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.icon)
    TextView mIcon;

    @Bind(R.id.tv_activity_title)
    TextView mTvTitle;

    @Bind(R.id.tv_activity_time)
    TextView mTvTime;

    @Bind(R.id.activity_divider)
    View mDivider;

    private ActivityInfo mActivity;

    private Context mContext;

    public RecommendActivityHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();

        ButterKnife.bind(this, itemView);

        // Set once here rather than on each bind, because the background does not depend on the
        // bound item.
        mIcon.setBackgroundDrawable(createIconBackground(mContext.getResources().getColor(R.color.green_cyan)));
    }

    public void bindActivity(ActivityInfo item, boolean showDivider) {
        mActivity = item;
        if (showDivider) {
            mDivider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the row is the same height
            // either way.
            mDivider.setVisibility(View.INVISIBLE);
        }
        // Only plain spaces are removed, so "Spring Cup 2" becomes "SpringCup2"; tabs and other
        // whitespace stay.
        mTvTitle.setText(item.getTitle().replace(" ", ""));
        mTvTime.setText(DateFormatUtils.format(DateFormatUtils.DATE_FORMAT, item.getTime()));
    }

    @OnClick(R.id.root_layout)
    public void onClickRootView() {
        // Uses the item from the last bindActivity call, so it is null if the row is tapped before
        // any bind.
        ActivityRouter.openActivity(mContext, mActivity);
    }

    // Rounded rectangle with a stroke in the given color.
    public Drawable createIconBackground(int strokeColor) {
        Canvas canvas = new Canvas();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Sizes are dp scaled by density and the stroke is truncated to whole pixels. At density
        // 1.5 the radius is 12 px and the stroke 1 px; at 3.0 they are 24 px and 3 px.
        drawable.setCornerRadius(8 * ScreenUtils.getDensity());
        drawable.setStroke((int) (1 * ScreenUtils.getDensity()), strokeColor);
        drawable.setColor(mContext.getResources().getColor(R.color.color_white));
        drawable.draw(canvas);
        return drawable;
    }
}
