/*
 * Wraps one load-more state for a paged list, starting as HasMore unless the constructor gives
 * another.
 */
package com.veltevio.gpgame.model;

/**
 * 加载更多状态包装实体
 */
public class LoadMoreStatus  {

	public LoadState state = LoadState.HasMore;

	public LoadMoreStatus(LoadState state) {
		this.state = state;
	}

	/**
	 * 加载更多状态
	 */
	public static enum LoadState {
		/** 有更多数据 */
		HasMore,
		/** 没有更多数据 */
		NoMore,
		/** 没网络 */
		NoNet
	}
}
