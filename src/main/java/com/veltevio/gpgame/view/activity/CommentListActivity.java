/*
 * Shows a game's comment list and score panel, and lets the user post comments, reply, delete
 * their own comments and submit a score. onCreate reads the game id, name, package and serialized
 * game data from the intent and builds the views. loadComments then fetches the first page through
 * requestComments. Every fetch goes through requestComments: the first page, the reload after
 * posting, the score refresh and load-more. Its single success handler picks a branch from the
 * isLoadingFirstPage, isReloadingAfterReply and isScoring flags, which are set just before each
 * request. The comments list mirrors the adapter's rows and supplies positions and the load-more
 * cursor, while checkCanComment gates posting, replying and scoring behind install and login
 * prompts.
 */
package com.veltevio.gpgame.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ListenerHub;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.request.CommentRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.model.CommentData.Comment;
import com.veltevio.gpgame.model.CommentData.CommentPage;
import com.veltevio.gpgame.model.CommentData.CommentResponse;
import com.veltevio.gpgame.model.CommentData.CommentScore;
import com.veltevio.gpgame.model.CommentData.ErrorInfo;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.utils.DownloadHelper;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.CommentAdapter;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.DialogConfig.ActionListener;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.CommentScoreLayout;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.veltevio.gpgame.view.widget.recycler.DividerItemDecoration;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ChatHelper;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.PackageUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.input.InputMethodUtil;
import com.xxlib.utils.prefs.PrefsUtils;

import java.util.ArrayList;

