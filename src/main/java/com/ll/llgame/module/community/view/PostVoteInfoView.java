/*
 * Renders a post's vote block from a PostInfo: an optional title, then either a two-option
 * side-by-side layout or a vertical list of VoteOptionView rows. setData is the only entry point,
 * and each call sets the visibility of both option containers again, so the view can be rebound to
 * another post. With exactly two items, it shows a vote button before voting, and percentages,
 * progress bars and a selection marker after voting. Any other non-null item count fills the
 * vertical list, and long lists are capped with a collapsed entry.
 */
package com.ll.llgame.module.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.ll.llgame.databinding.ViewPostVoteInfoBinding;

import base.game.core.module.community.model.VoteViewData;
import base.game.core.module.community.widget.VoteOptionView;
import base.proto.model.PostInfo;
import base.proto.model.PostVoteItem;
import base.proto.model.PostVoteStatus;
import base.util.common.DisplayUtil;
import base.util.common.NumberUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class PostVoteInfoView extends FrameLayout {
    /**
     * The binding is inflated and attached to this FrameLayout in the constructor; every view that
     * setData changes is reached through it.
     */
    public final ViewPostVoteInfoBinding binding;

    public PostVoteInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this as parent and attach set to true adds the layout as a child at once,
        // so no addView call is needed.
        ViewPostVoteInfoBinding viewBinding = ViewPostVoteInfoBinding.inflate(LayoutInflater.from(getContext()), this, true);
        Intrinsics.checkNotNullExpressionValue(viewBinding, "ViewPostVoteInfoBinding.…rom(context), this, true)");
        this.binding = viewBinding;
    }

    public final void setData(PostInfo data) {
        // A null PostInfo throws NullPointerException here, before any view changes.
        Intrinsics.checkNotNullParameter(data, "data");
        // Title visibility is decided apart from the items, so it is set even when the item list
        // is null.
        if (data.getShowTitle()) {
            TextView textView = this.binding.communityPostVoteTitle;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.communityPostVoteTitle");
            textView.setVisibility(0);
            // A maxSelectCount above 1 picks the template with the multi-select suffix; 0 or 1
            // picks the plain template. Either way the title is inserted after the vote prefix.
            if (data.getMaxSelectCount() > 1) {
                TextView textView2 = this.binding.communityPostVoteTitle;
                Intrinsics.checkNotNullExpressionValue(textView2, "binding.communityPostVoteTitle");
                StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                String format = String.format("【投票】%s(多选)", Arrays.copyOf(new Object[]{data.getTitle()}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                textView2.setText(format);
            } else {
                TextView textView3 = this.binding.communityPostVoteTitle;
                Intrinsics.checkNotNullExpressionValue(textView3, "binding.communityPostVoteTitle");
                StringCompanionObject stringCompanionObject2 = StringCompanionObject.INSTANCE;
                String format2 = String.format("【投票】%s", Arrays.copyOf(new Object[]{data.getTitle()}, 1));
                Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
                textView3.setText(format2);
            }
        } else {
            TextView textView4 = this.binding.communityPostVoteTitle;
            Intrinsics.checkNotNullExpressionValue(textView4, "binding.communityPostVoteTitle");
            textView4.setVisibility(8);
        }
        // A null list hides both option containers and returns. An empty list is not caught here:
        // it falls through to the list branch and ends up as a visible but empty container.
        if (data.getItemsList() == null) {
            ViewGroup viewGroup = this.binding.communityPostVoteTwoOptions;
            Intrinsics.checkNotNullExpressionValue(viewGroup, "binding.communityPostVoteTwoOptions");
            viewGroup.setVisibility(8);
            LinearLayout linearLayout = this.binding.communityPostVoteMultiOptions;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.communityPostVoteMultiOptions");
            linearLayout.setVisibility(8);
            return;
        }
        // Only the Voted status counts as voted; every other status value gets the not-voted
        // rendering.
        boolean voted = data.getStatus() == PostVoteStatus.PostVoteStatus_Voted;
        List<PostVoteItem> itemsList = data.getItemsList();
        int index = 0;
        // Exactly two items use the side-by-side layout. Zero, one, three, four or more items use
        // the vertical list.
        if (itemsList.size() == 2) {
            ViewGroup viewGroup2 = this.binding.communityPostVoteTwoOptions;
            Intrinsics.checkNotNullExpressionValue(viewGroup2, "binding.communityPostVoteTwoOptions");
            viewGroup2.setVisibility(0);
            LinearLayout linearLayout2 = this.binding.communityPostVoteMultiOptions;
            Intrinsics.checkNotNullExpressionValue(linearLayout2, "binding.communityPostVoteMultiOptions");
            linearLayout2.setVisibility(8);
            TextView textView5 = this.binding.communityPostVoteLeftContent;
            Intrinsics.checkNotNullExpressionValue(textView5, "binding.communityPostVoteLeftContent");
            PostVoteItem postVoteItem = data.getItemsList().get(0);
            Intrinsics.checkNotNullExpressionValue(postVoteItem, "data.itemsList[0]");
            textView5.setText(postVoteItem.getContent());
            TextView textView6 = this.binding.communityPostVoteRightContent;
            Intrinsics.checkNotNullExpressionValue(textView6, "binding.communityPostVoteRightContent");
            PostVoteItem postVoteItem2 = data.getItemsList().get(1);
            Intrinsics.checkNotNullExpressionValue(postVoteItem2, "data.itemsList[1]");
            textView6.setText(postVoteItem2.getContent());
            // After voting, the vote button is swapped for the result area. Before voting the
            // reverse happens, and the percentage texts and markers keep whatever they held
            // before.
            if (voted) {
                RelativeLayout relativeLayout = this.binding.communityPostVoteBtn;
                Intrinsics.checkNotNullExpressionValue(relativeLayout, "binding.communityPostVoteBtn");
                relativeLayout.setVisibility(8);
                RelativeLayout relativeLayout2 = this.binding.communityPostVoteResult;
                Intrinsics.checkNotNullExpressionValue(relativeLayout2, "binding.communityPostVoteResult");
                relativeLayout2.setVisibility(0);
                PostVoteItem postVoteItem3 = data.getItemsList().get(0);
                Intrinsics.checkNotNullExpressionValue(postVoteItem3, "data.itemsList[0]");
                // Both sides divide the stored percent by 100 before formatting, and the %% in the
                // template adds a literal percent sign. For example, a stored 4550 becomes
                // NumberUtils.format(45.5) followed by "%". The progress bars below get the
                // undivided stored value instead.
                float leftValue = postVoteItem3.getPercent();
                float percentBase = 100;
                PostVoteItem postVoteItem4 = data.getItemsList().get(1);
                Intrinsics.checkNotNullExpressionValue(postVoteItem4, "data.itemsList[1]");
                float rightValue = postVoteItem4.getPercent() / percentBase;
                TextView textView7 = this.binding.communityPostVoteLeftPercent;
                Intrinsics.checkNotNullExpressionValue(textView7, "binding.communityPostVoteLeftPercent");
                StringCompanionObject stringCompanionObject3 = StringCompanionObject.INSTANCE;
                String format3 = String.format("%s%%", Arrays.copyOf(new Object[]{NumberUtils.format(leftValue / percentBase)}, 1));
                Intrinsics.checkNotNullExpressionValue(format3, "java.lang.String.format(format, *args)");
                textView7.setText(format3);
                TextView textView8 = this.binding.communityPostVoteRightPercent;
                Intrinsics.checkNotNullExpressionValue(textView8, "binding.communityPostVoteRightPercent");
                String format4 = String.format("%s%%", Arrays.copyOf(new Object[]{NumberUtils.format(rightValue)}, 1));
                Intrinsics.checkNotNullExpressionValue(format4, "java.lang.String.format(format, *args)");
                textView8.setText(format4);
                ProgressBar progressBar = this.binding.communityPostVoteLeftPb;
                Intrinsics.checkNotNullExpressionValue(progressBar, "binding.communityPostVoteLeftPb");
                PostVoteItem postVoteItem5 = data.getItemsList().get(0);
                Intrinsics.checkNotNullExpressionValue(postVoteItem5, "data.itemsList[0]");
                progressBar.setProgress(postVoteItem5.getPercent());
                ProgressBar progressBar2 = this.binding.communityPostVoteRightPb;
                Intrinsics.checkNotNullExpressionValue(progressBar2, "binding.communityPostVoteRightPb");
                PostVoteItem postVoteItem6 = data.getItemsList().get(1);
                Intrinsics.checkNotNullExpressionValue(postVoteItem6, "data.itemsList[1]");
                progressBar2.setProgress(postVoteItem6.getPercent());
                PostVoteItem postVoteItem7 = data.getItemsList().get(0);
                Intrinsics.checkNotNullExpressionValue(postVoteItem7, "data.itemsList[0]");
                // Only the first item's selected flag is checked. When it is set, the marker goes
                // after the left text; otherwise the right text gets the marker before it. The
                // opposite side's drawables are cleared because a rebound view may still show a
                // marker from an earlier call.
                if (postVoteItem7.getSelected()) {
                    TextView textView9 = this.binding.communityPostVoteLeftContent;
                    Intrinsics.checkNotNullExpressionValue(textView9, "binding.communityPostVoteLeftContent");
                    // 4 dp is converted to pixels for the gap between the text and the marker.
                    textView9.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 4.0f));
                    this.binding.communityPostVoteLeftContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_community_post_vote_selected_two, 0);
                    this.binding.communityPostVoteRightContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    return;
                }
                TextView textView10 = this.binding.communityPostVoteRightContent;
                Intrinsics.checkNotNullExpressionValue(textView10, "binding.communityPostVoteRightContent");
                textView10.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 4.0f));
                this.binding.communityPostVoteRightContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_community_post_vote_selected_two, 0, 0, 0);
                this.binding.communityPostVoteLeftContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                return;
            }
            RelativeLayout relativeLayout3 = this.binding.communityPostVoteBtn;
            Intrinsics.checkNotNullExpressionValue(relativeLayout3, "binding.communityPostVoteBtn");
            relativeLayout3.setVisibility(0);
            RelativeLayout relativeLayout4 = this.binding.communityPostVoteResult;
            Intrinsics.checkNotNullExpressionValue(relativeLayout4, "binding.communityPostVoteResult");
            relativeLayout4.setVisibility(8);
            return;
        }
        // In the list branch, the side-by-side container is hidden and the list container is
        // shown, whatever state an earlier bind left them in.
        ViewGroup viewGroup3 = this.binding.communityPostVoteTwoOptions;
        Intrinsics.checkNotNullExpressionValue(viewGroup3, "binding.communityPostVoteTwoOptions");
        viewGroup3.setVisibility(8);
        LinearLayout linearLayout3 = this.binding.communityPostVoteMultiOptions;
        Intrinsics.checkNotNullExpressionValue(linearLayout3, "binding.communityPostVoteMultiOptions");
        linearLayout3.setVisibility(0);
        // with more than four options, two are listed and the third is added as a final collapsed entry
        boolean hasMore = data.getItemsList().size() > 4;
        // Clearing before adding keeps rows from a previous call from piling up when the view is
        // rebound.
        this.binding.communityPostVoteMultiOptions.removeAllViews();
        Iterator<PostVoteItem> it = data.getItemsList().iterator();
        while (it.hasNext()) {
            PostVoteItem item = it.next();
            // When hasMore is true, index reaches 2 on the third item. That row is built with
            // showMore set, and the method returns, so later items get no row. For example, six
            // items give plain rows for items 0 and 1, plus a show-more row for item 2.
            if (hasMore && index >= 2) {
                LinearLayout linearLayout4 = this.binding.communityPostVoteMultiOptions;
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                VoteOptionView voteOptionView = new VoteOptionView(context);
                VoteViewData voteViewData = new VoteViewData();
                voteViewData.setItem(item);
                // Every row gets the same voted flag, computed once from the post status.
                voteViewData.setVoted(voted);
                voteViewData.setShowMore(true);
                Unit unit = Unit.INSTANCE;
                voteOptionView.setData(voteViewData);
                linearLayout4.addView(voteOptionView);
                return;
            }
            LinearLayout linearLayout5 = this.binding.communityPostVoteMultiOptions;
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            VoteOptionView voteOptionView2 = new VoteOptionView(context2);
            VoteViewData voteViewData2 = new VoteViewData();
            voteViewData2.setItem(item);
            voteViewData2.setVoted(voted);
            Unit unit2 = Unit.INSTANCE;
            voteOptionView2.setData(voteViewData2);
            linearLayout5.addView(voteOptionView2);
            // index counts only plain rows and is compared only when hasMore is true, so with four
            // or fewer items every item gets a plain row.
            index++;
        }
    }
}
