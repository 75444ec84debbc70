/*
 * Shows a game-category screen, with the category kind supplied by each subclass through
 * getCategoryType. onCreate sets up the title bar and the state layout, shows a loading state and
 * schedules the first loadCategory call 500 ms later on the shared handler. loadCategory sends one
 * category request at a time, guarded by the loading flag. Success shows either a no-data state or
 * a MainCategoryModule added to the container. Errors or a failed send show a failure state, and
 * tapping that state calls loadCategory again.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.net.NetApi;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request.GameRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

import java.util.HashMap;
import java.util.Map;

public abstract class CategoryActivity extends BaseActivity
{
    private ViewGroup container;
    private GPGameStateLayout stateLayout;

    /**
     * Set before a request is sent and cleared on success, on error or when the send returns
     * false, so retry taps made while a request is pending are ignored.
     */
    private boolean loading = false;

    private Context context;

    private com.veltevio.gpgame.view.module.main.category.MainCategoryModule categoryView;

    /**
     * Read once in onCreate and reused both as the request parameter and as the module argument,
     * so each request and module built by this screen use the same type.
     */
    private int categoryType;

    /**
     * Both the delayed first load and the posted module build run through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_category);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        context = this;
        categoryType = getCategoryType();
        container = (ViewGroup) findViewById(R.id.gp_game_activity_category_container);
        stateLayout = (GPGameStateLayout) findViewById(R.id.gp_game_activity_category_state_layout);
        GPGameTitleBar titleBar  = (GPGameTitleBar) findViewById(R.id.gp_game_activity_category_title_bar);
        applyStatusBarPadding(titleBar);
        // Only the no-data, no-network and request-failed click states trigger a retry; any other
        // state falls through the switch without action.
        stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener()
        {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state)
            {
                switch (state)
                {
                    case CLICK_NO_DATA:
                    case CLICK_NO_NET:
                    case CLICK_REQUEST_FAILED:
                        stateLayout.showLoading();
                        loadCategory();
                        break;
                }
            }
        });
        titleBar.reset(); 
        titleBar.reset(); 
        titleBar.reset();
        titleBar.setRightImage(R.drawable.gp_game_white_search_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openSearch(context);
                
            	Map<String,String> eventMap  = new HashMap<String,String>();
                eventMap.put("pos", "13");
                DataReportUtil.reportExEvent(1500, eventMap);
            }
        });
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A type of 3 selects the online-game title and a type of 0 selects the hack-game title;
        // any other value leaves the title unset here.
        int type = getCategoryType();
        if (type == 3)
        {
            titleBar.setTitle(R.string.gp_game_online_game_category);
        }
        else if (type == 0)
        {
            titleBar.setTitle(R.string.gp_game_hack_game_category);
        }
        
        // Loading is shown at once, while the request itself waits 500 ms on the handler.
        stateLayout.showLoading();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadCategory();
            }
        }, 500);
    }

    /**
     * Subclasses return the category type; onCreate calls it before any request is built.
     */
    abstract int getCategoryType();

    private void loadCategory()
    {
        if (!loading)
        {
            loading = true;
            // The boolean result reports whether the request was sent; a false return is handled
            // below as a no-network case.
            boolean result = GameRequest.sendGameCategory(NetApi.expect(GameProto.CategoryData.class, new RequestCallback()
            {
                @Override
                public void onSuccess(final ProtoResult result)
                {
                    loading = false;
                    // The state overlay is hidden first, so the branch below either shows no-data
                    // again or leaves room for the category view.
                    stateLayout.hideState();
                    GameProto.CategoryData response = (GameProto.CategoryData) result.data;
                    if (isCategoryEmpty(response))
                    {
                        stateLayout.showNoData();
                    }
                    else
                    {
                        // Building the module and adding its view are posted to the handler rather
                        // than done inline in the callback.
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                categoryView = new com.veltevio.gpgame.view.module.main.category.MainCategoryModule(context, result.data, categoryType);
                                // A failure in addView is only printed, and hideTitles below still
                                // runs on the new module.
                                try
                                {
                                    container.addView(categoryView.getView());
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                categoryView.hideTitles();
                            }
                        });

                    }
                }

                @Override
                public void onError(ProtoResult result)
                {
                    loading = false;
                    stateLayout.showRequestFailed();
                }
            }), categoryType);
            if (!result)
            {
                loading = false;
                stateLayout.showNoNet();
            }
        }
    }

    /**
     * Data counts as empty only when all three counts are zero; for example, 0 categories, 0 tags
     * and 2 topics is not empty, so the module is built.
     */
    private boolean isCategoryEmpty(GameProto.CategoryData response)
    {
        return (response.getCategoryCount() <= 0) && (response.getTagCount() <= 0) && (response.getTopicCount() <= 0);
    }

}
