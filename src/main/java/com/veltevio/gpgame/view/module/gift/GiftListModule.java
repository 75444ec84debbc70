/*
 * Builds a titled vertical list of at most five gifts in either a hot or a recommended style. The
 * constructor inflates the layout, stores the style and the more listener, then calls setData.
 * setData trims the data, calls setupList to pick the adapter variant and bind the title, and
 * fixes the list height to the number of rows. getView returns the inflated layout, or an empty
 * FrameLayout when there were no gifts.
 */
package com.veltevio.gpgame.view.module.gift;

import com.veltevio.gpgame.proto.GiftProtos;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.module.main.MainTitleModule;
import com.veltevio.gpgame.view.module.main.TitleModuleConfig;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.veltevio.gpgame.view.widget.recycler.GiftAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftListModule {
    protected Context context;
    protected ArrayList<GiftProtos.GiftInfo> items;
    Style style = Style.HOT;

    private View rootView;
    private View.OnClickListener moreListener;
    private GiftAdapter adapter;
    private GPRecyclerView recyclerView;
    private MainTitleModule titleModule;

    public enum Style {
        HOT,
        RECOMMEND
    }

    /**
     * initViews must come first because setData uses recyclerView. style and moreListener must be
     * assigned before setData, since setupList reads both to choose the adapter and wire the
     * title's more action.
     */
    public GiftListModule(Context context, Object data, Style style, View.OnClickListener moreListener) {
        this.context = context;

        initViews();

        this.style = style;
        this.moreListener = moreListener;
        setData(context, data);
    }

    public void setData(Context context, Object data) {
        // data must be a non-null List: a non-List fails the cast, and null throws in the
        // ArrayList copy constructor.
        ArrayList<GiftProtos.GiftInfo> giftInfos = new ArrayList<GiftProtos.GiftInfo>((List<GiftProtos.GiftInfo>) data);

        items = new ArrayList<>();
        // With no gifts the root is swapped for an empty FrameLayout, so getView yields a blank
        // view and neither list nor title is set up.
        if (giftInfos.size() <= 0) {
            rootView = new FrameLayout(this.context);
            return;
        }


        // Keeps the first five gifts. more is true only when the source held more than five; for
        // example, eight gifts show five rows plus the title's more option.
        for (int i = 0; i < giftInfos.size() && i < 5; i++) {
            items.add(giftInfos.get(i));
        }

        setupList(giftInfos.size() > 5);

        // The list height is set to one item height times the row count, so every row shows at
        // full size. For example, three gifts give three item heights.
        int itemHeight = (int) this.context.getResources().getDimension(R.dimen.gp_game_module_list_item_height);
        recyclerView.getLayoutParams().height = itemHeight * items.size();
        recyclerView.requestLayout();
    }

    private void initViews() {
        rootView = LayoutInflater.from(this.context)
                .inflate(R.layout.gp_game_module_main_vertical_list, null);
        recyclerView = (GPRecyclerView) rootView.findViewById
                (R.id.gp_game_module_vertical_list_recyclerview);

        titleModule = (MainTitleModule) rootView.findViewById(R.id.gp_game_rob_gift_title);
    }

    protected void setupList(boolean more) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        // The two styles differ only in the adapter's int argument (1 or 2) and the title string.
        // A null style throws when switched on.
        switch (style) {
            case HOT:
                adapter = new GiftAdapter(context, 1);
                titleModule.bind(context, new TitleModuleConfig.TitleModuleBuilder()
                        .setClickListener(moreListener)
                        .setEnabled(true)
                        .setTitle(context.getResources().getString(R.string.gp_game_hot_gifts))
                        .setShowMore(more)

                );
                break;
            case RECOMMEND:
                adapter = new GiftAdapter(context, 2);
                titleModule.bind(context, new TitleModuleConfig.TitleModuleBuilder()
                        .setClickListener(moreListener)
                        .setEnabled(true)
                        .setTitle(context.getResources().getString(R.string.gp_game_recommend_gifts))
                        .setShowMore(more)
                );
                break;
        }
        // The adapter receives the trimmed list that setData built just before this call.
        adapter.setGifts(items);
        recyclerView.setAdapter(adapter);
    }

    public View getView() {
        return rootView;
    }
}
