/*
 * Abstract follow toggle for one user. setFansInfo stores the user's comment item, draws its
 * relation through the subclass hooks and hides the button for the logged-in user. A click sends a
 * follow, or an unfollow after a confirm dialog; on success the relation is recomputed locally and
 * fed back through setFansInfo. Each setFansInfo posts a ViewItem on EventBus, and every attached
 * button showing the same uin adopts that item, so the copies stay in step. The bus subscription
 * lasts only while the view is attached to a window.
 */
package com.veltevio.gpgame.view.widget.bbsfollow;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.CommentItem;
import com.veltevio.gpgame.proto.GroupProto.GroupInfo;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.request.ActionRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.model.ViewItem;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 关注按钮 */
public abstract class FollowButton extends FrameLayout implements View.OnClickListener
{
	/**
	 * Null until setFansInfo receives a non-null item; the click and request paths check it and do
	 * nothing while it is null.
	 */
	private CommentItem	fansInfo	= null;

	public FollowButton(Context context)
	{
		super(context);
	}

	public FollowButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FollowButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The button registers here and unregisters on detach, so the bus holds no detached views;
		// a detached button misses relation changes made in the meantime.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	public void setFansInfo(CommentItem fansInfo)
	{
		if (fansInfo != null)
		{
			this.fansInfo = fansInfo;
			updateState(this.fansInfo.getRelation());
			setOnClickListener(this);

			// Posted on every call, including the call after a successful request, so other
			// buttons for the same uin update; this button ignores its own post in
			// onFollowStateChangedEvent.
			EventBus.getDefault().post(new ViewItem(this, this.fansInfo));

			// 根据uin判断是否自己
			if (fansInfo.getUserInfo().getUin() == UserInfoManager.getUserInfo().getUin())
			{
				// 隐藏关注按钮
				setVisibility(View.GONE);
			}
			else
			{
				setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Runs on the main thread. A post from another button with the same uin replaces fansInfo and
	 * redraws it without posting again, so updates do not bounce between buttons.
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
	public void onFollowStateChangedEvent(ViewItem item)
	{
		if (item != null && item.getItem() != null && fansInfo != null)
		{
			Logger.log("FollowButton", StringUtils.format("onFollowStateChangedEvent:%s,relation:%d", item.getView(), item.getItem().getRelation()));
			// 不处理自己的消息
			if (!item.getView().equals(this))
			{
				if (item.getItem().getUserInfo().getUin() == fansInfo.getUserInfo().getUin())
				{
					// 发送方的信息与我自己的一致，进行刷新
					fansInfo = item.getItem();
					updateState(fansInfo.getRelation());
				}
			}
		}
	}

	private void showLoading()
	{
		if (getContext() != null && getContext() instanceof BaseActivity)
		{
			((BaseActivity) getContext()).showProgress(false, "", null);
		}
	}

	private void hideLoadingDialog()
	{
		if (getContext() != null && getContext() instanceof BaseActivity)
		{
			((BaseActivity) getContext()).hideLoading();
		}
	}

	private void follow()
	{
		if (fansInfo != null)
		{
			showLoading();
			boolean sendSuccess = ActionRequest.sendFollowState(true, fansInfo.getUserInfo().getUin(), new RequestCallback()
			{
				@Override
				public void onSuccess(ProtoResult result)
				{
					hideLoadingDialog();
					GroupInfo info = (GroupInfo) result.data;
					// Result 0 means success; 1001 and 1999 only show a generic error toast; any
					// other code goes to onError, which checks result.errorCode rather than this
					// result field.
					if (info.getResult() == 0)
					{
						ToastUtils.show("关注成功");
						// Example: following from 3 (they follow me) gives 1 (mutual); setFansInfo
						// then redraws the button and broadcasts the new item.
						fansInfo = fansInfo.toBuilder().setRelation(computeRelation(fansInfo.getRelation(), true)).build();
						setFansInfo(fansInfo);
					}
					else if (info.getResult() == 1001)
					{
						ToastUtils.show("未知错误");
					}
					else if (info.getResult() == 1999)
					{
						ToastUtils.show("未知错误");
					}
					else
					{
						onError(result);
					}
				}

				@Override
				public void onError(ProtoResult result)
				{
					hideLoadingDialog();
					// errorCode 1001 logs the user out and shows the login-expired dialog; any
					// other code is reported as no network.
					if (result.errorCode == 1001)
					{
						UserInfoManager.logout();
						CommonDialogs.showLoginExpiredDialog(getContext(), null, -1);
					}
					else
					{
						ToastUtils.showRes(R.string.gp_game_no_net);
					}
				}
			});

			// A false return from sendFollowState gets the same cleanup as a network error: the
			// loading dialog is hidden and the no-network toast is shown.
			if (sendSuccess == false)
			{
				hideLoadingDialog();
				ToastUtils.showRes(R.string.gp_game_no_net);
			}
		}
	}

	private void unfollow()
	{
		if (fansInfo != null)
		{
			showLoading();
			boolean sendSuccess = ActionRequest.sendFollowState(false, fansInfo.getUserInfo().getUin(), new RequestCallback()
			{
				@Override
				public void onSuccess(ProtoResult result)
				{
					hideLoadingDialog();
					GroupInfo info = (GroupInfo) result.data;
					if (info.getResult() == 0)
					{
						ToastUtils.show("取消关注成功");
						// Example: unfollowing from 1 (mutual) gives 3, so the button shows the
						// follow look again.
						fansInfo = fansInfo.toBuilder().setRelation(computeRelation(fansInfo.getRelation(), false)).build();
						setFansInfo(fansInfo);
					}
					else if (info.getResult() == 1001)
					{
						ToastUtils.show("未知错误");
					}
					else if (info.getResult() == 1999)
					{
						ToastUtils.show("未知错误");
					}
					else
					{
						onError(result);
					}
				}

				@Override
				public void onError(ProtoResult result)
				{
					hideLoadingDialog();
					if (result.errorCode == 1001)
					{
						UserInfoManager.logout();
						CommonDialogs.showLoginExpiredDialog(getContext(), null, -1);
					}
					else
					{
						ToastUtils.showRes(R.string.gp_game_no_net);
					}
				}
			});

			if (sendSuccess == false)
			{
				hideLoadingDialog();
				ToastUtils.showRes(R.string.gp_game_no_net);
			}
		}
	}

	/**
	 * A logged-out user gets a login prompt instead of a request. Relations 0 and 3 follow at
	 * once; 1 and 2 ask for confirmation before unfollowing; any other value does nothing.
	 */
	@Override
	public void onClick(View v)
	{
		if (fansInfo != null)
		{
			if (UserInfoManager.getUserInfo().isLogined() == false)
			{
				CommonDialogs.showCommentLoginDialog(getContext(), "需要登录后才能操作");
			}
			else
			{
				switch (fansInfo.getRelation())
				{
					/** 未关注 */
					case 0:
					{
						follow();
					}
						break;
					/** 互相关注 */
					case 1:
					{
						showUnfollowConfirm();
					}
						break;
					/** 已关注 */
					case 2:
					{
						showUnfollowConfirm();
					}
						break;
					/** 被关注 */
					case 3:
					{
						follow();
					}
						break;
				}
			}
		}
	}

	/**
	 * Unfollow runs only from the positive button; the negative button just dismisses the dialog.
	 */
	private void showUnfollowConfirm()
	{
		DialogConfig config = new DialogConfig();
		config.setShowButtons(false);
		config.setTitle(getContext().getString(R.string.ok));
		config.setMessage(getContext().getString(R.string.cancel));
		config.setContent("确定要取消关注？");
		config.setListener(new DialogConfig.ActionListener()
		{
			@Override
			public void onPositiveClick(Dialog dialog, Context context)
			{
				dialog.dismiss();
				unfollow();
			}

			@Override
			public void onNegativeClick(Dialog dialog, Context context)
			{
				dialog.dismiss();
			}
		});
		CommonDialogs.showCommonDialog(getContext(), config);
	}

	private int computeRelation(int originRelation, boolean follow)
	{
		int newRelation = originRelation;
		if (follow)
		{
			switch (originRelation)
			{
				/** 未关注 */
				case 0:
				{
					newRelation = 2;
				}
					break;
				/** 互相关注 */
				case 1:
				{
					newRelation = 1;
				}
					break;
				/** 已关注 */
				case 2:
				{
					newRelation = 2;
				}
					break;
				/** 被关注 */
				case 3:
				{
					newRelation = 1;
				}
					break;
			}
		}
		else
		{
			switch (originRelation)
			{
				/** 未关注 */
				case 0:
				{
					newRelation = 0;
				}
					break;
				/** 互相关注 */
				case 1:
				{
					newRelation = 3;
				}
					break;
				/** 已关注 */
				case 2:
				{
					newRelation = 0;
				}
					break;
				/** 被关注 */
				case 3:
				{
					newRelation = 3;
				}
					break;
			}
		}
		return newRelation;
	}

	/**
	 * Relations 0 and 3 share the follow look because in both the user does not follow them; 1
	 * shows mutual and 2 shows followed; any other value leaves the current look as it is.
	 */
	private void updateState(int state)
	{
		switch (state)
		{
			/** 没有已关注、和被关注关系 */
			case 0:
			/** 我被别人关注 */
			case 3:
			{
				updateToFollow();
			}
				break;
			/** 互相关注 */
			case 1:
			{
				updateToMutual();
			}
				break;
			/** 我已经关注别人 */
			case 2:
			{
				updateToFollowed();
			}
				break;
		}
	}

	/**
	 * Subclass hooks that only change the button's appearance; updateState calls exactly one of
	 * them for each known relation.
	 */
	protected abstract void updateToFollow();

	protected abstract void updateToFollowed();

	protected abstract void updateToMutual();
}
