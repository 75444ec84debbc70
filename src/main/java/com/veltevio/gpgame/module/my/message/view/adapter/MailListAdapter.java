/*
 * Lists mail conversations, one row per MailItem, showing the other user's icon and name, a
 * preview line, the time of the latest message and an unread badge. The preview shows a saved
 * draft from BlockNameCache when one exists for that user's uid, and otherwise the latest message
 * text. Delete clicks go to a listener supplied by the caller, with the row position as the tag,
 * and any other click on a row opens the chat with that user. The adapter works directly on the
 * list it is given, so replaceMail, removeMail and setMails change or swap that same list.
 */
package com.veltevio.gpgame.module.my.message.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.GroupProtos.MailItem;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.module.my.message.manager.BlockNameCache;
import com.veltevio.gpgame.view.widget.RichTextView;
import com.xxlib.utils.FormatUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TextLayoutUtils;

import java.util.ArrayList;

public class MailListAdapter extends RecyclerView.Adapter {

    class MailItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public VIPHeadView icon;
        public TextView name;
        public TextView time;
        public RichTextView comment;
        public ImageView deleteButton;
        public TextView redPoint;

        /**
         * Set on each click from the mail at the clicked position. Binding never reads it.
         */
        private MailItem currentMail;

        public MailItemHolder(View view) {
            super(view);
            icon = (VIPHeadView) view.findViewById(R.id.gp_game_my_message_mail_item_user_icon);
            name = (TextView) view.findViewById(R.id.gp_game_my_message_mail_item_user_name);
            comment = (RichTextView) view.findViewById(R.id.gp_game_my_message_mail_item_user_comment);
            time = (TextView) view.findViewById(R.id.gp_game_my_message_mail_item_time);
            deleteButton = (ImageView) view.findViewById(R.id.gp_game_my_message_mail_item_delete);
            redPoint = (TextView) view.findViewById(R.id.gp_game_my_message_mail_item_red_point);
            view.setOnClickListener(this);
            // deleteButton is used without a null check, so the inflated layout must contain the
            // delete view.
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id =  v.getId();
            // The mail is looked up at click time from the current adapter position, not from the
            // mail the row was bound to.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            currentMail = mails.get(position);
            if (id == R.id.gp_game_my_message_mail_item_delete) {
                if (clickListener != null && currentMail != null && currentMail.getUser() != null) {
                    // The position is boxed into the tag so the listener can tell which row asked
                    // for deletion. Mails without a user never reach the listener.
                    v.setTag(Integer.valueOf(position));
                    clickListener.onClick(v);
                }
            } else {
                if (currentMail != null && currentMail.getUser() != null) {
                    ViewJumpManager.openChatList(context, currentMail.getUser());
                }
            }
        }
    }

    private Context context;
    private ArrayList<MailItem> mails;
    private View.OnClickListener clickListener;

    public MailListAdapter(Context context, ArrayList<MailItem> mails, View.OnClickListener listener) {
        this.context = context;
        // The caller's list is kept as it is, not copied, so changes made here are visible to the
        // caller and the other way round.
        this.mails = mails;
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.gp_game_my_message_mail_item, viewGroup, false);

        if (itemView != null) {
            return new MailItemHolder(itemView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null && viewHolder instanceof MailItemHolder && getItemCount() > 0) {
            MailItem item = mails.get(position);

            if (item != null) {
                if (item.getUser() != null) {
                    ((MailItemHolder) viewHolder).icon.setRoleInfo(item.getUser());
                    ((MailItemHolder) viewHolder).name.setText(item.getUser().getName());
                }

                // an unsent draft for this user is shown instead of the last message
                if (BlockNameCache.getInstance().getDrafts() != null && item.getUser() != null && !TextUtils.isEmpty(BlockNameCache.getInstance().getDraft(item.getUser().getUid()))) {
                    ((MailItemHolder) viewHolder).comment.setText(StringUtils.formatString(context.getString(R.string.gp_game_mail_draft), BlockNameCache.getInstance().getDraft(item.getUser().getUid())));
                } else if (item.getLatestMessage() != null && !TextUtils.isEmpty(item.getLatestMessage().getContent())) {
                    ((MailItemHolder) viewHolder).comment.setText(TextLayoutUtils.layoutText(context, item.getLatestMessage().getContent()));
                }

                // The time comes from the latest message's create time in seconds, formatted as a
                // short date.
                if (item.getLatestMessage() != null) {
                    ((MailItemHolder) viewHolder).time.setText(FormatUtils.formatShortDateSeconds(item.getLatestMessage().getCreateTime()));
                }

                // Counts above 99 show the max-count string instead of a number, so 150 shows that
                // string while 42 shows "42". Zero unread hides the badge with INVISIBLE, which
                // keeps its space in the layout.
                if (item.getUnreadCount() > 0) {
                    String redPointText;
                    int count = item.getUnreadCount();
                    if (count > 99) {
                        redPointText = context.getString(R.string.gp_game_max_count);
                    } else {
                        redPointText = String.valueOf(count);
                    }

                    ((MailItemHolder) viewHolder).redPoint.setText(redPointText);
                    ((MailItemHolder) viewHolder).redPoint.setVisibility(View.VISIBLE);
                } else {
                    ((MailItemHolder) viewHolder).redPoint.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mails != null ? mails.size() : 0;
    }

    public void setMails(ArrayList<MailItem> mails) {
        // A null list is ignored. Otherwise the reference is swapped and every row is rebound.
        if (mails != null) {
            this.mails = mails;
            notifyDataSetChanged();
        }
    }

    /**
     * 替换消息列表项
     */
    public void replaceMail(int position, MailItem mail) {
        // Removing and then inserting at the same index, each with its own notification, makes
        // RecyclerView animate the row out and back in. position must lie within the list.
        mails.remove(position);
        notifyItemRemoved(position);
        mails.add(position, mail);
        notifyItemInserted(position);
    }

    /**
     * 移除消息列表项
     */
    public void removeMail(int position) {
        // Later rows shift up by one index. Clicks read the mail by adapter position, so they
        // follow the shift.
        mails.remove(position);
        notifyItemRemoved(position);
    }

}
