/*
 * Shows one play activity taken from a HeaderItem as an icon, a title and an optional countdown.
 * bindData stores the item and draws the row. While the item view is attached to a window, the
 * holder is registered on the default EventBus, so each NetTimeUtils event runs refreshCountdown
 * again. refreshCountdown compares the network time with the activity's start and end to pick one
 * of three states: running, ended or not started. showCountdown then writes days, hours, minutes
 * or seconds into six text views. bindData has to run before any tick or click, since both read
 * the stored activity.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.model.ActivityProtos;
import com.veltevio.gpgame.module.market.item.HeaderItem;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.UserInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.TimeSpanUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Row for one play activity: icon, title and, when the item's show time is non-zero, a countdown
 * that is redrawn on every NetTimeUtils event posted to the default bus.
 */
public class HolderPlayActivity extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * Holds the bound item; its position field is sent as pos when the row is clicked.
     */
    private HeaderItem playData;
    /**
     * The proto read by every countdown refresh and by the click handler; it is replaced on each
     * bindData as the holder is reused for other rows.
     */
    private ActivityProtos.ActivityItem activity;

    @Bind(R.id.gp_game_module_main_activity_icon)
    GPImageView mIvIcon;
    @Bind(R.id.gp_game_module_main_activity_title)
    TextView mTvTitle;
    @Bind(R.id.gp_game_module_main_activity_time_pre)
    TextView mTvTimePre;
    @Bind(R.id.gp_game_module_main_activity_time_1)
    TextView mTvTime1;
    @Bind(R.id.gp_game_module_main_activity_time_2)
    TextView mTvTime2;
    @Bind(R.id.gp_game_module_main_activity_time_3)
    TextView mTvTime3;
    @Bind(R.id.gp_game_module_main_activity_time_4)
    TextView mTvTime4;
    @Bind(R.id.gp_game_module_main_activity_time_5)
    TextView mTvTime5;
    @Bind(R.id.gp_game_module_main_activity_time_6)
    TextView mTvTime6;
    @Bind(R.id.gp_game_module_main_activity_time_root)
    LinearLayout mTvTimeRoot;

    @Bind(R.id.gp_game_module_activity_item_divider)
    View mDivider;

    public HolderPlayActivity(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Registration lets onTimeTick receive NetTimeUtils events, so every registered holder
        // redraws its countdown on each tick.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // EventBus throws when a subscriber that is already registered is registered
                // again, so the check lets repeated attaches pass.
                if (!EventBus.getDefault().isRegistered(HolderPlayActivity.this)) {
                    EventBus.getDefault().register(HolderPlayActivity.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistering on detach stops off-screen holders from redrawing and lets the bus
                // drop its reference to them; the guard skips a holder that is not registered.
                if (EventBus.getDefault().isRegistered(HolderPlayActivity.this)) {
                    EventBus.getDefault().unregister(HolderPlayActivity.this);
                }
            }
        });
        ButterKnife.bind(this, itemView);
    }

    public void bindData(HeaderItem data) {
        activity = data.getProduct();
        playData = data;

        // A default background resource sits behind the icon image.
        mIvIcon.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
        mIvIcon.setImage(UserInfoUtils.getSafeIconUrl(activity));
        mTvTitle.setText(UserInfoUtils.getSafeName(activity));

        // A show time of zero hides the countdown; refreshCountdown repeats the check, so later
        // ticks keep it hidden.
        if (activity.getShowTime() == 0) {
            mTvTimeRoot.setVisibility(View.GONE);
        } else {
            refreshCountdown();
        }

        // INVISIBLE hides the divider but keeps its space in the layout, unlike GONE.
        mDivider.setVisibility(View.INVISIBLE);
    }

    @OnClick(2131625352)
    public void onClickRootView() {
        // The activity's action goes to the banner router first. The click is then reported with
        // keyId, title and pos, each sent as a string.
        BannerClickHandler.handleBannerClick(itemView.getContext(), activity.getAction());
        /*{ att. keyId 活动id， title活动名称，pos 试玩banner在APP首页竖版Banner中的位置}*/
        int keyId = activity.getId();
        String title = UserInfoUtils.getSafeName(activity);
        Map<String, String> value = new HashMap<String, String>();
        value.put("keyId", "" + keyId);
        value.put("title", "" + title);
        // pos is the card's index among the activity cards, not this holder's adapter position.
        value.put("pos", "" + playData.position);
        DataReportUtil.reportExEvent(3004, value);
    }

    /**
     * Delivered on the main thread because the refresh writes to views; every NetTimeUtils event
     * posted while the holder is registered triggers one redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onTimeTick(NetTimeUtils tick) {
        refreshCountdown();
    }

    private void refreshCountdown() {
        // Picks one of three states. Take start 1000 and end 2000. A net time of 1,500,000 is
        // running and counts down to the end. A net time of 2,500,000 is ended. A net time of
        // 500,000 is not started and counts down to the start.
        if (activity.getShowTime() != 0) {
            mTvTimeRoot.setVisibility(View.VISIBLE);
            // Start and end times are in seconds and scaled to milliseconds to compare with
            // NetTimeUtils.getNetTime(); for example, 1000 becomes 1,000,000. The long literal
            // keeps the product in long. Both bounds are inclusive, so the exact end moment still
            // counts as running.
            if (NetTimeUtils.getNetTime() >= activity.getStartTime() * 1000L && NetTimeUtils.getNetTime() <= activity.getEndTime() * 1000L) {//活动持续中
                showCountdown(activity.getEndTime() * 1000L, true);
            } else if (NetTimeUtils.getNetTime() > activity.getEndTime() * 1000L) {//活动结束
                //倒计时换结束字样
                mTvTimePre.setText(context.getResources().getText(R.string.gp_game_gift_activity_finish));
                // The prefix view is widened to fill the row for the finished text. showCountdown
                // sets it back to WRAP_CONTENT, which matters when a reused holder moves to a
                // running or upcoming activity.
                ViewGroup.LayoutParams layoutParams = mTvTimePre.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mTvTimePre.requestLayout();
            } else {//活动未开始
                showCountdown(activity.getStartTime() * 1000L, false);
            }
        } else {
            mTvTimeRoot.setVisibility(View.GONE);
        }
    }

    /**
     * destTime is the target in milliseconds. startOrEnd true means the activity is running and
     * counts to its end, drawn as boxed number segments. False means it counts to its start, drawn
     * as one grey string after the start prefix.
     */
    private void showCountdown(long destTime, boolean startOrEnd) {
        ViewGroup.LayoutParams layoutParams = mTvTimePre.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTvTimePre.requestLayout();

        // One day or more shows days, hours and minutes; less than a day shows hours, minutes and
        // seconds. DecimalFormat with "00" pads every number to at least two digits, so 5 becomes
        // "05".
        int day = TimeSpanUtils.getDays(NetTimeUtils.getNetTime(), destTime);
        String timePre = startOrEnd ? "" : context.getResources().getString(R.string.gp_game_gift_activity_start_duration);
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String countdownString;
        mTvTimePre.setText(timePre);
        if (day >= 1) {
            String min = decimalFormat.format(TimeSpanUtils.getMinutes(NetTimeUtils.getNetTime(), destTime));
            String hour = decimalFormat.format(TimeSpanUtils.getHours(NetTimeUtils.getNetTime(), destTime));
            mTvTime1.setText(decimalFormat.format(day));
            mTvTime2.setText(" 天 ");
            mTvTime3.setText(hour);
            mTvTime4.setText(" 时 ");
            mTvTime5.setText(min);
            mTvTime6.setText(" 分 ");
            // The joined string is used only by the not-started style below, which puts all of it
            // into mTvTime1.
            countdownString = day + "天" + hour + "时" + min + "分";
        } else {
            String min = "" + decimalFormat.format(TimeSpanUtils.getMinutes(NetTimeUtils.getNetTime(), destTime));
            String hour = "" + decimalFormat.format(TimeSpanUtils.getHours(NetTimeUtils.getNetTime(), destTime));
            String sec = "" + decimalFormat.format(TimeSpanUtils.getSeconds(NetTimeUtils.getNetTime(), destTime));
            mTvTime1.setText(hour);
            mTvTime2.setText(" 时 ");
            mTvTime3.setText(min);
            mTvTime4.setText(" 分 ");
            mTvTime5.setText(sec);
            mTvTime6.setText(" 秒");
            countdownString = hour + "时" + min + "分" + sec + "秒";
        }
        if (startOrEnd) {
            // Visibility is restored here because the not-started style sets these views GONE, and
            // the holder may be reused for a running activity.
            mTvTime2.setVisibility(View.VISIBLE);
            mTvTime3.setVisibility(View.VISIBLE);
            mTvTime4.setVisibility(View.VISIBLE);
            mTvTime5.setVisibility(View.VISIBLE);
            mTvTime6.setVisibility(View.VISIBLE);
            mTvTime1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_game_bg_play_activity_text));
            mTvTime1.setTextColor(context.getResources().getColor(android.R.color.white));
            mTvTime3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_game_bg_play_activity_text));
            mTvTime3.setTextColor(context.getResources().getColor(android.R.color.white));
            mTvTime5.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_game_bg_play_activity_text));
            mTvTime5.setTextColor(context.getResources().getColor(android.R.color.white));
        } else {
            // The whole countdown goes into the first view and the other five are hidden, giving a
            // plain one-line text in grey.
            mTvTime1.setText(countdownString);
            mTvTime1.setBackgroundDrawable(null);
            mTvTime1.setTextColor(context.getResources().getColor(R.color.gp_game_text_second_grey));
            mTvTime2.setVisibility(View.GONE);
            mTvTime3.setVisibility(View.GONE);
            mTvTime4.setVisibility(View.GONE);
            mTvTime5.setVisibility(View.GONE);
            mTvTime6.setVisibility(View.GONE);
        }
    }
}
