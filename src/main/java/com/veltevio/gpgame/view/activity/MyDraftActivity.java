/*
 * Shows locally saved post drafts. The list reloads in onResume and whenever an EventBus
 * ActionResult reports a deleted draft or an added post. DraftListView's requestData builds a
 * NetResponse with code 0 from PostDraftManager.getAllDrafts and calls the callback synchronously,
 * so no network is involved. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy, which limits events to its lifetime.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.post.PostDraftManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.adapter.PostDescViewHolder;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDraftActivity extends BaseActivity {

    /**
     * Drafts come from the local PostDraftManager, with no network. Paging and pull-to-refresh
     * are off.
     */
    protected class DraftListView extends GPGameListView {

        public DraftListView(Context context) {
            super(context);
            // This text is shown when the draft list is empty.
            setNoDataWording(R.string.gp_game_my_post_my_draft_no_draft);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {


                @Override
                public BaseItemHolder createViewHolder() {
                    // Rows are PostDescViewHolder instances in DRAFT mode.
                    return new PostDescViewHolder(LayoutInflater.from(MyDraftActivity.this).inflate(R.layout.gp_game_item_post_desc, null), getRecyclerView(), PostDescViewHolder.PostType.DRAFT);
                }

                @Override
                public boolean requestData(int pageIndex, NetCallback callback) {

                    NetResponse response = new NetResponse();
                    response.code = 0;
                    response.data = PostDraftManager.getAllDrafts();
                    callback.onSuccess(response);

                    return true;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return false;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return false;
                }
            };
        }
    }

    private GPGameTitleBar titleBar;

    private DraftListView draftListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_ta_video);

        initTitleBar();
        initListView();
        // Registered after initListView, so draftListView exists when the first event arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListView() {
        FrameLayout fragmentPlaceHolder = (FrameLayout) findView(R.id.fragment_placeholder);
        draftListView = new DraftListView(this);
        fragmentPlaceHolder.addView(draftListView);
    }

    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        titleBar = (GPGameTitleBar) findView(R.id.action_bar);
        titleBar.setTitle("我的草稿");

        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(ActionResult<GroupProtos.GroupPost> event) {

        if (event.getAction() == ActionResult.ActionType.DELETE_DRAFT || event.getAction() == ActionResult.ActionType.ADD_POST) {
            draftListView.refresh();
        }
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so the list refreshes on first display as well as on
        // every return to this screen.
        super.onResume();
        draftListView.refresh();
    }
}
