/*
 * Shows a list of users as rows with a head icon, a name and a signature. Tapping a row opens that
 * user's home, and tapping its button passes the user to a listener supplied by the caller. The
 * adapter keeps its own copy of the starting users, and removeUser and addUsers change that copy
 * while telling the RecyclerView exactly which rows moved. Removing a user also broadcasts through
 * ObserverHub, and a second broadcast follows once the list has become empty.
 */
package com.veltevio.gpgame.module.my.message.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.UserMessages.RoleInfo;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.module.my.message.manager.ObserverHub;

import java.util.ArrayList;
import java.util.List;

public class BlockListAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever builds BlockViewHolder instances.
        bindBlockHolder((BlockViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createBlockHolder(viewGroup, viewType);
    }

    /**
     * Listens on both the whole row and its button, and onClick tells the two apart by view id.
     */
    class BlockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public VIPHeadView userIcon;
        public TextView userName;
        public TextView userSign;
        public TextView actionButton;

        public BlockViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            userIcon = (VIPHeadView) view.findViewById(R.id.gp_game_block_list_item_user_icon);
            userName = (TextView) view.findViewById(R.id.gp_game_block_list_item_user_name);
            userSign = (TextView) view.findViewById(R.id.gp_game_block_list_item_user_sign);
            actionButton = (TextView) view.findViewById(R.id.gp_game_block_list_item_btn);
            if (actionButton != null) {
                actionButton.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so a row that shifted after an earlier removal
            // still resolves to its current user. NO_POSITION during a pending layout change is
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v.getId() == R.id.gp_game_block_list_item_btn) {
                // the button passes the user of this row to the listener through the tag
                v.setTag(items.get(position));
                clickListener.onClick(v);
            } else {
                ViewJumpManager.openUserHome(context, items.get(position));
            }
        }
    }

    private Context context;

    private ArrayList<RoleInfo> items;

    private View.OnClickListener clickListener;

    public BlockListAdapter(Context context, List<RoleInfo> items, View.OnClickListener clickListener) {
        this.context = context;
        // Copying the incoming list means later changes the caller makes to its own list do not
        // reach the adapter. removeUser and addUsers work only on this copy.
        this.items = new ArrayList<RoleInfo>();
        this.items.addAll(items);
        this.clickListener = clickListener;
    }

    public BlockViewHolder createBlockHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.gp_game_block_list_item, viewGroup, false);

        if (itemView != null) {
            return new BlockViewHolder(itemView);
        }

        // null is returned only when inflation gives no view.
        return null;
    }

    public void bindBlockHolder(BlockViewHolder holder, int position) {
        RoleInfo info = items.get(position);

        if (info != null) {
            holder.userIcon.setRoleInfo(info);
            holder.userName.setText(info.getName());

            // A null or empty signature falls back to the default signature string from resources.
            if (TextUtils.isEmpty(info.getSignature())) {
                holder.userSign.setText(context.getString(R.string.my_info_signature_def));
            } else {
                holder.userSign.setText(info.getSignature());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void removeUser(RoleInfo user) {
        if (user == null || items == null || items.size() <= 0) {
            return;
        }

        // Only the first row with a matching uid is removed, and notifyItemRemoved(i) follows so
        // that only that row animates out. With uids 5, 8, 8 and a user of uid 8, only index 1
        // goes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUid() == user.getUid()) {
                items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }

        // notifyUserUnblocked is sent on every call that passes the guard, even when no uid matched.
        // notifyBlockListEmpty comes after it, only once the list has become empty.
        ObserverHub.getInstance().notifyUserUnblocked();

        if (items != null && items.size() <= 0) {
            ObserverHub.getInstance().notifyBlockListEmpty();
        }
    }

    public void addUsers(List<RoleInfo> users) {
        if (users == null || users.size() <= 0) {
            return;
        }

        // The new users are appended after the current ones. With 3 rows and 2 new users, the
        // inserted range starts at index 3 and covers 2 rows.
        int size = items.size();
        items.addAll(users);
        notifyItemRangeInserted(size, users.size());
    }
}
