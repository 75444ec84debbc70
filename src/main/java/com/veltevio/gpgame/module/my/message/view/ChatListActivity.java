package com.veltevio.gpgame.module.my.message.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.TypedItem;
import com.veltevio.gpgame.module.my.message.manager.BlockNameCache;
import com.veltevio.gpgame.module.my.message.manager.MessageObserver;
import com.veltevio.gpgame.module.my.message.manager.ObserverHub;
import com.veltevio.gpgame.module.my.message.request.BlockRequest;
import com.veltevio.gpgame.module.my.message.request.ChatApi;
import com.veltevio.gpgame.module.my.message.view.adapter.ChatAdapter;
import com.veltevio.gpgame.module.my.message.view.adapter.MenuAdapter;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.inputview.InputWidget;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.xxlib.utils.AtUserTextBuilder;
import com.xxlib.utils.ClipboardUtils;
import com.xxlib.utils.EmojiTextParser;
import com.xxlib.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 聊天界面
 *
 */
public class ChatListActivity extends BaseActivity
        implements View.OnClickListener, View.OnLongClickListener, MessageObserver, GPPullCallback {
    /**
     * 列表视图
     */
    private RecyclerView chatList;
    /**
     * 聊天列表适配器
     */
    private ChatAdapter chatAdapter;

    /**
     * 下拉刷新控件
     */
    private GPPullView pullView;
    /**
     * 输入框Wiget
     */
    private InputWidget inputWidget;

    /**
     * 页面状态控制
     */
    private GPGameStateLayout stateLayout;

    /**
     * 用户角色信息
     */
    private UserMessages.RoleInfo userRoleInfo;
    /**
     * 输入框草稿信息
     */
    private String draftText;
    /**
     * 是否被屏蔽
     */
    private boolean blocked = false;
    /**
     * 是否第一次加载
     */
    private boolean firstLoad = true;

    /**
     * 分页偏移
     */
    private int pageOffset = 0;
    /**
     * More选项菜单
     */
    private PopupWindow morePopup;
    /**
     * 长按操作弹出框
     */
    private PopupWindow copyPopup;
    /**
     * 长按操作文本内容
     */
    private CharSequence copyText;

    /**
     * 更多菜单
     */
    private MenuAdapter moreMenuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_my_message_mail_chat_activity);
        // 设置状态栏颜色
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // 给这个activity注册通知
        ObserverHub.getInstance().addObserver(this);
        loadRoleInfo();
        initViews();
        loadMessages(pageOffset, 0);
        applyStatusBarPadding(findViewById(R.id.gp_game_my_message_chat_root_view));
    }

    private void loadRoleInfo() {
        Intent argsIntent = getIntent();
        if (argsIntent != null) {
            byte[] roleInfoBuffer = argsIntent.getByteArrayExtra("CHAT_LIST_OTHER_USER_ROLE_INFO");
            if (roleInfoBuffer != null) {
                try {
                    userRoleInfo = UserMessages.RoleInfo.parseFrom(roleInfoBuffer);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }
        if (userRoleInfo != null) {
            draftText = BlockNameCache.getInstance().getDraft(userRoleInfo.getUid());
        }
    }

    private void initViews() {
        // TitleBar
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_my_message_mail_chat_title_bar);
        if (titleBar != null && userRoleInfo != null) {
            if (!TextUtils.isEmpty(userRoleInfo.getNickName())) {
                titleBar.setTitle(userRoleInfo.getNickName());
            } else {
                titleBar.setTitle(R.string.gp_game_default_user_name);
            }
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            titleBar.setRightImage(R.drawable.gp_game_threeball_vertical_more, this);
        }
        initStateLayout();
        // 输入框
        inputWidget = (InputWidget) findViewById(R.id.gp_game_my_message_mail_chat_input);
        inputWidget.hidePicBtn();
        inputWidget.hideVideoBtn();
        inputWidget.hideRecommendBtn();
        inputWidget.setActivity(this);
        if (inputWidget != null) {
            inputWidget.setSendBtnClickListener(this);
            if (!TextUtils.isEmpty(draftText)) {
                inputWidget.setText(AtUserTextBuilder.build(this, draftText));
            }
        }
        // 下拉刷新
        pullView = (GPPullView) findViewById(R.id.gp_game_my_message_mail_chat_pull_view);
        if (pullView != null) {
            pullView.setGPPullCallback(this);
            pullView.disableLoadMore();
        }
        //列表
        chatList = (RecyclerView) findViewById(R.id.gp_game_my_message_mail_chat_list);
        if (chatList != null) {
            chatList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (inputWidget != null && inputWidget.isShowing()) {
                        inputWidget.hideAllPanels();
                    }
                    return false;
                }
            });
            chatList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        }

        // 特定账号不显示输入框
        if (userRoleInfo != null && userRoleInfo.getUid() == 1814234) {
            inputWidget.setVisibility(View.GONE);
        }
    }

    private void initStateLayout() {
        stateLayout = (GPGameStateLayout) findViewById(R.id.gp_game_my_message_mail_chat_state_layout);
        if (stateLayout != null) {
            stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                    switch (clickState) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            loadMessages(0, 0);
                            break;
                    }
                }
            });
        }
    }


    private void loadMessages(int timeStamp, int seq) {
        if (userRoleInfo != null) {
            if (firstLoad && stateLayout != null) {
                stateLayout.showLoading();
            }
            if (!ChatApi.requestChatList(userRoleInfo.getUid(), timeStamp, seq,
                    15, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            if (response != null && response.data != null) {
                                FeedbackProto.Response rsp =
                                        (FeedbackProto.Response) response.data;
                                if (rsp.getResult() == 0) {
                                    FeedbackProto.ChatListRsp messageList = rsp.getChatListRsp();
                                    if (messageList != null) {
                                        if (messageList.getMessagesCount() > 0) {
                                            pageOffset = messageList.getMessages(messageList.getMessagesCount() - 1)
                                                    .getCreateTime();
                                        }
                                        if (pullView != null) {
                                            pullView.finishRefresh();
                                            if (messageList.getMessagesCount() < 15) {
                                                pullView.setNoMoreData();
                                            }
                                        }
                                        if (messageList.getBlockState() == 0) {
                                            blocked = false;
                                        } else if (messageList.getBlockState() == 1) {
                                            blocked = true;
                                        }
                                        if (firstLoad) {
                                            // 第一次加载时发出事件
                                            EventBus.getDefault().post(new TypedItem(userRoleInfo));
                                            showMessages(messageList.getMessagesList());
                                            firstLoad = false;
                                        } else {
                                            if (chatAdapter != null) {
                                                int offset = chatAdapter.getItemCount();
                                                chatAdapter.addMessages(messageList.getMessagesList());
                                                chatList.scrollToPosition(offset);
                                            }
                                        }
                                    } else {
                                        onFailure(response);
                                    }
                                } else {
                                    onFailure(response);
                                }
                            } else {
                                onFailure(response);
                            }
                        }


                        @Override
                        public void onFailure(NetResponse response) {
                            if (pullView != null) {
                                pullView.finishRefresh();
                            }
                            if (response != null && response.errorCode == 1001) {
                                UserInfoManager.clearLogin();
                                CommonDialogs.showLoginExpiredDialog(
                                        ChatListActivity.this, ChatListActivity.this, -1);
                            } else {
                                if (firstLoad && stateLayout != null) {
                                    stateLayout.showRequestFailed();
                                } else {
                                    ToastUtils.show(R.string.gp_game_no_net);
                                }
                            }
                        }
                    })) {
                if (pullView != null) {
                    pullView.finishRefresh();
                }
                if (firstLoad && stateLayout != null) {
                    stateLayout.showNoNet();
                } else {
                    ToastUtils.show(R.string.gp_game_no_net);
                }
            }
        }
    }

    private void showMessages(List<FeedbackProto.ChatMessage> list) {
        if (stateLayout != null) stateLayout.hideState();
        if (list != null) {
            chatAdapter = new ChatAdapter(this, list, userRoleInfo, this);
            chatList.setAdapter(chatAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.left_img) {
            finish();
        } else if (viewId == R.id.right_img) {
            showMoreMenu(v);
        } else if (viewId == R.id.gp_game_widget_input_send_btn && userRoleInfo != null) {
            if (TextUtils.isEmpty(inputWidget.getEditString().trim())) {
                ToastUtils.show(getString(R.string.gp_game_mail_chat_comment_send_is_null));
            } else {
                showProgress(false, getString(R.string.comment_list_sending_comment), null);
                String sendStr = EmojiTextParser.parse(AtUserTextBuilder
                        .build(this, inputWidget.getEditString()), this);
                if (!ChatApi.sendMessage(userRoleInfo.getUid(), sendStr, sendCallback)) {
                    hideLoading();
                    ToastUtils.show(R.string.gp_game_no_net);
                }
            }
        } else if (viewId == R.id.gp_game_menu_item_layout) {
            switch ((Integer) v.getTag()) {
                case 0:
                    showProgress(false, getString(R.string.gp_game_mail_chat_requesting), null);
                    if (blocked) {
                        if (!BlockRequest.setMessageSwitch(userRoleInfo.getUid(), true, blockCallback)) {
                            hideLoading();
                            ToastUtils.show(R.string.gp_game_no_net);
                        }
                    } else {
                        if (userRoleInfo.getGroupId() == 5) {
                            hideLoading();
                            ToastUtils.show(getString(R.string.gp_game_mail_can_not_block_manager));
                            return;
                        }
                        if (!BlockRequest.setMessageSwitch(userRoleInfo.getUid(), false, blockCallback)) {
                            hideLoading();
                            ToastUtils.show(R.string.gp_game_no_net);
                        }
                    }
                    break;
                case 1:
                    openBlockList();
                    break;
            }
            if (morePopup != null && morePopup.isShowing()) {
                morePopup.dismiss();
            }
        }
    }

    private void showMoreMenu(View v) {
        if (morePopup == null) {
            View morePopupView = LayoutInflater.from(this).inflate(R.layout.gp_game_more_menu_layout, null);
            if (morePopupView != null) {
                RecyclerView menuList = (RecyclerView) morePopupView.findViewById(R.id.gp_game_more_menu_view);
                if (menuList != null) {
                    menuList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    moreMenuAdapter = new MenuAdapter(this, this, blocked);
                    menuList.setAdapter(moreMenuAdapter);
                }
                morePopup = new PopupWindow(morePopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            morePopup.setOutsideTouchable(true);
            morePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        }
        morePopup.showAsDropDown(v);
    }

    private void clearDraft() {
        if (userRoleInfo != null) {
            BlockNameCache.getInstance().removeDraft(userRoleInfo.getUid());
        }
    }

    private void openBlockList() {
        startActivity(new Intent(this, BlockListActivity.class));
    }

    /**
     * 评论发送回调
     */
    private NetCallback sendCallback = new NetCallback() {
        @Override
        public void onSuccess(NetResponse response) {
            if (response != null && response.data != null) {
                FeedbackProto.Response rsp =
                        (FeedbackProto.Response) response.data;
                if (rsp.getResult() == 0) {
                    FeedbackProto.SendMsgRsp msg = rsp.getSendMsgRsp();
                    if (msg != null) {
                        FeedbackProto.ChatMessage sentMessage = FeedbackProto.ChatMessage.newBuilder()
                                .setMsgId(msg.getMsgId()).setCreateTime(msg.getCreateTime())
                                .setContent(inputWidget.getEditString()).setDirection(1).build();
                        if (chatAdapter != null) chatAdapter.addMessage(sentMessage);
                        inputWidget.clearText();
                        if (!TextUtils.isEmpty(draftText)) {
                            clearDraft();
                        }
                        if (ChatListActivity.this.userRoleInfo != null) {
                            BlockNameCache.getInstance().notifyInfoUpdated(
                                    ChatListActivity.this.userRoleInfo.getUid(), sentMessage);
                        }
                        chatList.scrollToPosition(0);
                        hideLoading();
                    } else {
                        onFailure(response);
                    }
                } else {
                    onFailure(response);
                }
            } else {
                onFailure(response);
            }
        }

        @Override
        public void onFailure(NetResponse response) {
            hideLoading();
            if (response != null && response.errorCode == 1001) {
                UserInfoManager.clearLogin();
                CommonDialogs.showLoginExpiredDialog(
                        ChatListActivity.this, ChatListActivity.this, -1);
            } else {
                ToastUtils.show(getString(R.string.gp_game_mail_chat_comment_send_failed));
            }
        }
    };

    /**
     * 屏蔽/取消屏蔽回调
     */
    private NetCallback blockCallback = new NetCallback() {
        @Override
        public void onSuccess(NetResponse response) {
            if (response != null && response.data != null) {
                MailProto.MailProtos rsp =
                        (MailProto.MailProtos) response.data;
                if (rsp.getResult() == 0) {
                    hideLoading();
                    if (blocked) {
                        ToastUtils.show(getString(R.string.gp_game_mail_chat_cancel_block_success_tips));
                    } else {
                        ToastUtils.show(getString(R.string.gp_game_mail_chat_block_success_tips));
                    }
                    blocked = !blocked;
                    if (moreMenuAdapter != null) {
                        moreMenuAdapter.setBlockState(blocked);
                    }
                } else {
                    onFailure(response);
                }
            } else {
                onFailure(response);
            }
        }

        @Override
        public void onFailure(NetResponse response) {
            hideLoading();
            if (response != null && response.errorCode == 1001) {
                UserInfoManager.clearLogin();
                CommonDialogs.showLoginExpiredDialog(
                        ChatListActivity.this, ChatListActivity.this, -1);
            } else {
                if (blocked) {
                    ToastUtils.show(getString(R.string.gp_game_mail_chat_cancel_block_failed_tips));
                } else {
                    ToastUtils.show(getString(R.string.gp_game_mail_chat_block_failed_tips));
                }
            }
        }
    };

    private void showCopyPopup(View v) {
        copyText = (CharSequence) v.getTag();
        if (copyPopup == null) {
            View copyPopupView = LayoutInflater.from(this).inflate(R.layout.gp_game_widget_copy_popupwindow, null);
            copyPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtils.copy(
                            ChatListActivity.this,
                            EmojiTextParser.parse(copyText,
                                    ChatListActivity.this), false);
                    if (copyPopup.isShowing()) {
                        copyPopup.dismiss();
                    }
                }
            });
            copyPopup = new PopupWindow(copyPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            copyPopup.setOutsideTouchable(true);
            copyPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        if (copyPopup.isShowing()) {
            copyPopup.dismiss();
        }
        int popupHeight = 0;
        int popupWidth = 0;
        View contentView = copyPopup.getContentView();
        if (contentView != null) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupWidth = contentView.getMeasuredWidth();
            popupHeight = contentView.getMeasuredHeight();
        }
        int offsetX = (v.getWidth() - popupWidth) / 2;
        int offsetY = -popupHeight - v.getHeight()
                + getResources().getDimensionPixelOffset(R.dimen.gp_game_chat_copy_popup_view_shadow);
        copyPopup.showAsDropDown(v, offsetX, offsetY);
    }

    @Override
    public void onRefresh(GPPullView pullView) {
        loadMessages(pageOffset, 1);
    }

    @Override
    public void onLoadMore(GPPullView pullView) {

    }

    @Override
    public void onBackPressed() {
        if (!inputWidget.hideIfShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userRoleInfo != null && inputWidget != null &&
                !TextUtils.isEmpty(inputWidget.getEditString().trim())) {
            BlockNameCache.getInstance().putDraft(userRoleInfo.getUid(), inputWidget.getEditString().trim());
        }
        ObserverHub.getInstance().removeObserver(this);
    }

    @Override
    public boolean onLongClick(View v) {
        showCopyPopup(v);
        return false;
    }

    @Override
    public void onUserUnblocked() {
        blocked = false;
        if (moreMenuAdapter != null) {
            moreMenuAdapter.setBlockState(blocked);
        }
    }

    @Override
    public void onBlockListEmpty() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        inputWidget.hideAllPanels();
    }
}
