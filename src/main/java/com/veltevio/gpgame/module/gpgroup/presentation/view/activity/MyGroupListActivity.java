/*
 * Screen for a user's group list. A MyGroupHeader and an inflated layout holding join and exit
 * buttons and a RecyclerView are stacked in one FrameLayout. An int extra named kIntentUin picks
 * the title and stays -1 when absent, and onResume refreshes the header each time the screen
 * returns. The join button sends the ids of the adapter's selected groups in one GroupRequest, and
 * the exit button opens GroupListActivity. enableJoinButton and disableJoinButton switch the join
 * button between its clickable and unclickable looks.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.module.gpgroup.domain.request.GroupRequest;
import com.veltevio.gpgame.module.gpgroup.presentation.view.ActionSheet;
import com.veltevio.gpgame.module.gpgroup.presentation.view.GroupRequestDispatcher;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.GroupClickListener;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.MyGroupAdapter;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.ItemClickCallback;

import java.util.ArrayList;

public class MyGroupListActivity extends BaseActivity implements View.OnClickListener, GroupClickListener, ItemClickCallback {

    private GPGameTitleBar titleBar;

    MyGroupHeader headerView;

    View headerLayout;

    private TextView joinButton;

    private TextView exitButton;

    private RecyclerView groupRecycler;

    private MyGroupAdapter groupAdapter;

    private boolean buttonEnabled;

    /**
     * -1 means no user id was passed; getTitleResId relies on this value.
     */
    int targetUin = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group_list);

        setStatusBarColor(R.color.common_divider_color);
        View titleBar = findViewById(R.id.lyt_my_group_list_title_bar);
        adjustTitleBar(titleBar);

        if (getIntent().hasExtra("kIntentUin")) {
            targetUin = getIntent().getIntExtra("kIntentUin", -1);
        }

        initViews();
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // headerView is null only before initViews runs. onCreate builds it, so it exists by the
        // first onResume.
        if (headerView != null) {
            headerView.refresh();
        }
    }

    private void initViews() {
        this.titleBar = (GPGameTitleBar) findViewById(R.id.my_group_titlebar);
        // Inflated without a parent, so the layout attributes on its root are dropped and it takes
        // the FrameLayout's default parameters when added below.
        headerLayout = LayoutInflater.from(this).inflate(R.layout.group_list_bottom_button, null);
        this.joinButton = (TextView) headerLayout.findViewById(R.id.join_button);
        this.exitButton = (TextView) headerLayout.findViewById(R.id.exit_button);
        groupRecycler = (RecyclerView) headerLayout.findViewById(R.id.group_recycler);

        FrameLayout layout = (FrameLayout) findViewById(R.id.header_layout);
        this.headerView = new MyGroupHeader(this, this);
        // Index 0 puts the header first, so headerLayout, added after it, is drawn on top.
        layout.addView(headerView, 0);
        layout.addView(headerLayout);

        // Setting a listener makes headerLayout clickable, so taps on its empty area go to
        // onClick, match neither button id, and go no further.
        this.headerLayout.setOnClickListener(this);
        this.joinButton.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        this.titleBar.showLeftImage();
        this.titleBar.hideRightImage();
        this.titleBar.showTitle();
        this.titleBar.setLeftImage(R.drawable.arrow_left, new MyGroupBackClickListener(this));
        this.titleBar.setTitle(getTitleResId());
    }

    private int getTitleResId() {
        // With no extra, targetUin stays -1 and the own-list title is used; a kIntentUin of 42
        // gives the other-user title.
        return targetUin == -1 ? R.string.my_group_my_title : R.string.my_group_user_title;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == this.joinButton.getId()) {
            // The loading dialog goes up before the request. If requestJoinOrExit returns false,
            // it is dismissed here and a failure toast is shown; otherwise this method leaves it
            // showing.
            showLoadingDialog();
            ArrayList<GroupInfo> list = groupAdapter.getSelectedGroups();
            int[] array = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Selected groups with ids 7 and 9 give the array {7, 9}; an empty selection still
                // sends an empty array.
                array[i] = list.get(i).getGroupId();
            }
            if (!GroupRequest.requestJoinOrExit(true, array, new GroupRequestCallback(this))) {
                dismissLoadingDialog();
                showToast(R.string.group_action_fail);
            }
        } else if (v.getId() == this.exitButton.getId()) {
            openGroupList();
        }
    }

    @Override
    public void onGroupSelected(GroupInfo groupInfo) {
        ActionSheet actionSheet = new ActionSheet();
        actionSheet.setGroupId(groupInfo.getGroupId());
        // The action sheet carries the group id and is disabled before being handed to
        // GroupRequestDispatcher.
        actionSheet.setEnabled(false);
        GroupRequestDispatcher.dispatch(actionSheet);
    }

    @Override
    public void openGroupList() {
        startActivity(new Intent(this, GroupListActivity.class));
    }

    @Override
    public void enableJoinButton() {
        // The null check covers calls made before initViews. buttonEnabled skips repeat enabling,
        // so the background is reset only on a change, while disableJoinButton reapplies its state
        // on every call.
        if (this.joinButton != null) {
            if (!buttonEnabled) {
                buttonEnabled = true;
                this.joinButton.setClickable(true);
                this.joinButton.setBackgroundResource(R.drawable.ripple_item_bg_blue);
            }
        }
    }

    @Override
    public void disableJoinButton() {
        if (this.joinButton != null) {
            buttonEnabled = false;
            this.joinButton.setClickable(false);
            this.joinButton.setBackgroundResource(R.drawable.group_button_unable);
        }
    }
}
