/*
 * Shows a honey-task banner whose three text pieces describe today's claimable or already claimed
 * honey, and opens the task page when tapped. The constructor sizes the background, subscribes to
 * EventBus and fills the text from HoneyManager's current info. Later HoneyInfo events redraw the
 * banner on the main thread. The owner must call unregister once the holder is no longer used,
 * since the subscription lasts until then.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.honey.HoneyInfo;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HolderHoneyTaskBanner extends RecyclerView.ViewHolder {

    @Bind(R.id.gp_game_honey_task_banner_iv_bg)
    View mIvBG;

    @Bind(R.id.gp_game_honey_task_banner_tv_left)
    TextView mTvLeft;

    @Bind(R.id.gp_game_honey_task_banner_tv_middle)
    TextView mTvMiddle;

    @Bind(R.id.gp_game_honey_task_banner_tv_right)
    TextView mTvRight;

    public HolderHoneyTaskBanner(View root) {
        super(root);
        ButterKnife.bind(this, root);
        EventBus.getDefault().register(this);
        // Width is the screen width minus 30 dp and height keeps a 2.25:1 ratio, e.g. a 1080 px
        // screen at density 3 gives 990 by 440.
        mIvBG.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity());
        mIvBG.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity()) / 2.25f);
        // Filling from the current info means the banner is not left blank until the first event
        // arrives.
        updateBanner(HoneyManager.getInstance().getHoneyInfo());
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void updateBanner(HoneyInfo event) {

        // Only type 1001 yields a honey message. A withdrawable count of 0 shows the balance as
        // already claimed, and a count above 0, e.g. 30, is shown as unclaimed. A negative count
        // or any other type shows the load-failed string and clears the other two pieces.
        if (event.getType() == 1001) {

            if (event.getWithdrawable() == 0) {

                mTvLeft.setText("今天你已领取");
                mTvMiddle.setText(event.getBalance() + "");
                mTvRight.setText("花蜜，明天还能领哦");
            } else if (event.getWithdrawable() > 0) {

                mTvLeft.setText("今天你还有");
                mTvMiddle.setText(event.getWithdrawable() + "");
                mTvRight.setText("花蜜未领取");
            } else {

                mTvLeft.setText(R.string.gp_game_task_honey_banner_load_failed);
                mTvMiddle.setText("");
                mTvRight.setText("");
            }
        } else {

            mTvLeft.setText(R.string.gp_game_task_honey_banner_load_failed);
            mTvMiddle.setText("");
            mTvRight.setText("");
        }
    }

    @OnClick(R.id.gp_game_honey_task_banner_root)
    public void onClickRoot() {

        ViewJumpManager.openMyTask();
        Map<String, String> extra = new HashMap<>();
        extra.put("fromWhere", String.valueOf(2));
        DataReportUtil.reportExEvent(4061, extra);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHoneyTask(HoneyInfo event) {

        updateBanner(event);
    }
}
