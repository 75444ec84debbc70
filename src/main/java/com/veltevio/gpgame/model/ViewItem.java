/*
 * Pairs a View with the CommentItem it shows, both fixed when the object is built.
 */
package com.veltevio.gpgame.model;

import android.view.View;

import com.veltevio.gpgame.model.GroupProtos;

public class ViewItem {
	
	private GroupProtos.CommentItem item;
	private View view;
	
	public ViewItem(View view, GroupProtos.CommentItem item) {
		this.item = item;
		this.view = view;
	}
	
	public View getView() {
		return view;
	}
	
	public GroupProtos.CommentItem getItem() {
		return item;
	}

}
