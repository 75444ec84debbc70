/*
 * Binds one comment of a post detail list into a recycled RecyclerView row: author avatar,
 * nickname with duty and post-owner tags, floor number, time, formatted content, a column of
 * images, up to two reply previews and a count of further replies. bindData fills the views from
 * the comment and its post, and it may run again on the same holder. Image views it creates are
 * kept in imageViews and reused on later binds. Images taller than 4096 px go through loadImage,
 * which tags each view with its URL so a late bitmap is dropped if the view has been rebound.
 * Clicks on avatars, images, the reply area and the more button open user pages or the
 * large-picture viewer, or go to the Listener given to setListener.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.gpgroup.common.GroupRoleStyle;
import com.veltevio.gpgame.module.gpgroup.common.GroupRoleNames;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.utils.ClickableLinkMovementMethod;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.BitmapUtils;
import com.xxlib.utils.ContentUtils;
import com.xxlib.utils.EmojiManager;
import com.xxlib.utils.FormatUtil;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;

public class PostDetailCommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Bind(R.id.gp_game_group_post_detail_comment_divider)
    View mDivider;
    @Bind(R.id.gp_game_group_post_detail_comment_top_divider)
    View mDividerTop;
    @Bind(R.id.gp_game_group_post_detail_comment_iv_header)
    VIPHeadView mIvHeader;
    @Bind(R.id.gp_game_group_post_detail_comment_img_root)
    LinearLayout mImgRoot;
    @Bind(R.id.gp_game_group_post_detail_comment_tv_nickname)
    TextView mTvNickname;
    @Bind(R.id.gp_game_group_post_detail_post_tv_duty)
    TextView mTvDuty;
    @Bind(R.id.gp_game_group_post_detail_post_tv_post_owner)
    TextView mTvPostOwner;
    @Bind(R.id.gp_game_group_post_detail_comment_tv_comment_count)
    TextView mTvCommentCount;
    @Bind(R.id.gp_game_group_post_detail_comment_tv_time)
    TextView mTvTime;
    @Bind(R.id.gp_game_group_post_detail_comment_tv_content)
    TextView mTvContent;
    @Bind(R.id.gp_game_group_post_detail_comment_iv_header_1)
    VIPHeadView mIvHeader1;
    @Bind(R.id.gp_game_group_post_detail_comment_tv_header_1)
    TextView mTvHeader1;
    @Bind(R.id.gp_game_group_post_detail_comment_tv_content_1)
    TextView mTvContent1;
    @Bind(R.id.gp_game_group_post_detail_comment_iv_header_2)
    VIPHeadView mIvHeader2;
    @Bind(R.id.gp_game_group_post_detail_comment_tv_header_2)
    TextView mTvHeader2;
    @Bind(R.id.gp_game_group_post_detail_comment_tv_content_2)
    TextView mTvContent2;
    @Bind(R.id.gp_game_group_post_detail_comment_tv_more_comment)
    TextView mTvMoreComment;
    @Bind(R.id.gp_game_group_post_detail_comment_btn_more)
    View mBtnMore;

    /**
     * Image views added to mImgRoot by earlier binds, in slot order, so index i shows comment
     * image i. The list only grows, so it holds as many views as the largest image count bound so
     * far, and bindData hides the spare ones.
     */
    private ArrayList<GPImageView> imageViews;

    private Context context;
    /**
     * The comment from the latest bindData call; the click handlers read it, so they act on
     * whatever was bound most recently.
     */
    private GroupProtos.Comment comment;
    private GroupProtos.GroupPost post;
    /**
     * Optional; the handlers check it for null, so reply and more clicks do nothing until
     * setListener is called.
     */
    private Listener listener;

    public PostDetailCommentHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        imageViews = new ArrayList<>();
        // Fills the @Bind fields and attaches the @OnClick methods to views inside itemView; the
        // fields are null until this call.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Most views get their visibility set in both branches because the holder is recycled, and a
     * view left untouched would keep the state of the previous comment.
     */
    public void bindData(final GroupProtos.Comment comment, final GroupProtos.GroupPost post, boolean lastItem) {
        this.comment = comment;
        this.post = post;

        mDividerTop.setVisibility(View.GONE);

        // set headerView
        mIvHeader.setRoleInfo(comment.getRoleInfo());

        // An empty nickname falls back to the default user name string.
        if(StringUtils.isEmpty(comment.getRoleInfo().getNickname())) // set nickname
            mTvNickname.setText(R.string.gp_game_group_default_user_name);
        else
            mTvNickname.setText(comment.getRoleInfo().getNickname());

        // Duty 0 hides the tag; any other value takes its label from GroupRoleNames and its
        // background from GroupRoleStyle.
        if (comment.getRoleInfo().getDuty() == 0) { //set duty
            mTvDuty.setVisibility(View.GONE);
        } else {
            mTvDuty.setText(GroupRoleNames.roleName(comment.getRoleInfo().getDuty()));
            mTvDuty.setVisibility(View.VISIBLE);
            mTvDuty.setBackgroundDrawable(GroupRoleStyle.roleBackground(comment.getRoleInfo().getDuty()));
        }

        //set post owner tag
        if (comment.getRoleInfo().getUin() == post.getAuthor().getUin()) { // 这个人是楼主
            // Authors are compared by uin, so the tag shows whenever the comment author is the
            // post's author.
            mTvPostOwner.setVisibility(View.VISIBLE);
        } else {
            mTvPostOwner.setVisibility(View.GONE);
        }


        //set commentCount
        mTvCommentCount.setText(StringUtils.format("%d%s", comment.getFloor(), "楼"));

        //set time
        mTvTime.setText(FormatUtil.formatTime(comment.getTime()));

        //set content
        mTvContent.setTextIsSelectable(true);
        // Text stays selectable, and links are handled by ClickableLinkMovementMethod instead of
        // the default link clicks.
        mTvContent.setLinksClickable(false);
        mTvContent.setMovementMethod(ClickableLinkMovementMethod.getInstance());
        // Emoji are replaced first, then the string is normalized, then ContentUtils formats it
        // using the view's line height.
        mTvContent.setText(ContentUtils.formatContent(context, StringUtils.normalize(EmojiManager.getInstance(context).replaceEmoji(comment.getContent())), mTvContent.getLineHeight()));

        // set image
        if (comment.getImageCount() <= 0) {
            // With no images the whole column is hidden, and the existing image views are left as
            // they are.
            mImgRoot.setVisibility(View.GONE);
        } else {
            mImgRoot.setVisibility(View.VISIBLE);
            // hide previously added image views
            for (int i = 0; i < imageViews.size(); i++) {
                // Slots beyond this comment's image count stay hidden, and the loop below re-shows
                // only the slots it uses.
                imageViews.get(i).setVisibility(View.GONE);
            }

            // Each image either reuses slot i or, when i is past the end of the list, gets a new
            // view appended to both mImgRoot and imageViews, which keeps index i the same in both.
            for (int i = 0; i < comment.getImageCount(); i++) {
                // long PIC
                if (comment.getImage(i).getHeight() > 4096) {
                    // Height is capped at 4096 and width keeps the aspect ratio; for example,
                    // 1000x8000 gives 4096*1000/8000 = 512 px wide. Multiplying before dividing
                    // keeps integer precision.
                    int wdith = 4096 * comment.getImage(i).getWidth() / comment.getImage(i).getHeight();

                    if (i < imageViews.size()) {

                        imageViews.get(i).setVisibility(View.VISIBLE);
                        imageViews.get(i).getLayoutParams().width = wdith;
                        imageViews.get(i).getLayoutParams().height = 4096;
                        ((LinearLayout.LayoutParams) imageViews.get(i).getLayoutParams()).bottomMargin = (int) (ScreenUtils.getDensity() * 8);
                        // The new size and the 8 dp bottom margin take effect only after
                        // requestLayout.
                        imageViews.get(i).requestLayout();
                        final int position = i;
                        // The load is posted to the view's message queue, so it runs after this
                        // bind returns. The old bitmap is cleared first so the previous comment's
                        // picture is not shown while the new one loads.
                        imageViews.get(i).post(new Runnable() {
                            @Override
                            public void run() {
                                imageViews.get(position).setImageBitmap(null);
                                imageViews.get(position).setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
                                // loadImage also retags the reused view with the new URL, so a
                                // load still running for the old URL is ignored when it finishes.
                                loadImage(imageViews.get(position), comment.getImage(position).getUrl());
                                imageViews.get(position).setOnClickListener(PostDetailCommentHolder.this);
                            }
                        });

                    } else {
                        // A new slot starts at the capped size with the placeholder background and
                        // no bitmap.
                        final GPImageView imageView = new GPImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wdith, 4096);
                        imageView.setLayoutParams(params);
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(ImageOptions.getDefaultBackgroundRes()));
                        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).bottomMargin = (int) (ScreenUtils.getDensity() * 8);

                        mImgRoot.addView(imageView);

                        imageViews.add(imageView);

                        final int position = i;
                        imageViews.get(i).post(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the captured imageView directly; the captured position only
                                // picks which image URL to load.
                                loadImage(imageView, comment.getImage(position).getUrl());
                                imageView.setOnClickListener(PostDetailCommentHolder.this);

                            }
                        });

                    }
                } else { // normal pic
                    int width, height;
                    // The threshold is a fifth of the screen width minus 30 dp. Wider images are
                    // fitted to the screen width minus 80 dp with the ratio kept, and narrower
                    // ones keep their pixel size. At 1080 px and density 3 the threshold is
                    // (1080-90)/5 = 198, so a 600x450 image becomes 840 wide and 840*450/600 = 630
                    // high, while a 150x100 image stays 150x100.
                    if (comment.getImage(i).getWidth() > (ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 30) / 5) {
                        //计算放大的后的高度
                        width = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 80);
                        height = width * comment.getImage(i).getHeight() / comment.getImage(i).getWidth();
                    } else {
                        width = comment.getImage(i).getWidth();
                        height = comment.getImage(i).getHeight();
                    }

                    if (i < imageViews.size()) {

                        imageViews.get(i).setVisibility(View.VISIBLE);
                        imageViews.get(i).getLayoutParams().width = width;
                        imageViews.get(i).getLayoutParams().height = height;
                        ((LinearLayout.LayoutParams) imageViews.get(i).getLayoutParams()).bottomMargin = (int) (ScreenUtils.getDensity() * 8);
                        imageViews.get(i).requestLayout();
                        final int position = i;
                        imageViews.get(i).post(new Runnable() {
                            @Override
                            public void run() {
                                imageViews.get(position).setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
                                // Clearing the URL tag makes any long-image load still pending for
                                // this view fail its tag check in loadImage, so an old scaled
                                // bitmap cannot replace this image.
                                imageViews.get(position).setTag(R.id.gp_game_group_post_detail_comment_img_root, null);
                                // Normal images go through GPImageView.setImage rather than
                                // loadImage and are not rescaled here.
                                imageViews.get(position).setImage(comment.getImage(position).getUrl());
                                imageViews.get(position).setOnClickListener(PostDetailCommentHolder.this);
                            }
                        });

                    } else {
                        final GPImageView imageView = new GPImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        imageView.setLayoutParams(params);
                        imageView.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
                        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).bottomMargin = (int) (ScreenUtils.getDensity() * 8);

                        mImgRoot.addView(imageView);

                        imageViews.add(imageView);

                        final int position = i;
                        imageViews.get(i).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImage(comment.getImage(position).getUrl());
                                imageView.setOnClickListener(PostDetailCommentHolder.this);

                            }
                        });

                    }
                }
            }
        }

        //设置回复
        if (comment.getReplyList().size() >= 2) {
            // Only the first two entries of the reply list are previewed, and the divider shows
            // whenever there is at least one.
            mDivider.setVisibility(View.VISIBLE);
            mIvHeader1.setVisibility(View.VISIBLE);
            mIvHeader2.setVisibility(View.VISIBLE);
            mTvContent1.setVisibility(View.VISIBLE);
            mTvContent2.setVisibility(View.VISIBLE);
            mTvHeader1.setVisibility(View.VISIBLE);
            mTvHeader2.setVisibility(View.VISIBLE);
            bindReply(mIvHeader1, mTvContent1, mTvHeader1, comment.getReply(0));
            bindReply(mIvHeader2, mTvContent2, mTvHeader2, comment.getReply(1));
        } else if (comment.getReplyList().size() == 1) {
            mDivider.setVisibility(View.VISIBLE);
            mIvHeader1.setVisibility(View.VISIBLE);
            mIvHeader2.setVisibility(View.GONE);
            mTvContent1.setVisibility(View.VISIBLE);
            mTvContent2.setVisibility(View.GONE);
            mTvHeader1.setVisibility(View.VISIBLE);
            mTvHeader2.setVisibility(View.GONE);
            bindReply(mIvHeader1, mTvContent1, mTvHeader1, comment.getReply(0));
        } else {
            mDivider.setVisibility(View.GONE);
            mIvHeader1.setVisibility(View.GONE);
            mIvHeader2.setVisibility(View.GONE);
            mTvContent1.setVisibility(View.GONE);
            mTvContent2.setVisibility(View.GONE);
            mTvHeader1.setVisibility(View.GONE);
            mTvHeader2.setVisibility(View.GONE);
        }


        // The more-replies text counts the replies beyond the two previews; for example, a reply
        // count of 5 shows 3.
        if (comment.getReplyCount() > 2) {
            mTvMoreComment.setVisibility(View.VISIBLE);
            mTvMoreComment.setText(String.format(context.getResources().getString(R.string.gp_game_post_detail_more_reply), comment.getReplyCount() - 2));
        } else {
            mTvMoreComment.setVisibility(View.GONE);
        }

        // Posted so it runs after layout, when the widths of the more button, avatar and tags are
        // measured; during bind they can still read 0. The nickname gets the screen width minus
        // those widths and 65 dp, and the owner and duty tags count only when they are visible.
        mTvNickname.post(new Runnable() {
            @Override
            public void run() {
                int maxWidth = (int) (ScreenUtils.getScreenWidth() - mBtnMore.getWidth() - ScreenUtils.getDensity() * 65) - mIvHeader.getWidth();

                maxWidth -= mTvPostOwner.getVisibility() == View.VISIBLE ? mTvPostOwner.getWidth() : 0;
                maxWidth -= mTvDuty.getVisibility() == View.VISIBLE ? mTvDuty.getWidth() : 0;

                mTvNickname.setMaxWidth(maxWidth);
            }
        });
    }

    /**
     * Tags the view with url and loads the bitmap through ImageLoaderProvider. It scales the
     * bitmap on the TaskExecutor thread to 4096 px high with the ratio kept, then sets it on the
     * main thread only if the view's tag still equals url. A null bitmap leaves the placeholder in
     * place.
     */
    private void loadImage(final GPImageView imageView, final String url) {
        imageView.setTag(R.id.gp_game_group_post_detail_comment_img_root, url);
        ImageLoaderProvider.getInstance().loadBitmap(url, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                if (bitmap != null) {
                    Observable.create(new Observable.OnSubscribe<Bitmap>() {
                        @Override
                        public void call(Subscriber<? super Bitmap> subscriber) {
                            // Uses the same ratio rule as bindData, applied to the decoded bitmap
                            // size; for example, 1000x8000 scales to 512x4096.
                            int wdith = 4096 * bitmap.getWidth() / bitmap.getHeight();
                            subscriber.onNext(BitmapUtils.scale(bitmap, wdith, 4096));
                        }
                    }).subscribeOn(Schedulers.from(TaskExecutor.getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            if (!url.equals(imageView.getTag(R.id.gp_game_group_post_detail_comment_img_root)))
                                return;
                            imageView.setImageBitmap(bitmap);
                        }
                    });

                }
            }
        });
    }

    /**
     * Fills one reply preview: avatar, content formatted the same way as the comment body, and a
     * header line with nickname and time in two colours.
     */
    private void bindReply(VIPHeadView vh, TextView tvContent, TextView tvHeader, GroupProtos.Reply reply) {
        vh.setRoleInfo(reply.getRoleInfo());
        tvContent.setTextIsSelectable(true);
        tvContent.setLinksClickable(false);
        tvContent.setMovementMethod(ClickableLinkMovementMethod.getInstance());
        tvContent.setText(ContentUtils.formatContent(context, StringUtils.normalize(EmojiManager.getInstance(context).replaceEmoji(reply.getContent())), tvContent.getLineHeight()));

        String nickname = reply.getRoleInfo().getNickname();

        if (StringUtils.isEmpty(nickname)) {
            nickname = context.getResources().getString(R.string.gp_game_group_default_user_name);
        }
        int len = nickname.length();
        // Three spaces separate nickname and time. len marks the split, so for a nickname "Ann"
        // the first 3 characters are blue and everything from the spaces to the end is grey.
        SpannableString ss = new SpannableString(nickname + "   " + FormatUtil.formatTime(reply.getTime()));
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_v200_standard_color_blue)), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_text_second_grey)), len, ss.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvHeader.setText(ss);
    }


    /**
     * The three avatar ids map to the comment author and to replies 0 and 1. The reply cases check
     * the reply count so a click cannot index past the reply list.
     */
    @OnClick({R.id.gp_game_group_post_detail_comment_iv_header, R.id.gp_game_group_post_detail_comment_iv_header_1, R.id.gp_game_group_post_detail_comment_iv_header_2})
    public void onClickHeader(View view) {
        if (view.getId() == R.id.gp_game_group_post_detail_comment_iv_header) {

            ViewJumpManager.openUserHome(context, comment.getRoleInfo());

        } else if (view.getId() == R.id.gp_game_group_post_detail_comment_iv_header_1) {
            if (comment.getReplyCount() >= 1)
                ViewJumpManager.openUserHome(context, comment.getReply(0).getRoleInfo());
        } else if (view.getId() == R.id.gp_game_group_post_detail_comment_iv_header_2) {
            if (comment.getReplyCount() >= 2)
                ViewJumpManager.openUserHome(context, comment.getReply(1).getRoleInfo());
        }
    }

    /**
     * Only the image views created at run time get this listener, so the cast holds. It passes all
     * of the comment's image URLs to the large-picture viewer, starting at the one matching the
     * clicked view. With no match it starts at 0, and with repeated URLs the last match wins.
     */
    @Override
    public void onClick(View view) {
        ArrayList<String> bigImages = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < comment.getImageCount(); i++) {

            if (comment.getImage(i).getUrl().equals(((GPImageView) view).getUrl()))
                index = i;
            bigImages.add(comment.getImage(i).getUrl());
        }

        ViewJumpManager.openLargePictureView(context, bigImages, index);
    }

    /**
     * Both the more-replies text and the second reply's content hand the whole comment to the
     * listener.
     */
    @OnClick({R.id.gp_game_group_post_detail_comment_tv_more_comment, R.id.gp_game_group_post_detail_comment_tv_content_2})
    public void onClickJumpToCommentList() {
        if (listener != null)
            listener.onReplyClick(comment);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PostDetailCommentHolder setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callbacks for actions handled outside the holder: onReplyClick for the reply area, and
     * onMoreClick for the more button together with the clicked view.
     */
    public interface Listener {
        void onReplyClick(GroupProtos.Comment comment);

        void onMoreClick(View view, GroupProtos.Comment comment);
    }

    @OnClick(R.id.gp_game_group_post_detail_comment_btn_more)
    public void onClickBtnMore(View view) {
        if (listener != null)
            listener.onMoreClick(view, comment);
    }

    @OnClick(R.id.gp_game_group_post_detail_comment_btn_more)
    public void onClickCommentMore() {
    }
}
