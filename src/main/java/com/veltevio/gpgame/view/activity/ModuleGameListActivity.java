/*
 * Shows a pageable, refreshable list of the games in one module, whose id and name come from the
 * intent. onCreate reads those extras, sets up the title bar and adds a ModuleGameListView to the
 * container. That view's GPListBaseInter asks RankDataRequest for each page, stores the page
 * state, and turns the proto response into a plain list before passing it to the list's callback.
 * getFromTag copies the module id, name, tab type and source into launch parameters.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.net.RankDataRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

public class ModuleGameListActivity extends BaseActivity {

    private GPGameTitleBar titleBar;

    private int fromWhere;

    //分类的ID
    private int moduleId = 0;

    //分类的名字
    private String moduleName = "";

    private int tabType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An absent or empty name becomes "", so the title bar and the launch parameters never get
        // null.
        moduleName = getIntent().getStringExtra("INTENT_KEY_MODULE_NAME");
        if(StringUtils.isEmpty(moduleName))
            moduleName = "";
        // The id defaults to 0 when the extra is missing, which is also the field's initial value.
        moduleId = getIntent().getIntExtra("INTENT_KEY_MODULE_ID",0);
        setContentView(R.layout.gp_game_activity_category_game_list);
        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_activity_category_game_title_bar);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(titleBar);

        ((ViewGroup)findViewById(R.id.gp_game_activity_category_game_container)).addView(
                new ModuleGameListActivity.ModuleGameListView(this));
        // The title is the module name, so it is blank when no name was passed.
        titleBar.setTitle(moduleName);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.hideRightText();
        titleBar.hideRightImage();

        // Both values default to 0. They are read after the list view is created, but getFromTag
        // reads the fields each time it runs, so any call after this point sees them.
        tabType = getIntent().getIntExtra("INTENT_KEY_TAB_TYPE",0);
        fromWhere = getIntent().getIntExtra("INTENT_KEY_FROM_WHERE",0);
        Logger.log("CategoryGameListActivity","TYPE:onCreate" + moduleId + ", " + moduleName);
    }

    /**
     * An inner class, so it can read the activity's moduleId, moduleName, tabType and fromWhere
     * directly.
     */
    public class ModuleGameListView extends GPGameListView {


        public ModuleGameListView(Context context) {
            super(context);
        }

        @Override
        public GameItemHolder.LaunchParams getFromTag() {
            // A fresh LaunchParams is built on each call. The module id is passed as a string
            // and the name fills both moduleName and module title.
            GameItemHolder.LaunchParams where = new GameItemHolder.LaunchParams();
            where.fromWhere = fromWhere;
            where.categoryType = tabType;
            where.categoryName = moduleName;
            where.setTag(String.valueOf(moduleId));
            where.setCategoryName(moduleName);
            return where;
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            // Both paging and pull-to-refresh are on. Each row is a GameItemHolder inflated with
            // no parent and bound to this view's recycler view.
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    View itemView = LayoutInflater.from(ModuleGameListActivity.this).inflate(R.layout.gp_game_module_main_common_list_item, null);
                    return new GameItemHolder(itemView, ModuleGameListView.this.getRecyclerView());
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }

                // Returns whatever requestModuleGames returns and passes pageIndex through
                // unchanged. Failures reach the list callback untouched.
                @Override
                public boolean requestData(int pageIndex, final NetCallback callback) {
                    return RankDataRequest.requestModuleGames(moduleId,
                            pageIndex, new NetCallback() {
                                @Override
                                public void onSuccess(NetResponse response) {
                                    // read the page state while data still holds the raw response
                                    try {
                                        // A ClassCastException here is only printed, so pageInfo
                                        // keeps its earlier value.
                                        pageInfo = ((GameProto.ModuleGameList) response.data).getPageState();
                                    } catch (ClassCastException e) {
                                        e.printStackTrace();
                                    }
                                    // response.data is swapped from the proto to an ArrayList copy
                                    // of its games before forwarding, so the list callback
                                    // receives a plain list and not a ModuleGameList.
                                    response.data = new ArrayList<>(
                                            ((GameProto.ModuleGameList) response.data).getGamesList());
                                    callback.onSuccess(response);
                                }

                                @Override
                                public void onFailure(NetResponse response) {
                                    callback.onFailure(response);
                                }
                            });
                }
            };
        }
    }

}
