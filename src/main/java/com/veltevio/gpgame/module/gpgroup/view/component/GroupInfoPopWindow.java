/*
 * Shows a full-screen popup of post category tags in a four-column grid and reports the tapped tag
 * to a listener. The tag list starts with four default tags, and setTags can replace it with the
 * group's tags, with or without the defaults and a filtering pass. TagHolder highlights the row at
 * selectedIndex; a tap moves the highlight, closes the popup and calls the listener, and
 * resetSelection can undo that move. An embedded state layout shows loading and error states, and
 * its error states ask the publish activity, when one is set, to request again.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.view.activity.PostPublishActivity;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupDetailAdapter;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子分类PopWindow
 *
 */
public class GroupInfoPopWindow extends PopupWindow {
    /**
     * Titles of the default tags in display order; each default is built with tag id 0, which is
     * how removeFilteredTags recognises it.
     */
    private static final int[] TAG_TITLES = {
            R.string.gp_game_group_tag_all,
            R.string.gp_game_group_tag_best,
            R.string.gp_game_group_tag_hot,
            R.string.gp_game_group_tag_video,
    };

    private Context context;
    private View triangle;

    private TagAdapter adapter;
    private GroupDetailAdapter.DetailActionListener selectListener;

    ViewGroup contentView;
    RecyclerView recyclerView;
    private ArrayList<GroupProtos.GroupTag> tags;
    private int selectedIndex = 0; // 用于记录当前选中的位置
    private int pendingIndex = 0; // 用于记录上一次选中的位置, 还原时使用
    private GPGameStateLayout stateLayout;
    private PostPublishActivity publishActivity;

    public void showState(GPGameStateLayout.ClickState state) {
        switch(state) {
            case CLICK_NO_NET:
                stateLayout.showNoNet();
                break;
            case CLICK_REQUEST_FAILED:
                stateLayout.showRequestFailed();
                break;
            case CLICK_LOADING:
                stateLayout.showLoading();
                break;
            case CLICK_NONE:
                stateLayout.hideState();
                break;
        }
    }

    public void setPublishActivity(PostPublishActivity publishActivity) {
        this.publishActivity = publishActivity;
    }

    public void setSelectListener(GroupDetailAdapter.DetailActionListener listener) {
        this.selectListener = listener;
    }

    /**
     * Restores the index saved by the last tap and sets the adapter again so every row rebinds; a
     * second call in a row changes nothing, since pendingIndex is not updated.
     */
    public void resetSelection() {
        this.selectedIndex = this.pendingIndex;
        recyclerView.setAdapter(adapter);
    }

