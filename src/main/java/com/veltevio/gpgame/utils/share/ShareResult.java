/*
 * Carries the outcome of a share as a status code plus the platform code taken from the content's
 * share type. It turns the pair into a localized message through the app's string resources.
 */
package com.veltevio.gpgame.utils.share;

import com.veltevio.gpgame.R;
import com.xxlib.utils.AppContext;

public class ShareResult
{
	private int status;
    private int platform;

	public int getStatus() {
        return status;
	}

	public ShareResult setStatus(int status) {
        this.status = status;
		return this;
	}

    public ShareResult setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Statuses 2, 1 and 3 each map to one message, status 4 picks its message by platform, and
		// any other status gives an empty string.
		switch (status) {
			case 2:
				sb.append(AppContext.getContext().getResources().getString(R.string.gp_game_share_suc));
				break;
			case 1:
				sb.append(AppContext.getContext().getResources().getString(R.string.gp_game_share_cancel));
				break;
			case 3:
				sb.append(AppContext.getContext().getResources().getString(R.string.gp_game_share_failed));
				break;
			case 4:
				// Platforms 1, 5, 6, 4 and 2 have messages. Any other, such as 7, leaves the
				// builder empty, so status 4 with platform 7 returns an empty string.
				switch (platform) {
                    case 1:
                        sb.append(AppContext.getContext().getResources().getString(R.string.gp_game_share_not_install_weibo));
                        break;
                    case 5:
                    case 6:
                        sb.append(AppContext.getContext().getResources().getString(R.string.gp_game_share_not_install_qq));
						break;
                    case 4:
                    case 2:
                        sb.append(AppContext.getContext().getResources().getString(R.string.gp_game_share_not_install_wechat));
						break;
				}
				break;
		}
		return sb.toString();
	}
}
