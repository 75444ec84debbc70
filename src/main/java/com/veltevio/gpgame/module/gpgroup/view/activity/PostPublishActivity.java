/*
 * Implements the screen for writing a new group post or editing an existing one, with the post and
 * its group passed in as serialized protobuf extras. loadIntentData parses those extras into
 * postInfo and groupInfo and fills the picture maps, and initViews then wires the editors, the tag
 * popup and the input widget from that state, so it must run second. Publishing validates the
 * title, content and tag, builds the post on a background executor and sends it. publishCallback
 * then broadcasts the result over EventBus and closes the page. Pictures are tracked by numeric
 * index in allPics and addedPics, and picIndex holds the highest index used so far so that each
 * new picture gets a fresh number.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.post.PostDraftManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.common.ErrorMessages;
import com.veltevio.gpgame.module.gpgroup.util.MaxLengthWatcher;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupDetailAdapter;
import com.veltevio.gpgame.module.gpgroup.view.component.GroupInfoPopWindow;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.manager.TaskReportManager;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.proto.ReportProtos;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.utils.PostUtils;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.module.PicChooseEvent;
import com.veltevio.gpgame.view.widget.ExtractEditText;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.inputview.InputWidget;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xxlib.utils.AtUserTextBuilder;
import com.xxlib.utils.FaceTextConverter;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Every exit except a successful publish goes through the overridden finish(), which may prompt to
 * save a draft or to discard edits. Paths that must close without prompting call
 * PostPublishActivity.super.finish() directly.
 */
public class PostPublishActivity extends BaseActivity {

    @Bind(R.id.gp_game_group_post_publish_title_bar)
    GPGameTitleBar mTitleBar;
    @Bind(R.id.gp_game_group_post_publish_btn_tag)
    TextView mBtnTag;
    @Bind(R.id.gp_game_group_post_publish_btn_tag_triangle)
    ImageView mBtnTagTriangle;

    @Bind(R.id.gp_game_group_post_publish_et_title)
    ExtractEditText mEtTitle;
    @Bind(R.id.gp_game_group_post_publish_et_content)
    ExtractEditText mEtContent;
    @Bind(R.id.gp_game_group_post_publish_input_widget)
    InputWidget mInputWidget;
    @Bind(R.id.gp_game_group_post_publish_scroll_view)
    ScrollView mScrollView;
    /**
     * 所有的图片
     */
    private HashMap<Integer, String> allPics;

    /**
     * 原有的图片
     */
    private HashMap<Integer, String> originalPics;

    /**
     * 新加的图片
     */
    private HashMap<Integer, String> addedPics;

    /**
     * 图片的index
     */
    private int picIndex;

    /**
     * The group the post belongs to, taken either from the group extra or from the group info
     * embedded in the incoming post.
     */
    private GroupProtos.GroupInfo groupInfo;
    /**
     * The working post. Protobuf messages are immutable, so the recommend-flag toggle and video
     * deletion replace this field with a rebuilt copy.
     */
    private GroupProtos.GroupPost postInfo;
    /**
     * 与postInfo不同的是，这个是二次加工的postInfo
     */
    private GroupProtos.GroupPost editedPost;
    /**
     * Null means the post has no video. It is set only when the incoming video has a non-empty
     * URL, and deleting the video replaces it with an empty item rather than null.
     */
    private FeedbackProto.VideoItem videoInfo;
    private GroupInfoPopWindow tagPopWindow;
    /**
     * Either the post's first tag or the tag picked in the popup. submitPost refuses to publish
     * while this is null.
     */
    private GroupProtos.GroupTag selectedTag;
    /**
     * The content editor is fixed to this height while unfocused and switches to wrap-content
     * while focused.
     */
    private int contentHeight;
    private boolean isEdit = false;
    /**
     * True when the incoming post carried no tags. In edit mode this keeps the tag picker usable.
     */
    private boolean hasNoTags = false;
    /**
     * 是否是从草稿跳转过来
     */
    private boolean isFromDraft = false;

