/*
 * Shows replies to the user's posts and comments and lets the user answer one through an input
 * widget. The ReplyListView and the input widget are set up lazily, only once the view exists and
 * the fragment is visible to the user, by whichever of onViewCreated and setUserVisibleHint sees
 * both first. Tapping reply on a row calls onReply, which stores the target that sendReply later
 * reads, so a reply can be sent only after a row has chosen one. Group delete events arriving over
 * EventBus reload the list, and each loaded page clears the shared reply unread count.
 */
package com.veltevio.gpgame.module.my.message.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.my.message.view.reply.ReplyItemHolder;
import com.veltevio.gpgame.module.my.message.request.LevelRequest;
import com.veltevio.gpgame.module.my.message.request.MailEditRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.engine.account.UnreadMessageEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.ListBaseInter;
import com.veltevio.gpgame.view.widget.inputview.InputWidget;
import com.xxlib.utils.TextConvertUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TextLayoutUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回复
 */
public class ReplyFragment extends Fragment implements ReplyItemHolder.ReplyItemListener {

    /**
     * Null until initReplyList runs; the null checks in both visibility hooks use it so the list
     * is built only once.
     */
    private ReplyListView replyList = null;
    private InputWidget inputWidget;
    /**
     * Root view kept from onViewCreated so that setUserVisibleHint, which can run before or after
     * it, can build the list later.
     */
    private View v;
    /**
     * Reply target set by onReply; sendReply reads the group, post and parent ids from its
     * comment.
     */
    private GroupProtos.ReplyTarget comment;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so delete events are received for the whole
        // fragment lifetime, even before the list exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gp_game_my_message_reply_fragment, container, false);
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        if(inputWidget !=null && inputWidget.getVisibility() == View.GONE){
            inputWidget.hideInputWidget();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("ReplyFragment","isVisibleToUser--" + isVisibleToUser);
        // Covers the fragment becoming visible after its view was created; a null v means
        // onViewCreated has not run yet and will build the list itself.
        if(isVisibleToUser&& replyList == null &&v!=null){
            initReplyList();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        // Covers the fragment already being visible when its view is created.
        if (getUserVisibleHint()) {
            if(replyList ==null) {
                initReplyList();
            }
        }
    }

    public void initReplyList() {
        FrameLayout layReplyList = (FrameLayout) v.findViewById(R.id.fragment_placeholder);


        replyList = new ReplyListView(getContext());
        // Added at index 0 so the list lies beneath the placeholder's other children, including
        // the input widget looked up next.
        layReplyList.addView(replyList, 0);

        inputWidget = (InputWidget) layReplyList.findViewById(R.id.gp_game_my_message_reply_chat_input);
        inputWidget.setActivity(getActivity());
        inputWidget.setPictureBtnVisibility(false); // 不能发送图片
        inputWidget.setSendBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and is cleared
                // with a toast.
                String inputTxt = inputWidget.getEditString().trim();
                if (!StringUtils.isEmpty(inputTxt)) {
                    sendReply(inputTxt);
                } else {
                    ToastUtils.show(R.string.gp_game_reply_input_none);
                    inputWidget.clearText();
                }
            }
        });
    }

    /**
     * 删除回复
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onGroupInfoChange(ActionResult result) {
        // Runs on the main thread. Both deletion kinds reload the list, and any other action is
        // ignored; the null check covers events that arrive before the list is built.
        switch (result.getAction()) {
            case DELETE_POST: { // 删除帖子
                if(replyList!=null) {
                    replyList.refresh();
                }
            }
            break;
            case DELETE_COMMENT: { // 删除回复
                if(replyList!=null){
                    replyList.refresh();
                }
            }
            break;
        }
    }

    @Override
    public void onReply(GroupProtos.ReplyTarget replyTarget) {
        // The target is kept until the next onReply, so several replies can go to it. inputWidget
        // is set in initReplyList, which also creates the list whose rows call this.
        comment = replyTarget;
        inputWidget.setHint(R.string.gp_game_reply_input_hint);
        inputWidget.clearText();
        inputWidget.showInputWidget();
    }

    @Override
    public void onItemTouched() {
        // Touching a row closes the input widget.
        inputWidget.hideInputWidget();
    }

    class ReplyListView extends BaseListView {

        /**
         * Same cursor scheme as the message list: reset on page 0, then set to the last reply's
         * comment cursor id after each non-empty page.
         */
        int cursorId = 0;
        int cursorFlag = 0;

        public ReplyListView(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_reply_no_data);
        }

        /**
         * Public wrapper so the fragment's event handler can reload the list.
         */
        public void refresh() {
            refresh(true);
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            ListBaseInter listInter = new ListBaseInter() {

                @Override
                public boolean requestData(int pageIndex, final RequestCallback callback) {
                    if (pageIndex == 0) {
                        cursorId = 0;
                        cursorFlag = 0;
                    }

                    return LevelRequest.requestReplyList(cursorId, cursorFlag, 15, new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult result) {
                            // A missing payload is handled as an error so that the list callback
                            // still gets an answer.
                            if (result == null || result.data == null) {
                                onError(result);
                                return;
                            }
                            MailProto.MailProtos response = (MailProto.MailProtos) result.data;
                            // Result 0 is success; any other value goes to onError with the
                            // original result.
                            if (response.getResult() == 0) {
                                MailProto.ReplyList replyList = response.getReplyList();
                                // The list callback receives the replies themselves rather than
                                // the whole response.
                                result.data = replyList.getReplyList();
                                if (!replyList.getReplyList().isEmpty()) {
                                    cursorFlag = 1;
                                    // The cursor comes from the comment inside the last reply.
                                    // Example: if the last of fifteen replies has comment cursor
                                    // id 512, the next page asks requestReplyList(512, 1, 15).
                                    cursorId = replyList.getReply(replyList.getReplyList().size() - 1).getComment().getCursorId();
                                }

                                // The reply unread count is cleared on every successful page,
                                // load-more included.
                                UnreadMessageEngine.getInstance().clearReplyCount();
                                callback.onSuccess(result);
                            } else {
                                onError(result);
                            }
                        }

                        @Override
                        public void onError(ProtoResult result) {
                            Logger.debug("ReplyFragment", result.toString());
                            // The list is told about the failure before any logout handling.
                            callback.onError(result);
                            if (result.errorCode == 1001) {
                                UserInfoManager.logout();
                                CommonDialogs.showLoginExpiredDialog(getContext(),getActivity(), 3);
                            }
                        }
                    });
                }

                @Override
                public BaseItemHolder createItemHolder() {
                    // The fragment is passed as the holder's listener; this is how rows reach
                    // onReply and onItemTouched.
                    return new ReplyItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.gp_game_my_message_reply_item, null),
                            getRecyclerView(),ReplyFragment.this);
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }
            };
            return listInter;

        }
    }

    /**
     * 发送文字回复
     */
    private void sendReply(String text) {
        // The text is formatted and then converted, in that order, before it is sent.
        text = TextLayoutUtils.format(getContext(), text);
        text = TextConvertUtils.convert(text, getContext());
        // Replies to the parent reply's id when the target comment has one, otherwise to the
        // comment's own id, within that comment's group and post.
        boolean ret = MailEditRequest.sendReply(comment.getComment().getGroupId(), comment.getComment().getPostId(), comment.getComment().hasParentReply() ? comment.getComment().getParentReply().getId() : comment.getComment().getCommentId(), text, new RequestCallback() {

            @Override
            public void onSuccess(ProtoResult result) {
                if (result != null && result.data != null) {
                    GroupProto.GroupInfo response = (GroupProto.GroupInfo) result.data;
                    // On result 0 the input is cleared and closed; on any failure it stays open
                    // with the text kept, so the user can retry.
                    if (response.getResult() == 0) {
                        ToastUtils.show(R.string.gp_game_reply_post_comment_success);
                        inputWidget.clearText();
                        inputWidget.hideInputWidget();
                    } else {
                        // 1016 and 1003 each get their own deleted message; any other code shows
                        // the generic failure toast.
                        if (response.getResult() == 1016) {// 评论删除了
                            ToastUtils.show(R.string.gp_game_reply_deleted);
                        } else if (response.getResult() == 1003){
                            ToastUtils.show(R.string.gp_game_reply_post_deleted);
                        } else {
                            ToastUtils.show(R.string.gp_game_reply_post_comment_fail);
                        }
                    }
                } else {
                    // A response without data is handled as an error.
                    onError(result);
                }
            }

            @Override
            public void onError(ProtoResult result) {
                Logger.debug("ReplyFragment", result.toString());
                // Apart from 1001, every error is shown as no network.
                if (result.errorCode == 1001) {// 账号相关退出
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(getContext(),getActivity(), 3);
                } else {
                    ToastUtils.show(R.string.gp_game_no_net);
                }
            }
        });
        // A false return means no request was sent and no callback will run.
        if (!ret) {
            ToastUtils.show(R.string.gp_game_no_net);
        }
    }
}
