/*
 * Opens the system share chooser for the content held by the ShareManager singleton and reports
 * back to ShareManager when the chooser returns. onCreate calls startSystemShare, which builds an
 * ACTION_SEND intent with subject and text, attaches an image only when a readable file path
 * exists, and starts the chooser for result with request code 100. onActivityResult passes 5 to
 * ShareManager and closes the screen.
 */
package com.veltevio.gpgame.utils.share.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.share.ShareManager;
import com.veltevio.gpgame.utils.share.ShareContent;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.xxlib.utils.StringUtils;

import java.io.File;

public class SystemShareCallBackActivity extends BaseActivity {
	private ShareContent shareData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.shareData = ShareManager.getInstance().getContent();
		startSystemShare();

	}

	public void startSystemShare() {
		this.shareData = ShareManager.getInstance().getContent();
		Intent intent;
		intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, shareData.getDescription());

		// 优先使用图片路径，为空时使用备用路径
		String url = "";
		if (StringUtils.isEmpty(shareData.getImagePath())) {
			if (!StringUtils.isEmpty(shareData.getThumbnailPath())) {
				url = shareData.getThumbnailPath();
			}
		} else {
			url = shareData.getImagePath();
		}

		// When both paths are empty, url stays "" and the share is text only.
		if (StringUtils.isEmpty(url)) {
			intent.setType("text/plain");
		} else {
			File file = new File(url);
			// A path naming a missing file or a directory also falls back to text/plain, so the
			// stream extra is only attached for an existing regular file.
			if (file.exists() && file.isFile()) {
				intent.setType("image/jpg");
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(url)));
			} else {
				intent.setType("text/plain");
			}
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivityForResult(
				Intent.createChooser(intent, getResources().getString(R.string.app_name)),
				100);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and data are not checked, so a cancelled share reports the same finish
		// as a completed one.
		if (requestCode == 100) {
			ShareManager.getInstance().onShareFinished(5);
			finish();
		}
	}
}