    /**
     * Together with the next two fields, this is a snapshot of the incoming post. finish() uses it
     * to detect unsaved changes, and submit and publish use it to handle the recommend flag.
     */
    private String originalTitle = "";
    private String originalContent = "";
    private int originalFlags = 0;

    /**
     * Together with recommendLoading, this keeps the recommend query from running in parallel or
     * running again after it succeeds. A failure clears only recommendLoading, so a later call can
     * retry.
     */
    private boolean recommendLoaded = false;
    private boolean recommendLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_group_post_publish_activity);
        // Views are bound before EventBus registration, so a picture event can never arrive before
        // mEtContent exists.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        applyStatusBarPadding(mTitleBar);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // loadIntentData must come before initViews, because initViews reads postInfo, groupInfo,
        // videoInfo and selectedTag.
        loadIntentData();
        initViews();
        // Focuses the title and opens the keyboard after a 500 ms delay posted on the scroll view,
        // then puts the cursor after any prefilled title.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtTitle.setFocusable(true);
                mEtTitle.setFocusableInTouchMode(true);
                mEtTitle.requestFocus();
                mInputWidget.showKeyboard();
                mEtTitle.setSelection(mEtTitle.getText().toString().length()); //光标移动到最后
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity stops receiving
        // PicChooseEvent.
        EventBus.getDefault().unregister(this);
    }

    private void loadIntentData() {
        // Linked maps keep pictures in the order they were added, so later iteration follows that
        // order.
        allPics = new LinkedHashMap<>();
        originalPics = new LinkedHashMap<>();
        addedPics = new LinkedHashMap<>();
        if (getIntent().hasExtra("INTENT_KEY_PUBLISH_POST_INFO")) {
            try {
                // If parsing fails, the exception is only printed and postInfo stays null.
                postInfo = GroupProtos.GroupPost.parseFrom(getIntent().getByteArrayExtra("INTENT_KEY_PUBLISH_POST_INFO"));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        // The group extra wins over the post extra. For example, if both are present, the parsed
        // post is replaced by a blank post that holds only the group, so the page starts a new
        // post.
        if (getIntent().hasExtra("INTENT_KEY_PUBLISH_GROUP_INFO")) {
            try {
                groupInfo = GroupProtos.GroupInfo.parseFrom(getIntent().getByteArrayExtra("INTENT_KEY_PUBLISH_GROUP_INFO"));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            postInfo = GroupProtos.GroupPost.newBuilder().setGroupInfo(groupInfo).build();
        } else if (postInfo != null) {
            groupInfo = postInfo.getGroupInfo();
        }
        if (getIntent().hasExtra("INTENT_KEY_PUBLISH_IS_EDIT")) {
            isEdit = getIntent().getBooleanExtra("INTENT_KEY_PUBLISH_IS_EDIT", false);
        }
        if (getIntent().hasExtra("INTENT_KEY_PUBLISH_IS_FROM_DRAFT")) {
            isFromDraft = getIntent().getBooleanExtra("INTENT_KEY_PUBLISH_IS_FROM_DRAFT", false);
        }
        for (FeedbackProto.FeedbackItem picItem : postInfo.getPicturesList()) {
            String image = picItem.getUrl();
            // Pictures with an empty URL are skipped, so they are neither counted in picIndex nor
            // kept in either map.
            if (!StringUtils.isEmpty(image)) {
                // Keeps the maximum index seen. For example, indexes 1, 4 and 2 leave picIndex at
                // 4, so the next added picture gets 5.
                picIndex = picIndex < picItem.getIndex() ? picItem.getIndex() : picIndex;
                allPics.put(picItem.getIndex(), image);
                originalPics.put(picItem.getIndex(), image);
            }
        }
        // Protobuf getters return default instances, so this chain works even when no video was
        // set. The video is kept only if its URL is non-empty.
        if (!StringUtils.isEmpty(postInfo.getVideo().getItem().getUrl())) {
            videoInfo = postInfo.getVideo();
        }
        // Only the first tag of the post is used.
        if (postInfo.getTagsCount() > 0) {
            selectedTag = postInfo.getTags(0);
        } else {
            hasNoTags = true;
        }
        originalFlags = postInfo.getFlags();
        originalContent = postInfo.getContent();
        originalTitle = postInfo.getTitle();
    }

    private void initViews() {
        tagPopWindow = new GroupInfoPopWindow(this);
        // Converts 65 dp to pixels. For example, a density of 3 gives a margin of 195 px.
        tagPopWindow.setTriangleMargin((int) (65 * ScreenUtils.getDensity()));
        tagPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the down arrow whenever the popup closes, whatever closed it.
                mBtnTagTriangle.setImageDrawable(mBtnTagTriangle.getResources().getDrawable(R.drawable.gp_game_icon_triangle_black_down));
            }
        });
        tagPopWindow.setSelectListener(new GroupDetailAdapter.DetailActionListener() {
            @Override
            public void onFollowChanged(boolean join) {

            }

            @Override
            public void onZanClick(boolean isZan, GroupProtos.GroupPost postInfo, int position) {

            }

            @Override
            public void onPostClick(GroupProtos.GroupPost postInfo, int position) {

            }

            @Override
            public void onItemClick(GroupProtos.GroupTag tagInfo, int position) {
                // Picking a tag stores it and turns the button text blue. submitPost then sends
                // this tag.
                selectedTag = tagInfo;
                mBtnTag.setText(tagInfo.getName());
                mBtnTag.setTextColor(mBtnTag.getResources().getColor(R.color.gp_game_v200_standard_color_blue));
            }

            @Override
            public void onStateClick(GPGameStateLayout.ClickState state) {

            }
        });
        mTitleBar.setRightTextAction(R.string.gp_game_group_post_publish_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Panels and the popup are closed before submitting, so neither stays open over
                // the loading state.
                mInputWidget.hideAllPanels();
                tagPopWindow.dismiss();
                submitPost();

            }
        });
        mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back action goes through exitPage and therefore through the unsaved-change
                // checks in finish().
                mInputWidget.hideAllPanels();
                tagPopWindow.dismiss();
                exitPage();
            }
        });
        contentHeight = ScreenUtils.getScreenHeight();
        mEtContent.getLayoutParams().height = contentHeight;
        mInputWidget.switchToTitleMode();
        mTitleBar.setTitle(R.string.gp_game_group_post_publish_title);
        mInputWidget.setActivity(this);
        mInputWidget.setOnInputWidgetClickListener(new InputWidget.OnInputWidgetClickListener() {
            @Override
            public void onRecommandChecked(boolean checked) {
                // 切换推荐标记位
                if ((postInfo.getFlags() & 1) == 0) {
                    int flags = postInfo.getFlags() + 1;
                    postInfo = GroupProtos.GroupPost.newBuilder(postInfo).setFlags(flags).build();
                } else if ((postInfo.getFlags() & 1) != 0) {
                    int flags = postInfo.getFlags() - 1;
                    postInfo = GroupProtos.GroupPost.newBuilder(postInfo).setFlags(flags).build();
                }
            }

            @Override
            public void onDeleteVideo() {
                // The video is replaced with an item at index 0 that has no URL, and that item is
                // written into postInfo. videoInfo stays non-null, so later draft and post builds
                // carry the empty video.
                videoInfo = FeedbackProto.VideoItem.newBuilder().setItem(FeedbackProto.FeedbackItem.newBuilder().setIndex(0)).build();
                postInfo = GroupProtos.GroupPost.newBuilder(postInfo).setVideo(videoInfo).build();
            }

            @Override
            public void onRecommandClicked() {
                requestRecommendInfo();
            }

            @Override
            public void onInputShown() {
            }
        });
        // The widget receives postInfo before any toggle, so it starts from the flags of the
        // incoming post.
        mInputWidget.setRecommand(postInfo, isEdit);
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // While focused, the content editor wraps its text. Once it loses focus, it goes
                // back to screen height.
                if (hasFocus) {
                    mInputWidget.setEditText(mEtContent);
                    mInputWidget.enableInput();
                    mEtContent.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    mEtContent.requestLayout();
                } else {
                    mEtContent.getLayoutParams().height = contentHeight;
                    mEtContent.requestLayout();
                }
            }
        });
        mEtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mInputWidget.setEditText(mEtTitle);
                    mInputWidget.switchToTitleMode();
                }
            }
        });
        // Title and content pass through the face converter and the at-user builder to become
        // spans. Both use the title's line height.
        mEtTitle.setText(toSpannable(postInfo.getTitle(), mEtTitle.getLineHeight()));
        mEtTitle.addTextChangedListener(new MaxLengthWatcher(mEtTitle, 60));
        mEtContent.setText(toSpannable(postInfo.getContent(), mEtTitle.getLineHeight()));
        // This list includes every picture URL in postInfo, including empty ones that
        // loadIntentData skipped, so its size can differ from allPics.
        ArrayList<String> imageViews = new ArrayList<String>();
        for (int i = 0; i < postInfo.getPicturesCount(); i++) {
            imageViews.add(postInfo.getPictures(i).getUrl());
        }
        mInputWidget.setImageList(imageViews);
        mInputWidget.setImageCount(imageViews.size());
        // The video button is hidden when no non-empty video was loaded.
        if (videoInfo == null) {
            mInputWidget.hideVideoBtn();
        } else {
            mInputWidget.setVideoObject(videoInfo);
        }
        if (selectedTag != null) {
            mBtnTag.setText(selectedTag.getName());
            mBtnTag.setTextColor(mBtnTag.getResources().getColor(R.color.gp_game_v200_standard_color_blue));
        }
        // When editing a post that already has a tag, the tag is shown in grey instead of blue.
        // This matches onClickChooseAttribute, which does not open the picker in that case.
        if (isEdit && !hasNoTags) {
            mBtnTag.setText(selectedTag.getName());
            mBtnTag.setTextColor(mBtnTag.getResources().getColor(R.color.gp_game_text_third_grey));
        }
        // When editing, or when coming from a draft, with no tag selected, the popup's tags come
        // from the recommend query response. Otherwise the popup is filled at once from the local
        // groupInfo tags.
        if (isTagRequired()) {
            requestRecommendInfo();
        } else {
            tagPopWindow.setTags(groupInfo, groupInfo.getTagsList(), true);
        }
        mInputWidget.getAddRecommandView().setPostPublishActivity(this);
        tagPopWindow.setPublishActivity(this);
    }


    /**
     * Public because other views can trigger the query. The query starts only if it has not
     * already succeeded and is not already in flight. The popup shows a loading state only while a
     * tag is still required.
     */
    public void requestRecommendInfo() {
        if (!recommendLoaded && !recommendLoading) {
            recommendLoading = true;
            mInputWidget.getAddRecommandView().setRecommandState(GPGameStateLayout.ClickState.CLICK_LOADING);
            if (isTagRequired()) {
                tagPopWindow.showState(GPGameStateLayout.ClickState.CLICK_LOADING);
            }
            // The request is asynchronous, and recommendCallback receives the result.
            GroupRequests.sendRecommendInfoQuery(groupInfo.getGroupId(), recommendCallback);
        }
    }

    /**
     * True only in edit or draft mode while no tag is selected. Once the user picks a tag, the
     * recommend callbacks stop changing the popup.
     */
    private boolean isTagRequired() {
        return (isEdit || isFromDraft) && selectedTag == null;
    }

    private NetCallback recommendCallback = new NetCallback() {
        @Override
        public void onSuccess(NetResponse msg) {
            // A successful response supplies the recommend cost and, when a tag is still needed,
            // the group tags for the popup.
            BbsProto.BbsResult postListResponse = (BbsProto.BbsResult) msg.data;
            ChildCommentProtos.RecommendInfo tagPostInfo = postListResponse.getRecommendInfo();
            mInputWidget.getAddRecommandView().setRecommandCost(tagPostInfo.getRecommendCost());
            mInputWidget.getAddRecommandView().setRecommandState(GPGameStateLayout.ClickState.CLICK_NONE);
            if (isTagRequired()) {
                tagPopWindow.setTags(groupInfo, tagPostInfo.getGroupInfo().getTagsList(), true);
                tagPopWindow.showState(GPGameStateLayout.ClickState.CLICK_NONE);
            }
            // Marking the query as loaded makes every later requestRecommendInfo call a no-op.
            recommendLoaded = true;
            recommendLoading = false;
        }

        @Override
        public void onFailure(NetResponse result) {
            recommendLoading = false;
            // Response code 1008 maps to the no-network state. Every other failure maps to the
            // request-failed state. Both the recommend view and, if a tag is still required, the
            // popup are updated.
            if (result.getCode() == 1008) {
                mInputWidget.getAddRecommandView().setRecommandState(GPGameStateLayout.ClickState.CLICK_NO_NET);
                if (isTagRequired()) {
                    tagPopWindow.showState(GPGameStateLayout.ClickState.CLICK_NO_NET);
                }
            } else {
                mInputWidget.getAddRecommandView().setRecommandState(GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED);
                if (isTagRequired()) {
                    tagPopWindow.showState(GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED);
                }
            }
        }
    };

    private void exitPage() {
        // Routes through the overridden finish(), so leaving the page runs the same change checks
        // as the system back action.
        finish();
    }

    @Override
    public void finish() {
        // New post: if the title or content holds something and differs from the original, a
        // logged-in user is asked whether to save a draft, while a logged-out user just leaves.
        // Edit: raw title and content are compared with the originals, and any difference asks to
        // discard. For example, a new post with title "abc" and empty content still triggers the
        // dialog.
        if (!isEdit) {
            if (!isContentEmpty() || !StringUtils.isEmpty(mEtTitle.getText().toString().trim())) {
                // Content is compared after newly added picture placeholders are removed, so
                // adding pictures alone does not count as a change.
                if (!originalTitle.equals(mEtTitle.getText().toString()) || !originalContent.equals(getPlainContentText())) {
                    if (!UserInfoManager.getInstance().isLogined()) {
                        super.finish();
                    } else {
                        CommonDialogs.showCommonDialog(this, new DialogConfig().setTitle(getString(R.string.ok)).setMessage(getString(R.string.cancel)).setContent((CharSequence) getString(R.string.gp_game_group_post_publish_save_post_tip)).setListener(new DialogConfig.ActionListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                                // Drafts are stored per group id. If a draft already exists for
                                // this group, the user must confirm replacing it.
                                if (PostDraftManager.getDraft(groupInfo.getGroupId()) != null) {
                                    confirmReplaceDraft();
                                } else {
                                    // 保存草稿
                                    PostDraftManager.saveDraft(buildDraftPost());
                                    // Calling super.finish skips the override, so the checks do
                                    // not run a second time.
                                    PostPublishActivity.super.finish();
                                }
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                                PostPublishActivity.super.finish();
                            }
                        }));
                    }
                } else {
                    super.finish();
                }
            } else {
                super.finish();
            }
        } else {
            if (originalTitle.equals(mEtTitle.getText().toString()) && originalContent.equals(mEtContent.getText().toString())) {
                super.finish();
            } else {
                confirmDiscardEdit();
            }
        }
    }

    /**
     * The positive button closes without saving. The negative button only closes the dialog and
     * keeps the user on the page.
     */
    private void confirmDiscardEdit() {
        CommonDialogs.showCommonDialog(this, new DialogConfig().setTitle(getString(R.string.ok))
                .setMessage(getString(R.string.cancel))
                .setContent((CharSequence) getString(R.string.gp_game_group_post_publish_modify_save_post_tip))
                .setListener(new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        PostPublishActivity.super.finish();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                    }
                }));
    }

    /**
     * Both buttons close the page, and only the positive button overwrites the existing draft.
     */
    private void confirmReplaceDraft() {
        CommonDialogs.showCommonDialog(this, new DialogConfig().setTitle(getString(R.string.ok))
                .setMessage(getString(R.string.cancel))
                .setContent((CharSequence) getString(R.string.gp_game_group_post_publish_save_post_replace_tip))
                .setListener(new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        // 保存草稿
                        PostDraftManager.saveDraft(buildDraftPost());
                        PostPublishActivity.super.finish();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        PostPublishActivity.super.finish();
                    }
                }));
    }

    private GroupProtos.GroupPost buildDraftPost() {
        // The draft gets the raw editor text, every picture and the current video, with 0 and null
        // as the last two arguments, unlike the publish build, which passes the flags and the tag.
        return PostUtils.buildPostWithTimestamp(postInfo, mEtTitle.getText().toString(), mEtContent.getText().toString(), allPics, videoInfo, 0, null);
    }

    private void submitPost() {
        // The checks run in order, and the first one that fails shows its toast and stops. A title
        // whose display length is under 12 is rejected. The content check uses the raw text, so
        // content holding only picture placeholders passes.
        if (StringUtils.isEmpty(mEtTitle.getText().toString())) {
            showToastRes(R.string.gp_game_group_post_publish_title_null);
        } else if (StringUtils.getDisplayLength(mEtTitle.getText().toString()) < 12) {
            showToastRes(R.string.gp_game_group_post_publish_title_no_enought);
        } else if (StringUtils.countWordChars(mEtTitle.getText().toString()) == 0) {
            showToastRes(R.string.gp_game_group_post_publish_title_no_charactor);
        } else if (PostUtils.isAllSameChar(mEtTitle.getText().toString())) {
            showToastRes(R.string.gp_game_group_post_publish_title_all_same);
        } else if (StringUtils.isEmpty(mEtContent.getText().toString())) {
            showToastRes(R.string.gp_game_group_post_publish_content_null);
        } else if (selectedTag == null) {
            showToastRes(R.string.gp_game_group_post_publish_title_attribute_null);
        } else {
            showLoading();
            // The post is built on TaskExecutor's executor, and the result is delivered on the
            // main thread, where the request is sent.
            Observable.create(new Observable.OnSubscribe<GroupProtos.GroupPost>() {
                @Override
                public void call(Subscriber<? super GroupProtos.GroupPost> subscriber) {
                    try {
                        // A new post is built from groupInfo and the video. An edit is rebuilt
                        // from postInfo and gets no video argument.
                        if (!isEdit) {
                            editedPost = PostUtils.buildEditedPost(groupInfo, postInfo,
                                    mEtTitle.getText().toString(), mEtContent.getText().toString(), allPics, videoInfo, postInfo.getFlags(), selectedTag);
                        } else {
                            editedPost = PostUtils.rebuildPostWithImages(postInfo,
                                    mEtTitle.getText().toString(), mEtContent.getText().toString(), allPics, postInfo.getFlags(), selectedTag);
                        }
                        // Any non-zero original flags, not just bit 0, clear the sent flags to 0.
                        // publishCallback restores them afterwards for the edit broadcast.
                        if (originalFlags != 0) {
                            editedPost = GroupProtos.GroupPost.newBuilder(editedPost).setFlags(0).build();  // 不让重复推荐
                        }
                        subscriber.onNext(editedPost);
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.from(TaskExecutor.getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GroupProtos.GroupPost>() {
                @Override
                public void call(GroupProtos.GroupPost postInfo) {
                    // This parameter shadows the postInfo field. It is the freshly built
                    // editedPost.
                    GroupRequests.sendEditPost(postInfo, isEdit, publishCallback);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A build failure hides the loading indicator and prints the exception,
                    // without showing a message.
                    hideLoading();
                    throwable.printStackTrace();
                }
            });

        }
    }

    private NetCallback publishCallback = new NetCallback() {
        @Override
        public void onSuccess(NetResponse msg) {
            hideLoading();
            GroupProto.GroupInfo rspInfo = (GroupProto.GroupInfo) msg.data;
            // A result of 0 is treated as success. Any other value is shown through ErrorMessages.
            if (rspInfo.getResult() == 0) {
                final ReportProtos.PublishResult personInfo = rspInfo.getPublishResult();
                ConfigProto.ConfigItem task = TaskListManager.getInstance().getTask(108L);
                // Task 108 in state 1 triggers a task-state query after 2 seconds.
                if (task != null && task.getState() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TaskReportManager.getInstance().queryTaskState(108L, true);
                        }
                    }, 2000);
                }
                if (isEdit) {
                    // Network time in milliseconds is divided into seconds. For example,
                    // 12,345,678 ms becomes 12,345. The broadcast copy gets the original flags
                    // back, because the sent copy had them cleared.
                    GroupProtos.GroupPost.Builder tempPost = GroupProtos.GroupPost.newBuilder(editedPost).setUpdateTime((int) (NetTimeUtils.getNetTime() / 1000));
                    if (originalFlags != 0) {
                        tempPost.setFlags(originalFlags);
                    }
                    editedPost = tempPost.build();
                    EventBus.getDefault().post(new ActionResult<>(ActionResult.ActionType.EDIT_POST, editedPost));
                } else {
                    // A new post from a draft deletes that group's draft and takes its post id
                    // from the response before it is broadcast.
                    if (isFromDraft) {
                        // 如果是草稿重新编辑的，则删除草稿
                        PostDraftManager.deleteDraft(groupInfo.getGroupId());
                    }
                    editedPost = GroupProtos.GroupPost.newBuilder(editedPost).setCreateTime((int) (NetTimeUtils.getNetTime() / 1000))
                            .setUpdateTime((int) (NetTimeUtils.getNetTime() / 1000))
                            .setPostId(personInfo.getPostInfo().getPostId())
                            .build();
                    EventBus.getDefault().post(new ActionResult<>(ActionResult.ActionType.ADD_POST, editedPost));
                }
                showToastRes(R.string.gp_game_group_post_publish_suc);
                // The balance is refreshed only when the flags changed. For example, original
                // flags 0 toggled to 1 trigger a refresh. An edit whose non-zero flags were
                // restored does not.
                if (originalFlags != editedPost.getFlags()) {
                    // 如果推荐标签变化，请求刷新
                    UserCenterEngine.getInstance().requestGuoBiBalance();
                }
                // Calling super.finish skips the unsaved-change prompt after a successful publish.
                PostPublishActivity.super.finish();
            } else {
                showToast(ErrorMessages.errorMessage(rspInfo.getResult()));
            }
        }

        @Override
        public void onFailure(NetResponse result) {
            hideLoading();
            // Code 1001 logs the user out and shows the login-expired dialog. Any other failure
            // shows the no-network toast.
            if (result.code == 1001) {
                UserInfoManager.logout();
                CommonDialogs.showLoginExpiredDialog(PostPublishActivity.this, null, 19);
            } else {
                showToastRes(R.string.gp_game_no_net);
            }
        }
    };

    private Spannable toSpannable(String text, int lineHeight) {
        // Faces are converted first, and the at-user builder then turns the result into a
        // Spannable sized to the given line height.
        return AtUserTextBuilder.build(this, FaceTextConverter.getInstance(this).convert(text), lineHeight);
    }

    /**
     * 编辑器获取焦点
     */
    @OnTouch(R.id.gp_game_group_post_publish_et_content)
    public boolean onTouchEditText() {
        // The widget is pointed at the content editor before the touch is forwarded. Returning
        // false leaves the touch unconsumed, so the EditText still handles it.
        mInputWidget.setEditText(mEtContent);
        mInputWidget.onTouchEditText();
        return false;
    }

    /**
     * 点击页面
     */
    @OnClick(R.id.gp_game_group_post_publish_page)
    public void onClickCategoryRoot() {
        // Tapping the page background closes all input panels and the tag popup.
        mInputWidget.hideAllPanels();
        tagPopWindow.dismiss();
    }

    /**
     * 点击选择分类
     */
    @OnClick({R.id.gp_game_group_post_publish_btn_tag, R.id.gp_game_group_post_publish_btn_tag_triangle})
    public void onClickChooseAttribute() {
        mInputWidget.hideAllPanels();
        // The picker toggles open or closed, except when editing a post that arrived with a tag,
        // where the tag is locked.
        if (!isEdit || selectedTag == null || hasNoTags) {
            if (!tagPopWindow.isShowing()) {
                tagPopWindow.showAsDropDown(mBtnTag);
                mBtnTagTriangle.setImageDrawable(mBtnTagTriangle.getResources().getDrawable(R.drawable.gp_game_icon_triangle_black_up));
            } else {
                tagPopWindow.dismiss();
            }
        }
    }

    /**
     * 点击标题栏
     */
    @OnClick(R.id.gp_game_group_post_publish_title_bar)
    public void onClickTitleBar() {
        // A tap on the title bar closes the panels and the popup, the same as a tap on the page.
        mInputWidget.hideAllPanels();
        tagPopWindow.dismiss();
    }

    /**
     * 标题获取焦点
     */
    @OnTouch(R.id.gp_game_group_post_publish_et_title)
    public boolean onTouchTitleEditText() {
        // Same as the content editor's handler, but it targets the title editor.
        mInputWidget.setEditText(mEtTitle);
        mInputWidget.onTouchEditText();
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onPicChooseEvent(PicChooseEvent event) {
        // Counts earlier copies of the same path, so the right placeholder is removed when a
        // picture appears more than once. For example, in list [a, b, a], deleting position 2
        // gives a count of 1, meaning the second "a".
        if (event.isDeleted()) {
            // 统计被删除图片在其位置之前出现的次数
            int count = 0;
            for (int i = 0; i < event.getPosition(); i++) {
                if (event.getDeletedPath().equals(event.getImageList().get(i))) {
                    count++;
                }
            }
            // The index returned by PostUtils.removeImageTag is dropped from addedPics. This has
            // no effect if the deleted picture was an original one.
            int index = PostUtils.removeImageTag(allPics, count, event.getDeletedPath(), mEtContent);
            addedPics.remove(index);
        } else {
            // New pictures get consecutive keys above picIndex. For example, with picIndex at 4,
            // two paths get keys 5 and 6, and picIndex ends at 6.
            PostUtils.insertImageTags(event.getPaths(), picIndex, mEtContent);
            for (int i = 0; i < event.getPaths().size(); i++) {
                picIndex++;
                allPics.put(picIndex, event.getPaths().get(i));
                addedPics.put(picIndex, event.getPaths().get(i));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is reopened on resume only if the input was visible.
        if (mInputWidget.isInputVisible()) {
            mInputWidget.showKeyboard();
        }
    }

    /**
     * 去掉所有图片占位符后，内容是否为空
     */
    public boolean isContentEmpty() {
        // Every key in allPics is stripped as a placeholder before the check. For example, "<图1>
        // <图3>" with keys 1 and 3 leaves only a space, so the method returns true.
        String plainText = mEtContent.getText().toString();
        Set<Integer> keySet = allPics.keySet();
        Iterator<Integer> it = keySet.iterator();
        while (it.hasNext()) {
            Integer integer = it.next();
            plainText = plainText.replace("<图" + integer + ">", "");
        }
        return StringUtils.isEmpty(StringUtils.stripSpecialChars(plainText).trim());
    }

    /**
     * 去掉新加图片占位符后的内容
     */
    private String getPlainContentText() {
        // Only placeholders for newly added pictures are removed, so original placeholders stay.
        // For example, original "hi<图1>" with picture 2 added reads "hi<图1><图2>" and yields
        // "hi<图1>" again, before special characters are stripped.
        String plainText = mEtContent.getText().toString();
        Set<Integer> keySet = addedPics.keySet();
        Iterator<Integer> it = keySet.iterator();
        while (it.hasNext()) {
            Integer integer = it.next();
            plainText = plainText.replace("<图" + integer + ">", "");
        }
        return StringUtils.stripSpecialChars(plainText.trim());
    }
}
