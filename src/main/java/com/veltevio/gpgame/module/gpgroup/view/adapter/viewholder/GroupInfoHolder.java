/*
 * Shows one group through a MyGroupItemView that is the whole item view; the action listener is
 * attached once when the holder is built, and each bind only changes the group shown.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.MyGroupItemView;

public class GroupInfoHolder extends BaseItemHolder {

    private MyGroupItemView groupView;
    private MyGroupItemView.MyGroupItemActionListener listener;
    private GroupProtos.GroupInfo groupInfo;

    public GroupInfoHolder(View view, RecyclerView recyclerView, MyGroupItemView.MyGroupItemActionListener listener) {
        super(view, recyclerView);
        this.listener = listener;
        this.rootView = view;
        // The item view must itself be a MyGroupItemView, or this cast throws ClassCastException.
        this.groupView = (MyGroupItemView)this.rootView;
        this.groupView.setMyGroupItemActionListener( this.listener);
    }

    @Override
    public void bindData(Object... contents) {
        // A missing, empty or non-GroupInfo payload returns early, so the view keeps the group it
        // showed before.
        if(contents == null || contents.length < 1 || !(contents[0] instanceof GroupProtos.GroupInfo))
            return;

        this.groupInfo = (GroupProtos.GroupInfo)contents[0];
        this.groupView.setGroupInfo(this.groupInfo);
    }
}