    /**
     * The triangle's layout params must be FrameLayout params or the cast fails; gravity is forced
     * to LEFT so leftMargin counts from the left edge.
     */
    public void setTriangleMargin(int leftMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) triangle.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.gravity = Gravity.LEFT;
        triangle.setLayoutParams(layoutParams);
    }

    /** 帖子分类个体 */
    class TagHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.gp_game_group_detail_pop_window_item_tv)
        TextView mTvText;

        public TagHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /** 绑定 */
        public void bindTag(final GroupProtos.GroupTag tag, final int position) {
            mTvText.setText(tag.getName());
            // The row at selectedIndex gets white text on the orange background and every other
            // row is grey, so exactly one row is highlighted while selectedIndex is inside the
            // list.
            if (selectedIndex == position) {
                mTvText.setTextColor(mTvText.getResources().getColor(android.R.color.white));
                mTvText.setBackgroundDrawable(mTvText.getResources().getDrawable(
                        R.drawable.gp_game_btn_orange_join));
            } else {
                mTvText.setTextColor(mTvText.getResources().getColor(R.color.gp_game_text_third_grey));
                mTvText.setBackgroundDrawable(mTvText.getResources().getDrawable(
                        R.drawable.gp_game_btn_grey_joined));
            }
            // A new listener is set on each bind because a holder can be reused for another
            // position; tag and position are captured per bind.
            mTvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing, and the highlight does not move.
                    if (selectListener != null) {
                        // The old index is saved before it is overwritten so resetSelection can
                        // restore it; setting the adapter again rebinds all rows with the new
                        // highlight before the popup closes and the callback runs.
                        pendingIndex = selectedIndex;
                        selectedIndex = position;
                        recyclerView.setAdapter(adapter);
                        dismiss();
                        selectListener.onItemClick(tag, position);
                    }
                }
            });
        }
    }

    /**
     * 帖子分类适配器
     */
    private class TagAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TagHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /** 创建一个标签holder */
        public TagHolder createHolder(ViewGroup parent, int viewType) {
            return new TagHolder(
                    LayoutInflater.from(context).inflate(R.layout.gp_game_group_detail_pop_window_item, null));
        }

        /** 绑定holder */
        public void bindHolder(TagHolder holder, int position) {
            // position indexes tags directly, so the list and getItemCount must stay in step;
            // setTags and removeFilteredTags set the adapter again after each change.
            holder.bindTag(tags.get(position), position);
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }
    }

    public GroupInfoPopWindow(Context context) {
        // context is stored first because initTags and initViews read it, and initViews must run
        // before initRecyclerView, which uses the recyclerView and adapter that it creates.
        this.context = context;
        tags = new ArrayList<>();
        initTags(); // 设置tags
        initViews();
        initRecyclerView();
    }

    /** 将默认类别写入tag列表 */
    private void initTags() {
        for (int i = 0; i < TAG_TITLES.length; ++i) {
            tags.add(GroupProtos.GroupTag.newBuilder()
                    .setTagId(0)
                    .setName(context.getResources().getString(
                            TAG_TITLES[i]))
                    .build());
        }
    }

    /** 设置group的分类, 不移除时先加入默认类别(全部, 精华, 热帖, 视频) */
    public void setTags(GroupProtos.GroupInfo info, List<GroupProtos.GroupTag> tags, boolean shouldRemove) {
        // Example: three incoming tags with shouldRemove false give the four defaults and then
        // those three, seven items in two grid rows; with shouldRemove true the defaults are left
        // out and the incoming tags are filtered. selectedIndex is left unchanged and keeps its
        // position number in the new list.
        this.tags.clear();
        if (!shouldRemove) {
            // 不要隐藏列表中的类别, 则将默认类别加入列表
            for (int i = 0; i < TAG_TITLES.length; ++i) {
                this.tags.add(GroupProtos.GroupTag.newBuilder()
                        .setTagId(0)
                        .setName(context.getResources().getString(
                                TAG_TITLES[i]))
                        .build());
            }
        }
        this.tags.addAll(tags);
        recyclerView.setAdapter(adapter);
        if (shouldRemove) {
            removeFilteredTags(info);
        }
    }

    /** 移除被过滤类别 */
    private void removeFilteredTags(GroupProtos.GroupInfo info) {
        // Matches are collected first and removed afterwards, so the loop's indexes stay valid
        // while it scans.
        ArrayList<GroupProtos.GroupTag> toRemove = new ArrayList<>();
        for (int i = 0; i < tags.size(); ++i) {
            // Every tag with id 0 is dropped, not only the defaults, and a tag named 活动 is dropped
            // unless the group's flags have PostOperationPopWindow.FLAG_BIT_8 set. Example:
            // incoming ids 0, 5 (named 活动) and 7 with that bit clear leave only id 7.
            if (tags.get(i).getTagId() == 0) {
                toRemove.add(tags.get(i));
            } else if (tags.get(i).getName().equals("活动")
                && ((info.getFlags()&PostOperationPopWindow.FLAG_BIT_8) == 0)) {
                toRemove.add(tags.get(i));
            }
        }
        tags.removeAll(toRemove);
        recyclerView.setAdapter(adapter);
    }


    private void initRecyclerView() {
        // 每行4个
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        // Full-screen size lets the content view cover the screen, so a tap on its background,
        // outside any view that handles its own clicks, dismisses the popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.gp_game_group_detail_pop_window, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.gp_game_group_pop_window_recycler);
        triangle = contentView.findViewById(R.id.gp_game_group_pop_window_traiangle);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        adapter = new TagAdapter();
        stateLayout = (GPGameStateLayout) contentView.findViewById(R.id.gp_game_group_pop_window_state_layout);
        // Only the no-network and request-failed states retry, and only after setPublishActivity
        // has been called; all other states are ignored.
        stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                switch(clickState) {
                    case CLICK_NO_NET:
                    case CLICK_REQUEST_FAILED:
                        // 出错, 重试
                        if (publishActivity != null) {
                            publishActivity.requestRecommendInfo();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
