/*
 * Binds one reply row and routes its input. bindData stores the ReplyTarget and fills the avatar,
 * nickname, text and time from its comment. onClick then hands that target to the listener when
 * the reply button is clicked, and opens the post through GroupViewJumper for any other click. A
 * touch-down on the row reports onItemTouched before any click is handled.
 */
package com.veltevio.gpgame.module.my.message.view.reply;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.xxlib.utils.FormatUtils;

/**
 * One row of the reply tab: who replied, what and when. The reply button hands the row to the
 * listener so the page can answer it; a tap on the row opens the post; any touch tells the
 * listener first, so the page can close its input.
 */
public class ReplyItemHolder extends BaseItemHolder implements View.OnClickListener {

    /**
     * Implemented by the page that owns the list; it may be null, because every call on it is
     * checked first.
     */
    public interface ReplyItemListener {
        void onReply(GroupProtos.ReplyTarget replyTarget);

        void onItemTouched();
    }

    private final ReplyItemListener listener;
    private final VIPHeadView icon;
    private final TextView name;
    private final TextView content;
    private final TextView time;
    private final View divider;
    /**
     * This is set by bindData and stays null until the first bind, so clicks before then do
     * nothing.
     */
    private GroupProtos.ReplyTarget replyTarget;

    public ReplyItemHolder(View itemView, RecyclerView recyclerView, ReplyItemListener listener) {
        super(itemView, recyclerView);
        this.listener = listener;
        icon = (VIPHeadView) findView(R.id.gp_game_my_message_reply_item_icon);
        name = (TextView) findView(R.id.gp_game_my_message_reply_item_name);
        content = (TextView) findView(R.id.gp_game_my_message_reply_item_content);
        time = (TextView) findView(R.id.gp_game_my_message_reply_item_time);
        divider = findView(R.id.gp_game_my_message_reply_item_divider);
        findView(R.id.gp_game_my_message_reply_item_reply_btn).setOnClickListener(this);
        itemView.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so the row's click still fires; only
        // ACTION_DOWN reports, which means once per gesture.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && ReplyItemHolder.this.listener != null) {
                    ReplyItemHolder.this.listener.onItemTouched();
                }
                return false;
            }
        });
    }

    /**
     * params[0] is the GroupProtos.ReplyTarget of the row, params[1] whether the divider shows.
     */
    @Override
    public void bindData(Object... params) {
        replyTarget = (GroupProtos.ReplyTarget) params[0];
        GroupProtos.Comment comment = replyTarget.getComment();
        icon.setRoleInfo(comment.getAuthor());
        name.setText(comment.getAuthor().getNickName());
        content.setText(comment.getContent());
        time.setText(FormatUtils.formatShortDateSeconds(comment.getCreateTime()));
        // When params[1] is missing or is not a Boolean, the divider keeps its earlier visibility,
        // so a recycled row keeps what the previous bind set.
        if (params.length > 1 && params[1] instanceof Boolean) {
            divider.setVisibility((Boolean) params[1] ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click before any bind is ignored, so the listener and the jump never see a null
        // target.
        if (replyTarget == null) {
            return;
        }
        if (v.getId() == R.id.gp_game_my_message_reply_item_reply_btn) {
            if (listener != null) {
                listener.onReply(replyTarget);
            }
        } else {
            // Every click that is not on the reply button opens the comment's post by its group id
            // and post id.
            GroupViewJumper.openPostDetailById(replyTarget.getComment().getGroupId(), replyTarget.getComment().getPostId(), false, true);
        }
    }
}
