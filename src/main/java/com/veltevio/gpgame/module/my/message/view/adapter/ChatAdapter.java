/*
 * Shows a one-to-one chat as rows of two kinds, chosen by each message's direction: messages from
 * the current user and messages from the other user. Messages are stored newest first, so
 * addMessage puts a new message at index 0 and addMessages appends a batch at the end. Each
 * ChatMessage is wrapped in a MessageItem whose display time is cleared when it falls within 300
 * seconds of the last shown time. lastMessageTime carries that grouping across the constructor,
 * addMessage and convertMessages, so the order of these calls decides which times are shown.
 */
package com.veltevio.gpgame.module.my.message.view.adapter;

import com.veltevio.gpgame.proto.FeedbackProto;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.FeedbackProto.ChatMessage;
import com.veltevio.gpgame.model.UserMessages.RoleInfo;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.module.my.message.model.MessageItem;
import com.veltevio.gpgame.view.widget.RichTextView;
import com.xxlib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Newest first. Every entry is a MessageItem built by convertMessages or addMessage, so its
     * display time has already been grouped.
     */
    private ArrayList<MessageItem> messages;
    /**
     * The other side of the chat, used for the icon of every incoming row and as the target when
     * that icon is clicked.
     */
    private RoleInfo otherUser;
    /**
     * May be null, and both holders check for that before calling it.
     */
    private View.OnLongClickListener longClickListener;

    public ChatAdapter(Context context, List<ChatMessage> messages, RoleInfo user,
                       View.OnLongClickListener longClickListener) {
        this.context = context;
        this.messages = new ArrayList<MessageItem>();
        this.messages.addAll(convertMessages(messages));
        this.otherUser = user;
        this.longClickListener = longClickListener;
    }

    /**
     * Row for messages the current user sent. Its icon opens the current user's own home, not
     * otherUser's.
     */
    class SelfMessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public VIPHeadView icon;
        public RichTextView text;
        public TextView time;

        public SelfMessageHolder(View view) {
            super(view);
            icon = (VIPHeadView) view.findViewById(R.id.chat_item_my_icon);
            if (icon != null) {
                icon.setOnClickListener(this);
            }

            text = (RichTextView) view.findViewById(R.id.chat_item_my_text);
            if (text != null) {
                text.setNeedParseHtml(false);
                text.setOnLongClickListener(this);
            }

            time = (TextView) view.findViewById(R.id.chat_item_my_time);
        }

        @Override
        public void onClick(View v) {
            ViewJumpManager.openMyHome(context);
        }

        @Override
        public boolean onLongClick(View v) {
            // The message text goes into the tag of the long-pressed view so the listener can read
            // it. Returning false leaves the event unconsumed.
            if (longClickListener != null) {
                v.setTag(text.getText());
                longClickListener.onLongClick(v);
            }
            return false;
        }
    }

    /**
     * Same as SelfMessageHolder but for the other user's messages, and its icon opens otherUser's
     * home.
     */
    class OtherMessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public VIPHeadView icon;
        public RichTextView text;
        public TextView time;

        public OtherMessageHolder(View view) {
            super(view);
            icon = (VIPHeadView) view.findViewById(R.id.chat_item_other_icon);
            if (icon != null) {
                icon.setOnClickListener(this);
            }

            text = (RichTextView) view.findViewById(R.id.chat_item_other_text);
            if (text != null) {
                text.setNeedParseHtml(false);
                text.setOnLongClickListener(this);
            }

            time = (TextView) view.findViewById(R.id.chat_item_other_time);
        }

        @Override
        public void onClick(View v) {
            ViewJumpManager.openUserHome(context, otherUser);
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                v.setTag(text.getText());
                longClickListener.onLongClick(v);
            }
            return false;
        }
    }

    /**
     * Seconds of the last time that was shown. 0 means no time has been shown yet. All conversions
     * and addMessage calls share this value, except that an older batch in addMessages is grouped
     * on its own and then leaves it as it was.
     */
    private int lastMessageTime = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types 0 and 1 come from getItemViewType. Any other value leaves holder null.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.gp_game_my_message_mail_chat_item_of_myself, viewGroup, false);
            holder = new SelfMessageHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.gp_game_my_message_mail_chat_item_of_others, viewGroup, false);
            holder = new OtherMessageHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageItem info = messages.get(position);

        if (viewHolder != null && info != null) {
            // The current user's icon data is built from UserInfoManager on every bind rather than
            // stored in the adapter.
            if (viewHolder instanceof SelfMessageHolder) {
                ((SelfMessageHolder) viewHolder).icon.setRoleInfo(UserInfoManager.buildUserCard());
                ((SelfMessageHolder) viewHolder).text.setText(info.getMessage().getContent());
                ((SelfMessageHolder) viewHolder).text.applyNoUnderline();
                // A time of 0 means the time was grouped into an earlier one and is hidden. Any
                // other value is the timestamp in seconds.
                if (info.getDisplayTime() == 0) {
                    ((SelfMessageHolder) viewHolder).time.setVisibility(View.GONE);
                } else {
                    ((SelfMessageHolder) viewHolder).time.setVisibility(View.VISIBLE);
                    ((SelfMessageHolder) viewHolder).time.setText(FormatUtils.formatTimestampSeconds(info.getDisplayTime()));
                }
            } else if (viewHolder instanceof OtherMessageHolder) {
                ((OtherMessageHolder) viewHolder).icon.setRoleInfo(otherUser);
                ((OtherMessageHolder) viewHolder).text.setText(info.getMessage().getContent());
                ((OtherMessageHolder) viewHolder).text.applyNoUnderline();
                if (info.getDisplayTime() == 0) {
                    ((OtherMessageHolder) viewHolder).time.setVisibility(View.GONE);
                } else {
                    ((OtherMessageHolder) viewHolder).time.setVisibility(View.VISIBLE);
                    ((OtherMessageHolder) viewHolder).time.setText(FormatUtils.formatTimestampSeconds(info.getDisplayTime()));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Direction 1 maps to type 0, the self layout, and every other direction maps to type 1.
        // An empty list falls back to the default type.
        if (messages != null && messages.size() > 0) {
            // direction 1 is a message sent by the current user
            if (messages.get(position).getMessage().getDirection() == 1) {
                return 0;
            } else {
                return 1;
            }
        }

        return super.getItemViewType(position);
    }

    public void addMessage(ChatMessage message) {
        if (message != null) {
            // The new message is grouped against lastMessageTime, which after construction holds
            // the newest shown time. A message arriving 120 seconds after that time gets its time
            // hidden.
            MessageItem item = new MessageItem(message);
            updateTimeDisplay(item);
            messages.add(0, item);
        }

        notifyItemInserted(0);
    }

    public void addMessages(List<ChatMessage> targetMessages) {
        if (targetMessages == null || targetMessages.size() <= 0 || messages == null) {
            return;
        }

        int size = messages.size();
        // The older batch must not be grouped against the newest shown time, so lastMessageTime is
        // cleared first and the batch's oldest message starts its own group. The saved time is
        // then put back so that later addMessage calls still compare with the newest message. When
        // the saved time was 0, the value the batch left in place stays.
        int savedLastTime = lastMessageTime;
        lastMessageTime = 0;
        this.messages.addAll(convertMessages(targetMessages));
        if (savedLastTime != 0) {
            lastMessageTime = savedLastTime;
        }
        // The range starts at the old size because the batch sits after all current rows.
        notifyItemRangeInserted(size, targetMessages.size());
    }

    private ArrayList<MessageItem> convertMessages(List<ChatMessage> messages) {
        ArrayList<MessageItem> items = new ArrayList<MessageItem>();
        if (messages != null && messages.size() > 0) {
            // walk the messages oldest first so the time grouping follows the chat order
            ArrayList<ChatMessage> newMessages = new ArrayList<ChatMessage>();
            newMessages.addAll(messages);
            Collections.reverse(newMessages);
            for (ChatMessage msg : newMessages) {
                MessageItem item = new MessageItem(msg);
                updateTimeDisplay(item);
                items.add(item);
            }
            // Reversing back restores the input order, newest first, to match the messages list.
            Collections.reverse(items);
        }

        return items;
    }

    // hides the time of a message sent less than 300 seconds after the last shown time
    private void updateTimeDisplay(MessageItem item) {
        if (item == null) {
            return;
        }

        // Shown times are compared, not neighbouring ones. For messages at 1000, 1200 and 1400
        // seconds, 1000 is shown and becomes lastMessageTime. 1200 differs by 200 and is hidden.
        // 1400 differs by 400, so it is shown and becomes the new lastMessageTime. The first item
        // seen while lastMessageTime is 0 keeps its time.
        if (lastMessageTime == 0) {
            lastMessageTime = item.getDisplayTime();
        } else if (Math.abs(item.getDisplayTime() - lastMessageTime) < 300) {
            item.setDisplayTime(0);
        } else {
            lastMessageTime = item.getDisplayTime();
        }
    }
}
