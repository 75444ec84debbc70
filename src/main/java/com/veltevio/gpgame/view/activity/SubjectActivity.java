/*
 * Shows a paged list of subjects of one type under a title bar. onCreate reads the type from the
 * intent, and initViews adds a SubjectListView. The list's GPListBaseInter requests 15 items a
 * page with that type and unwraps each response into its item list before handing it to the list's
 * callback. SubjectItemHolder draws each row as a banner sized to the screen, a title and a tag
 * chosen by banner type, and passes taps to BannerClickHandler.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.net.ActionRequests;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.ActionProtos;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.ScreenUtils;

public class SubjectActivity extends BaseActivity {

    /**
     * Kept so the inner classes can inflate rows and open banners with the activity as context.
     */
    private Context context;

    /**
     * Sent with every page request. It is 2 when the intent lacks INTENT_KEY_SUBJECT_TYPE, and
     * stays 0 if there is no intent.
     */
    private int subjectType;

    protected SubjectListView subjectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.gp_game_frame_layout_with_titlebar);

        if (getIntent() != null) {
            subjectType = getIntent().getIntExtra("INTENT_KEY_SUBJECT_TYPE", 2);
        }
        initViews();
    }

    private void initViews() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        titleBar.setTitle(R.string.subject_title);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直接返回
                finish();
            }
        });
        FrameLayout layout = (FrameLayout) findViewById(R.id.gp_game_frame_layout);
        subjectList = new SubjectListView(context);
        layout.addView(subjectList);
    }

    /**
     * Paging, refresh and the empty state come from GPGameListView; only the text shown when no
     * data comes back is set here.
     */
    class SubjectListView extends GPGameListView {

        public SubjectListView(Context context) {
            super(context);

            setNoDataWording(R.string.gp_game_no_data_subject_tip_text);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    View view = LayoutInflater.from(SubjectActivity.this.context).inflate(R.layout.gp_game_subject_list_item, null);
                    return new SubjectItemHolder(view, getRecyclerView());
                }

                @Override
                public boolean requestData(final int page, final NetCallback callback) {
                    return ActionRequests.requestSubjects(page, 15,
                            subjectType, new NetCallback() {
                                @Override
                                public void onSuccess(NetResponse response) {
                                    response.data = ((ActionProtos.ActionListResponse) response.data).getListData().getItemsList();
                                    callback.onSuccess(response);
                                }

                                @Override
                                public void onFailure(NetResponse response) {
                                    callback.onFailure(response);
                                }
                            });
                }

                // Both paging and pull-to-refresh are on for this list.
                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }
            };
        }
    }

    /**
     * Row holder for one subject banner, with its size fixed once at construction.
     */
    class SubjectItemHolder extends BaseItemHolder {

        private GPImageView bannerImage;

        private LinearLayout clickArea;

        private TextView titleText;

        private TextView tagText;

        public SubjectItemHolder(View view, RecyclerView recyclerView) {
            super(view, recyclerView);
            bannerImage = (GPImageView) view.findViewById(R.id.gp_game_subject_item_banner_image);
            // Banner width is the screen width minus 15 dp on each side, and the height keeps a
            // 2.25:1 ratio. On a 1080 px screen at density 3, the width is 1080 − 90 = 990 px and
            // the height is 440 px.
            int screenWidth = (int) (ScreenUtils.getScreenWidth() - (15 * 2) * ScreenUtils.getDensity());
            ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
            layoutParams.height = (int) (screenWidth / 2.25f);
            layoutParams.width = screenWidth;
            bannerImage.setLayoutParams(layoutParams);
            bannerImage.requestLayout();
            clickArea = (LinearLayout) view.findViewById(R.id.gp_game_subject_item_click);
            titleText = (TextView) view.findViewById(R.id.gp_game_subject_item_title);
            tagText = (TextView) view.findViewById(R.id.gp_game_subject_item_tag);
        }

        @Override
        public void bindData(Object... datas) {
            if (datas == null) {
                return;
            }
            final ActionProtos.ActionItemInfo actionItemInfo = (ActionProtos.ActionItemInfo) datas[0];
            if (actionItemInfo == null) {
                return;
            }
            final GameProto.BannerInfo banner = actionItemInfo.getBanner();
            if (banner == null) {
                return;
            }
            // Unboxing needs datas[2] to be a non-null Integer; this holder does not read
            // datas[1].
            final int position = (Integer) datas[2];
            bannerImage.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
            bannerImage.setImage(banner.getImageUrl());
            // An empty title is written as an empty string, so a recycled row does not show the
            // previous banner's title.
            if (!TextUtils.isEmpty(banner.getTitle())) {
                titleText.setText(banner.getTitle());
            } else {
                titleText.setText("");
            }
            GameProto.BannerDataType type = banner.getType();
            // Game, gift and news subjects each get their own tag text and background. Any other
            // type clears both, and resource 0 removes the background.
            if (type == GameProto.BannerDataType.XXGameMarketBannerDataType_Subject) {
                tagText.setText(R.string.gp_game_subject_tag_name_of_game);
                tagText.setBackgroundResource(R.drawable.gp_game_tag_bg_of_game_subject);
            } else if (type == GameProto.BannerDataType.XXGameMarketBannerDataType_GiftSubject) {
                tagText.setText(R.string.gp_game_subject_tag_name_of_gift);
                tagText.setBackgroundResource(R.drawable.gp_game_tag_bg_of_gift_subject);
            } else if (type == GameProto.BannerDataType.XXGameMarketBannerDataType_News) {
                tagText.setText(R.string.gp_game_subject_tag_name_of_news);
                tagText.setBackgroundResource(R.drawable.gp_game_tag_bg_of_news_subject);
            } else {
                tagText.setText("");
                tagText.setBackgroundResource(0);
            }
            // The position goes on the view's tag, so the click handler reads it back from the
            // clicked view.
            clickArea.setTag(position);
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The from-where value 0 is set before each click is handled. The click is
                    // reported after navigation, with keyId, title and the row position.
                    BannerClickHandler.setFromWhere(0);
                    BannerClickHandler.handleBannerClick(SubjectActivity.this.context, banner);
                    Integer position = (Integer) v.getTag();
                    DataReportUtil.reportKeyValues(3900,
                            "keyId", banner.getId(),
                            "title", banner.getTitle(),
                            "pos", position
                    );
                }
            });
        }
    }
}
