/*
 * Shows one floor comment of a group post together with its child replies, and lets the user reply
 * to it or delete it or its replies. onCreate parses the post and comment from intent extras, then
 * builds the list, title bar and input widget, then queries the server for all child comments. The
 * fields post, comment and childComments are the shared state. Every successful send or delete
 * rebuilds comment as a new proto, posts an ActionResult on the default EventBus, copies the
 * children back into childComments and pushes them to the adapter through refreshChildComments.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupReplyRequest;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.PostCommentAdapter;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.ChildCommentProtos.ChildCommentList;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.proto.CommentProtos.ReplyResult;
import com.veltevio.gpgame.model.GroupProtos.ChildComment;
import com.veltevio.gpgame.model.GroupProtos.Comment;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.model.UserMessages.RoleInfo;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.inputview.InputWidget;
import com.xxlib.utils.AtUserTextBuilder;
import com.xxlib.utils.EmojiTextParser;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own title-bar click listener and as the adapter's CommentActionListener, so reply,
 * delete and user taps from list rows all arrive here.
 */
public class PostCommentDetailActivity extends BaseActivity
		implements View.OnClickListener, UserCenterListener, PostCommentAdapter.CommentActionListener {
	@Bind(R.id.gp_game_post_comment_detail_layout_content)
	FrameLayout mGpGamePostCommentDetailLayoutContent;

	/**
	 * post and comment are replaced by rebuilt protos after each successful reply or child
	 * deletion. They are never mutated in place.
	 */
	private GroupPost post;
	private Comment comment;
	/**
	 * The list handed to the adapter. It is refilled in place after a load and replaced by a new
	 * list after a send or delete.
	 */
	private List<ChildComment> childComments;
	private boolean isFromPostDetail;
	private InputWidget inputWidget;
	private RecyclerView childCommentList;
	private PostCommentAdapter childCommentAdapter;
	/**
	 * Blocks a second delete request while one is in flight. Every callback path resets it, and so
	 * does a request that fails to start.
	 */
	private boolean isDeleting = false;
	private boolean isShowKeyboard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp_game_group_post_comment_detail_activity);
		ButterKnife.bind(this);
		setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
		// Must run before initView, because initView reads comment, isFromPostDetail and
		// isShowKeyboard.
		initIntentData();
		initView();
	}

	private void initIntentData() {
		// Created before the intent check, so the adapter gets an empty list rather than null even
		// without extras.
		childComments = new ArrayList<>();
		Intent intent = getIntent();
		if (intent != null) {
			isFromPostDetail = intent.getBooleanExtra("INTENT_KEY_POST_COMMENT_DETAIL_IS_FROM_POST_DETAIL", false);
			try {
				// All three reads sit in one try. If the post bytes fail to parse, comment and
				// isShowKeyboard are never read and keep their defaults.
				post = GroupPost.parseFrom(intent.getByteArrayExtra("INTENT_KEY_POST_COMMENT_DETAIL_POST_INFO"));
				comment = Comment.parseFrom(intent.getByteArrayExtra("INTENT_KEY_POST_COMMENT_DETAIL_COMMENT_INFO"));
				isShowKeyboard = intent.getBooleanExtra("INTENT_KEY_POST_COMMENT_DETAIL_IS_SHOW_KEYBOARD", false);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		childCommentList = (RecyclerView) findViewById(R.id.gp_game_group_post_comment_detail_list_child_comment);
		GPGameTitleBar gpGameTitleBar = (GPGameTitleBar) findViewById(R.id.gp_game_post_comment_detail_title_bar);
		if (gpGameTitleBar != null) {
			// The title first shows floor 1 and is overwritten with the comment's real floor below
			// when a comment was parsed.
			gpGameTitleBar.setTitle(
					String.format(getResources().getString(R.string.gp_game_group_post_comment_detail_floor), 1));
			gpGameTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
			// The right-hand action that opens the whole post is added only when this page was not
			// opened from the post detail.
			if (!isFromPostDetail) {
				gpGameTitleBar.setRightTextAction(R.string.gp_game_group_post_comment_detail_read_post, this);
			}
			applyStatusBarPadding(gpGameTitleBar);
			if (comment != null) {
				gpGameTitleBar.setTitle(
						String.format(getResources().getString(R.string.gp_game_group_post_comment_detail_floor), comment.getFloor()));
			}
		}
		if (childCommentList != null) {
			childCommentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			// At this point childComments is still empty, so the first refresh installs the
			// adapter with the comment and no replies. loadChildComments then fills the list when
			// the query returns.
			refreshChildComments();
			loadChildComments();
		}
		inputWidget = (InputWidget) findViewById(R.id.gp_game_group_post_comment_detail_input);
		inputWidget.setActivity(this);
		inputWidget.setSendBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is trimmed, so input of only whitespace counts as empty: it is cleared and
				// a toast is shown instead of sending.
				String content = inputWidget.getEditString().trim();
				if (!StringUtils.isEmpty(content)) {
					sendComment(content);
				} else {
					ToastUtils.show(R.string.gp_game_reply_input_none);
					inputWidget.clearText();
				}
			}
		});
		// Queued on the widget's message queue, so the keyboard check runs after onCreate has
		// finished building the view.
		inputWidget.post(new Runnable() {
			@Override
			public void run() {
				if (isShowKeyboard) {
					showKeyboardInput();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_img) {
			// The back button first closes an open input panel, and only finishes the activity
			// when no panel is showing.
			if (!inputWidget.isShowing()) {
				finish();
			} else {
				hideInput();
			}
		} else if (id == R.id.right_text) {
			if (comment != null) {
				GroupViewJumper.JumpParams builder = new GroupViewJumper.JumpParams();
				builder.setGroupFid(comment.getGroupId());
				builder.setPostId(comment.getPostId());
				builder.setPost(post);
				GroupViewJumper.openPostDetail(builder);
			}
		}
	}

	private void sendComment(String content) {
		showLoading();
		// The content is passed through AtUserTextBuilder and then EmojiTextParser. The same
		// converted text is both sent and stored in the locally built child comment.
		final String text = EmojiTextParser.parse(AtUserTextBuilder.build(this, content), this);
		// A false return means the request was not issued, so the block at the end hides the
		// loading view and shows the no-network toast.
		if (!GroupRequests.replyComment(comment.getGroupId(), comment.getPostId(),
				comment.getCommentId(), text,
				new NetCallback() {
					@Override
					public void onSuccess(NetResponse response) {
						hideLoading();
						if (response != null && response.data != null) {
							final GroupProto.GroupInfo postResponse =
									(GroupProto.GroupInfo) response.data;
							ReplyResult replyResult = postResponse.getReplyResult();
							// Result 0 is success. 1016 and 1003 each get their own toast, and any
							// other code gets the generic reply-failed toast.
							if (postResponse.getResult() == 0) {
								ToastUtils.show(R.string.gp_game_reply_post_comment_success);
								inputWidget.clearText();
								inputWidget.hideAllPanels();
								// Rebuilds the comment with the count raised by one and its
								// children set to the current list plus a new entry. That entry
								// uses the server's reply id and time and the logged-in user's
								// profile. For example, a count of 5 with 3 loaded children
								// becomes 6 with 4.
								comment = Comment.newBuilder(comment).setChildCommentCount(comment.getChildCommentCount() + 1)
										.clearChildComments().addAllChildComments(childComments)
										.addChildComments(ChildComment.newBuilder().setContent(text)
												.setChildCommentId(replyResult.getReplyInfo().getReplyId())
												.setTime(replyResult.getReplyInfo().getReplyTime())
												.setUser(RoleInfo.newBuilder()
														.setHeadImgUrl(UserInfoManager.getUserInfo().getHeadImgUrl())
														.setSmallHeadImgUrl(UserInfoManager.getUserInfo().getSmallHeadImgUrl())
														.setNickname(UserInfoManager.getUserInfo().getNickName())
														.setUin((int) UserInfoManager.getUserInfo().getUin())
														.setVipLevel(UserInfoManager.getUserInfo().getVipLevel())
														.setUserDuty(UserInfoManager.getUserInfo().getUserDuty()).build())
												.build())
										.build();
								// The event carries the rebuilt comment and the unchanged post,
								// with type ADD_CHILD_COMMENT.
								ActionResult.Builder eventPayload = new ActionResult.Builder().setComment(comment).setInfo(post);
								EventBus.getDefault().post(new ActionResult<ActionResult.Builder>(
										ActionResult.ActionType.ADD_CHILD_COMMENT, eventPayload));
								// Copies the children out of the rebuilt comment, so the adapter's
								// list and comment stay in step.
								childComments = new ArrayList<>(comment.getChildCommentsList());
								refreshChildComments();
							} else if (postResponse.getResult() == 1016) {
								ToastUtils.show(R.string.gp_game_reply_deleted);
							} else if (postResponse.getResult() == 1003) {
								ToastUtils.show(R.string.gp_game_reply_post_deleted);
							} else {
								ToastUtils.show(R.string.gp_game_reply_post_comment_fail);
							}
						} else {
							// A null response or null data is routed to the failure handler on
							// this same callback.
							this.onFailure(response);
						}
					}

					@Override
					public void onFailure(NetResponse response) {
						hideLoading();
						if (response != null) {
							LogUtil.log("PostCommentDetailActivity", response.toString());
							// Code 1001 clears the stored login and shows the login-expired
							// dialog. Other codes show the no-network toast, and a null response
							// shows nothing.
							if (response.code == 1001) {
								UserInfoManager.clearLoginInfo();
								CommonDialogs.showLoginExpiredDialog(
										PostCommentDetailActivity.this,
										PostCommentDetailActivity.this,
										3);
							} else {
								ToastUtils.show(R.string.gp_game_no_net);
							}
						}
					}
				})) {
			hideLoading();
			ToastUtils.show(R.string.gp_game_no_net);
		}
	}

	private void showReplyInput(final String content) {
		if (UserInfoManager.getUserInfo().isLogined()) {
			// Logged-in users get the input opened after a 300 ms delay. Others get the comment
			// login dialog and no input.
			inputWidget.postDelayed(new Runnable() {
				@Override
				public void run() {
					inputWidget.showInputWidget();
					inputWidget.clearText();
					inputWidget.setHint(R.string.gp_game_group_post_comment_detail_input_hint);
					// Prefill happens only for non-empty content, so showKeyboardInput just opens
					// the input with the hint.
					if (!StringUtils.isEmpty(content)) {
						inputWidget.setText(content);
					}
				}
			}, 300);
		} else {
			CommonDialogs.showCommentLoginDialog(
					PostCommentDetailActivity.this,
					getResources()
							.getString(R.string.gp_game_group_post_comment_detail_need_login_hint));
		}
	}

	private void showKeyboardInput() {
		showReplyInput("");
	}

	private void hideInput() {
		inputWidget.hideAllPanels();
	}

	private void loadChildComments() {
		// Offset 0 with a count of Integer.MAX_VALUE asks for every child comment in one query.
		GroupReplyRequest.sendChildCommentQuery(comment.getGroupId(), comment.getPostId(), comment.getCommentId(),
				0, Integer.MAX_VALUE, new NetCallback() {
					@Override
					public void onSuccess(NetResponse response) {
						if (response != null && response.data != null) {
							BbsProto.BbsResult
									loadPostResponse = (BbsProto.BbsResult) response.data;
							if (loadPostResponse.getResult() == 0) {
								ChildCommentList childCommentList = loadPostResponse.getChildCommentList();
								// On result 0 the list is emptied and refilled with the server's
								// children, then refreshed. A non-zero result or a failure leaves
								// the current list untouched.
								if (childComments == null) {
									childComments = new ArrayList<>();
								} else {
									childComments.clear();
								}
								childComments.addAll(childCommentList.getChildCommentsList());
								refreshChildComments();
							}
						} else {
							this.onFailure(response);
						}
					}

					@Override
					public void onFailure(NetResponse response) {

					}
				});
	}

	private void refreshChildComments() {
		// The adapter is created and attached once. Later calls only push the current list, post
		// and comment and then redraw everything.
		if (childCommentAdapter == null) {
			childCommentAdapter = new PostCommentAdapter(this);
			childCommentList.setAdapter(childCommentAdapter);
			childCommentAdapter.setListener(this);
		}
		childCommentAdapter.setComments(childComments);
		childCommentAdapter.setPost(post);
		childCommentAdapter.setComment(comment);
		childCommentAdapter.notifyDataSetChanged();
	}

	/**
	 * commentId is either the floor comment's own id or a child comment's id. The success path
	 * below compares it with comment to tell which.
	 */
	private void showDeleteDialog(final int commentId) {
		DialogConfig builder = new DialogConfig();
		builder.setShowButtons(false);
		builder.setContent((CharSequence) getResources().getString(R.string.gp_game_group_post_comment_detail_dialog_delete_content_with_exp));
		builder.setMessage(getResources().getString(R.string.cancel));
		builder.setTitle(getResources().getString(R.string.confirm));
		builder.setListener(new DialogConfig.ActionListener() {
			@Override
			public void onPositiveClick(Dialog dialog, Context mContext) {
				dialog.dismiss();
				// Confirm taps while a delete is pending are ignored. The dialog is still
				// dismissed.
				if (!isDeleting) {
					isDeleting = true;
					showLoading();
					if (!GroupRequests.deleteComment(comment.getGroupId(),
							comment.getPostId(), commentId,
							new NetCallback() {
								@Override
								public void onSuccess(NetResponse response) {
									hideLoading();
									isDeleting = false;
									if (response != null && response.data != null) {
										final GroupProto.GroupInfo postResponse =
												(GroupProto.GroupInfo) response.data;
										if (postResponse.getResult() == 0) {
											ToastUtils.show(R.string.gp_game_group_post_comment_detail_delete_success);
											inputWidget.clearText();
											// Deleting the floor comment itself closes this page
											if (commentId == comment.getCommentId()) {
												// The post is copied with its comment count lowered
												// by one, sent with DELETE_COMMENT, and then the
												// page closes.
												GroupPost tmpPost =
														GroupPost.newBuilder(
																post).setCommentCount(
																post.getCommentCount() - 1)
																.build();
												ActionResult.Builder eventPayload = new ActionResult.Builder().setComment(comment).setInfo(tmpPost);
												EventBus.getDefault().post(new ActionResult<ActionResult.Builder>(
														ActionResult.ActionType.DELETE_COMMENT, eventPayload));
												finish();
											} else {
												// Works on a copy of childComments and removes the
												// first entry whose id matches. If none matches, the
												// list stays as it was but the count still drops by
												// one. For example, with 4 children and id 77 at
												// index 2, the result is 3 children and a count of 6
												// becomes 5.
												List<ChildComment> tmpList =
														new ArrayList(childComments);
												int index = -1;
												for (int i = 0; i < tmpList.size(); i++) {
													if (tmpList.get(i).getChildCommentId() == commentId) {
														index = i;
														break;
													}
												}
												if (index != -1) {
													tmpList.remove(index);
												}
												Comment tmpComment =
														Comment.newBuilder(comment)
																.setChildCommentCount(comment.getChildCommentCount() - 1)
																.clearChildComments().addAllChildComments(tmpList).build();
												ActionResult.Builder eventPayload = new ActionResult.Builder().setComment(tmpComment).setInfo(post);
												EventBus.getDefault().post(new ActionResult<ActionResult.Builder>(
														ActionResult.ActionType.DELETE_CHILD_COMMENT, eventPayload));

												// The field is replaced only after the event with
												// the new comment has been posted. The list is then
												// copied from it, as after a reply.
												comment = tmpComment;
												childComments = new ArrayList<>(comment.getChildCommentsList());
												refreshChildComments();
											}
										} else if (postResponse.getResult() == 1016) {
											ToastUtils.show(R.string.gp_game_reply_deleted);
										} else if (postResponse.getResult() == 1003) {
											ToastUtils.show(R.string.gp_game_reply_post_deleted);
										} else {
											ToastUtils.show(R.string.gp_game_group_post_comment_detail_delete_fail);
										}
									} else {
										this.onFailure(response);
									}
								}

								@Override
								public void onFailure(NetResponse response) {
									// Unlike sendComment, a null response here falls to the
									// no-network toast. Only code 1001 triggers the login-expired
									// handling.
									isDeleting = false;
									hideLoading();
									if (response != null && response.code == 1001) {
										UserInfoManager.clearLoginInfo();
										CommonDialogs.showLoginExpiredDialog(
												PostCommentDetailActivity.this,
												PostCommentDetailActivity.this,
												3);
									} else {
										ToastUtils.show(R.string.gp_game_no_net);
									}
								}
							})) {
						hideLoading();
						isDeleting = false;
						ToastUtils.show(R.string.gp_game_no_net);
					}
				}
			}

			@Override
			public void onNegativeClick(Dialog dialog, Context mContext) {
				dialog.dismiss();
			}
		});
		CommonDialogs.showCommonDialog(this, builder);
	}

	@Override
	public void onDeleteClick(int commentId) {
		showDeleteDialog(commentId);
	}

	@Override
	public void onItemTouch() {
		// Touching a list item clears any draft and closes every input panel.
		inputWidget.clearText();
		inputWidget.hideAllPanels();
	}

	@Override
	public void onCommentReply(ChildComment selectedChildComment) {
		// Replying to a child prefills the input with the formatted string built from that child's
		// nickname. A null child opens an empty input.
		if (selectedChildComment != null) {
			String content =
					String.format(
							getResources().getString(
									R.string.gp_game_group_post_comment_detail_input_default_content),
							selectedChildComment.getUser().getNickname());
			showReplyInput(content);
		} else {
			showKeyboardInput();
		}
	}

	public void onChildCommentClick(int position) {

	}

	@Override
	public void onUserClick(RoleInfo user) {
		// Opens the tapped user's home page through ViewJumpManager.
		ViewJumpManager.openUserHome(this, user);
	}

	@Override
	public void onStateChanged(int state) {
	}
}
