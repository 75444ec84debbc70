/*
 * Binds a lottery post in a list row: its content text, a countdown to the lottery deadline, and a
 * click action. The override j fills the views and installs an end callback on the countdown view
 * that hides the end-time label. It then sets a root click listener that opens the lottery URL as
 * a web page and reports a statistics event. The static accessors give the local callback class
 * and the anonymous listener access to the holder's binding and inherited fields.
 */
package com.ll.llgame.module.community.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ll.llgame.databinding.HolderCommunityPostLotteryBinding;
import com.ll.llgame.view.widget.CountDownTextView;

import base.game.core.module.community.model.LotteryPostItem;
import base.game.core.router.intent.IntentHelper;
import base.proto.model.AppInfo;
import base.proto.model.LotteryInfo;
import base.proto.model.PostExtra;
import base.stat.track.api.Statistics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HolderPostLottery extends BaseViewHolder<LotteryPostItem> {
    public final HolderCommunityPostLotteryBinding binding;

    public HolderPostLottery(View itemView) {
        super(itemView);
        HolderCommunityPostLotteryBinding viewBinding = HolderCommunityPostLotteryBinding.bind(itemView);
        Intrinsics.checkNotNullExpressionValue(viewBinding, "HolderCommunityPostLotteryBinding.bind(itemView)");
        this.binding = viewBinding;
    }

    public static final HolderCommunityPostLotteryBinding getBinding(HolderPostLottery lottery) {
        return lottery.binding;
    }

    public static final Context getLotteryContext(HolderPostLottery lottery) {
        return lottery.f;
    }

    public static final LotteryPostItem getLotteryItem(HolderPostLottery lottery) {
        return lottery.g;
    }

    @Override
    public void j(final LotteryPostItem item) {
        super.j(item);
        TextView textView = this.binding.content;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.content");
        LotteryInfo lotteryInfo;
        // A null item or a missing LotteryInfo passes null, which leaves the content text empty
        // instead of throwing.
        textView.setText((item == null || (lotteryInfo = item.getLotteryInfo()) == null) ? null : lotteryInfo.getContent());
        TextView textView2 = this.binding.timeEnd;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.timeEnd");
        // timeEnd is made visible on every bind because a reused holder may have had it hidden by
        // an earlier countdown's end callback.
        textView2.setVisibility(0);
        CountDownTextView countDownTextView = this.binding.countDown;
        final class HideTimeEndCallback extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                hideTimeEnd();
                return Unit.INSTANCE;
            }

            public final void hideTimeEnd() {
                // The label is reached through the holder's own binding, so the callback hides the
                // end-time label of this holder.
                TextView textView = HolderPostLottery.getBinding(HolderPostLottery.this).timeEnd;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.timeEnd");
                textView.setVisibility(8);
            }

            HideTimeEndCallback(LotteryPostItem lotteryItem) {
                super(0);
            }
        }
        countDownTextView.setEndCallBack(new HideTimeEndCallback(item));
        Long deadline = null;
        if (item != null) {
            LotteryInfo deadlineInfo = item.getLotteryInfo();
            if (deadlineInfo != null) {
                deadline = deadlineInfo.getDeadline();
            }
        }
        // Unlike the content text, the deadline is required. A null item, a missing LotteryInfo or
        // a null deadline throws NullPointerException here, after the content text and end
        // callback are already set.
        Intrinsics.checkNotNull(deadline);
        countDownTextView.setDeadline(deadline);
        // The listener uses the item passed to this bind for the URL, but reads the statistics
        // fields through getLotteryItem.
        this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LotteryInfo clickedInfo;
                // 248 is the default-argument mask for the trailing parameters
                IntentHelper.openWebPage(HolderPostLottery.getLotteryContext(HolderPostLottery.this), "", (item == null || (clickedInfo = item.getLotteryInfo()) == null) ? null : clickedInfo.getUrl(), false, null, false, 0, null, 248, null);
                Statistics.Tracker tracker = Statistics.getInstance().newTracker();
                LotteryPostItem lotteryItem = HolderPostLottery.getLotteryItem(HolderPostLottery.this);
                PostExtra postExtra;
                AppInfo appInfo;
                // If any link in the item, PostExtra, AppInfo chain is missing, null is recorded
                // for that key instead of throwing.
                tracker.put("appName", (lotteryItem == null || (postExtra = lotteryItem.getPostExtra()) == null || (appInfo = postExtra.getAppInfo()) == null) ? null : appInfo.getAppName());
                LotteryPostItem lotteryItem2 = HolderPostLottery.getLotteryItem(HolderPostLottery.this);
                tracker.put("pkgName", (lotteryItem2 == null || (postExtra = lotteryItem2.getPostExtra()) == null || (appInfo = postExtra.getAppInfo()) == null) ? null : appInfo.getPackageName());
                // Besides the app name and package, each click records a fixed post-type label;
                // the event is reported after the web page has been requested.
                tracker.put("postType", "限时抽奖");
                tracker.report(101787);
            }
        });
    }
}
