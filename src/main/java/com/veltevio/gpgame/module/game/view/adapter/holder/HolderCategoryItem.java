/*
 * Renders one game category in a RecyclerView row as an icon, a title and a grid of tag cells,
 * three per row. bindData shows up to 12 tags. With more than 12 it shows a toggle button whose
 * clicks call setExpanded to add or remove the remaining tags and animate the grid height with a
 * rebound spring. Tag cells are CategoryTagView instances cached per tag id and reused across
 * binds; getItemType picks which divider lines each cell shows from its position and the count of
 * cells. Clicks on cells go to the CategoryItemClickListener set through setItemClickListener.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.game.view.widget.TagGroupLayout;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class HolderCategoryItem extends RecyclerView.ViewHolder {
    @Bind(R.id.gp_game_holder_category_item_root)
    RelativeLayout mRoot;
    @Bind(R.id.gp_game_holder_category_item_icon)
    GPImageView mIcon;
    @Bind(R.id.gp_game_holder_category_item_title)
    TextView mTitle;
    @Bind(R.id.gp_game_holder_category_item_desc)
    LinearLayout mDesRoot;
    @Bind(R.id.gp_game_holder_category_item_btn_function)
    FrameLayout mBtnFunction;
    @Bind(R.id.gp_game_holder_category_item_btn_function_img)
    ImageView mBtnFunctionImg;
    @Bind(R.id.gp_game_holder_category_item_tag_root)
    TagGroupLayout mTagRoot;

    private Context context;
    /**
     * Cell width is a third of the screen width left after 90dp; e.g. a 1080px screen at density 3
     * gives (1080 - 270) / 3 = 270px. Cell height is 46dp.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Grid height as declared in the layout, captured once and restored on every bind.
     */
    private int tagRootHeight;
    /**
     * Whether tags past the twelfth are shown; set back to false whenever a bind with more than 12
     * tags shows the toggle.
     */
    private boolean expanded;
    private CategoryData data;
    /**
     * Cell views keyed by tag id; kept across binds, so a tag seen before reuses its view.
     */
    private HashMap<Integer, CategoryTagView> tagCache;
    /**
     * Tag cells currently in the grid, in order; the blank filler cell that setExpanded may add is
     * never put in this list.
     */
    private ArrayList<CategoryTagView> tagViews;
    private CategoryItemClickListener listener;

    /**
     * Returns the holder so the call can be chained after construction.
     */
    public HolderCategoryItem setItemClickListener(CategoryItemClickListener listener) {
        this.listener = listener;
        return HolderCategoryItem.this;
    }

    public HolderCategoryItem(View v) {
        super(v);
        context = v.getContext();
        ButterKnife.bind(this, v);
        itemWidth = (int) ((ScreenUtils.getScreenWidth() - 90 * ScreenUtils.getDensity()) / 3f);
        itemHeight = (int) (46 * ScreenUtils.getDensity());
        tagRootHeight = mTagRoot.getLayoutParams().height;

        tagViews = new ArrayList<>();
        tagCache = new HashMap<>();
    }

    public void bindData(CategoryData data) {
        // CategoryData does not override equals, so this skips only a rebind with the same
        // instance, which keeps the current expansion state.
        if (this.data != null && this.data.equals(data)) {
            Logger.log("HolderCategoryItem", "Same data return!");
            return;
        }

        this.data = data;
        mTagRoot.removeAllViews();
        tagViews.clear();
        // Restoring the declared height drops any height left by an earlier expand animation.
        mTagRoot.getLayoutParams().height = tagRootHeight;
        if (StringUtils.isEmpty(this.data.getModule().getTitle())) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(this.data.getModule().getTitle());
        }
        mIcon.loadImage(this.data.getModule().getIcon().getUrl(), ImageOptions.getDefault());
        int tagLen = data.module.getTagsList().size();
        // Rows of three, rounded up: 7 tags give 7 / 3 + 1 = 3 rows, and 9 tags give 3 rows.
        int tagLine = tagLen % 3 == 0 ? tagLen / 3 : tagLen / 3 + 1;
        for (int i = 0; i < tagLen; i++) {
            if (i >= 12)
                break;
            // Positions are styled against a count capped at 12, so with 20 tags cells 9 to 11 get
            // the last-row style while collapsed.
            CategoryTagView tagView = getTagView(data.getModule().getTags(i), i, tagLen > 12 ? 12 : tagLen);
            mTagRoot.addView(tagView);
            tagViews.add(tagView);
        }

        // The toggle appears only with more than 12 tags, sized like one cell and showing the down
        // arrow.
        if (tagLen <= 12) {
            mBtnFunction.setVisibility(View.GONE);
        } else {
            mBtnFunction.setVisibility(View.VISIBLE);
            mBtnFunction.getLayoutParams().height = itemHeight;
            mBtnFunction.getLayoutParams().width = itemWidth;
            mBtnFunctionImg.setImageDrawable(context.getResources().getDrawable(R.drawable.gp_game_icon_main_game_category_pop_down));
            expanded = false;
        }

        final int rowCount = tagLine;
        // Runs later through post, after the new tags have been added to the grid.
        mDesRoot.post(new Runnable() {
            @Override
            public void run() {
                // With more than three rows the description drops vertical centring (addRule with
                // 0 clears the rule) and is padded by a third of the height of three lines;
                // otherwise it is centred with no padding.
                if (rowCount > 3) {
                    ((RelativeLayout.LayoutParams) mDesRoot.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    mDesRoot.setPadding(0, mTagRoot.getLinesHeight(3) / 3, 0, 0);
                } else {
                    mDesRoot.setPadding(0, 0, 0, 0);
                    ((RelativeLayout.LayoutParams) mDesRoot.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
                }
            }
        });
        // Set on every bind, though the button is visible only with more than 12 tags.
        mBtnFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
    }

    /**
     * Toggles the tags past the twelfth. It hides the button while the grid changes and swaps the
     * arrow icon. It adds cells 12 onward or removes them from the end, then restyles the row
     * above. It springs the grid height between four lines and tagLen / 3 + 1 lines before showing
     * the button again.
     */
    private void setExpanded(boolean isExpand) {
        expanded = isExpand;
        mBtnFunction.setVisibility(View.GONE);

        int tagLen = data.module.getTagsList().size();
        // When collapsing with a multiple of three tags, the filler cell added on expand is the
        // last child and is removed first, so the loop below removes only tag cells.
        if (tagLen % 3 == 0 && expanded == false) {
            mTagRoot.removeViewAt(mTagRoot.getChildCount() - 1);
        }

        if (expanded) {
            mBtnFunctionImg.setImageDrawable(context.getResources().getDrawable(R.drawable.gp_game_icon_main_game_category_pop_up));
        } else {
            mBtnFunctionImg.setImageDrawable(context.getResources().getDrawable(R.drawable.gp_game_icon_main_game_category_pop_down));
        }

        if (expanded) {
            // Cells past 12 are styled against the full count, so their dividers match the
            // expanded grid.
            for (int i = 12; i < tagLen; i++) {
                CategoryTagView tagView = getTagView(data.getModule().getTags(i), i, tagLen);
                mTagRoot.addView(tagView);
                tagViews.add(tagView);
            }
        } else {
            // Removes from the end so earlier indexes stay valid; child and list indexes line up
            // because any filler is already gone.
            for (int i = tagLen - 1; i >= 12; i--) {
                mTagRoot.removeViewAt(i);
                tagViews.remove(i);
            }
        }

        // 如果补了一个空的View上去，调整一下分割线
        if (tagLen % 3 == 0 && expanded == true) {
            // bindTag with a null tag makes the cell invisible while it still takes one cell's
            // width and height.
            mTagRoot.addView(new CategoryTagView(context).bindTag(null, 0, 0));
        }

        // 调整展开前一行的分割线
        for (int i = 9; i < 12; i++) {
            // Cells 9 to 11 are restyled for the current size; e.g. with 15 tags expanded,
            // getItemType(9, 15) gives 1002 instead of 1003, and after collapsing to 12 cells it
            // gives 1003 again.
            tagViews.get(i).updateDividers(i, tagViews.size());
        }

        final int from;
        final int to;
        if (expanded) {
            // Heights count lines: four when collapsed, tagLen / 3 + 1 when expanded; e.g. 14 tags
            // animate from 4 to 5 lines and 15 tags from 4 to 6, the sixth line holding the
            // filler.
            from = mTagRoot.getPerLineHeight() * 4;
            to = mTagRoot.getPerLineHeight() * (tagLen / 3 + 1);
        } else {
            from = mTagRoot.getPerLineHeight() * (tagLen / 3 + 1);
            to = mTagRoot.getPerLineHeight() * 4;
        }

        // A new spring moves its value towards 1, and each update sets the grid height to from +
        // (to - from) times that value capped at 1, so overshoot past the target is cut off.
        Spring animation = SpringSystem.create().createSpring();
        animation.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring animation) {
                float frameRatio = (float) animation.getCurrentValue();
                frameRatio = frameRatio > 1 ? 1 : frameRatio;
                ViewGroup.LayoutParams params = mTagRoot.getLayoutParams();
                params.height = (int) (from + (to - from) * frameRatio);
                mTagRoot.requestLayout();
            }
        });
        animation.setEndValue(1);

        mBtnFunction.setVisibility(View.VISIBLE);
    }

    /**
     * Picks a divider style from a cell's row: 1004 when the count is at most 3, else 1003 for the
     * last row, 1001 for the first row and 1002 between. The last row starts at count - 3 when
     * count is a multiple of three, else at count rounded down to one; e.g. count 8 puts cells 6
     * and 7 in the last row, and count 12 puts cells 9 to 11 there.
     */
    public int getItemType(int position, int tagLen) {
        int itemType = 0;
        int oLen;
        if (tagLen % 3 == 0) {
            oLen = tagLen - 3;
        } else {
            oLen = tagLen / 3 * 3;
        }
        if (position >= oLen) {
            itemType = 1003;
        } else if (position < 3) {
            itemType = 1001;
        } else {
            itemType = 1002;
        }
        if (tagLen <= 3) {
            itemType = 1004;
        }
        return itemType;
    }

    private CategoryTagView getTagView(GameProto.GameTag gameTag, int position, int maxCount) {
        // Views are cached by tag id. A cached view is bound again with the current position and
        // count.
        CategoryTagView tagView = tagCache.get(gameTag.getId());
        if (tagView == null) {
            tagView = new CategoryTagView(context);
            tagCache.put(gameTag.getId(), tagView);
        }
        return tagView.bindTag(gameTag, position, maxCount);
    }

    /**
     * Shared by all cells; it forwards only CategoryTagView clicks and does nothing while no
     * listener is set.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof CategoryTagView) {
                if (HolderCategoryItem.this.listener != null)
                    listener.onItemClick(((CategoryTagView) v));
            }
        }
    };

    /**
     * One tag cell: a label, four divider views whose visibility reflects the cell's place in the
     * grid, and the tag and category it was last bound to.
     */
    public class CategoryTagView extends RelativeLayout {
        private final TextView label;

        /**
         * The bound tag, null for the filler cell.
         */
        private GameProto.GameTag gameRank;
        /**
         * Category of the holder's data at the time of the last bind.
         */
        private GameProto.GameCategory categoryModule;

        private Context context;
        private View dividerLeft;
        private View dividerLeftMatch;
        private View dividerLeftTop;
        private View dividerBottom;

        public CategoryTagView(Context context) {
            super(context);
            this.context = context;
            LayoutInflater.from(this.context).inflate(R.layout.gp_game_holder_category_item_item, this, true);
            this.dividerLeft = findViewById(R.id.gp_game_holder_category_item_item_divider_left);
            this.dividerLeftMatch = findViewById(R.id.gp_game_holder_category_item_item_divider_left_match);
            this.dividerLeftTop = findViewById(R.id.gp_game_holder_category_item_item_divider_left_top);
            this.dividerBottom = findViewById(R.id.gp_game_holder_category_item_item_divider_bottom);
            this.label = ((TextView) findViewById(R.id.gp_game_holder_category_item_item_tv));
        }

        /**
         * Rebinds the cell in place, setting the click listener, tag, current category and cell
         * size each time. A null tag yields an invisible filler. Otherwise the label is set and
         * the dividers are chosen by getItemType.
         */
        private CategoryTagView bindTag(GameProto.GameTag gameTag, int position, int count) {
            this.setOnClickListener(itemClickListener);
            this.gameRank = gameTag;
            this.categoryModule = data.getModule();
            this.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            if (gameTag == null) {
                this.setVisibility(View.INVISIBLE);
            } else {
                this.setVisibility(View.VISIBLE);
                this.label.setText(gameTag.getName());
                int itemType = getItemType(position, count);
                switch (itemType) {
                    case 1001: // 左下
                        dividerLeft.setVisibility(View.VISIBLE);
                        dividerLeftTop.setVisibility(View.INVISIBLE);
                        dividerLeftMatch.setVisibility(View.INVISIBLE);
                        dividerBottom.setVisibility(View.VISIBLE);
                        break;
                    case 1002: // 中间
                        dividerLeft.setVisibility(View.INVISIBLE);
                        dividerLeftTop.setVisibility(View.INVISIBLE);
                        dividerLeftMatch.setVisibility(View.VISIBLE);
                        dividerBottom.setVisibility(View.VISIBLE);
                        break;
                    case 1003: // 左上
                        dividerLeft.setVisibility(View.INVISIBLE);
                        dividerLeftTop.setVisibility(View.VISIBLE);
                        dividerLeftMatch.setVisibility(View.INVISIBLE);
                        dividerBottom.setVisibility(View.INVISIBLE);
                        break;
                    case 1004: // 只有一行，三个居中
                        dividerLeft.setVisibility(View.INVISIBLE);
                        dividerLeftTop.setVisibility(View.INVISIBLE);
                        dividerLeftMatch.setVisibility(View.VISIBLE);
                        dividerBottom.setVisibility(View.INVISIBLE);
                        break;
                }
            }
            return this;
        }

        /**
         * Selected cells get the blue stroke background and white text; unselected cells lose the
         * background and use the gray text colour.
         */
        public void setSelection(boolean isSelect) {
            if (isSelect) {
                label.setBackgroundResource(R.drawable.gp_game_bg_blue_stroke_blue);
                label.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                label.setBackgroundDrawable(null);
                label.setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_gray2));
            }
        }

        public GameProto.GameTag getGameRank() {
            return gameRank;
        }

        public GameProto.GameCategory getCategoryModule() {
            return categoryModule;
        }

        /**
         * Uses the same style mapping as bindTag. It redraws a cell after the total count
         * changes, as when expanding past 12.
         */
        public void updateDividers(int position, int count) {
            int itemType = getItemType(position, count);
            switch (itemType) {
                case 1001: // 左下
                    dividerLeft.setVisibility(View.VISIBLE);
                    dividerLeftTop.setVisibility(View.INVISIBLE);
                    dividerLeftMatch.setVisibility(View.INVISIBLE);
                    dividerBottom.setVisibility(View.VISIBLE);
                    break;
                case 1002: // 中间
                    dividerLeft.setVisibility(View.INVISIBLE);
                    dividerLeftTop.setVisibility(View.INVISIBLE);
                    dividerLeftMatch.setVisibility(View.VISIBLE);
                    dividerBottom.setVisibility(View.VISIBLE);
                    break;
                case 1003: // 左上
                    dividerLeft.setVisibility(View.INVISIBLE);
                    dividerLeftTop.setVisibility(View.VISIBLE);
                    dividerLeftMatch.setVisibility(View.INVISIBLE);
                    dividerBottom.setVisibility(View.INVISIBLE);
                    break;
                case 1004: // 只有一行，三个居中
                    dividerLeft.setVisibility(View.INVISIBLE);
                    dividerLeftTop.setVisibility(View.INVISIBLE);
                    dividerLeftMatch.setVisibility(View.VISIBLE);
                    dividerBottom.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    public interface CategoryItemClickListener {
        void onItemClick(CategoryTagView gpGameMainCategoryView);
    }

    /**
     * Holder input carrying one GameCategory; setModule returns the instance for chaining.
     */
    public static class CategoryData {
        private GameProto.GameCategory module;

        public GameProto.GameCategory getModule() {
            return module;
        }

        public CategoryData setModule(GameProto.GameCategory module) {
            this.module = module;
            return CategoryData.this;
        }
    }
}
