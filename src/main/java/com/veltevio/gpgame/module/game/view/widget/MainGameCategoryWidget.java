/*
 * Fills a category card with an icon, a title and one tag chip per category tag inside a
 * TagGroupLayout. When the tags wrap onto more than three lines, the layout height is cut to three
 * lines and a pop-down icon is shown, padded using the position array reported for the last tag
 * chip.
 */
package com.veltevio.gpgame.module.game.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;

public class MainGameCategoryWidget extends LinearLayout {

    private Context context;

    @Bind(R.id.gp_game_main_game_category_widget_icon)
    GPImageView mIcon;
    @Bind(R.id.gp_game_main_game_category_widget_tag_group_layout)
    TagGroupLayout mTagGroupLayout;
    @Bind(R.id.gp_game_main_game_category_widget_function_icon)
    ImageView mFunctionIcon;
    @Bind(R.id.gp_game_main_game_category_widget_function_icon_root)
    FrameLayout mFunctionIconRoot;
    @Bind(R.id.gp_game_main_game_category_widget_title)
    TextView mTvTitle;

    public void setData(GameProto.GameCategory category) {
        mIcon.loadImage(category.getIcon().getUrl(), ImageOptions.getDefault());
        mTvTitle.setText(category.getName());
        // Tags are appended to whatever children the tag layout already holds, so calling setData
        // twice adds the tags again.
        for (int i = 0; i < category.getTagsList().size(); i++) {
            mTagGroupLayout.addView(createTagView(category.getTags(i)));
        }

        if (mTagGroupLayout.getTotalLine() > 3) {
            mFunctionIcon.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_icon_main_game_category_pop_down));
            int[] position = mTagGroupLayout.getChildren().get(mTagGroupLayout.getChildren().size() - 1);
            // Padding equals the first entry of the last child's position array minus its third
            // entry, minus 48dp; it is applied only when positive.
            int offset = (int) (position[0] - (position[2]) - 48 * ScreenUtils.getDensity());
            if (offset > 0) {
                mFunctionIconRoot.setPadding(offset, 0, 0, 0);
            }
            mFunctionIcon.setVisibility(VISIBLE);
            // Changing the existing layout params in place caps the tag area at the height
            // reported for three lines.
            mTagGroupLayout.getLayoutParams().height = mTagGroupLayout.getHeightOfLines(3);
        } else {
            mFunctionIcon.setVisibility(GONE);
        }
    }

    private TextView createTagView(GameProto.GameTag tag) {
        TextView tv = (TextView) LayoutInflater.from(mTagGroupLayout.getContext()).inflate(R.layout.gp_game_main_game_category_item, null);
        // Each chip is 30dp tall with a 7.5dp top and bottom margin and a 5dp side margin; the
        // GameTag object is stored as the view tag for later lookup.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (30 * ScreenUtils.getDensity()));
        params.topMargin = (int) (7.5 * ScreenUtils.getDensity());
        params.bottomMargin = (int) (7.5 * ScreenUtils.getDensity());
        params.leftMargin = (int) (5 * ScreenUtils.getDensity());
        params.rightMargin = (int) (5 * ScreenUtils.getDensity());

        tv.setText(tag.getName());
        tv.setTag(tag);
        tv.setLayoutParams(params);

        return tv;
    }

    protected MainGameCategoryWidget() {
        super(null);
    }

}
