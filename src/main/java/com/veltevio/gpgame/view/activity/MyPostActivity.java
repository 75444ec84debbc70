/*
 * Shows the logged-in user's own posts in a paged list, filtered by a post type picked from a
 * drop-down popup under the action-bar title. The chosen index (0, 1 or 2) is kept in selectedType
 * and read whenever a page is requested. toDataType maps it to a protocol data type, and
 * showTitleForType maps it to a title and an empty-list wording. Picking a type only sets
 * selectedType and refreshes the list. The title follows after a successful load, and after a
 * failure selectedType is restored from the title, so the header and the list stay in step. Post
 * events arrive through EventBus on the main thread and either reload the list or replace a
 * matching row.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.request.ResourceRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.view.adapter.PostDescViewHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.MyPostTypePopupWindow;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类的用途：我的帖子activity
 * <p/>
 */
public class MyPostActivity extends BaseActivity {
    /**
     * Popup listing the post types; it is built in initViews, so togglePopup and the title click
     * need initViews to have run first.
     */
    private MyPostTypePopupWindow typePopup;
    /**
     * Index into MyPostTypePopupWindow.TYPE_TITLES of the type being shown or requested; 0 is the
     * plain posts type in toDataType.
     */
    private int selectedType = 0;
    /**
     * Assigned in addPostList; the popup listener and onPostEvent use it without a null check.
     */
    private PostList postList;

