package com.veltevio.gpgame.module.my.message.view;

import com.veltevio.gpgame.proto.FeedbackProto;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.TypedItem;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.module.my.message.manager.BlockNameCache;
import com.veltevio.gpgame.module.my.message.manager.MessageChangeListener;
import com.veltevio.gpgame.module.my.message.request.FilterRequest;
import com.veltevio.gpgame.module.my.message.view.adapter.MailListAdapter;
import com.veltevio.gpgame.engine.account.UnreadMessageEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邮件
 */
public class MailFragment extends Fragment implements View.OnClickListener, MessageChangeListener, GPPullCallback {

    /**
     * Each row is one conversation, matched elsewhere by the sender uid from getUser().getUid().
     */
    private GPPullView mPullView;
    private GPRecyclerView mRecyclerView;
    private MailListAdapter mAdapter;
    private GPGameStateLayout mStateLayout;
    private ArrayList<GroupProtos.MailItem> mMails;
    private boolean mLoadingMore;
    /**
     * Paging cursor for load-more. It holds the message id of the last row's latest message and is
     * updated only by a non-empty page.
     */
    private int mLastMailId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gp_game_my_message_mail_fragment, null);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the call in onDetach, so events reach this fragment only while it is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 单封邮件已读事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMailHasReadEvent(TypedItem event) {
        if(event.getItem() == null || mMails == null){
            return;
        }
        int count = mMails.size();
        for (int i = 0; i < count; i++) {
            GroupProtos.MailItem mailItem = mMails.get(i);
            // Only the first row from that sender with unread mail changes. The global counter
            // drops by that row's count before the row is zeroed, so the badge and the list stay
            // in step.
            if (mailItem.getUser().getUid() == event.getItem().getUid() && mailItem.getUnreadCount() > 0) {
                UnreadMessageEngine.getInstance().reduceMailCount(mailItem.getUnreadCount());
                // MailItem is an immutable protobuf message, so a rebuilt copy replaces the list
                // entry.
                GroupProtos.MailItem newItem = mailItem.toBuilder().setUnreadCount(0).build();
                mMails.set(i, newItem);
                mAdapter.setMails(mMails);
                mRecyclerView.setAdapter(mAdapter);
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Removed again in onDestroy.
        BlockNameCache.getInstance().addListener(this);
        initStateLayout(view);
        mPullView = (GPPullView) view.findViewById(R.id.gp_game_my_message_mail_pull_view);
        if (mPullView != null) {
            mPullView.setGPPullCallback(this);
        }
        mRecyclerView = (GPRecyclerView) view.findViewById(R.id.gp_game_my_message_mail_recycler_view);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        loadMails(0, 0);
    }

    private void initStateLayout(View v) {
        mStateLayout = (GPGameStateLayout) v.findViewById(R.id.gp_game_my_message_mail_state_layout);
        if (mStateLayout != null) {
            mStateLayout.showLoading();
            mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState state) {
                    // Only taps on the no-network or failed state retry, and they reload the first
                    // page. Other states are ignored.
                    switch (state) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            mStateLayout.showLoading();
                            loadMails(0, 0);
                            break;
                    }
                }
            });
        }
    }

    // 每页 15 封，少于 15 封说明没有更多
    private void loadMails(int cursorId, int cursorFlag) {
        // Cursor 0 with flag 0 asks for the first page. Load-more passes mLastMailId with flag 1.
        // A false return means the request was not sent and is handled below.
        boolean sent = FilterRequest.requestMailList(cursorId, cursorFlag, 15, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                if (result != null && result.data != null) {
                    MailProto.MailProtos response = (MailProto.MailProtos) result.data;
                    if (response.getResult() == 0) {
                        final MailProto.MailList mailList = response.getMailList();
                        if (mPullView != null) {
                            // mLoadingMore decides which pull indicator to finish. It is cleared
                            // in showMails or in the error paths.
                            if (mLoadingMore) {
                                mPullView.finishLoadMore();
                            } else {
                                mPullView.finishRefresh();
                            }
                            // A short page means the server has no more. For example, 12 mails
                            // shows the no-more footer. Exactly 15 still allows another load,
                            // which may come back empty.
                            if (mailList.getCount() < 15) {
                                mPullView.setNoMoreData();
                            }
                        }
                        showMails(mailList.getMailsList());
                    } else {
                        onError(result);
                    }
                } else {
                    onError(result);
                }
            }

            @Override
            public void onError(ProtoResult result) {
                // If rows are already shown, only a toast appears and the list stays. With nothing
                // shown, the full-screen failure state appears, and tapping it retries.
                if(mAdapter != null && mAdapter.getItemCount()>0){
                    ToastUtils.show(R.string.gp_game_no_net);
                }else{
                    mStateLayout.showRequestFailed();
                }
                if (mPullView != null) {
                    if (mLoadingMore) {
                        mLoadingMore = false;
                        mPullView.showLoadMoreFailed();
                    } else {
                        mPullView.finishRefresh();
                    }
                }
            }
        });
        // The request could not be sent. This mirrors onError but shows the no-network state
        // instead of the request-failed state.
        if (!sent) {
            if(mAdapter != null && mAdapter.getItemCount()>0){
                ToastUtils.show(R.string.gp_game_no_net);
            }else{
                mStateLayout.showNoNet();
            }
            if (mPullView != null) {
                if (mLoadingMore) {
                    mLoadingMore = false;
                    mPullView.showLoadMoreFailed();
                } else {
                    mPullView.finishRefresh();
                }
            }
        }
    }

    private void showMails(List<GroupProtos.MailItem> mailItems) {
        if (mailItems != null && mailItems.size() > 0) {
            if (mStateLayout != null) {
                mStateLayout.hideState();
            }
            // The next load-more continues after this page's last row.
            mLastMailId = mailItems.get(mailItems.size() - 1).getLatestMessage().getMessageId();
            if (mMails == null) {
                mMails = new ArrayList<>();
            }
            // The first non-empty result builds the adapter on mMails. Later pages change that
            // same list.
            if (mAdapter == null) {
                mMails.addAll(mailItems);
                mAdapter = new MailListAdapter(getContext(), mMails, this);
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mAdapter);
                }
            } else {
                // Load-more appends and notifies only the new range. For example, 15 rows plus a
                // page of 15 gives notifyItemRangeInserted(15, 15).
                if (mLoadingMore) {
                    mLoadingMore = false;
                    int oldSize = mMails.size();
                    mMails.addAll(mailItems);
                    mAdapter.notifyItemRangeInserted(oldSize, mailItems.size());
                } else {
                    // A refresh replaces the whole list and sets the adapter again.
                    mMails.clear();
                    mMails.addAll(mailItems);
                    mAdapter.setMails(mMails);
                    if (mRecyclerView != null) {
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }
            }
        } else {
            // An empty page only ends load-more. An empty first page shows the no-mail message.
            if (mLoadingMore) {
                mLoadingMore = false;
            } else {
                if (mStateLayout != null) {
                    mStateLayout.showNoDataText(R.string.gp_game_mail_no_mail_tips);
                }
            }
        }

    }

    private void confirmDelete(final int position) {
        DialogConfig config = new DialogConfig();
        config.setCanceledOnTouchOutside(true);
        config.setShowButtons(true).setButtonText(getContext().getString(R.string.tips));
        config.setContent((CharSequence) getContext().getString(R.string.gp_game_mail_delete_tips));
        config.setTitle(getContext().getString(R.string.ok));
        config.setMessage(getContext().getString(R.string.cancel));
        config.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                // The position was captured when the dialog opened, and the list may have shrunk
                // since then.
                if (mMails == null || mMails.size() <= position) {
                    return; // 邮件已经取不了
                }
                final GroupProtos.MailItem mailItem = mMails.get(position);
                if (mailItem == null || mailItem.getUser() == null) {
                    return;
                }
                // 正在删除
                final Dialog progressDialog = CommonDialogs.createLoadingDialog(getActivity(), false, getContext().getString(R.string.comment_list_deleting_comment), null);
                // The callback keeps the mail item, not the position. On success the row is looked
                // up again.
                DeleteMailCallback callback = new DeleteMailCallback(mailItem, progressDialog);
                boolean sent = FilterRequest.deleteMail(mailItem.getUser().getUid(), callback);
                // Nothing was sent, so the progress dialog is closed here.
                if (!sent) {
                    ToastUtils.show(getString(R.string.gp_game_no_net));
                    if (callback.progressDialog != null) {
                        callback.progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });
        CommonDialogs.showCommonDialog(getContext(), config);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gp_game_my_message_mail_item_delete:
                // The delete button's tag must hold the row position as an Integer.
                confirmDelete((int) v.getTag());
                break;
        }
    }

    @Override
    public void onDraftUpdated(int userId) {
        // Runs only when the draft cache holds at least one draft. Each row for userId is handed
        // back unchanged to replaceMail at its own index.
        if (mMails != null && mMails.size() > 0 && BlockNameCache.getInstance().getDrafts() != null && BlockNameCache.getInstance().getDrafts().size() > 0) {
            for (int i = 0; i < mMails.size(); i++) {
                final GroupProtos.MailItem item = mMails.get(i);
                if (item.getUser() == null) {
                    continue;
                }
                if (item.getUser().getUid() != userId) {
                    continue;
                }
                mAdapter.replaceMail(i, item);

            }
        }
    }

    @Override
    public void onDraftRemoved(int userId) {
        // Unlike onDraftUpdated, this does not check whether the cache is empty.
        if (mMails != null && mMails.size() > 0) {
            for (int i = 0; i < mMails.size(); i++) {
                final GroupProtos.MailItem item = mMails.get(i);
                if (item.getUser() == null) {
                    continue;
                }
                if (item.getUser().getUid() != userId) {
                    continue;
                }
                mAdapter.replaceMail(i, item);

            }
        }
    }

    @Override
    public void onInfoUpdated(int userId, FeedbackProto.ChatMessage latestMessage) {
        if (latestMessage != null && mMails != null && mMails.size() > 0) {
            for (int i = 0; i < mMails.size(); i++) {
                final GroupProtos.MailItem item = mMails.get(i);
                if (item.getUser() == null) {
                    continue;
                }
                if (item.getUser().getUid() != userId) {
                    continue;
                }
                // The replacement keeps only the user and unread count from the old item and takes
                // the new latest message. Every matching row is replaced.
                GroupProtos.MailItem mailItem = GroupProtos.MailItem.newBuilder().setLatestMessage(latestMessage).setUser(item.getUser()).setUnreadCount(item.getUnreadCount()).build();
                mAdapter.replaceMail(i, mailItem);
            }
        }
    }

    @Override
    public void onRefresh(GPPullView target) {
        loadMails(0, 0);
    }

    @Override
    public void onLoadMore(GPPullView target) {
        // Set before the request so the callbacks take their load-more branches.
        mLoadingMore = true;
        loadMails(mLastMailId, 1);
    }

    class DeleteMailCallback implements RequestCallback {

        private GroupProtos.MailItem mail;

        private Dialog progressDialog;

        public DeleteMailCallback(GroupProtos.MailItem mailItem, Dialog dialog) {
            this.mail = mailItem;
            this.progressDialog = dialog;
        }

        @Override
        public void onSuccess(ProtoResult result) {
            if (result == null || result.data == null) {
                onError(result);
                return;
            }
            MailProto.MailProtos response = (MailProto.MailProtos) result.data;
            if (response.getResult() == 0) {
                if (progressDialog == null || mMails == null || mMails.size() <= 0 || mail == null) {
                    return;
                }
                progressDialog.dismiss();
                Logger.debug("MailFragment", "delete name=" + mail.getUser().getNickname());
                // The row is found by the proto's value equality with the item captured at confirm
                // time.
                int pos = mMails.indexOf(mail);
                mAdapter.removeMail(pos);
                if (mail != null && mail.getUser() != null) {
                    BlockNameCache.getInstance().removeDraft(mail.getUser().getUid());
                }
                if (mMails.size() <= 0) {
                    if (mStateLayout != null) {
                        mStateLayout.showNoDataText(R.string.gp_game_mail_no_mail_tips);
                    }
                }
                ToastUtils.show(getContext().getString(R.string.gp_game_mail_delete_success));
            } else {
                onError(result);
            }
        }

        @Override
        public void onError(ProtoResult result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Error code 1001 logs the user out and asks for a new login. Any other failure only
            // shows a toast.
            if (result != null && result.errorCode == 1001) {
                //账号相关退出
                UserInfoManager.logout();
                CommonDialogs.showLoginExpiredDialog(getActivity(), getActivity(), -1);
            } else {
                ToastUtils.show(getContext().getString(R.string.gp_game_mail_delete_failed));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BlockNameCache.getInstance().removeListener(this);
    }
}
