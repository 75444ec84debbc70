/*
 * Binds one group's header into a RecyclerView row: icon, name, post and member counts with the
 * number highlighted, a join button, two permission-gated buttons and a two-page ViewPager. The
 * constructor inflates both pager pages once and keeps them in fields, so the adapter always hands
 * out the same two views and bindGroupInfo fills them directly. bindGroupInfo skips info equal to
 * what is already shown, loads the background twice (plain for the image page, blurred for the
 * chargeman page) and fills up to six chargeman heads. The stored groupInfo is shared state:
 * setJoined rewrites its join state and every click handler reads it, so a bind must happen before
 * any click.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupDetailAdapter;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.utils.BitmapBlurHelper;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;

public class GroupInfoComponent extends RecyclerView.ViewHolder {

    @Bind(R.id.gp_game_group_detail_iv_icon)
    GPImageView mIvIcon;
    @Bind(R.id.gp_game_group_detail_tv_name)
    TextView mTvName;
    @Bind(R.id.gp_game_group_detail_tv_post_count)
    TextView mTvPostCount;
    @Bind(R.id.gp_game_group_detail_tv_member_count)
    TextView mTvMemberCount;
    @Bind(R.id.gp_game_group_detail_btn_join)
    TextView mBtnJoin;
    @Bind(R.id.gp_game_group_detail_view_pager)
    ViewPager mViewPager;
    @Bind(R.id.gp_game_group_detail_btn_recycler)
    LinearLayout mBtnRecycler;
    @Bind(R.id.gp_game_group_detail_btn_post_report)
    LinearLayout mBtnPostReport;


    private Context context;
    /**
     * Last bound info, compared with equals to skip rebinding; setJoined replaces it with a copy
     * carrying the new join state.
     */
    private GroupProtos.GroupInfo groupInfo;
    private GroupDetailAdapter.DetailActionListener joinListener;
    /**
     * Both pages are inflated once in the constructor; the pager adds and removes these same
     * instances rather than creating new ones.
     */
    View chargemanLayout;
    View imageLayout;
    GPImageView chargeBackground;
    GPImageView imageBackground;
    TextView introText;
    View switchLeftIcon;
    View switchRightIcon;
    /**
     * The six chargeman head views in layout order; bindGroupInfo shows the first min(count, 6)
     * and hides the rest.
     */
    ArrayList<VIPHeadView> vipHeads;
    View chargemanLabel;
    View chargemanRoot;

    public GroupInfoComponent(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();

        // Inflated with no parent so the ViewPager can attach them later; a view can have only one
        // parent, which is why destroyItem removes them again.
        imageLayout = LayoutInflater.from(itemView.getContext()).inflate(R.layout.gp_game_activity_group_detail_image, null);
        chargemanLayout = LayoutInflater.from(itemView.getContext()).inflate(R.layout.gp_game_activity_group_detail_chargeman, null);

        chargeBackground = (GPImageView) chargemanLayout.findViewById(R.id.gp_game_group_detail_charge_iv_bg);
        imageBackground = (GPImageView) imageLayout.findViewById(R.id.gp_game_group_detail_iv_bg);
        introText = (TextView) chargemanLayout.findViewById(R.id.gp_game_group_detail_tv_introduction);
        switchLeftIcon = chargemanLayout.findViewById(R.id.gp_game_group_detail_icon_switch_left);

        chargemanLabel = chargemanLayout.findViewById(R.id.gp_game_group_info_tv_chargeman);
        chargemanRoot = chargemanLayout.findViewById(R.id.gp_game_group_info_root_chargeman);

        switchRightIcon = imageLayout.findViewById(R.id.gp_game_group_detail_icon_switch_right);

        vipHeads = new ArrayList<>();
        vipHeads.add((VIPHeadView) chargemanLayout.findViewById(R.id.gp_game_group_detail_icon_charge_1));
        vipHeads.add((VIPHeadView) chargemanLayout.findViewById(R.id.gp_game_group_detail_icon_charge_2));
        vipHeads.add((VIPHeadView) chargemanLayout.findViewById(R.id.gp_game_group_detail_icon_charge_3));
        vipHeads.add((VIPHeadView) chargemanLayout.findViewById(R.id.gp_game_group_detail_icon_charge_4));
        vipHeads.add((VIPHeadView) chargemanLayout.findViewById(R.id.gp_game_group_detail_icon_charge_5));
        vipHeads.add((VIPHeadView) chargemanLayout.findViewById(R.id.gp_game_group_detail_icon_charge_6));
        // The pagerAdapter field initializer has already run once super() returned, so the adapter
        // is non-null here, and both page views it returns are already assigned.
        mViewPager.setAdapter(pagerAdapter);
    }

    public void bindGroupInfo(final GroupProtos.GroupInfo info) {
        if (info == null) {
            return ;
        }
        // Equal info returns early so rebinding the same row does not restart image loads or reset
        // the pager. Because setJoined stores a rebuilt copy, incoming info whose join state
        // differs from the local copy is not equal and does rebind.
        if (info.equals(groupInfo)) {
            return;
        }
        // New info always starts on the image page.
        mViewPager.setCurrentItem(0);
        this.groupInfo = info;

        // The chargeman page gets a blurred background. Blurring starts on a new thread; when
        // loading yields null, the default drawable is blurred and set as the view's background
        // instead of its image.
        chargeBackground.loadImage(info.getBackgroundUrl(), new BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (bitmap == null) {
                            // The cast requires the default resource to load as a BitmapDrawable.
                            BitmapBlurHelper.blur(((BitmapDrawable) imageBackground.getResources().getDrawable(R.drawable.gp_game_group_detail_top_default_bg)).getBitmap(), 15, new BitmapBlurHelper.BlurCallback() {
                                @Override
                                public void onBlurred(Bitmap bitmap) {
                                    chargeBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                }
                            });
                        } else {
                            BitmapBlurHelper.blur(bitmap, 15, new BitmapBlurHelper.BlurCallback() {
                                @Override
                                public void onBlurred(Bitmap bitmap) {
                                    chargeBackground.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                }.start();

            }
        });

        // The image page shows the background unblurred, falling back to the default drawable as
        // background when the bitmap is null.
        imageBackground.loadImage(info.getBackgroundUrl(), new BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                if (bitmap == null) {
                    imageBackground.setBackgroundDrawable(imageBackground.getResources().getDrawable(R.drawable.gp_game_group_detail_top_default_bg));
                } else {
                    imageBackground.setImageBitmap(bitmap);
                }
            }
        });



        mIvIcon.setImage(info.getIconUrl(), ImageOptions.getDefault());
        mTvName.setText(info.getName());
        // The count goes on the first line and the label on the second; the span covers exactly
        // the count's digits. For example, 128 posts gives "128\n" plus the label, with the color
        // span over characters 0 to 3.
        SpannableString post = new SpannableString(info.getPostCount() + "\n" + context.getString(R.string.gp_game_group_posts));
        post.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_group_text_red)),
                0,
                ("" + info.getPostCount()).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvPostCount.setText(post);

        SpannableString memeber = new SpannableString(info.getMemberCount() + "\n" + context.getString(R.string.gp_game_group_members));
        memeber.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_group_text_red)),
                0,
                ("" + info.getMemberCount()).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvMemberCount.setText(memeber);
        introText.setText(info.getIntroduction());

        // Both bounds are needed because only six head views exist: a group with eight chargemen
        // fills all six and ignores the last two. Each listener captures its own index and the
        // final info parameter, so it opens that chargeman's home.
        for (int i = 0; i < info.getChargemanCount() && i < 6; ++i) {
            vipHeads.get(i).setRoleInfo(info.getChargeman(i));
            vipHeads.get(i).setVisibility(View.VISIBLE);
            final int index = i;
            vipHeads.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewJumpManager.openUserHome(context, info.getChargeman(index));
                }
            });
        }
        // Starts where the first loop stopped; for three chargemen, heads 3 to 5 are hidden and
        // their listeners cleared so a reused holder keeps no clicks from an earlier group.
        for (int i = Math.min(info.getChargemanCount(), 6); i < vipHeads.size(); ++i) {
            vipHeads.get(i).setVisibility(View.GONE);
            vipHeads.get(i).setOnClickListener(null);
        }
        // With no chargemen the label and the whole chargeman block are hidden.
        if (info.getChargemanCount() <= 0) {
            chargemanLabel.setVisibility(View.GONE);
            chargemanRoot.setVisibility(View.GONE);
        } else {
            chargemanLabel.setVisibility(View.VISIBLE);
            chargemanRoot.setVisibility(View.VISIBLE);
        }

        // Going through setJoined styles the button and rebuilds groupInfo with the join state set
        // to 1 or 0; any nonzero join state counts as joined.
        setJoined(groupInfo.getJoinState() != 0);

        switchLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });

        switchRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

        // Each button shows only when its bit in the permission flags is set; the masks come from
        // PostOperationPopWindow.
        if ((groupInfo.getPermissionFlags() & PostOperationPopWindow.FLAG_BIT_10) == 0) {
            mBtnRecycler.setVisibility(View.GONE);
        } else {
            mBtnRecycler.setVisibility(View.VISIBLE);
        }
        if ((groupInfo.getPermissionFlags() & PostOperationPopWindow.FLAG_BIT_12) == 0) {
            mBtnPostReport.setVisibility(View.GONE);
        } else {
            mBtnPostReport.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixed two-page adapter: position 0 is the image page and every other position the chargeman
     * page. Since the same view objects come back each time, destroyItem must remove them before
     * instantiateItem adds them again, because addView fails on a view that still has a parent.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                view = imageLayout;
            } else {
                view = chargemanLayout;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position == 0) {
                container.removeView(imageLayout);
            } else {
                container.removeView(chargemanLayout);
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the views themselves, so identity is the match.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    };

    @OnClick(R.id.gp_game_group_detail_btn_join)
    public void onClickJoin() {
        if (joinListener != null) {
            // Passes the requested new state: true when the group is not yet joined, false when it
            // is.
            joinListener.onFollowChanged(groupInfo.getJoinState() == 0);
        }
    }

    @OnClick(R.id.gp_game_group_detail_btn_recycler)
    public void onClickBtnRecycler() {
        GroupViewJumper.openTrashPost(context, groupInfo);
    }

    @OnClick(R.id.gp_game_group_detail_btn_post_report)
    public void onClickBtnPostReport() {
        GroupViewJumper.openPostReport(context, groupInfo.getGroupId());
    }

    public void setJoined(boolean joined) {
        // Builds a copy with the join state set to 1 or 0; onClickJoin reads this copy to decide
        // the next request.
        groupInfo = GroupProtos.GroupInfo.newBuilder(groupInfo).setJoinState(joined ? 1 : 0).build();
        if (joined) {
            mBtnJoin.setText(R.string.gp_game_group_joined);
            mBtnJoin.setTextColor(mBtnJoin.getResources().getColor(R.color.sdk_fv_text_grey_second));
            mBtnJoin.setBackgroundDrawable(mBtnJoin.getResources().getDrawable(R.drawable.gp_game_btn_grey_joined));
        } else {
            mBtnJoin.setText(R.string.gp_game_group_join);
            mBtnJoin.setTextColor(mBtnJoin.getResources().getColor(android.R.color.white));
            mBtnJoin.setBackgroundDrawable(mBtnJoin.getResources().getDrawable(R.drawable.gp_game_btn_orange_join));
        }
    }

    public void setJoinListener(GroupDetailAdapter.DetailActionListener listener) {
        this.joinListener = listener;
    }
}
