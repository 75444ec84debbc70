/*
 * Shows the signed-in user's favourited posts in a paged list placed inside the layout's
 * placeholder frame. onCreate builds the title bar and the list, then registers for EventBus
 * events, and onDestroy unregisters. onPostEvent receives post action results on the main thread:
 * favourite, unfavourite and delete actions reload the whole list, and any other action replaces
 * the matching post in place through updateItem. The list's GPListBaseInter supplies the row
 * holders and fetches pages of 15 favourites through ResourceRequest. It unwraps the post list
 * from each BbsResult before handing it to the list's own callback.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.request.ResourceRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.view.adapter.PostDescViewHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFavouriteActivity extends BaseActivity {

    private GPGameTitleBar titleBar;
    /**
     * The list view itself, which owns dataList; both onPostEvent and the row-change notification
     * in updateItem go through this field.
     */
    private FavouritePostList adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_ta_video);
        initTitleBar();
        initListView();
        // Registration comes after initListView so that adapter is already set when the first
        // event is delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initListView() {
        FrameLayout frameLayout = (FrameLayout) findView(R.id.fragment_placeholder);
        adapter = new FavouritePostList(this);
        frameLayout.addView(adapter);
    }

    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findView(R.id.action_bar);
        titleBar.setTitle("我的收藏");
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(ActionResult<GroupProtos.GroupPost> event) {
        // These three actions can change which posts belong in the favourites list, so only a full
        // reload keeps it correct; other actions only change a post's content.
        if (event.getAction() == ActionResult.ActionType.FAVORITE_POST
                || event.getAction() == ActionResult.ActionType.UNFAVORITE_POST
                || event.getAction() == ActionResult.ActionType.DELETE_POST) {
            adapter.refresh();
        } else {
            // The event value is passed on unchecked; updateItem ignores a null value.
            GroupProtos.GroupPost post = event.getValue();
            adapter.updateItem(post);
        }
    }

    protected class FavouritePostList extends GPGameListView {

        public FavouritePostList(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_my_post_my_favorite_no_post);
        }

        /**
         * Accepts a GroupPost or an ActionResult.Builder and returns without change for null, any
         * other type, or a list with no data yet. Only the first row whose author uid and post id
         * both match is replaced.
         */
        public void updateItem(Object item) {
            if (dataList == null || item == null) {
                return;
            }
            GroupProtos.GroupPost post;
            if (item instanceof GroupProtos.GroupPost) {
                post = (GroupProtos.GroupPost) item;
            } else if (item instanceof ActionResult.Builder) {
                post = ((ActionResult.Builder) item).getInfo();
            } else {
                return;
            }
            for (int i = 0; i < dataList.size(); i++) {
                GroupProtos.GroupPost temp = (GroupProtos.GroupPost) dataList.get(i);
                // Both keys must match: a post with id 7 by uid 100 does not replace a row holding
                // post 7 by uid 200.
                if (temp.getAuthor().getUid() == post.getAuthor().getUid() && temp.getPostId() == post.getPostId()) {
                    dataList.set(i, post);
                    // Rebinds only row i rather than the whole list.
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {

                @Override
                public BaseItemHolder createViewHolder() {
                    // Each row is inflated without a parent and bound in FAVOURITE mode.
                    return new PostDescViewHolder(LayoutInflater.from(MyFavouriteActivity.this).inflate(R.layout.gp_game_item_post_desc, null),
                            getRecyclerView(), PostDescViewHolder.PostType.FAVOURITE);
                }

                @Override
                public boolean requestData(final int requestType, final NetCallback callback) {
                    // A request type of 0 reloads from the start; otherwise continue after the last loaded post
                    int from = requestType == 0 ? 0 : ((GroupProtos.GroupPost) dataList.get(dataList.size() - 1)).getSeq();
                    // Example: a load-more after the last loaded post has seq 40 sends from=40 and
                    // type=1, while a refresh sends from=0 and type=0.
                    int type = requestType == 0 ? 0 : 1;
                    // Requests at most 15 favourites per page for the current user, whose uin is
                    // narrowed to int.
                    return ResourceRequest.sendResourceInfo(GroupProtos.DataType.XXBBSDataType_SBFavorite, (int) UserInfoManager.getUserInfo().getUin(), 0, from, 15, type, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse data) {
                            Logger.log("MyFavouriteActivity", "suc==>" + data.toString());
                            // The list expects a plain post list, so the BbsResult payload is
                            // swapped for its posts before the callback sees it.
                            data.data = ((BbsProto.BbsResult) data.data).getPostData().getPostsList();
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onFailure(NetResponse data) {
                            Logger.log("MyFavouriteActivity", data.toString());
                            // The callback is notified first so the list leaves its loading state
                            // even when the login-expired path follows.
                            callback.onFailure(data);
                            // A failure code of 1001 clears the stored login state and shows the
                            // login-expired dialog on top of this activity.
                            if (data.errorCode == 1001) {
                                UserInfoManager.clearLoginState();
                                CommonDialogs.showLoginExpiredDialog(MyFavouriteActivity.this, MyFavouriteActivity.this, 4);
                            }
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

}