    @Bind(R.id.action_bar_back)
    RelativeLayout mActionBarBack;
    @Bind(R.id.iv_more)
    ImageView mIvMore;
    @Bind(R.id.fragment_placeholder)
    FrameLayout mFragmentPlaceholder;
    @Bind(R.id.action_bar_my_draft)
    ImageView mActionBarMyDraft;
    @Bind(R.id.action_bar_my_favourite)
    ImageView mActionBarMyFavourite;
    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_my_post);
        // initViews must run before addPostList, because addPostList calls showTitleForType, which
        // writes to the title view that ButterKnife binds in initViews; registering with EventBus
        // last means events only arrive once postList exists.
        initViews();
        addPostList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so EventBus stops holding and calling into the
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    private void addPostList() {
        FrameLayout fragmentHolder = (FrameLayout) findView(R.id.fragment_placeholder);
        postList = new PostList(this);
        fragmentHolder.addView(postList);

        // Sets the title and empty-list wording for the initial type 0 before the first load.
        showTitleForType(selectedType);
    }

    private void initViews() {

        //沉浸式通知栏
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding((findViewById(R.id.gp_game_rl_root)));

        // Fills the @Bind fields; the listeners below dereference them, so this must come first.
        ButterKnife.bind(this);
        typePopup = new MyPostTypePopupWindow(this, new MyPostTypePopupWindow.PostTypeListener() {
            @Override
            public void onItemSelected(PopupWindow popupWindow, int position) {
                togglePopup();
                // While the list is in its loading state the selection is dropped, so the request
                // already in flight keeps the type it was sent with.
                if (postList.getStateLayout().getState() != GPGameStateLayout.ClickState.CLICK_LOADING) {
                    selectedType = position;
                    postList.refresh();
                }
            }

            @Override
            public void onPopupDismissed() {
                // togglePopup only sets the up arrow; the down arrow is restored here whenever the
                // popup closes.
                mIvMore.setImageResource(R.drawable.gp_game_group_triangle_down);
            }
        });

        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup();
            }
        });

        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup();
            }
        });

        mActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mActionBarMyFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openMyFavourite(MyPostActivity.this);
            }
        });

        mActionBarMyDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openMyDraft(MyPostActivity.this);
            }
        });
    }

    private void togglePopup() {
        if (!typePopup.isShowing()) {
            // Shifts the drop-down 30 dp to the left of the title, converted to pixels for the
            // screen density.
            typePopup.showAsDropDown(mActionBarTitle, -ScreenUtils.dip2px(this, 30.0F), 0);
            mIvMore.setImageResource(R.drawable.gp_game_group_triangle_up);
        } else {
            typePopup.dismiss();
        }
    }

    private void showTitleForType(int type) {
        // type must be a valid index into TYPE_TITLES, or this throws
        // ArrayIndexOutOfBoundsException.
        mActionBarTitle.setText(MyPostTypePopupWindow.TYPE_TITLES[type]);
        updateEmptyWording(selectedType);
    }

    GroupProtos.DataType toDataType(int type) {
        GroupProtos.DataType ret;
        // Example: 1 gives picture posts, 2 gives videos, and 0 or any other value falls to plain
        // posts.
        switch (type) {
            case 1:
                ret = GroupProtos.DataType.XXBBSDataType_SBPicPosts;
                break;
            case 2:
                ret = GroupProtos.DataType.XXBBSDataType_SBVideo;
                break;
            case 0:
            default:
                ret = GroupProtos.DataType.XXBBSDataType_SBPosts;
                break;
        }

        return ret;
    }

    // 根据当前标题找回对应的类型下标，找不到时为0
    int getTypeFromTitle() {
        int ret = 0;
        for (int i = 0; i < MyPostTypePopupWindow.TYPE_TITLES.length; i++) {
            if (mActionBarTitle.getText().equals(MyPostTypePopupWindow.TYPE_TITLES[i])) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    private void updateEmptyWording(int type) {
        // Starts with the all-posts wording, so a type outside 0..2 keeps it.
        int wording = R.string.gp_game_my_post_all_post_no_post;
        switch (type) {
            case 0:
                wording = R.string.gp_game_my_post_all_post_no_post;
                break;
            case 1:
                wording = R.string.gp_game_my_post_all_post_no_pic_post;
                break;
            case 2:
                wording = R.string.gp_game_my_post_all_post_no_video_post;
                break;
            default:
                break;
        }

        // Skipped while postList has not been created yet.
        if (postList != null) {
            postList.setNoDataWording(wording);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(ActionResult<GroupProtos.GroupPost> postEvent) {
        // A deleted post is dropped by reloading the whole list; any other action swaps the
        // changed post into its row in place.
        if (postEvent.getAction() == ActionResult.ActionType.DELETE_POST) {
            postList.refresh();
        } else {
            postList.replaceItem(postEvent.getValue());
        }
    }

    protected class PostList extends GPGameListView {
        public PostList(Context context) {
            super(context);
        }

        /**
         * Accepts a GroupPost, or an ActionResult.Builder unwrapped through getInfo; null or any
         * other type is ignored. A row matches only when both the header id and the post id are
         * equal. The first match is replaced and only that row is redrawn, and a post not in the
         * list changes nothing.
         */
        public void replaceItem(Object payload) {
            if (dataList == null || payload == null)
                return;

            GroupProtos.GroupPost p;
            if (payload instanceof GroupProtos.GroupPost) {
                p = (GroupProtos.GroupPost) payload;
            } else if (payload instanceof ActionResult.Builder) {
                p = ((ActionResult.Builder) payload).getInfo();
            } else {
                return;
            }

            for (int i = 0; i < dataList.size(); i++) {
                // The cast relies on every item being a GroupPost, which is what requestData hands
                // to the list.
                GroupProtos.GroupPost current = (GroupProtos.GroupPost) dataList.get(i);
                if (current.getHeader().getId() == p.getHeader().getId() && current.getPostId() == p.getPostId()) {
                    dataList.set(i, p);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public BaseItemHolder createViewHolder() {
                    return new PostDescViewHolder(LayoutInflater.from(MyPostActivity.this).inflate(R.layout.gp_game_item_post_desc, null), getRecyclerView(), PostDescViewHolder.PostType.POST);
                }

                @Override
                public boolean requestData(int pageIndex, final NetCallback callback) {

                    int from = 0;
                    int mode = 0;
                    if (pageIndex != 0) {
                        from = ((GroupProtos.GroupPost) dataList.get(dataList.size() - 1)).getSortIndex();
                        mode = 1;
                    }

                    boolean reqResult = ResourceRequest.sendResourceInfo(toDataType(selectedType), (int) UserInfoManager.getLoginInfo().getUin(), 0, from, 15, mode, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            Logger.debug("MyPostActivity", "suc==>" + response.toString());

                            // The title is set only on success, so the header names the type whose
                            // posts were actually loaded.
                            showTitleForType(selectedType);

                            BbsProto.BbsResult localPostListResponse = (BbsProto.BbsResult) response.data;
                            // Swaps the response payload for the list of GroupPost items before
                            // passing it on, since the list view stores response.data as its rows.
                            response.data = localPostListResponse.getPostData().getPostsList();
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            Logger.debug("MyPostActivity", response.toString());
                            callback.onFailure(response);
                            // Restores the type whose title is still shown. Example: viewing type
                            // 0, the user picks 2, the request fails, and selectedType goes back
                            // to 0.
                            selectedType = getTypeFromTitle();
                            // Code 1001 is handled as an expired login: the stored login state is
                            // cleared and the re-login dialog is shown.
                            if (response.code == 1001) {
                                UserInfoManager.clearLoginState();
                                CommonDialogs.showLoginExpiredDialog(MyPostActivity.this, MyPostActivity.this, -1);
                            }
                        }
                    });

                    // When the request could not be sent, the same revert applies as on failure.
                    if (!reqResult) {
                        selectedType = getTypeFromTitle();
                    }

                    return reqResult;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }
            };
        }
    }
}
