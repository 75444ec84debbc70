/*
 * Shows a paged, refreshable list of games of one type, taken from the KEY_TYPE intent extra: 106
 * by default, and 107 also has a title. onCreate sets up the title bar and adds a
 * CrackGameListView. That view's GPListBaseInter asks RankDataRequest for 15 games at a time for
 * listType, stores the page info, and turns the response into a plain list of games before passing
 * it to the list view's callback. getTitleForType returns an empty title for any type other than
 * 106 or 107.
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

import java.util.ArrayList;

public class HotOrNewCrackGameListActivity extends BaseActivity
{

    // 列表类型：106 新游，107 热门
    private int listType = 106;

    private GPGameTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_category_game_list);

        // The default is replaced only when the extra is present; getIntExtra also falls back to
        // 106.
        if (getIntent().hasExtra("KEY_TYPE"))
        {
            listType = getIntent().getIntExtra("KEY_TYPE", 106);
        }

        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_activity_category_game_title_bar);

        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(titleBar);

        // The list view is created after listType is read, so every request it makes uses the type
        // from the intent.
        ViewGroup container = (ViewGroup) findViewById(R.id.gp_game_activity_category_game_container);
        container.addView(new CrackGameListView(this));

        titleBar.setTitle(getTitleForType(listType));

        // The left image works as a back button: tapping it closes the activity.
        titleBar.setLeftImage(R.drawable.gp_game_white_search_selector, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        titleBar.hideRightText();
        titleBar.hideRightImage();
    }

    /**
     * Maps 106 and 107 to their string resources; any other type gives "".
     */
    private String getTitleForType(int type)
    {
        String result = "";
        switch (type)
        {
            case 106:
                result = getString(R.string.gp_game_crackgame_new);
                break;
            case 107:
                result = getString(R.string.gp_game_crackgame_hot);
                break;
        }

        return result;
    }

    /**
     * An inner class, so its requests read the activity's current listType.
     */
    public class CrackGameListView extends GPGameListView
    {

        public CrackGameListView(Context context)
        {
            super(context);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter()
        {
            return new GPListBaseInter()
            {

                @Override
                public boolean requestData(int startIndex, final NetCallback callback)
                {
                    // Requests 15 items from startIndex for listType, and returns
                    // RankDataRequest's boolean result to the list view unchanged.
                    return RankDataRequest.requestGameList(listType, 15, startIndex, new NetCallback()
                    {
                        @Override
                        public void onSuccess(NetResponse response)
                        {
                            // Stores the page info in the list view's pageInfo field; a
                            // ClassCastException here is printed and execution continues.
                            try {
                                pageInfo = ((GameProto.GameListRes) response.data).getPageInfo();
                            }
                            catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                            // Replaces the protobuf response with a mutable ArrayList of its
                            // games, so the list view's callback receives only the game list.
                            response.data = new ArrayList<>(((GameProto.GameListRes) response.data).getGameList());
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response)
                        {
                            // Failures are passed on unchanged.
                            callback.onFailure(response);
                        }
                    });
                }

                @Override
                public BaseItemHolder createViewHolder()
                {
                    // Each row is a GameItemHolder, inflated with no parent and tied to this
                    // list's RecyclerView.
                    return new GameItemHolder(LayoutInflater.from(HotOrNewCrackGameListActivity.this).inflate(R.layout.gp_game_module_main_common_list_item, null), getRecyclerView());
                }

                @Override
                public boolean isLoadMoreEnabled()
                {
                    // Load-more and refresh are both enabled.
                    return true;
                }

                @Override
                public boolean isRefreshEnabled()
                {
                    return true;
                }
            };
        }
    }
}
