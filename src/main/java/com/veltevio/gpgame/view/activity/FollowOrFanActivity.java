/*
 * Shows either the user's fans or the users they follow as a paged list, chosen by the kIsFan
 * extra, which defaults to fans. onCreate reads the mode and a starting total from the intent,
 * sets the title, then adds a FollowOrFanList to the placeholder. Each page is requested through
 * FollowOrFanRequester. On success, the response data is replaced by the user list, and the total
 * from the response rebuilds the title. On failure, code 1001 starts login-expired handling. isFan
 * and totalCount are shared by the title, the empty text and the requests.
 */
package com.veltevio.gpgame.view.activity;

import com.veltevio.gpgame.model.GroupProtos;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.net.FollowOrFanRequester;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.adapter.FollowOrFanViewHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

public class FollowOrFanActivity extends BaseActivity {
    /**
     * Set once in onCreate. It selects the title text, the empty-list text, which list is
     * requested and which count is read from the response.
     */
    private boolean isFan;
    /**
     * Starts from the kTotal extra and is overwritten by the count in each successful response.
     */
    private int totalCount;
    private GPGameTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_ta_video);

        isFan = getIntent().getBooleanExtra("kIsFan", true);
        totalCount = getIntent().getIntExtra("kTotal", 0);

        // The title bar must exist before the list is added, because the list's success callback
        // calls titleBar.setTitle.
        setupTitleBar();
        addListView();
    }

    private void addListView() {
        FrameLayout placeHolder = (FrameLayout) findView(R.id.fragment_placeholder);
        placeHolder.addView(new FollowOrFanList(this));
    }

    private void setupTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        titleBar = (GPGameTitleBar) findView(R.id.action_bar);
        titleBar.setTitle(buildTitle());
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private String buildTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append(isFan ? "我的粉丝" : "我的关注");
        // The count is appended only when positive. For example, 12 adds （12） after the label,
        // while 0 leaves the bare label.
        if (totalCount > 0) {
            sb.append(StringUtils.format("（%d）", totalCount));
        }
        return sb.toString();
    }

    protected class FollowOrFanList extends GPGameListView {
        public FollowOrFanList(Context context) {
            super(context);
            // The empty-list wording follows the same mode flag as the title.
            setNoDataWording(isFan ? R.string.gp_game_empty_text_fans : R.string.gp_game_empty_text_follow);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    // Inflated with a null parent, so the item root's layout parameters are not
                    // resolved against a parent at inflation.
                    return new FollowOrFanViewHolder(
                            LayoutInflater.from(FollowOrFanActivity.this).inflate(R.layout.gp_game_item_follow_or_fan, null),
                            getRecyclerView());
                }

                @Override
                public boolean requestData(int page, final NetCallback callback) {
                    // The first page starts at 0, later pages continue after the last loaded item
                    long cursor = page == 0 ? 0 : ((GroupProtos.CommentItem) dataList.get(dataList.size() - 1)).getId();

                    // Requests 15 entries per page. For pages after the first, dataList must be
                    // non-empty, because the last item is cast to CommentItem for its id.
                    return FollowOrFanRequester.requestList(isFan, cursor, 15, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            Logger.log("FollowOrFanActivity", "suc==>" + response.toString());
                            ChildCommentProtos.PostListResponse listResponse = (ChildCommentProtos.PostListResponse) response.data;
                            // Swaps the whole response proto for its user list before passing it
                            // on, so the list callback receives users rather than the wrapper.
                            response.data = listResponse.getRelationData().getUserList();
                            if (isFan) {
                                // The count from every page overwrites the current total, and the
                                // title is rebuilt from it right after.
                                totalCount = listResponse.getRelationData().getFanCount();
                            } else {
                                totalCount = listResponse.getRelationData().getFollowCount();
                            }

                            titleBar.setTitle(buildTitle());

                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            Logger.log("FollowOrFanActivity", response.toString());
                            // The list callback is told of the failure first, before any login
                            // handling.
                            callback.onFailure(response);
                            // Code 1001 clears the login state through UserInfoManager, then shows
                            // the login-expired dialog over this activity.
                            if (response.code == 1001) {
                                UserInfoManager.onLoginExpired();
                                CommonDialogs.showLoginExpiredDialog(FollowOrFanActivity.this, FollowOrFanActivity.this, 4);
                            }
                        }
                    });
                }

                @Override
                public boolean isRefreshEnabled() {
                    // Refresh and load-more are both enabled. Load-more requests pages above 0,
                    // which take the last loaded item's id as the cursor.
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
