/*
 * Shows a refreshable, paged list of promotional activities as banner cards. initView tints the
 * status bar, sets a title bar whose back button finishes the screen, and adds an ActionListView
 * to the frame layout. The list requests 15 items per page by offset and unwraps the proto
 * response into an item list. Each item is bound by an ActionViewHolder. It shows a tag label
 * chosen by tag id, a banner image sized to the screen width and a title. A click dispatches the
 * banner and reports its position. A state label and date range come from the item's start and end
 * times checked against network time.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.ActionProtos;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.net.ActionRequests;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.DateFormatUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.Date;
import java.util.List;

public class ActionActivity extends BaseActivity {

    /**
     * Set in onCreate before initView. The inner list and holder classes use it to inflate rows
     * and read resources, so it must be assigned before the list view is built.
     */
    private Context context;
    protected ActionListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.gp_game_frame_layout_with_titlebar);
        initView();
    }

    private void initView() { // 页面搭建和请求数据
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        GPGameTitleBar gpGameTitleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        gpGameTitleBar.setTitle(R.string.action_title);
        gpGameTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FrameLayout layout = (FrameLayout) findViewById(R.id.gp_game_frame_layout);
        // The list view is built after setContentView so the frame layout it is added to already
        // exists.
        listView = new ActionListView(context);
        layout.addView(listView);
    }

    class ActionListView extends GPGameListView {

        public ActionListView(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_no_data_action_tip_text);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {

                @Override
                public BaseItemHolder createViewHolder() {
                    return new ActionViewHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_action_list_item, null), getRecyclerView());
                }

                @Override
                public boolean requestData(int offset, final NetCallback callback) {
                    // The list view's offset is passed through as is, with a page size of 15; no
                    // cursor is kept here.
                    return ActionRequests.requestActionList(offset, 15, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            List<ActionProtos.ActionItemInfo> ret = ((ActionProtos.ActionListResponse) response.data).getActionListData().getItemsList();

                            // response.data is swapped for the item list so the list view's
                            // callback receives rows, not the proto message.
                            response.data = ret;
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            callback.onFailure(response);
                        }
                    });
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }
            };
        }
    }

    /**
     * Views are looked up once in the constructor, and bindData reuses them for every item the
     * holder is recycled to.
     */
    class ActionViewHolder extends BaseItemHolder {

        GPImageView bannerImage;
        TextView title;
        TextView tag;
        View divider;
        View clickArea;
        View bottomLine;
        TextView time;
        TextView state;
        TextView personCount;

        public ActionViewHolder(View view, RecyclerView recyclerView) {
            super(view, recyclerView);

            bannerImage = (GPImageView) view.findViewById(R.id.gp_game_action_item_banner_image);
            title = (TextView) view.findViewById(R.id.gp_game_action_item_title);
            tag = (TextView) view.findViewById(R.id.gp_game_action_item_tag);
            time = (TextView) view.findViewById(R.id.gp_game_action_item_time);
            state = (TextView) view.findViewById(R.id.gp_game_action_item_state);
            personCount = (TextView) view.findViewById(R.id.gp_game_action_item_person_count);
            bottomLine = view.findViewById(R.id.gp_game_action_item_bottom_line);
            divider = view.findViewById(R.id.gp_game_divider);
            clickArea = view.findViewById(R.id.gp_game_action_item_click);

            //执行Banner缩放
            int sideMargin = (int) ScreenUtils.dp2px(context, 30.0F);
            int width = ScreenUtils.getScreenWidth() - sideMargin;
            float ratio = 2.25f;
            int height = (int) (width / ratio);
            ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
            params.height = height;
            params.width = width;
            bannerImage.setLayoutParams(params);
            bannerImage.requestLayout();
        }

        @Override
        public void bindData(Object... params) {
            final ActionProtos.ActionItemInfo actionInfo = (ActionProtos.ActionItemInfo) params[0];
            final GameProto.BannerInfo banner = actionInfo.getBanner();
            // params must hold the item, a Boolean and an Integer position in that order; other
            // types fail on the casts.
            boolean isLastItem = (boolean) params[1];
            int itemPosition = (Integer) params[2];
            //标签
            int tagInt = banner.getTagInfo().getTagId();
            // The tag is made visible first because the holder may have hidden it for a previous
            // item. Tag ids other than 101, 102 and 105 hide it again.
            tag.setVisibility(View.VISIBLE);
            if (tagInt == 101) { //101为福利
                tag.setText("福利");
                tag.setTextColor(context.getResources().getColor(R.color.gp_game_action_tag_fuli));
                tag.setBackgroundResource(R.drawable.gp_game_action_item_tag_bg_fuli);

            } else if (tagInt == 102) { //102为 新游
                tag.setText("新游");
                tag.setTextColor(context.getResources().getColor(R.color.gp_game_action_tag_new_game));
                tag.setBackgroundResource(R.drawable.gp_game_action_item_tag_bg_new_game);
            } else if (tagInt == 105) {
                tag.setText("热门");
                tag.setTextColor(context.getResources().getColor(R.color.gp_game_action_tag_hot));
                tag.setBackgroundResource(R.drawable.gp_game_action_item_tag_bg_hot);
            } else {
                tag.setVisibility(View.GONE);
            }

            //图片
            try {
                // Image and title each have their own try, so a failure in one still lets the rest
                // of the row bind.
                bannerImage.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
                bannerImage.setImage(banner.getImageUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }

            //文字
            try {
                title.setText(banner.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }

            //点击
            clickArea.setTag(itemPosition);
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerClickHandler.setFromWhere(0);
                    BannerClickHandler.handleBannerClick(context, banner);
                    Integer position = (Integer) view.getTag();
                    DataReportUtil.reportKeyValues(3200, "keyId", banner.getId(),"pos", position);
                }
            });

            try {
                long startTime = actionInfo.getStartTime();
                long endTime = actionInfo.getEndTime();

                // Zero start and end times mean no schedule, and the bottom line is hidden. The
                // time, state and count texts are then left untouched.
                if (startTime == 0 && endTime == 0) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                    String startTimeStr = DateFormatUtils.format(actionInfo.getStartTime(), DateFormatUtils.DETAIL_FORMAT);
                    String endTimeStr = DateFormatUtils.format(actionInfo.getEndTime(), DateFormatUtils.DETAIL_FORMAT);
                    personCount.setVisibility(View.VISIBLE);
                    personCount.setText(StringUtils.format("%d人参加", new Object[]{actionInfo.getJoinCount()}));
                    String curTimeStr = DateFormatUtils.DETAIL_FORMAT.format(new Date(NetTimeUtils.getNetTime()));
                    Logger.d("ActionActivity", " startTime = " + startTimeStr + " ; endTime  = " + endTimeStr + " ; curDate = " + curTimeStr);
                    // The state comes from comparing strings in the same DETAIL_FORMAT, with
                    // current time taken from network time. After the end it shows the ended
                    // label, before the start it shows the upcoming label and hides the
                    // participant count, and otherwise it shows the ongoing label.
                    if (curTimeStr.compareTo(endTimeStr) > 0) {
                        state.setText("已结束");
                        state.setTextColor(context.getResources().getColor(R.color.gp_game_action_end));
                    } else if (curTimeStr.compareTo(startTimeStr) < 0) {
                        state.setText("即将开始");
                        state.setTextColor(context.getResources().getColor(R.color.gp_game_action_start));
                        personCount.setVisibility(View.GONE);
                    } else {
                        state.setText("进行中");
                        state.setTextColor(context.getResources().getColor(R.color.gp_game_action_underway));
                    }

                    String startDateStr = DateFormatUtils.format(actionInfo.getStartTime(), DateFormatUtils.DISPLAY_FORMAT);
                    String endDateStr = DateFormatUtils.format(actionInfo.getEndTime(), DateFormatUtils.DISPLAY_FORMAT);
                    time.setText(StringUtils.format("%s至%s", new Object[]{startDateStr, endDateStr}));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            // The divider is hidden for every item, whatever its position.
            divider.setVisibility(View.GONE);
        }

    }

}
