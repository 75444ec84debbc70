/*
 * Shows up to four groups from a supplied list, each as an icon-and-name row that opens the
 * group's detail page when tapped and sends two statistics reports. The constructor copies the
 * first four entries into the adapter's own list, so later changes to the caller's list do not
 * change what is shown. Rows reuse a TaGroupVH kept as the view's tag, and ButterKnife fills its
 * fields when the holder is created.
 */
package com.veltevio.gpgame.view.adapter.MyHomeActivityAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;
import java.util.List;

public class TaOftenGroupAdapter extends BaseAdapter {

    Context context;
    List<GroupInfo> groups;

    public TaOftenGroupAdapter(Context context, List<GroupInfo> data) {
        this.context = context;
        groups = new ArrayList<>();
        // A null list gives an empty adapter; from a list of 10 only indexes 0 to 3 are kept,
        // while a list of 2 keeps both.
        if(data != null) {
            int size = data.size();
            for(int i=0; i<4 && i<size; i++) {
                groups.add(data.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TaGroupVH vh = null;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gp_game_item_often_group, viewGroup, false);
            vh = new TaGroupVH(view);
            view.setTag(vh);
        } else {
            vh = (TaGroupVH)view.getTag();
        }

        final GroupInfo groupInfo = groups.get(i);
        vh.mIvGroupIcon.loadImage(groupInfo.getIconUrl(), GameDefaultIcons.getRandomIcon());
        vh.mTvGroupName.setText(groupInfo.getName());
        // The group id goes on the item view's tag, not on the row's, because the row's tag holds
        // the view holder; the click handler reads it back as an Integer.
        vh.mItemView.setTag(groupInfo.getGroupId());
        // A new listener is set on every bind and replaces the one left from the view's previous
        // position, so a tap always uses the group now shown.
        vh.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int gid = (Integer)view.getTag();
                GroupViewJumper.openGroupDetail(gid,false);
                // Both reports carry the group name, and the second one also adds the group id
                // under keyId.
                DataReportUtil.reportKeyValues(5014,"group_name", groupInfo.getName());
                DataReportUtil.reportKeyValues(5023,"group_name", groupInfo.getName(),"keyId", groupInfo.getGroupId());
            }
        });
        return view;
    }

    class TaGroupVH {

        @Bind(R.id.iv_group_icon)
        GPImageView mIvGroupIcon;
        @Bind(R.id.tv_group_name)
        TextView mTvGroupName;
        @Bind(R.id.list_item)
        View mItemView;

        TaGroupVH(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
