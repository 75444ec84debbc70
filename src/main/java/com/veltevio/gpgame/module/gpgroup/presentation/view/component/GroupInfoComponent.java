/*
 * Fills a list header row with one group's details: cover pager, icon, name, post and member
 * counts, description, up to six member avatars and a join button whose look follows the join
 * state. The constructor binds the row's views, inflates a header view and a content view with no
 * parent, collects six avatar slots from the content view and attaches a pager adapter built from
 * this holder. setInfo redraws everything only when the info differs from the stored copy.
 * setJoined rewrites the stored copy's join state, and onClickJoin reports that state to the
 * listener given to setJoinListener.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.GroupActionListener;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;

public class GroupInfoComponent extends RecyclerView.ViewHolder {

    /**
     * Last info drawn; setInfo compares against it, setJoined replaces it with a copy carrying the
     * new join state, and onClickJoin reads it.
     */
    private GroupInfo info;

    PagerAdapter pagerAdapter;

    @Bind(R.id.vp_cover)
    ViewPager mViewPager;

    @Bind(R.id.iv_group_icon)
    GPImageView mIvIcon;

    @Bind(R.id.tv_post_count)
    TextView mTvPostCount;

    @Bind(R.id.tv_member_count)
    TextView mTvMemberCount;

    @Bind(R.id.tv_group_name)
    TextView mTvName;

    @Bind(R.id.btn_join)
    TextView mBtnJoin;
    View headerView;

    Context context;

    View contentView;
    GPImageView coverImage;
    GPImageView headerImage;

    TextView descText;

    private GroupActionListener joinListener;


    View postsRow;
    View avatarsRow;
    View avatarsDivider;
    View moreButton;

    /**
     * Six avatar slots in member order, filled once in the constructor; setInfo indexes them 0 to
     * 5, so the list size and the literal 6 in setInfo must stay equal.
     */
    ArrayList avatarViews;


    public GroupInfoComponent(View view) {
        super(view);
        // The adapter is created before ButterKnife binds mViewPager but only attached at the
        // constructor's end, after the header and content views exist.
        pagerAdapter = new GroupPagerAdapter(this);
        ButterKnife.bind(this, view);
        context = view.getContext();
        // Both views are inflated with a null parent, so they are not attached to the row here;
        // the child lookups below depend on these two layouts.
        headerView = LayoutInflater.from(view.getContext()).inflate(2130903096, null);
        contentView = LayoutInflater.from(view.getContext()).inflate(2130903095, null);
        coverImage = (GPImageView) contentView.findViewById(2131558666);
        headerImage = (GPImageView) headerView.findViewById(2131558677);
        descText = (TextView) contentView.findViewById(R.id.tv_group_desc);
        postsRow = contentView.findViewById(R.id.post_row);
        avatarsRow = contentView.findViewById(R.id.ll_avatars);
        avatarsDivider = contentView.findViewById(R.id.ll_avatars_divider);
        moreButton = headerView.findViewById(R.id.btn_more);


        avatarViews = new ArrayList();
        avatarViews.add((GPImageView) contentView.findViewById(R.id.iv_member0));
        avatarViews.add((GPImageView) contentView.findViewById(R.id.iv_member1));
        avatarViews.add((GPImageView) contentView.findViewById(R.id.iv_member2));
        avatarViews.add((GPImageView) contentView.findViewById(R.id.iv_member3));
        avatarViews.add((GPImageView) contentView.findViewById(R.id.iv_member4));
        avatarViews.add((GPImageView) contentView.findViewById(R.id.iv_member5));

        mViewPager.setAdapter(pagerAdapter);
    }

    public void setInfo(final GroupInfo info) {
        // A null info, or one equal to the stored copy, leaves the row untouched, so repeated
        // binds of the same data do no work; equality includes the join state that setJoined
        // writes into the stored copy.
        if (info != null && !info.equals(this.info)) {
            // The pager goes back to its first page whenever a different group is shown.
            mViewPager.setCurrentItem(0);
            this.info = info;
            coverImage.loadImage(info.getCoverUrl(), new CoverLoadCallback(this));
            headerImage.setImage(info.getCoverUrl());
            mIvIcon.setImage(info.getIconUrl());
            mTvName.setText(info.getName());
            // Count and label are split by a newline and the span below colors only the digits: a
            // post count of 128 gives the text 128, a newline, then the label, and the span covers
            // characters 0 to 3, the three digits.
            SpannableString postCountString = new SpannableString(info.getPostCount() + "\n" + context.getString(2131099938));
            postCountString.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131492996)), 0, ("" + info.getPostCount()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvPostCount.setText(postCountString);
            SpannableString memberCountString = new SpannableString(info.getMemberCount() + "\n" + context.getString(2131099918));
            memberCountString.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131492996)), 0, ("" + info.getMemberCount()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvMemberCount.setText(memberCountString);
            descText.setText(info.getDescription());

            // At most six member avatars are shown
            int i = 0;
            // Example: with two members, slots 0 and 1 get an avatar with a fallback image, a
            // click listener and VISIBLE, and the next loop clears slots 2 to 5.
            while (i < info.getMemberListCount() && i < 6) {
                ((GPImageView) avatarViews.get(i)).setImage(info.getMemberList(i).getAvatarUrl(), 2130837778);
                ((GPImageView) avatarViews.get(i)).setOnClickListener(new AvatarClickListener(this, info, i));
                ((GPImageView) avatarViews.get(i)).setVisibility(View.VISIBLE);
                i++;
            }
            // Unused slots go INVISIBLE rather than GONE so they still take their space, and their
            // listeners are cleared so members of an earlier group cannot be opened.
            while (i < 6) {
                ((GPImageView) avatarViews.get(i)).setOnClickListener(null);
                ((GPImageView) avatarViews.get(i)).setVisibility(View.INVISIBLE);
                i++;
            }
            // With no members at all, the whole avatar row and its divider are removed from
            // layout.
            if (info.getMemberListCount() <= 0) {
                avatarsRow.setVisibility(View.GONE);
                avatarsDivider.setVisibility(View.GONE);
            } else {
                avatarsRow.setVisibility(View.VISIBLE);
                avatarsDivider.setVisibility(View.VISIBLE);
            }
            // Any nonzero join state counts as joined; setJoined then stores it as 1 or 0.
            setJoined(this.info.getJoinState() != 0);

            // These listeners are rebuilt for each new info and take this holder, not the info.
            postsRow.setOnClickListener(new PostsClickListener(this));
            moreButton.setOnClickListener(new MembersClickListener(this));

        }
    }

    @OnClick(R.id.btn_join)
    public void onClickJoin() {
        if (joinListener != null) {
            // Passes true when the stored state is 0 and false otherwise; nothing changes here, so
            // the button only restyles when setJoined is later called.
            joinListener.onJoinClick(info.getJoinState() == 0);
        }
    }

    public void setJoined(boolean joined) {
        // Builds a copy of the stored info with only the join state changed, keeping the stored
        // copy in step with the button's look.
        info = GroupInfo.newBuilder(info)
                .setJoinState(joined ? 1 : 0)
                .build();
        // Each branch sets text, text color and background together, so the button never mixes the
        // two looks.
        if (joined) {
            mBtnJoin.setText(2131099902);
            mBtnJoin.setTextColor(mBtnJoin.getResources().getColor(2131493173));
            mBtnJoin.setBackgroundDrawable(mBtnJoin.getResources().getDrawable(2130837747));
        } else {
            mBtnJoin.setText(2131099900);
            mBtnJoin.setTextColor(mBtnJoin.getResources().getColor(2131493074));
            mBtnJoin.setBackgroundDrawable(mBtnJoin.getResources().getDrawable(2130837750));
        }
    }

    public void setJoinListener(GroupActionListener joinListener) {
        this.joinListener = joinListener;
    }
}
