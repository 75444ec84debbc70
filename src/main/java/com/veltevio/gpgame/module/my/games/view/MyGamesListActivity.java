/*
 * Shows the user's games as a vertical list, plus an edit mode where games can be selected and
 * committed as top games through the MyGamesManager singleton. The activity registers as a manager
 * observer in onCreate and unregisters in onDestroy. onAllGamesLoaded and onEditListChanged push
 * the same list into both adapters, then ask the manager to announce the top list, which drives
 * onTopGamesChanged or onTopGamesEmpty to enable or grey out the add-to-top button. The title
 * bar's right text switches between the normal list and the edit layout. Leaving edit mode, the
 * back key and the back image each call resetEditItems first.
 */
package com.veltevio.gpgame.module.my.games.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.my.games.MyGameInfo;
import com.veltevio.gpgame.module.my.games.MyGamesObserver;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.module.my.games.adapter.NormalGamesAdapter;
import com.veltevio.gpgame.module.my.games.adapter.MyGamesListEditAdapter;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGamesListActivity extends BaseActivity implements View.OnClickListener, MyGamesObserver {
    private GPGameTitleBar titleBar;
    private RecyclerView normalList;
    private NormalGamesAdapter normalListAdapter;

    private RecyclerView editList;
    private MyGamesListEditAdapter editListAdapter;

    private RelativeLayout editLayout;
    private TextView addToTopButton;

    /**
     * True while the edit layout is visible and the normal list is gone. Only toggleEditMode
     * changes it.
     */
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_my_games_activity);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_my_games_title_bar));
        // Registration happens before the adapters exist. onAllGamesLoaded checks them for null,
        // so a callback that arrives first is skipped.
        MyGamesManager.getInstance().addObserver(this);

        initViews();
    }

    private void initViews() {
        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_my_games_title_bar);
        if(titleBar != null){
            titleBar.setTitle(R.string.gp_game_my_view_my_games);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector,this);
            titleBar.setRightTextAction(R.string.gp_game_my_games_edit, this);
        }

        normalList = (RecyclerView) findViewById(R.id.gp_game_my_games_normal_list);
        if (normalList != null) {
            normalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            normalListAdapter = new NormalGamesAdapter(this);
            normalList.setAdapter(normalListAdapter);
        }

        editList = (RecyclerView) findViewById(R.id.gp_game_my_games_edit_list);
        if (editList != null) {
            editList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            editListAdapter = new MyGamesListEditAdapter(this);
            editList.setAdapter(editListAdapter);
        }

        editLayout = (RelativeLayout) findViewById(R.id.gp_game_my_games_edit_layout);
        addToTopButton = (TextView) findViewById(R.id.gp_game_my_games_add_to_top_btn);
        if(addToTopButton != null){
            // The button starts disabled, and onTopGamesChanged enables it once something is
            // selected.
            addToTopButton.setClickable(false);
            addToTopButton.setOnClickListener(this);
        }
    }

    /**
     * Switches layouts and flips editMode, then re-checks the manager's top list so the button
     * matches it in either mode. For example, a null or size-0 top list greys the button and makes
     * it unclickable.
     */
    private void toggleEditMode(){
        if(editMode){
            //关闭编辑模式
            editMode = false;
            titleBar.setRightText(R.string.gp_game_my_games_edit);
            normalList.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            resetEditItems();
        }else{
            //开启编辑模式
            editMode = true;
            titleBar.setRightText(R.string.cancel);
            normalList.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            editList.scrollToPosition(0);
        }
        if (MyGamesManager.getInstance().getTopGames() != null && MyGamesManager.getInstance().getTopGames().size() > 0) {
            onTopGamesChanged();
        } else {
            onTopGamesEmpty();
        }
    }

    /**
     * 退出编辑模式是重置编辑状态的游戏
     */
    private void resetEditItems(){
        // The positions are copied before applyEditPositions runs, and the loop walks the copy.
        // This means the rows redrawn are the ones that were in edit state before the manager
        // applied the change.
        ArrayList<Integer> editItems = new ArrayList<Integer>();
        if (MyGamesManager.getInstance().getEditPositions() != null) {
            editItems.addAll(MyGamesManager.getInstance().getEditPositions());
        }
        MyGamesManager.getInstance().applyEditPositions();
        for (int position : editItems) {
            editListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_img) {
            // Edit state is reset before finishing, so a selection left pending is not carried
            // past this screen.
            resetEditItems();
            finish();
        }else if(id == R.id.right_text){
            // The event is reported only when entering edit mode, not when the right text is used
            // to cancel.
            if(!editMode){
                DataReportUtil.reportEvent(4030);
            }
            toggleEditMode();
        }else if(id == R.id.gp_game_my_games_add_to_top_btn){
            // This button sits inside editLayout, which is visible only in edit mode, so the
            // toggle below always leaves edit mode. The commit runs first, so the loop reports one
            // event per game in the committed top list, each with its name and package.
            MyGamesManager.getInstance().commitEditTopList();
            toggleEditMode();
            for(MyGameInfo gameInfo : MyGamesManager.getInstance().getTopGames()){
                Map<String,String> kv = new HashMap<String, String>();
                kv.put("name", gameInfo.getName());
                kv.put("pkg", gameInfo.getPackageName());
                DataReportUtil.reportExEvent(4034, kv);
            }
        }
    }

    @Override
    public void onTopGamesEmpty() {
        if(addToTopButton != null){
            addToTopButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gp_game_btn_grey));
            addToTopButton.setClickable(false);
        }
    }

    @Override
    public void onTopGamesChanged() {
        if(addToTopButton != null){
            addToTopButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gp_game_btn_blue_selector));
            addToTopButton.setClickable(true);
        }
    }

    @Override
    public void onAllGamesLoaded(List<MyGameInfo> games) {
        if (normalListAdapter != null) {
            normalListAdapter.replaceGames(games);
            // Scrolls back to the top because the whole list has just been replaced.
            normalList.scrollToPosition(0);
        }

        if (editListAdapter != null) {
            editListAdapter.setGames(games);
        }

        // Runs only after both adapters hold the new list, so the top list is announced against
        // current data.
        MyGamesManager.getInstance().notifyTopListChanged();
    }

    @Override
    public void onEditListChanged(List<MyGameInfo> games) {
        // An edit-list change is handled exactly like a full reload: both adapters receive the
        // list.
        onAllGamesLoaded(games);
    }

    @Override
    public void onGamesUnavailable() {
        // no-op
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Edit state is reset, but the key still goes to super, so the default back handling
            // follows.
            resetEditItems();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton so it no longer calls back into this destroyed activity.
        MyGamesManager.getInstance().removeObserver(this);
    }
}
