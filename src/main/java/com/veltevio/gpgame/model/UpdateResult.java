/*
 * Pairs an update status with the HomeInfo data it produced. Only the status has a getter; data is
 * stored, and both may be null when passed that way.
 */
package com.veltevio.gpgame.model;

import com.veltevio.gpgame.proto.ChildCommentProtos;

/**
 *	更新结果封装实体
 */
public class UpdateResult {
	private UpdateResult.UpdateStatus status = null;
	private ChildCommentProtos.HomeInfo data = null;
	
	public UpdateResult(UpdateResult.UpdateStatus status, ChildCommentProtos.HomeInfo data) {
		this.status = status;
		this.data = data;
	}
	
	public UpdateResult.UpdateStatus getStatus() {
		return status;
	}
	
	public static enum UpdateStatus {
		/**
		 * Update succeeded, update failed, user not logged in, or data became null.
		 */
		UpdateSuc, UpdateFail, NotLogin, BecomeNull;
	}
}
