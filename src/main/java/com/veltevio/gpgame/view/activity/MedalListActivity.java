/*
 * Shows one user's medals in a grid and opens a dialog for a medal when it is tapped. onCreate
 * reads the uin from the intent, builds the title bar and views, and then calls requestMedals. The
 * request callbacks fill MedalAdapter, count the medals whose status is 1 into medalCountText, and
 * switch the state layout. A retry click on the no-network or request-failed state calls
 * requestMedals again, so the first load and every retry go through the same path. The title text,
 * and whether the more-medals view is visible, depend on whether the uin equals the logged-in
 * user's uin.
 */
package com.veltevio.gpgame.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.net.FollowOrFanRequester;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.list.ShowAllGridView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章
 */
public class MedalListActivity extends BaseActivity {
    /**
     * Uin whose medals are listed. It comes from the intent extra, and its default of -1 means the
     * extra was absent.
     */
    private int medalUin;

    private GPGameStateLayout stateLayout;

    private TextView medalCountText;

    private MedalListActivity.MedalAdapter medalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_medal_list);
        medalUin = getIntent().getIntExtra("INTENT_KEY_MEDAL_UIN",-1);
        // Any negative uin, including the -1 default, closes the screen before any view is built,
        // so no later method has to handle a missing uin.
        if(medalUin < 0) {
            finish();
        } else {
            // Order matters. initViews must run before requestMedals, because the
            // request callbacks use stateLayout, medalAdapter and medalCountText.
            initTitleBar();
            initViews();
            requestMedals();
        }
    }

    /**
     * Puts the layout into the loading state and sends the request. If requestMedals returns
     * false, the request was not sent and the no-network state replaces loading. If it returns
     * true, one of the two callbacks replaces loading later.
     */
    private void requestMedals() {
        stateLayout.showLoading();
        if(!FollowOrFanRequester.requestMedals(medalUin,new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                Logger.log("MedalListActivity","suc--" + response.code);
                ChildCommentProtos.PostListResponse listResponse = (ChildCommentProtos.PostListResponse)response.data;
                // The grid shows every medal in the list, whatever its status; only the count
                // below is filtered.
                medalAdapter.setMedals(listResponse.getMedalListResult().getMedalsList());
                int medalCount = 0;
                // Only status 1 is counted. For example, five medals with statuses 1, 0, 1, 1, 0
                // give a count of 3 while all five stay in the grid.
                for (GroupProto.Medal medal : listResponse.getMedalListResult().getMedalsList()) {
                    if(medal.getStatus() == 1) {
                        medalCount ++;
                    }
                }
                // The count sits inside a font tag, so Html.fromHtml colours only the number and
                // not the label in front of it.
                medalCountText.setText(Html.fromHtml(StringUtils.format("获得荣誉勋章：<font color='#ff6a3e'>%d</font>",medalCount)));
                stateLayout.hideState();
            }

            @Override
            public void onFailure(NetResponse response) {
                Logger.log("MedalListActivity","fail--" + response.code);
                // Every failure shows the failed state, whose retry click leads back here through
                // the listener set in initViews.
                stateLayout.showRequestFailed();
                // For this code only, the stored login is also cleared and the login-expired
                // dialog opens with this activity as its context.
                if (response.code == 1001) { //未登录
                    UserInfoManager.clearLogin();
                    CommonDialogs.showLoginExpiredDialog(MedalListActivity.this, MedalListActivity.this, -1);
                }
            }
        })) {
            stateLayout.showNoNet();
        }
    }

    /**
     * Looks up the views and wires the adapter and the click listener. Retry clicks on the
     * no-network and request-failed states re-run requestMedals; other click states are ignored.
     */
    private void initViews() {
        stateLayout = (GPGameStateLayout) findView(R.id.gp_game_medals_state_layout);
        stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                if (clickState == GPGameStateLayout.ClickState.CLICK_NO_NET || clickState == GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED) {
                    requestMedals();
                }
            }
        });
        ShowAllGridView gridView = (ShowAllGridView) findView(R.id.gridView);
        medalCountText = (TextView) findView(R.id.tv_medal_count);
        medalAdapter = new MedalListActivity.MedalAdapter();
        gridView.setAdapter(medalAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the adapter's list, which holds exactly the
                // rows the grid shows.
                showMedalDialog(MedalListActivity.this,medalAdapter.getMedal(position));
            }
        });

    }

    /**
     * Colours the status bar and pads the root for it. The left icon finishes the activity, and
     * the right icon opens the FAQ page in a simple web view titled 勋章.
     */
    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        GPGameTitleBar titleBar = (GPGameTitleBar) findView(R.id.action_bar);
        titleBar.setTitle(getTitleText());
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightImage(R.drawable.gp_game_icon_faq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ViewJumpManager.openSimpleWebView(MedalListActivity.this, "勋章", "http://www.medals.example/h5/shop/medalFAQ.html");
            }
        });
    }

    /**
     * Also sets the visibility of the more-medals view while choosing the title. When the uin is
     * the logged-in user's, the view is VISIBLE and the "my medals" string is used. Otherwise the
     * view is INVISIBLE, which keeps its space in the layout, and the other string is used.
     */
    private String getTitleText() {
        String titleText = "";
        TextView moreMedalsView = (TextView)findView(R.id.tv_more_medals);
        if(medalUin == UserInfoManager.getLoginInfo().getUin()) {
            moreMedalsView.setVisibility(View.VISIBLE);
            titleText = getString(R.string.gp_game_my_medals);
        } else {
            moreMedalsView.setVisibility(View.INVISIBLE);
            titleText = getString(R.string.gp_game_ta_medals);
        }
        return titleText;
    }

    /**
     * Backs the grid with its own ArrayList, which setMedals fills; getMedal and getView read from
     * that same list.
     */
    class MedalAdapter extends BaseAdapter {

        public ArrayList<GroupProto.Medal> medals = new ArrayList<>();

        public void setMedals(List<GroupProto.Medal> medals)
        {
            // Clearing before addAll replaces the contents instead of appending, so a retry that
            // succeeds again does not duplicate medals.
            this.medals.clear();
            this.medals.addAll(medals);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return medals.size();
        }

        @Override
        public Object getItem(int position) {
            return getMedal(position);
        }

        public GroupProto.Medal getMedal(int position) {
            return medals.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GPImageView imageView;
            // The image view is cached as the row's tag, so findViewById runs only when a row is
            // inflated, not each time a recycled row is reused.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(MedalListActivity.this).inflate(R.layout.gp_game_item_ta_medal, parent, false);
                imageView = (GPImageView) convertView.findViewById(R.id.iv_medal_icon);
                convertView.setTag(imageView);
            } else {
                imageView = (GPImageView) convertView.getTag();
            }

            String url = medals.get(position).getIconUrl();
            // Each bind loads the current position's icon into the reused image view, replacing
            // whatever the recycled row showed before.
            imageView.loadImage(url,ImageOptions.getDefault());
            return convertView;
        }
    }


    /**
     * Static, so it needs only a Context and a medal. It builds a DialogConfig with the medal name
     * as button text, the ok string as title and the description as content. The dialog can be
     * cancelled by an outside touch or by back, and both button listeners just dismiss it.
     */
    public static void showMedalDialog(Context context, GroupProto.Medal medal)
    {
        DialogConfig builder = new DialogConfig();
        builder.setCanceledOnTouchOutside(true);
        builder.setShowButtons(true).setButtonText(medal.getName());
        builder.setShowButtons(true);
        builder.setTitle(context.getString(R.string.ok));
        builder.setContent(medal.getDesc());
        builder.setCancelable(true);
        builder.setListener(new DialogConfig.ActionListener()
        {
            @Override
            public void onPositiveClick(Dialog dialog, Context context)
            {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context)
            {
                dialog.dismiss();
            }
        });

        CommonDialogs.showCommonDialog(context, builder);
    }
}
