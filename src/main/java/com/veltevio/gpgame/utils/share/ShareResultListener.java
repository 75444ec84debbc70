/*
 * Receives the ShareResult that ShareManager builds when a share finishes.
 */
package com.veltevio.gpgame.utils.share;

public interface ShareResultListener {
	
	void onShareResult(ShareResult result);
}
