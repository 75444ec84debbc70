/*
 * Builds one grid cell in code, a vertical stack of a fixed-size GPImageView over a one-line name,
 * and routes taps by the bound group. setGroupInfo picks what the cell shows and onClick picks
 * which listener method runs, both by whether the group's name is empty. A listener must be set
 * and a group bound before taps do anything.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.game.image.ImageOptions;

/**
 * One cell of the my-groups grid: the group's icon over its name. A group with an empty name is
 * the trailing "more" cell, which opens the recommended groups instead of a group.
 */
public class MyGroupItemView extends LinearLayout implements View.OnClickListener {

    public interface MyGroupItemActionListener {
        void openGroupDetail(GroupProtos.GroupInfo groupInfo);

        /**
         * This cell always passes false here.
         */
        void openRecommendPage(boolean fromButton);
    }

    private final GPImageView icon;
    private final TextView name;
    private GroupProtos.GroupInfo groupInfo;
    private MyGroupItemActionListener listener;

    public MyGroupItemView(Context context) {
        this(context, null);
    }

    public MyGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp converted to pixels and truncated, e.g. 16 px at density 2.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A 56 dp square, e.g. 168 px at density 3.
        int iconSize = (int) (56 * getResources().getDisplayMetrics().density);
        icon = new GPImageView(context);
        addView(icon, new LayoutParams(iconSize, iconSize));
        name = new TextView(context);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setMyGroupItemActionListener(MyGroupItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * groupInfo must not be null, since its name is read at once. Both branches set the name text,
     * so a reused cell keeps no earlier group's name.
     */
    public void setGroupInfo(GroupProtos.GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
        if (TextUtils.isEmpty(groupInfo.getName())) {
            icon.setImageResource(R.drawable.gp_game_my_top_games_more_btn_selector);
            name.setText("");
        } else {
            // Through GPImageView, only the icon options' default image id is used, as the
            // placeholder.
            icon.setImage(groupInfo.getIconUrl(), ImageOptions.getIconOptions());
            name.setText(groupInfo.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set or a group is bound are ignored.
        if (listener == null || groupInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(groupInfo.getName())) {
            listener.openRecommendPage(false);
        } else {
            listener.openGroupDetail(groupInfo);
        }
    }
}
