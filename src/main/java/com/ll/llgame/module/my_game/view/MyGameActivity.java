/*
 * Shows a titled screen with one paged recycler list of GameAdapter rows, backed by a
 * MyGamePresenter. createRecyclerAdapter builds the presenter and the list together, and
 * package-state callbacks are then forwarded to that presenter. registerListeners subscribes the
 * activity to the default EventBus and to the AccountManager instance, and onDestroy removes both.
 * A RecycleSuccessEvent resets state and then calls into the list's adapter on the main thread.
 * The header buttons open a rights page and a help web page.
 */
package com.ll.llgame.module.my_game.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltevio.gpgame.R;
import com.ll.llgame.module.my_game.adapter.GameAdapter;
import com.ll.llgame.view.activity.BaseSingleRecyclerViewActivity;
import com.ll.llgame.view.widget.recycler.LinearDecoration;

import com.game.app.common.account.AccountManager;
import com.game.app.common.navigation.Navigator;
import com.game.app.module.recycle.event.RecycleSuccessEvent;
import com.game.app.module.mygame.presenter.MyGamePresenter;
import com.game.app.view.widget.paging.PageRecyclerView;
import com.game.app.config.AppConfig;
import com.base.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.recyclerkit.adapter.base.extension.animation.ItemAnimation;

public final class MyGameActivity extends BaseSingleRecyclerViewActivity implements AccountManager.AccountListener {

    /**
     * This is assigned only in createRecyclerAdapter, and onPackageAction reads it, so package
     * callbacks must not arrive before the list has been built.
     */
    public MyGamePresenter presenter;
    public PageRecyclerView<?> adapter;

    @Override
    public void onPackageAction(String packageName, int action) {
        MyGamePresenter presenter = this.presenter;
        presenter.updatePackageState(packageName, action);
    }


    @Override
    public int getServiceIconRes() {
        return R.drawable.ic_service_mic;
    }

    @Override
    public int getQuestionIconRes() {
        return R.drawable.icon_question;
    }

    @Override
    public String getTitleText() {
        return "我的游戏";
    }

    @Override
    public PageRecyclerView<?> createRecyclerAdapter() {
        // The presenter is created first because the list builder below takes it as an argument,
        // and this same instance later receives package-state updates.
        this.presenter = new MyGamePresenter(this);

        ItemAnimation animation = new ItemAnimation();
        animation.init(this);

        PageRecyclerView.Builder builder = new PageRecyclerView.Builder(this, this.presenter, GameAdapter.class);
        // Both padding values are 15dp converted to pixels through the base context, which gives
        // 45px each at density 3.
        builder.setPadding(DisplayUtil.dpToPx(getBaseContext(), 15.0f), DisplayUtil.dpToPx(getBaseContext(), 15.0f));
        builder.setLayoutManager(new LinearLayoutManager(this));
        builder.setItemAnimation(animation);

        LinearDecoration.Builder decorationBuilder = new LinearDecoration.Builder(this);
        // Colour 0 is fully transparent in ARGB, so the bottom decoration of size 10 shows as
        // empty space rather than as a coloured divider.
        decorationBuilder.setColor(0);
        decorationBuilder.setSize(10.0f);
        decorationBuilder.setEdge(LinearDecoration.Edge.BOTTOM);
        builder.addItemDecoration(decorationBuilder.build());

        this.adapter = builder.build();

        return this.adapter;
    }

    @Override
    public int getBackgroundColor() {
        return this.getResources().getColor(R.color.dark_bg);
    }

    @Override
    public void onRightsClick(View v) {
        super.onRightsClick(v);
        Navigator.openRightsPage(this, "游戏权益");
    }

    @Override
    public void onHelpClick(View v) {
        super.onHelpClick(v);
        Navigator.openWebPage(this, "", AppConfig.HELP_URL, false, null, false, 0, 120, null);
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        // EventBus accepts this registration because showRecycleSuccessPopupView below is
        // annotated with @Subscribe.
        EventBus.getDefault().register(this);
        AccountManager.getInstance().addListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both unregister calls pair with the registrations in registerListeners, so the bus and
        // the account manager drop this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().removeListener(this);
    }

    /**
     * MAIN mode makes EventBus deliver the event on the UI thread, whatever thread posted it,
     * which the list call below needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void showRecycleSuccessPopupView(RecycleSuccessEvent event) {
        resetState();
        PageRecyclerView mView = this.mView;
        mView.getAdapter().K0();
    }
}
