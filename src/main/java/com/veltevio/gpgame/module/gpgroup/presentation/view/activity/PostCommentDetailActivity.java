/*
 * Shows one comment on a group post together with its replies, and lets the user reply, open that
 * user's home page, jump to the full post, or open a bottom-sheet menu with set-top, delete and
 * cancel actions. onCreate must call loadIntentData before initViews, because initViews reads the
 * post and comment that loadIntentData parses from the intent's protobuf byte extras.
 * loadIntentData also builds the parallel menu title and action lists that showMenu later hands to
 * MenuAdapter. initViews binds the header, starts an asynchronous reply request through
 * ReplyListRequest, wires the input widget, and then lays out the comment images. Reply-row events
 * come back through the ReplyActionListener methods.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.event.OnPageSelectedListener;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.gpgroup.data.request.ReplyListRequest;
import com.veltevio.gpgame.module.gpgroup.data.util.LevelUtils;
import com.veltevio.gpgame.module.gpgroup.presentation.view.PostDetailLauncher;
import com.veltevio.gpgame.module.gpgroup.presentation.view.PostDetailParams;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.MenuAdapter;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.ReplyActionListener;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.ReplyAdapter;
import com.veltevio.gpgame.module.my.message.request.ReplyRequest;
import com.veltevio.gpgame.model.GroupProtos.Comment;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.model.GroupProtos.ChildComment;
import com.veltevio.gpgame.model.UserMessages.RoleInfo;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.inputview.InputWidget;
import com.xxlib.utils.ContextHolder;
import com.xxlib.utils.EmojiUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.TextFilter;
import com.xxlib.utils.TimeUtils;

import java.util.ArrayList;

public class PostCommentDetailActivity extends BaseActivity implements View.OnClickListener, OnPageSelectedListener, ReplyActionListener {


    /**
     * Not read or written by any method here.
     */
    boolean isReplying = false;
    TextView timeText;
    GroupPost post;
    Comment comment;
    private GPImageView avatarView;
    TextView nameView;
    private TextView countView;
    private TextView dateView;
    private TextView contentView;
    private ImageView moreButton;
    private LinearLayout imageContainer;
    private RecyclerView replyList;
    InputWidget inputWidget;
    private boolean isFromPostDetail;
    private MenuAdapter menuAdapter;
    private ReplyAdapter replyAdapter;
    BottomSheetDialog bottomSheet;
    /**
     * Reply list that setupReplyAdapter hands to ReplyAdapter; nothing here fills it, so it must
     * be populated before setupReplyAdapter runs.
     */
    ArrayList replies;
    TextView deleteView;
    ArrayList imageViews;
    /**
     * Kept index-aligned with menuItems, so the title at position i labels the action at position
     * i in the menu.
     */
    private ArrayList menuTitles;
    private ArrayList menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_group_comment_detail_layout);
        this.setStatusBarBackground(R.drawable.main_titlebar_bg);
        this.loadIntentData();
        this.initViews();
    }

    /**
     * Reads the post and comment from protobuf byte extras; a parse failure is only printed, which
     * leaves that field as it was.
     */
    private void loadIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            byte[] buffer;

            this.isFromPostDetail = intent.getBooleanExtra("INTENT_KEY_POST_COMMENT_DETAIL_IS_FROM_POST_DETAIL", false);

            try {
                buffer = intent.getByteArrayExtra("INTENT_KEY_POST_COMMENT_DETAIL_POST_INFO");
                post = GroupPost.parseFrom(buffer);
                buffer = intent.getByteArrayExtra("INTENT_KEY_POST_COMMENT_DETAIL_COMMENT_INFO");
                comment = Comment.parseFrom(buffer);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        // Titles start as set-top, delete, cancel, and the matching actions are appended below.
        this.menuTitles = new ArrayList();
        this.menuTitles.add(ContextHolder.getContext().getString(R.string.postactivity_toast_group_owner_set_as_top));
        this.menuTitles.add(ContextHolder.getContext().getString(R.string.main_group_menu_text_delete));
        this.menuTitles.add(ContextHolder.getContext().getString(R.string.f_cancel));

        this.menuItems = new ArrayList();
        this.menuItems.add(new SetTopMenuAction(this));

        // The post author, group members with roles 1, 2, 4 or 5, and the comment's author may delete
        boolean hasDeleteRight = false;
        if (UserInfoManager.isLogined()) {
            if (UserInfoManager.getUin() == this.post.getAuthor().getUin()) {
                hasDeleteRight = true;
            } else {
                if (this.post.getGroupInfo().getRole() == 5 || this.post.getGroupInfo().getRole() == 2 || this.post.getGroupInfo().getRole() == 4 || this.post.getGroupInfo().getRole() == 1) {
                    hasDeleteRight = true;
                } else if (this.comment.getUser().getUin() == UserInfoManager.getUin()) {
                    hasDeleteRight = true;
                }
            }
        }
        // Without delete rights the delete title is removed so the two lists stay aligned, for
        // example titles [set-top, cancel] and actions [SetTop, Cancel].
        if (hasDeleteRight) {
            this.menuItems.add(new DeleteMenuAction(this));
        } else {
            this.menuTitles.remove(1);
        }

        this.menuItems.add(new CancelMenuAction(this));
    }

    private void initViews() {
        this.avatarView = (GPImageView) this.findViewById(R.id.main_group_comment_detail_avatar);
        this.nameView = (TextView) this.findViewById(R.id.main_group_comment_detail_name);
        this.countView = (TextView) this.findViewById(R.id.main_group_comment_detail_count_txt);
        this.dateView = (TextView) this.findViewById(R.id.main_group_comment_detail_date);
        this.contentView = (TextView) this.findViewById(R.id.main_group_comment_detail_content);
        this.moreButton = (ImageView) this.findViewById(R.id.main_group_comment_detail_more_btn);
        this.imageContainer = (LinearLayout) this.findViewById(R.id.main_group_comment_images_container);
        this.replyList = (RecyclerView) this.findViewById(R.id.main_group_comment_detail_replies);

        // The title bar is looked up by a raw resource id rather than an R constant.
        GPGameTitleBar titleBar = (GPGameTitleBar) this.findViewById(2131559083);
        if (titleBar != null) {
            // A placeholder count of 1 shows while there is no comment; the next block overwrites
            // it with the real reply count when a comment was parsed.
            titleBar.setTitle(String.format(this.getResources().getString(R.string.main_group_postdetail_comment_count), 1));
            titleBar.setLeftImage(R.drawable.title_bar_back, this);
            // The jump-to-post button is added only when this screen was not opened from the post
            // detail, which is the only way title_right_btn gets a click listener here.
            if (!this.isFromPostDetail) {
                titleBar.setRightText(R.string.main_group_text_jump_to_post_detail, this);
            }
        }
        if (this.comment != null) {
            if (titleBar != null) {
                titleBar.setTitle(String.format(this.getResources().getString(R.string.main_group_postdetail_comment_count), comment.getReplyCount()));
            }
            this.avatarView.setOval(true);
            this.avatarView.setImage(this.comment.getUser().getAvatarUrl(), R.drawable.login_user_icon);
            this.nameView.setText(this.comment.getUser().getNickname());
            this.countView.setText(String.format(this.getResources().getString(R.string.main_group_postdetail_comment_count), this.comment.getReplyCount()));
            this.dateView.setText(TimeUtils.formatTime(this.comment.getCreateTime()));
            this.contentView.setText(EmojiUtils.parseEmoji(this.contentView.getContext(), this.comment.getContent(), this.contentView.getLineHeight()));
            this.moreButton.setOnClickListener(this);
        }

        // The list needs its layout manager before loadReplies, whose results will later be shown
        // through setupReplyAdapter.
        if (this.replyList != null) {
            this.replyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            this.loadReplies();
        }

        this.moreButton.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.nameView.setOnClickListener(this);
        this.contentView.setOnClickListener(this);

        this.inputWidget = (InputWidget) this.findViewById(R.id.main_group_comment_detail_input_widget);
        this.inputWidget.setPictureBtnVisibility(false);
        this.inputWidget.setSendBtnClickListener(new SendClickListener(this));

        // Both bind steps read this.comment directly, so they rely on loadIntentData having parsed
        // it.
        this.bindCommentDetails();
        this.bindImages();
    }

    private void updateLayoutDeferred() {
        // Posting to nameView's queue runs UpdateLayoutRunnable later on the UI thread, after the
        // current pass, rather than during view binding.
        this.nameView.post(new UpdateLayoutRunnable(this));
    }

    private void bindCommentDetails() {
        this.deleteView = (TextView) this.findViewById(R.id.main_group_comment_delete_btn);
        this.timeText = (TextView) this.findViewById(R.id.main_group_comment_detail_level);

        // A level of 0 hides the level label; any other level is shown as text from LevelUtils.
        if (this.comment.getUser().getLevel() == 0) {
            this.timeText.setVisibility(View.GONE);
        } else {
            this.timeText.setText(LevelUtils.getLevelText(this.comment.getUser().getLevel()));
            this.timeText.setVisibility(View.VISIBLE);
        }
        // Shown only when the commenter is also the post's author
        if (this.comment.getUser().getUin() == this.post.getAuthor().getUin()) {
            this.deleteView.setVisibility(View.VISIBLE);
        } else {
            this.deleteView.setVisibility(View.GONE);
        }

        this.updateLayoutDeferred();
    }

    private void bindImages() {
        // A new list is created on every call, so any views added earlier are no longer tracked by
        // it.
        this.imageViews = new ArrayList();
        if (this.comment.getImageList().size() <= 0) {
            this.imageContainer.setVisibility(View.GONE);
        } else {
            this.imageContainer.setVisibility(View.VISIBLE);
            int width;
            int height;
            for (int index = 0; index < this.comment.getImageList().size(); ++ index) {
                // Wide images are scaled down to fit the screen, keeping their aspect ratio
                if (this.comment.getImageList().get(index).getWidth() > (ScreenUtils.getScreenWidth() - 30 * ScreenUtils.getDensity()) / 5) {
                    width = (int) (ScreenUtils.getScreenWidth() - 80 * ScreenUtils.getDensity());
                    height = this.comment.getImageList().get(index).getHeight() * width / this.comment.getImageList().get(index).getWidth();
                } else {
                    width = this.comment.getImageList().get(index).getWidth();
                    height = this.comment.getImageList().get(index).getHeight();
                }

                // An existing view is resized in place, and its image is reloaded in a posted
                // ReloadImageRunnable once the new size is laid out.
                if (index < this.imageViews.size()) {
                    ((GPImageView)(this.imageViews.get(index))).setVisibility(View.VISIBLE);
                    ((GPImageView)(this.imageViews.get(index))).getLayoutParams().width = width;
                    ((GPImageView)(this.imageViews.get(index))).getLayoutParams().height = height;
                    ((LinearLayout.LayoutParams)(((GPImageView)(this.imageViews.get(index))).getLayoutParams())).bottomMargin = (int) (8 * ScreenUtils.getDensity());
                    ((GPImageView)(this.imageViews.get(index))).requestLayout();

                    ((GPImageView)(this.imageViews.get(index))).post(new ReloadImageRunnable(this, index));
                } else {
                    // A new view shows the default post image as its background until
                    // LoadImageRunnable fills it after it has been added to the container.
                    GPImageView gpImageView = new GPImageView(this);
                    gpImageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    gpImageView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.main_group_post_default_img));
                    ((LinearLayout.LayoutParams)(gpImageView.getLayoutParams())).bottomMargin = (int) (8 * ScreenUtils.getDensity());
                    this.imageContainer.addView(gpImageView);
                    this.imageViews.add(gpImageView);

                    ((GPImageView)(this.imageViews.get(index))).post(new LoadImageRunnable(this, gpImageView, index));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back first collapses an expanded input, so a second press is needed to leave the screen.
        if (id == R.id.title_back_btn) {
            if (!this.inputWidget.isExpanded()) {
                this.finish();
            } else {
                this.hideInputWidget();
            }
        } else if (id == R.id.title_right_btn) {
            if (this.comment != null) {
                // The post detail is opened at the top rather than scrolled to this comment, and
                // the already-parsed post is passed along with its id.
                PostDetailParams fragment = new PostDetailParams();
                fragment.setPostId(this.comment.getPostId());
                fragment.setScrollToComment(false);
                fragment.setPostInfo(this.post);
                PostDetailLauncher.launch(fragment);
            }
        } else if (id == R.id.main_group_comment_detail_more_btn) {
            // Opening the menu also clears and collapses any half-typed reply.
            this.showMenu();
            this.resetInput();
        } else if (id == R.id.main_group_comment_detail_avatar || id == R.id.main_group_comment_detail_name) {
            ViewJumpManager.openUserHome(this, this.comment.getUser());
        } else if (id == R.id.main_group_comment_detail_content) {
            // Tapping the comment text starts a reply only for logged-in users; others get a login
            // prompt.
            if (UserInfoManager.isLogined()) {
                this.openReplyInput();
            } else {
                DialogManager.showLoginPrompt(this, null, R.string.main_group_toast_please_login, 0);
            }
        }
    }

    /**
     * Emoji are encoded first and the result is filtered before sending. The loading indicator is
     * dismissed here only when sendReply returns false; otherwise the outcome goes to
     * SendReplyCallback.
     */
    private void sendReply(String content) {
        this.showLoading();
        String filtered = TextFilter.filter(EmojiUtils.encodeEmoji(this, content), this);
        if (!ReplyRequest.sendReply(this.comment.getPostId(), this.comment.getCommentId(), this.comment.getFloor(), filtered, new SendReplyCallback(this))) {
            this.dismissLoading();
        }
    }

    /**
     * The 300 ms delay queues the input opening on inputWidget after the current event, and
     * content becomes the prefilled text.
     */
    private void focusInputDelayed(final String content) {
        this.inputWidget.postDelayed(new ShowInputRunnable(this, content), 300L);
    }

    final void openReplyInput() {
        // Starts a reply to the comment itself, with no nickname prefix, unlike onReplyTo.
        this.focusInputDelayed("");
    }

    private void hideInputWidget() {
        this.inputWidget.collapse();
    }

    final void loadReplies() {
        // Offset 0 and a count of Integer.MAX_VALUE ask for every reply to this comment's post,
        // comment id and floor in one request.
        ReplyListRequest.requestReplies(this.comment.getPostId(), this.comment.getCommentId(), this.comment.getFloor(), 0, Integer.MAX_VALUE, new LoadRepliesCallback(this));
    }

    /**
     * Builds a fresh adapter each call. Listener, post and comment are set before refresh so the
     * rows can render and report actions back to this activity.
     */
    final void setupReplyAdapter() {
        this.replyAdapter = new ReplyAdapter(this, this.replies);
        this.replyList.setAdapter(this.replyAdapter);
        this.replyAdapter.setListener(this);
        this.replyAdapter.setPost(this.post);
        this.replyAdapter.setComment(this.comment);
        this.replyAdapter.refresh();
    }

    private void showMenu() {
        // The sheet and its adapter are built once and reused, so menuTitles and menuItems as they
        // stand on the first call are what the menu shows from then on.
        if (this.bottomSheet == null) {
            this.bottomSheet = new BottomSheetDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.main_group_menu_layout_bar, null);
            if (contentView != null) {
                this.bottomSheet.setContentView(contentView);
                RecyclerView menuList = (RecyclerView) contentView.findViewById(R.id.activity_main_group_menu_list);
                if (menuList != null) {
                    menuList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    this.menuAdapter = new MenuAdapter(this, this.menuTitles, this.menuItems);
                    menuList.setAdapter(this.menuAdapter);
                }
            }
        }
        this.bottomSheet.show();
    }

    /**
     * Only the back key or the cancel button closes the dialog, because outside touches are
     * disabled. isCommentOwner only picks between the own-reply and others'-reply message, while
     * commentId goes to DeleteConfirmListener.
     */
    final void showConfirmDialog(final int commentId, final boolean isCommentOwner) {
        DialogConfig confirmDialog = new DialogConfig();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(true);
        confirmDialog.setShowCloseButton(false);
        // The confirm button text on the right uses a raw resource id.
        confirmDialog.setContent(this.getResources().getString(isCommentOwner ? R.string.main_group_text_confirm_delete_my_reply : R.string.main_group_text_confirm_delete_others_reply));
        confirmDialog.setLeftButtonText(this.getResources().getString(R.string.f_cancel));
        confirmDialog.setRightButtonText(this.getResources().getString(2131099703));
        confirmDialog.setOnButtonClickListener(new DeleteConfirmListener(this, commentId));
        CommonDialogs.showCommonDialog(this, confirmDialog);
    }

    @Override
    public void onDeleteRequested(int mainCommentId, boolean isCommentOwner) {
        this.showConfirmDialog(mainCommentId, isCommentOwner);
    }

    @Override
    public void resetInput() {
        // Clears the text before collapsing so a reopened input starts empty.
        this.inputWidget.clearInput();
        this.inputWidget.collapse();
    }

    @Override
    public void onReplyTo(ChildComment reply) {
        // Prefills the input with the formatted reply-to string for the replied user's nickname,
        // using the same delayed path as a top-level reply.
        this.focusInputDelayed(String.format(this.getResources().getString(R.string.main_group_postdetail_reply_someone), reply.getUser().getNickname()));
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onUserClicked(RoleInfo user) {
        // Avatar or name taps inside reply rows open that user's home page, as the header's avatar
        // and name do.
        ViewJumpManager.openUserHome(this, user);
    }
}