/**
 * 评论界面
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener, UserCenterListener, GPPullCallback
{

    /**
     * Message the handler turns into the request-failed state; loadComments sends it with a 500 ms
     * delay when no game name is available.
     */
    private static final int SHOW_REQUEST_FAILED_MSG = 1001;

    // 默认请求条数
    private static final int DEFAULT_COMMENT_COUNT = 15;

    /**
     * True while the first page is in flight. It is checked first in the requestComments success
     * handler, so it wins over every other mode flag.
     */
    private boolean isLoadingFirstPage;
    /**
     * Set by sendListener after a comment posts, so the next success replaces the whole list with
     * a fresh first page and scrolls to the top.
     */
    private boolean isReloadingAfterReply;
    /**
     * Set together with isReloadingAfterReply. After whichever branch runs, a set value shows the
     * posted toast and is cleared; every failure path clears it too.
     */
    private boolean isCommentSent = false;
    /**
     * Set by scoreCallback before page zero is requested again, so the success handler refreshes
     * only the score panel and leaves the list untouched.
     */
    private boolean isScoring = false;

    /**
     * Read from the intent with -1 when the extra is absent, and sent unchanged with every
     * request.
     */
    private int gameId;
    private String gameName;
    /**
     * Used for the installed check that decides whether the input box accepts text and whether
     * commenting needs the game installed.
     */
    private String packageName;

    /**
     * Non-null only when the parsed game data carries a non-empty developer name.
     */
    private String developerName;
    /**
     * Parsed game data from the intent; it stays null when the extra is missing or fails to parse,
     * and it is handed to the download helpers.
     */
    private GameInfo softData;

    private GPGameStateLayout stateLayout;
    private CommentScoreLayout scoreLayout;

    private GPPullView pullView;
    private GPRecyclerView recyclerView;
    private CommentAdapter adapter;

    /**
     * Local copy of the rows shown by the adapter. Positions from indexOfComment index into it,
     * and its last element's id is the load-more cursor.
     */
    private ArrayList<Comment> comments;
    private CommentScore scoreInfo;
    /**
     * Becomes true once the server reports at least one rater, or after this user scores;
     * showContent then disables the score button.
     */
    private boolean hasScoreData;
    /**
     * Comment chosen in the delete dialog, held until deleteListener removes it from the adapter
     * and the list.
     */
    private Comment pendingDeleteComment;
    private RelativeLayout commentLayout;
    private LinearLayout noCommentLayout;
    private EditText commentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_comment_list_activity);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // Registered here and removed in onDestroy, so onStateChanged can reload the list only
        // while the screen exists.
        UserCenterEngine.getInstance().addListener(this);
        // Must run before the view setup: the title needs gameName, and the input box setup needs
        // packageName.
        initIntentData();
        // The state layout has to be bound before loadComments, which calls showLoading on it
        // without a null check.
        initStateLayout();
        initContentViews();
        initTitleBar();
        // Runs last, after the content views are bound, because the response handlers fill
        // pullView, recyclerView and scoreLayout.
        loadComments();
    }

    private void initIntentData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            gameId = intent.getIntExtra("INTENT_KEY_COMMENT_GAME_ID", -1);
            gameName = intent.getStringExtra("INTENT_KEY_COMMENT_GAME_NAME");
            packageName = intent.getStringExtra("INTENT_KEY_COMMENT_GAME_PKG_NAME");
            // Serialized game message, parsed below with the protobuf parser.
            byte[] data = intent.getByteArrayExtra("INTENT_KEY_COMMENT_SOFT_DATA_V2");
            if (data != null)
            {
                try
                {
                    softData = GameInfo.parseFrom(data);
                    // developerName is set only from a non-empty developer name and otherwise stays
                    // null. checkCanComment reads it to decide whether installing the game is
                    // required.
                    if (softData != null && softData.getSoftInfo() != null && softData.getSoftInfo().getBaseInfo() != null && softData.getSoftInfo().getBaseInfo().getDeveloper() != null)
                    {
                        if (!TextUtils.isEmpty(softData.getSoftInfo().getBaseInfo().getDeveloper().getName()))
                        {
                            developerName = softData.getSoftInfo().getBaseInfo().getDeveloper().getName();
                        }
                    }
                }
                catch (InvalidProtocolBufferException e)
                {
                    // A malformed payload is only logged, which leaves softData and developerName
                    // null.
                    e.printStackTrace();
                }
            }
        }
    }

    private void initTitleBar()
    {
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.comment_list_title_bar);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        // A null name gives a title made of the suffix string alone instead of the name followed
        // by the suffix.
        titleBar.setTitle(gameName == null ? "" + getString(R.string.comment_list_title_suffix) : gameName + getString(R.string.comment_list_title_suffix));
    }

    private void initStateLayout()
    {
        stateLayout = (GPGameStateLayout) findViewById(R.id.comment_state_layout);
        if (stateLayout != null)
        {
            // Tapping retry on the no-network or request-failed state restarts the first-page
            // load; other click states are ignored.
            stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener()
            {
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState state)
                {
                    switch (state)
                    {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            loadComments();
                            break;
                    }
                }
            });
        }
    }

    /**
     * 查询评论
     */
    private void loadComments()
    {
        // Set before the request so the success handler takes the first-page branch, including on
        // a retry after a failure.
        isLoadingFirstPage = true;
        stateLayout.showLoading();
        // Requests need a game name; without one the input area is hidden and the request-failed
        // state is shown instead.
        if (!TextUtils.isEmpty(gameName))
        {
            requestComments(gameId, gameName, 0, DEFAULT_COMMENT_COUNT);
        }
        else
        {
            if (commentLayout != null)
            {
                commentLayout.setVisibility(View.GONE);
            }
            // The loading state shown above stays for 500 ms before the handler swaps in the
            // request-failed state.
            handler.sendEmptyMessageDelayed(SHOW_REQUEST_FAILED_MSG, 500);
        }

    }

    /**
     * 查询游戏评论和评分
     */
    private void requestComments(int id, String gameName, int lastCommentId, int count)
    {
        // Returns false when the request could not be sent; the callback then never runs, and the
        // block after this call restores the UI. Callers pass 0 as lastCommentId for the first
        // page, and the id of the last held comment to page further.
        boolean state = CommentRequest.requestComments(id, gameName, lastCommentId, count, new NetCallback()
        {
            @Override
            public void onSuccess(NetResponse rsp)
            {
                // A null response, response code 1999 or a missing page are all routed through
                // onError, which resets the mode flags and shows the failure state.
                if (rsp == null)
                {
                    onError(null);
                    return;
                }
                CommentResponse response = (CommentResponse) rsp.data;
                if (response.getCode() == 1999)
                {
                    onError(rsp);
                    return;
                }
                // 解析返回结果
                CommentPage page = response.getCommentPage();
                if (page == null)
                {
                    onError(rsp);
                    return;
                }
                /// 获取评论和评分
                if (isLoadingFirstPage)
                {
                    // 重置标志
                    isLoadingFirstPage = false;
                    // 获取评论
                    comments = new ArrayList<Comment>(page.getCommentsList());
                    // 评论不足一页的情况需要提示没有更多
                    if (comments.size() < DEFAULT_COMMENT_COUNT)
                    {
                        // Fewer than 15 rows means there is nothing further. For example, 9 rows
                        // marks the list complete so load-more stops firing.
                        if (pullView != null)
                        {
                            pullView.setNoMoreData();
                        }
                    }
                    // 获取评分
                    scoreInfo = page.getScoreInfo();
                    // A score with zero raters leaves hasScoreData false, so the score button
                    // stays enabled.
                    if (scoreInfo != null && scoreInfo.getPeopleCount() > 0)
                    {
                        hasScoreData = true;
                    }
                    // 显示评论列表
                    showContent();
                }
                else if (isReloadingAfterReply)
                {
                    // 重置标志
                    isReloadingAfterReply = false;
                    // 获取评论
                    if (comments != null)
                    {
                        // The reloaded page replaces every held comment; the adapter is updated
                        // separately below.
                        comments.clear();
                        comments.addAll(page.getCommentsList());
                    }
                    else
                    {
                        comments = new ArrayList<Comment>(page.getCommentsList());
                    }
                    // No adapter exists when the first load showed the empty view, because
                    // showContent creates one only for a non-empty list; it is created and
                    // attached here.
                    if (adapter == null)
                    {
                        adapter = new CommentAdapter(CommentListActivity.this, page.getCommentsList(), CommentListActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                    else
                    {
                        adapter.replaceComments(page.getCommentsList());
                        if (recyclerView != null)
                        {
                            // The list goes back to its first row because the old scroll position
                            // referred to rows that were replaced.
                            recyclerView.scrollToPosition(0);
                        }
                    }

                    if (comments != null && comments.size() > 0)
                    {
                        // Switches away from the empty view only when needed, for example after
                        // the first comment is posted on a game that had none.
                        if (pullView.getVisibility() != View.VISIBLE)
                        {
                            showListView();
                        }
                    }
                    else
                    {
                        // A reload that returns no rows shows the empty view again.
                        showEmptyView();
                    }
                    // 更新和通知详情中的评论
                    ListenerHub.getInstance().notifyCommentsChanged(comments);
                }
                else if (isScoring)
                {
                    // 重置标志
                    isScoring = false;
                    // 获取评分
                    scoreInfo = page.getScoreInfo();
                    // This branch refreshes only the score data and panel; the comment list and
                    // adapter stay as they are.
                    if (scoreInfo != null && scoreInfo.getPeopleCount() > 0)
                    {
                        hasScoreData = true;
                    }
                    // 刷新评分
                    scoreLayout.setScore(scoreInfo, true);
                    scoreLayout.onScoreSubmitted();
                    // 提示评分成功
                    ToastUtils.show(CommentListActivity.this, R.string.comment_list_rate_make_score_success);
                    // 更新和通知详情中的评分
                    ListenerHub.getInstance().notifyScoreChanged(scoreInfo);
                }
                else
                {
                    // 加载更多的情况
                    comments.addAll(page.getCommentsList());
                    // Load-more branch: rows are appended to both the local list and the adapter
                    // so that positions in the two stay aligned.
                    adapter.appendComments(page.getCommentsList());
                    pullView.finishLoadMore();
                    // Uses the server's page count rather than the row list. A full page of 15
                    // keeps load-more active, while 14 or fewer disables it.
                    if (page.getCount() < DEFAULT_COMMENT_COUNT)
                    {
                        pullView.setNoMoreData();
                    }
                }
                // 提示评论发布成功
                if (isCommentSent)
                {
                    // Runs after the branch above, so the posted toast appears once the list has
                    // been refreshed.
                    isCommentSent = false;
                    ToastUtils.show(CommentListActivity.this, R.string.comment_list_comment_success);
                }
                // Shared end of every successful branch; the send and score flows rely on it to
                // close the progress they opened.
                hideLoading();
            }

            @Override
            public void onError(NetResponse response)
            {
                hideLoading();
                // Clears the reload, sent and scoring flags so a later response is not handled in
                // the mode of this failed one; isLoadingFirstPage is left as it was.
                isReloadingAfterReply = isCommentSent = isScoring = false;
                // Response code 1001 clears the stored login state and shows the login-expired
                // dialog instead of the failure state.
                if (response != null && response.code == 1001)
                {
                    UserInfoManager.clearLoginState();
                    CommonDialogs.showLoginExpiredDialog(CommentListActivity.this, null, 7);
                }
                else
                {
                    if (stateLayout != null)
                    {
                        stateLayout.showRequestFailed();
                    }
                }
            }
        });
        // When dispatch fails, a list that already has rows keeps them and only the load-more
        // footer shows failure; an empty list falls back to the full no-network state.
        if (!state)
        {
            hideLoading();
            isReloadingAfterReply = isCommentSent = isScoring = false;
            if (stateLayout != null)
            {
                if (comments != null && comments.size() > 0)
                {
                    pullView.showLoadMoreFailed();
                }
                else
                {
                    stateLayout.showNoNet();
                }
            }
        }
    }

    /**
     * 初始化页面元素
     */
    private void initContentViews()
    {
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        // 评分布局
        scoreLayout = (CommentScoreLayout) findViewById(R.id.comment_list_score_layout);
        pullView = (GPPullView) findViewById(R.id.comment_pull_view);
        if (pullView != null)
        {
            // The recycler view is looked up inside the pull view, which wraps it and provides the
            // load-more footer.
            recyclerView = (GPRecyclerView) pullView.findViewById(R.id.comment_list);
            if (recyclerView != null)
            {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                // The divider follows the layout manager's vertical orientation.
                recyclerView.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
            }
        }

        commentEdit = (EditText) findViewById(R.id.comment_edit);
        if (commentEdit != null)
        {
            // 设置焦点
            commentLayout.requestFocus();

            // Only an installed game with a logged-in user gets a typeable box. Otherwise
            // TYPE_NULL keeps the keyboard from opening, and taps are routed to onClick, which
            // runs checkCanComment first.
            if (PackageUtils.isInstalled(this, packageName)
                    && UserInfoManager.getLoginInfo().isLogined())
            {
                commentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            else
            {
                // 屏蔽系统弹出的输入法
                commentEdit.setInputType(InputType.TYPE_NULL);
                commentEdit.setOnClickListener(this);
            }
        }

        TextView commentSend = (TextView) findViewById(R.id.comment_send);
        if (commentSend != null)
        {
            commentSend.setOnClickListener(this);
        }
        // 无评论布局
        noCommentLayout = (LinearLayout) findViewById(R.id.comment_no_comment_layout);
        // This button opens an external chat from onClick and is always made visible here.
        TextView connectWithQqBtn = (TextView) findViewById(R.id.comment_connect_with_qq_btn);
        if (connectWithQqBtn != null)
        {
            connectWithQqBtn.setOnClickListener(this);
            connectWithQqBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示列表内容
     */
    private void showContent()
    {
        if (stateLayout != null)
        {
            // Hides the loading or failure overlay so the content underneath is shown.
            stateLayout.hideState();
        }
        if (commentLayout != null)
        {
            if (commentLayout.getVisibility() != View.VISIBLE)
            {
                commentLayout.setVisibility(View.VISIBLE);
            }
            // 设置评论和评分
            if (scoreLayout != null)
            {
                // Touching the score panel, like touching the list, clears the draft text and any
                // reply target.
                scoreLayout.setOnTouchListener(hideKeyboardTouchListener);
                scoreLayout.setScore(scoreInfo, true);
                scoreLayout.setScoreBtnListener(this);
                if (hasScoreData)
                {
                    // A game with at least one rater, or one this user just scored, gets a
                    // disabled score button.
                    scoreLayout.disableScoreButton();
                }
            }
            // 设置评论详情
            if (comments == null || comments.size() == 0)
            {
                showEmptyView();
            }
            else
            {
                if (pullView != null)
                {
                    showListView();
                    // Load-more is enabled and pull-to-refresh disabled; onLoadMore is the only
                    // pull callback this screen acts on.
                    pullView.enableLoadMore();
                    pullView.disableRefresh();
                    pullView.setGPPullCallback(this);
                    if (recyclerView != null)
                    {
                        recyclerView.setOnTouchListener(hideKeyboardTouchListener);
                        // The adapter is created once; a later showContent call reattaches the
                        // existing one.
                        if (adapter == null)
                        {
                            adapter = new CommentAdapter(this, comments, this);
                        }
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        }
    }

    /**
     * Resets the input box to its default hint, drops the reply target stored in its tag and hides
     * the keyboard. Returning false leaves the touch to the view underneath, so scrolling still
     * works.
     */
    private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (commentEdit != null)
            {
                commentEdit.setText("");
                commentEdit.setHint(R.string.detail_comment_hint);
                commentEdit.setTag(null);
                InputMethodUtil.hide(CommentListActivity.this);
            }
            return false;
        }
    };

    /**
     * Created during construction of the activity, so it is bound to the main thread's looper. Its
     * messages and posted runnables therefore run on the UI thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SHOW_REQUEST_FAILED_MSG:
                    if (stateLayout != null)
                    {
                        stateLayout.showRequestFailed();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 标题栏返回按钮
            case R.id.left_img:
                finish();
                break;
            // 评分按钮
            case R.id.comment_score_btn:
                // The option dialog's clicks go to scoreListener, which reads the chosen score
                // from the tapped view's tag.
                if (checkCanComment())
                {
                    CommonDialogs.showOptionDialog(this, scoreListener);
                }
                break;
            // 发送按钮
            case R.id.comment_send:
                if (checkCanComment())
                {
                    // 提取评论
                    String commentText = commentEdit.getText().toString().trim();
                    // The text is trimmed first, so whitespace-only input counts as empty and
                    // shows the empty-comment toast.
                    if (TextUtils.isEmpty(commentText))
                    {
                        ToastUtils.show(this, R.string.comment_list_comment_is_null);
                    }
                    else
                    {
                        showProgress(false, getString(R.string.comment_list_sending_comment), null);
                        // The tag holds the id of the comment being replied to, set by
                        // replyToComment. With no tag, a top-level comment is sent with -1.
                        int replyId = commentEdit.getTag() == null ? -1 : (Integer) commentEdit.getTag();
                        // A false return means nothing was sent; sendListener will not run, so the
                        // progress is closed here.
                        if (!CommentRequest.sendComment(gameId, replyId, gameName, commentText, sendListener))
                        {
                            hideLoading();
                            ToastUtils.show(this, R.string.gp_game_no_net);
                        }
                    }
                }
                break;
            // 评论操作按钮
            case R.id.comment_operating:
                // The row's button carries its Comment in the tag, which is matched by id to a
                // position in comments.
                if (v.getTag() != null)
                {
                    int index = indexOfComment((Comment) v.getTag());
                    if (index != -1)
                    {
                        // The user's own comment offers deletion; anyone else's comment, or any
                        // comment while logged out, starts a reply.
                        if (UserInfoManager.getLoginInfo().isLogined() && comments.get(index).getUser().getUin() == UserInfoManager.getLoginInfo().getUin())
                        {
                            confirmDeleteComment(index);
                        }
                        else
                        {
                            replyToComment(index);
                        }
                    }
                }
                break;
            // 输入框
            case R.id.comment_edit:
                if (checkCanComment() && commentEdit != null)
                {
                    // Switches from TYPE_NULL to text input once the checks pass, so later taps
                    // can type directly.
                    commentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    InputMethodUtil.show(this, commentEdit);
                }
                break;
            case R.id.comment_connect_with_qq_btn:
                // Shows a toast when the chat app's package is missing, otherwise opens a chat;
                // the event is reported in both cases.
                if (!PackageUtils.isInstalled(this, "com.tencent.mobileqq"))
                {
                    ToastUtils.show(R.string.gp_game_share_not_install_qq);
                }
                else
                {
                    ChatHelper.openQqChat(this, "100000000", "wpa");
                }
                DataReportUtil.reportEvent(2023);
                break;
        }
    }

    @Override
    public void onRefresh(GPPullView gpPullView)
    {

    }

    @Override
    public void onLoadMore(GPPullView gpPullView)
    {
        if (!TextUtils.isEmpty(gameName))
        {
            // The id of the last held comment is the cursor for the next page; with no game name
            // nothing is requested.
            requestComments(gameId, gameName, comments.get(comments.size() - 1).getId(), DEFAULT_COMMENT_COUNT);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Balances the registration made in onCreate so the engine stops calling back into a
        // destroyed screen.
        UserCenterEngine.getInstance().removeListener(this);
    }

    /**
     * 找到评论的位置
     */
    private int indexOfComment(Comment comment)
    {

        // Returns -1 for a null comment, a null or empty list, or no id match. Matching is by id,
        // so a Comment from a row tag finds its entry even when it is a different object; indexOf
        // then maps that entry to its position.
        if (comment == null || comments == null || comments.size() <= 0)
        {
            return -1;
        }
        for (Comment commentInfo : comments)
        {
            if (commentInfo.getId() == comment.getId())
            {
                return comments.indexOf(commentInfo);
            }
        }
        return -1;
    }

    /**
     * 是否可以评论，不满足条件时弹出提示
     */
    private boolean checkCanComment()
    {
        boolean canComment = true;
        final boolean isInstalled = PackageUtils.isInstalled(this, packageName);
        final boolean isLogined = UserInfoManager.getLoginInfo().isLogined();
        boolean isSoftInfoHasData = true;
        // The game counts as having download data if either a developer name or a download URL is
        // present. With neither, only login is required.
        if ((TextUtils.isEmpty(developerName)) && TextUtils.isEmpty(GameInfoUtils.getDownloadUrl(softData)))
        {
            isSoftInfoHasData = false;
        }
        String tipTitle = "";
        String tipSubTitle = "";

        // The install prompt comes first: a game with download data that is not installed gets it
        // even when the user is also logged out.
        if (!isInstalled && isSoftInfoHasData)
        {
            tipTitle = getString(R.string.comment_list_not_install);
            tipSubTitle = getString(R.string.comment_list_not_install_content);
        }
        else if (!isLogined)
        {
            tipTitle = getString(R.string.comment_list_not_login);
            tipSubTitle = getString(R.string.comment_list_not_login_content);
        }

        // Same condition as the two branches above, so the dialog opens only when one of the
        // titles was set.
        if ((!isInstalled && isSoftInfoHasData)
                || !isLogined)
        {

            DialogConfig builder = new DialogConfig();
            builder.setCanceledOnTouchOutside(true);
            builder.setShowButtons(true).setButtonText(getString(R.string.tips));
            builder.setTitle(tipTitle);
            builder.setMessage(this.getString(R.string.cancel));
            builder.setContent(tipSubTitle);
            final boolean isHasDataFinal = isSoftInfoHasData;
            builder.setListener(new DialogConfig.ActionListener()
            {
                @Override
                public void onPositiveClick(Dialog dialog, Context context)
                {
                    // Decides with the values captured when the dialog was built, not with the
                    // install or login state at click time.
                    if ((!isInstalled && isHasDataFinal))
                    {
                        // With a download URL the game is downloaded here; without one the jump
                        // URL is opened instead.
                        if (StringUtils.isNotEmpty(GameInfoUtils.getDownloadUrl(softData)))
                        {
                            // On mobile data with the Wi-Fi-only preference on, a confirmation
                            // dialog is posted 100 ms later, after this dialog has been dismissed
                            // below.
                            if (isWifiOnlyDownload())
                            {
                                handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        showDownloadWifiDialog(softData);
                                    }
                                }, 100);
                            }
                            else if (DownloadHelper.getState(softData) == 2)
                            {
                                // A download helper state of 2 shows a tip instead of starting
                                // another download.
                                ToastUtils.show(CommentListActivity.this, R.string.comment_list_download_tips);
                            }
                            else
                            {
                                DownloadHelper.startDownload(softData);
                            }
                        }
                        else
                        {
                            DownloadHelper.openUrl(GameInfoUtils.getJumpUrl(softData));
                        }
                        dialog.dismiss();
                    }
                    else if (!isLogined)
                    {
                        UserCenterEngine.getInstance().loginForResult(CommentListActivity.this, null, 7);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context)
                {
                    dialog.dismiss();
                }
            });
            CommonDialogs.showCommonDialog(this, builder);
        }
        // Without download data, login alone decides; with it, both install and login are needed.
        // For example, installed but logged out returns false after the login prompt, and not
        // installed with no download data but logged in returns true with no dialog.
        if (!isSoftInfoHasData)
        {
            canComment = isLogined;
        }
        else
        {
            if (isInstalled && isLogined)
            {
                canComment = true;
            }
            else
            {
                canComment = false;
            }
        }
        return canComment;
    }

    /**
     * 是否启用Wi-Fi下载
     */
    private boolean isWifiOnlyDownload()
    {
        // True only on a mobile connection while the preference is on; the preference counts as on
        // when it was never set.
        return NetworkUtils.isMobileConnected(AppContext.getContext()) && PrefsUtils.getBoolean("is_download_only_wifi", true);
    }

    /**
     * 显示Wi-Fi下载弹窗
     */
    private void showDownloadWifiDialog(GameInfo gameInfo)
    {
        // Built on the application context and shown through a separate dialog activity; each
        // button finishes that activity through the context it receives.
        DialogConfig dialog = new DialogConfig();
        Context context = AppContext.getContext();

        dialog.canceledOnTouchOutside = false;
        dialog.setShowButtons(true).setButtonText(context.getString(R.string.gp_game_download_download_no_wifi_confirm));
        dialog.title = context.getString(R.string.continuation);
        dialog.message = context.getString(R.string.cancel);
        dialog.listener = new DialogConfig.ActionListener()
        {
            @Override
            public void onPositiveClick(Dialog dialog, Context context)
            {
                // The state check uses softData while the download uses the gameInfo argument; the
                // only caller passes softData, so both name the same game.
                if (DownloadHelper.getState(softData) == 2)
                {
                    ToastUtils.show(CommentListActivity.this, R.string.comment_list_download_tips);
                }
                else
                {
                    DownloadHelper.startDownload(gameInfo);
                }
                if (context instanceof Activity)
                {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context)
            {
                if (context instanceof Activity)
                {
                    ((Activity) context).finish();
                }
            }
        };
        CommonDialogs.startDialogActivity(dialog);
    }

    /**
     * After a score is accepted, page zero is requested again with isScoring set. The success
     * branch then refreshes only the score panel, shows the score toast and closes the progress.
     */
    private NetCallback scoreCallback = new NetCallback()
    {
        @Override
        public void onSuccess(NetResponse response)
        {
            if (scoreLayout != null)
            {
                hasScoreData = true;
                isScoring = true;
                requestComments(gameId, gameName, 0, DEFAULT_COMMENT_COUNT);
            }
        }

        @Override
        public void onError(NetResponse response)
        {
            hideLoading();
            // Response code 1001 forces the login-expired flow; any other error shows the
            // no-network toast.
            if (response.code == 1001)
            {
                UserInfoManager.clearLoginState();
                CommonDialogs.showLoginExpiredDialog(CommentListActivity.this, null, 8);
            }
            else
            {
                ToastUtils.show(CommentListActivity.this, R.string.gp_game_no_net);
            }
        }
    };

    /**
     * 删除评论监听器
     */
    private NetCallback deleteListener = new NetCallback()
    {
        @Override
        public void onSuccess(NetResponse response)
        {
            if (response == null)
            {

                onError(null);

            }
            else
            {

                CommentResponse result = (CommentResponse) response.data;
                // Result code 0 means success; any other code keeps the comment and shows the
                // failure toast.
                if (result.getCode() == 0)
                {

                    // 删除成功刷新评论列表
                    if (adapter != null)
                    {

                        // The comment is removed from the adapter and, by id, from the local list;
                        // then other listeners receive the updated list.
                        adapter.removeComment(pendingDeleteComment);
                        comments.remove(indexOfComment(pendingDeleteComment));
                        ListenerHub.getInstance().notifyCommentsChanged(comments);
                        pendingDeleteComment = null;

                    }
                    ToastUtils.show(CommentListActivity.this, R.string.comment_list_delete_success);

                }
                else
                {

                    ToastUtils.show(CommentListActivity.this, R.string.comment_list_delete_failed);

                }
                // Closes the deleting progress for both outcomes.
                hideLoading();

            }
        }

        @Override
        public void onError(NetResponse response)
        {
            hideLoading();
            if (response != null && response.code == 1001)
            {
                UserInfoManager.clearLoginState();
                CommonDialogs.showLoginExpiredDialog(CommentListActivity.this, null, 7);
            }
            else
            {
                ToastUtils.show(CommentListActivity.this, R.string.gp_game_no_net);
            }
        }
    };

    /**
     * 评分按钮监听器
     */
    private View.OnClickListener scoreListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The tag of the tapped option holds the score as an Integer. The progress is closed
            // at once if the request cannot be sent.
            int score = (Integer) view.getTag();
            showProgress(false, getString(R.string.comment_list_making_score_comment), null);
            if (!CommentRequest.sendScore(gameId, gameName, score, scoreCallback))
            {
                ToastUtils.show(CommentListActivity.this, R.string.gp_game_no_net);
                hideLoading();
            }
        }
    };

    /**
     * 发表评论监听器
     */
    private NetCallback sendListener = new NetCallback()
    {
        @Override
        public void onSuccess(NetResponse response)
        {
            if (response == null)
            {
                onError(null);
            }
            else
            {
                CommentResponse result = (CommentResponse) response.data;
                if (result == null)
                {
                    onError(response);
                }
                else
                {
                    // On code 0 the box is reset and the list is reloaded from page zero with the
                    // reload and sent flags set, so requestComments replaces the list and shows
                    // the posted toast.
                    if (result.getCode() == 0)
                    {
                        // 清空内容
                        commentEdit.setText("");
                        commentEdit.setHint(R.string.detail_comment_hint);
                        commentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        // 收起键盘
                        InputMethodUtil.hide(CommentListActivity.this);
                        if (!TextUtils.isEmpty(gameName))
                        {
                            // 标记回复评论提交
                            isReloadingAfterReply = true;
                            // 标记评论已发布
                            isCommentSent = true;
                            // 刷新评论列表
                            requestComments(gameId, gameName, 0, DEFAULT_COMMENT_COUNT);
                        }
                    }
                    else
                    {

                        // 评论失败，显示提示
                        String errorInfo = getString(R.string.comment_list_comment_failed);
                        ErrorInfo error = result.getErrorInfo();
                        // The server's error message is shown when present and non-empty,
                        // otherwise the generic failure text.
                        String info = (error != null && !TextUtils.isEmpty(error.getMessage())) ? error.getMessage() : errorInfo;
                        ToastUtils.show(CommentListActivity.this, info);
                        hideLoading();

                    }

                }

            }
        }

        @Override
        public void onError(NetResponse response)
        {
            hideLoading();
            if (response != null && response.code == 1001)
            {
                UserInfoManager.clearLoginState();
                CommonDialogs.showLoginExpiredDialog(CommentListActivity.this, null, 7);
            }
            else
            {
                ToastUtils.show(CommentListActivity.this, R.string.gp_game_no_net);
            }
        }
    };

    /**
     * 删除评论
     */
    private void confirmDeleteComment(final int position)
    {

        // The position is read again only when the user confirms, so it must still point to the
        // same comment in comments at that time.
        DialogConfig builder = new DialogConfig();
        builder.setCanceledOnTouchOutside(false);
        builder.setContent(getString(R.string.comment_list_delete_reply_content));
        builder.setListener(new DialogConfig.ActionListener()
        {
            @Override
            public void onPositiveClick(Dialog dialog, Context context)
            {

                showProgress(false, getString(R.string.comment_list_deleting_comment), null);

                // Kept until deleteListener succeeds, so that callback knows which comment to
                // remove from the adapter and the list.
                pendingDeleteComment = comments.get(position);
                if (!CommentRequest.sendCommentRemove(gameId, gameName, pendingDeleteComment.getId(), deleteListener))
                {
                    hideLoading();
                    ToastUtils.show(CommentListActivity.this, R.string.gp_game_no_net);
                }
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context)
            {
                dialog.dismiss();
            }
        });
        CommonDialogs.showCommonDialog(this, builder);
    }

    /**
     * 回复评论
     */
    private void replyToComment(int index)
    {
        // Replying needs the same install and login checks as posting.
        if (checkCanComment() && commentEdit != null)
        {
            // 设置类型
            commentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // 设置提示语
            String hintStr = getString(R.string.comment_list_reply) + ":" + comments.get(index).getUser().getNickName();
            commentEdit.setHint(hintStr);
            // The comment id stored in the tag becomes the reply id in the send action;
            // hideKeyboardTouchListener clears it again.
            commentEdit.setTag(comments.get(index).getId());
            // 弹出输入法
            InputMethodUtil.show(this, commentEdit);
        }
    }

    private void showEmptyView()
    {
        // The empty view and the pull view are toggled as a pair so only one of them is visible.
        noCommentLayout.setVisibility(View.VISIBLE);
        pullView.setVisibility(View.GONE);
    }

    private void showListView()
    {
        noCommentLayout.setVisibility(View.GONE);
        pullView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateChanged(int errorType)
    {
        // Account event types 1 and 2 restart the first-page load; other values are ignored.
        switch (errorType)
        {
            case 1:
            case 2:
                loadComments();
                break;
        }
    }
}
