/*
 * Shows up to four recommended games in fixed slots, each with an icon and a name, and opens a
 * game's detail page when its slot is tapped. Every constructor runs initView, which inflates the
 * layout into this view, looks up the four slots and hides them. setData then fills slots in list
 * order through bindItem. bindItem makes a slot visible and attaches a click handler that
 * navigates and then reports an event.
 */
package com.veltevio.gpgame.view.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description 用于展示四款推荐应用相关内容，包括icon和文案
 */
public class DownloadRecommandView extends LinearLayout
{
    /**
     * Saved by initView so the click handlers created later in bindItem can open pages with it.
     */
    private Context context;

    private View item1Root;
    private GPImageView icon1;
    private TextView name1;

    private View item2Root;
    private GPImageView icon2;
    private TextView name2;

    private View item3Root;
    private GPImageView icon3;
    private TextView name3;

    private View item4Root;
    private GPImageView icon4;
    private TextView name4;

    public DownloadRecommandView(Context context)
    {
        super(context);
        initView(context);
    }

    public DownloadRecommandView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public DownloadRecommandView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this
     * LinearLayout and findViewById on this view reaches them.
     */
    private void initView(Context context)
    {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.gp_game_module_download_recommand, this, true);
        item1Root = findViewById(R.id.gp_game_download_root_1);

        icon1 = (GPImageView) findViewById(R.id.gp_game_download_icon_1);
        name1 = (TextView) findViewById(R.id.gp_game_download_name_1);

        item2Root = findViewById(R.id.gp_game_download_root_2);
        icon2 = (GPImageView) findViewById(R.id.gp_game_download_icon_2);
        name2 = (TextView) findViewById(R.id.gp_game_download_name_2);

        item3Root = findViewById(R.id.gp_game_download_root_3);
        icon3 = (GPImageView) findViewById(R.id.gp_game_download_icon_3);
        name3 = (TextView) findViewById(R.id.gp_game_download_name_3);

        item4Root = findViewById(R.id.gp_game_download_root_4);
        icon4 = (GPImageView) findViewById(R.id.gp_game_download_icon_4);
        name4 = (TextView) findViewById(R.id.gp_game_download_name_4);

        // INVISIBLE rather than GONE keeps each slot's space, so slots that get no game leave a
        // gap instead of shifting the others.
        item1Root.setVisibility(View.INVISIBLE);
        item2Root.setVisibility(View.INVISIBLE);
        item3Root.setVisibility(View.INVISIBLE);
        item4Root.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds list entry i to slot i+1 for the first four entries and ignores the rest. Slots past
     * the list length keep their current visibility, which starts as invisible. For example, a
     * two-game list shows slots 1 and 2 and leaves 3 and 4 hidden. A null list throws on size().
     */
    public void setData(final ArrayList<GameProto.GameInfo> gameInfos)
    {
        if (gameInfos.size() >= 1)
        {
            bindItem(gameInfos.get(0), icon1, name1, item1Root);
        }
        if (gameInfos.size() >= 2)
        {
            bindItem(gameInfos.get(1), icon2, name2, item2Root);
        }
        if (gameInfos.size() >= 3)
        {
            bindItem(gameInfos.get(2), icon3, name3, item3Root);
        }
        if (gameInfos.size() >= 4)
        {
            bindItem(gameInfos.get(3), icon4, name4, item4Root);
        }
    }

    /**
     * Each call replaces the slot's click listener, so after a later setData a tap acts on the
     * newest game bound there.
     */
    private void bindItem(final GameProto.GameInfo gameInfo, GPImageView icon, TextView name, View root)
    {
        root.setVisibility(VISIBLE);
        icon.setImage(GameInfoUtils.getIconUrl(gameInfo), GameDefaultIcons.getRandomIcon());
        name.setText(GameInfoUtils.getDisplayName(gameInfo));
        root.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // gameInfo is captured by this listener, so navigation and the event 4026 report
                // both use the game bound when the listener was set, in that order.
                ViewJumpManager.openDetailFromSource(context, GameInfoUtils.getPackageName(gameInfo),
                        new GameItemHolder.LaunchParams().setFromWhere(0));

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("pkg", GameInfoUtils.getPackageName(gameInfo));
                map.put("name", GameInfoUtils.getDisplayName(gameInfo));
                DataReportUtil.reportExEvent(4026, map);
            }
        });
    }
}
