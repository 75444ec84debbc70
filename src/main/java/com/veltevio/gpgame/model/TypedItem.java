/*
 * Holds one RoleInfo message, set once when the object is built.
 */
package com.veltevio.gpgame.model;

import com.veltevio.gpgame.model.UserMessages;

public class TypedItem {
	
	private UserMessages.RoleInfo item;
	
	public TypedItem(UserMessages.RoleInfo item) {
		this.item = item;
	}
	
	public UserMessages.RoleInfo getItem() {
		return item;
	}

}
