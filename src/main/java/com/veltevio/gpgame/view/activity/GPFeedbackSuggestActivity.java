/*
 * Runs the feedback screen. The user picks one of six categories, types a message and a contact,
 * and may attach up to three pictures. Sending goes through sendFeedback, which either calls
 * submitFeedback directly or first compresses and hashes the pictures on a worker thread and then
 * hands off to the main-thread handler. submitFeedback builds the text from the category label,
 * the message, the game name and, when a task id was passed in, download diagnostics. The message
 * draft and the contact are kept in prefs, and the draft is cleared only after a successful
 * result.
 */
package com.veltevio.gpgame.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.net.FeedbackRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.protocol.FeedbackProtocol;
import com.veltevio.gpgame.protocol.FileProtocol;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.FileMd5Util;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.view.module.feedback.UploadPicItem;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.ApkCommentUtils;
import com.xxlib.utils.BitmapUtils;
import com.xxlib.utils.ContextUtils;
import com.xxlib.utils.Md5Utils;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.LogUtils;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.view.KeyboardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 反馈与建议
 */
public class GPFeedbackSuggestActivity extends BaseActivity implements View.OnClickListener 
{
	/** 是否返回主界面 */
	private boolean backToMain = false;
	private EditText contentEdit, contactEdit;
	private int feedbackType;
	/**
	 * How many more pictures the chooser may return: always 3 minus the number already attached.
	 */
	private int remainPicCount = 3;
	private RadioButton otherRadio, cannotDownloadRadio, appCrashRadio;
	private RadioButton cannotInstallRadio, chargeOrBuyRadio, parsePackageErrorRadio;
	/**
	 * Kept in the same order as typeTextViews, because selectRadio uses a radio's index here to
	 * read the matching label.
	 */
	private List<RadioButton> radioButtons;
	private List<TextView> typeTextViews;
	private LinearLayout uploadPicLayout;
	private ImageView addPicView;
	/**
	 * Attached picture paths in the same order as the UploadPicItem views in uploadPicLayout;
	 * removePic relies on that match.
	 */
	private ArrayList<String> picPaths;
	/**
	 * Written by the worker thread in sendFeedback and read by submitFeedback on the main thread;
	 * it is null when no pictures are attached.
	 */
	private ArrayList<FileProtocol.UploadFile> uploadFiles;
	private String gameName;
	private String taskId;
	/**
	 * The category label placed in parentheses at the front of the sent text.
	 */
	private String feedbackTypeText;


	/**
	 * 点击空白区域
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch that no child view consumes reaches the activity, so tapping a blank area hides
		// the keyboard.
		KeyboardUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gp_game_feedback_suggest_activity);
		setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
		applyStatusBarPadding(findViewById(R.id.gp_game_feedback_root_view));
		// Must run before initViews, which preselects a category from feedbackType.
		readIntent();
		initViews();
	}

	/** get intent extras */
	private void readIntent()
	{
		Intent mIntent = getIntent();
		if (mIntent != null)
		{
			// The default of 5 maps to the "other" category in both getFeedbackTypeText and
			// checkFeedbackType.
			feedbackType = mIntent.getIntExtra("INTENT_KEY_FEEDBACK_TYPE", 5);
			gameName = mIntent.getStringExtra("INTENT_KEY_FEEDBACK_GAME_NAME");
			// A non-empty task id makes submitFeedback append download diagnostics for that task.
			taskId = mIntent.getStringExtra("INTENT_KEY_FEEDBACK_TASK_ID");
			backToMain = mIntent.getBooleanExtra("INTENT_KEY_FEEDBACK_BACK_TO_MAIN", false);
		}
	}

	private void initViews()
	{
		TextView sendFeedbackView = (TextView) findViewById(R.id.gp_game_feedback_send);
		contentEdit = (EditText) findViewById(R.id.gp_game_feedback_content);
		contactEdit = (EditText) findViewById(R.id.gp_game_feedback_contact_way);

		cannotDownloadRadio = (RadioButton) findViewById(R.id.gp_game_feedback_cannot_download);
		appCrashRadio = (RadioButton) findViewById(R.id.gp_game_feedback_app_easy_to_crash);
		cannotInstallRadio = (RadioButton) findViewById(R.id.gp_game_feedback_can_not_install);
		parsePackageErrorRadio = (RadioButton) findViewById(R.id.gp_game_feedback_parse_package_error); 
		chargeOrBuyRadio = (RadioButton) findViewById(R.id.gp_game_feedback_charge_or_buy);
		otherRadio = (RadioButton) findViewById(R.id.gp_game_feedback_other);

		// The order here must match the label order in typeTextViews below.
		radioButtons = new ArrayList<RadioButton>();
		radioButtons.add(cannotDownloadRadio);
		radioButtons.add(appCrashRadio);
		radioButtons.add(cannotInstallRadio);
		radioButtons.add(parsePackageErrorRadio);
		radioButtons.add(chargeOrBuyRadio);
		radioButtons.add(otherRadio);

		typeTextViews = new ArrayList<TextView>();
		typeTextViews.add((TextView) findViewById(R.id.gp_game_feedback_cannot_download_text));
		typeTextViews.add((TextView) findViewById(R.id.gp_game_feedback_app_easy_to_crash_text));
		typeTextViews.add((TextView) findViewById(R.id.gp_game_feedback_can_not_install_text));
		typeTextViews.add((TextView) findViewById(R.id.gp_game_feedback_parse_package_error_text));
		typeTextViews.add((TextView) findViewById(R.id.gp_game_feedback_charge_or_buy_text));
		typeTextViews.add((TextView) findViewById(R.id.gp_game_feedback_other_text));

		// title bar
		GPGameTitleBar titleBar = (GPGameTitleBar) this.findViewById(R.id.action_bar);
		titleBar.setTitle(R.string.gp_game_feedback_suggest);
		// The first press only closes an open keyboard, and a second press leaves the screen
		// through finish.
		titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (KeyboardUtils.isKeyboardShown(GPFeedbackSuggestActivity.this, v))
				{
					KeyboardUtils.hideKeyboard(GPFeedbackSuggestActivity.this);
				}
				else
				{
					finish();
				}
			}
		});

		// content
		String content = PrefsUtils.getString("key_feedback_content", "");
		// Restores an unsent draft and puts the cursor at its end.
		contentEdit.setText(content);
		contentEdit.setSelection(content.length());
		// contact info
		String contactInfo = PrefsUtils.getString("key_feedback_contact", "");
		contactEdit.setText(contactInfo);

		// checkFeedbackType then overwrites this value with the text of the selected row's label.
		feedbackTypeText = getFeedbackTypeText(feedbackType);
		checkFeedbackType(feedbackType);

		sendFeedbackView.setOnClickListener(this);
		cannotDownloadRadio.setOnClickListener(this);
		appCrashRadio.setOnClickListener(this);
		cannotInstallRadio.setOnClickListener(this);
		parsePackageErrorRadio.setOnClickListener(this);
		chargeOrBuyRadio.setOnClickListener(this);
		otherRadio.setOnClickListener(this);

		// The whole row is clickable as well as the radio button; onClick maps each row id to its
		// radio.
		findViewById(R.id.gp_game_feedback_cannot_download_layout).setOnClickListener(this);
		findViewById(R.id.gp_game_feedback_app_easy_to_crash_layout).setOnClickListener(this);
		findViewById(R.id.gp_game_feedback_can_not_install_layout).setOnClickListener(this);
		findViewById(R.id.gp_game_feedback_parse_package_error_layout).setOnClickListener(this);
		findViewById(R.id.gp_game_feedback_charge_or_buy_layout).setOnClickListener(this);
		findViewById(R.id.gp_game_feedback_other_layout).setOnClickListener(this);

		uploadPicLayout = (LinearLayout) findViewById(R.id.gp_game_feedback_upload_pic_layout);
		// Built in code and kept as a field so it can be re-appended after the layout is rebuilt;
		// onClick recognises it by reference, not by id.
		addPicView = new ImageView(this);
		addPicView.setImageResource(R.drawable.gp_game_feedback_upload_pic);
		addPicView.setOnClickListener(this);
		uploadPicLayout.addView(addPicView);
	}

	private String getFeedbackTypeText(int type)
	{
		// Any type outside 0–5 (for example 9) falls through to the "other" text.
		String text = getString(R.string.gp_game_feedback_other);
		switch (type)
		{
		case 0:
			text = getString(R.string.gp_game_feedback_not_download);
			break;
		case 1:
			text = getString(R.string.gp_game_feedback_app_crash);
			break;
		case 2:
			text = getString(R.string.gp_game_feedback_app_can_not_install);
			break;
		case 3:
			text = getString(R.string.gp_game_feedback_parse_package_error);
			break;
		case 4:
			text = getString(R.string.gp_game_feedback_charge_or_buy_problem);
			break;
		case 5:
			text = getString(R.string.gp_game_feedback_other);
			break;
		default:
			break;
		}
		return text;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled chooser leaves the attached pictures unchanged.
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}

		switch (requestCode)
		{
		// Request code 1 is the one openPicChooser uses.
		case 1:
		{
			if (data != null && data.hasExtra("photoPathListExtraKey"))
			{
				List<String> photos = data.getStringArrayListExtra("photoPathListExtraKey");
				if (photos != null && photos.size() > 0)
				{
					LogUtils.d(GPFeedbackSuggestActivity.class.getSimpleName(), "image choose succ, paths " + photos.toString());
					addPicPaths(photos);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Appends the chosen paths, then rebuilds every picture view and appends the add button only
	 * while fewer than three are attached. Example: 1 attached plus 2 chosen gives 3, so
	 * remainPicCount becomes 0 and the add button is not shown.
	 */
	private void addPicPaths(List<String> paths)
	{
		if (paths != null && paths.size() > 0)
		{
			if (picPaths == null)
			{
				picPaths = new ArrayList<String>();
			}
			// If the layout is missing, the paths are not stored at all.
			if (uploadPicLayout != null)
			{
				this.picPaths.addAll(paths);
				remainPicCount = 3 - this.picPaths.size();
				uploadPicLayout.removeAllViews();
				for (int i = 0; i < picPaths.size(); i++)
				{
					String path = picPaths.get(i);
					UploadPicItem uploadPicItem = new UploadPicItem(this);
					// The activity is the close listener; onClick sees an UploadPicItem and calls
					// removePic.
					uploadPicItem.setCloseListener(this);
					uploadPicItem.setUploadImgUrl(path);
					uploadPicLayout.addView(uploadPicItem);
				}
				if (this.picPaths.size() < 3)
				{
					uploadPicLayout.addView(addPicView);
				}
			}
		}
	}

	private void removePic(UploadPicItem itemView)
	{
		if (itemView != null)
		{
			// The view's index is also its index in picPaths, because items are added in path
			// order and the add button, when present, is last.
			int index = uploadPicLayout.indexOfChild(itemView);
			uploadPicLayout.removeView(itemView);
			this.picPaths.remove(index);
			// Puts the add button back only if it is not already last. Example: at 3 pictures the
			// button is absent, so removing one re-appends it.
			if (this.picPaths.size() < 3 && uploadPicLayout.getChildAt(uploadPicLayout.getChildCount() - 1) != addPicView)
			{
				uploadPicLayout.addView(addPicView);
			}
			remainPicCount = 3 - this.picPaths.size();
		}
	}

	private void checkFeedbackType(int type)
	{
		// Types outside 0–5 select the "other" radio.
		RadioButton radioButton = otherRadio;
		switch (type)
		{
		case 0:
			radioButton = cannotDownloadRadio;
			break;
		case 1:
			radioButton = appCrashRadio;
			break;
		case 2:
			radioButton = cannotInstallRadio;
			break;
		case 3:
			radioButton = parsePackageErrorRadio;
			break;
		case 4:
			radioButton = chargeOrBuyRadio;
			break;
		case 5:
			radioButton = otherRadio;
			break;
		default:
			break;
		}
		selectRadio(radioButton);
	}

	/**
	 * Keeps the radios exclusive itself by checking the chosen one and unchecking the rest. It
	 * also refreshes feedbackTypeText from the matching label and sets a category-specific hint in
	 * the content field.
	 */
	private void selectRadio(RadioButton selectedRadio)
	{
		if (selectedRadio != null)
		{
			int radioPos = -1;
			for (RadioButton radioButton : radioButtons)
			{
				if (radioButton == selectedRadio)
				{
					radioButton.setChecked(true);
					radioPos = radioButtons.indexOf(radioButton);
					feedbackTypeText = typeTextViews.get(radioPos).getText().toString();
				} else
				{
					radioButton.setChecked(false);
				}
			}
			// Fallback hint used if no radio ends up checked.
			String contentHint = getString(R.string.gp_game_feedback_content_null);
			if (cannotDownloadRadio.isChecked())
			{
				contentHint = getString(R.string.gp_game_feedback_can_not_download_content_null_tip);
			} else if (appCrashRadio.isChecked())
			{
				contentHint = getString(R.string.gp_game_feedback_app_crash_content_null_tip);
			} else if (cannotInstallRadio.isChecked())
			{
				contentHint = getString(R.string.gp_game_feedback_can_not_install_content_null_tip);
			} else if (parsePackageErrorRadio.isChecked())
			{
				contentHint = getString(R.string.gp_game_feedback_parse_package_error_tip);
			} else if (chargeOrBuyRadio.isChecked())
			{
				contentHint = getString(R.string.gp_game_feedback_charge_or_buy_problem_tip);
			} else if (otherRadio.isChecked())
			{
				contentHint = getString(R.string.gp_game_feedback_other_content_null_tip);
			}
			contentEdit.setHint(contentHint);
		}
	}

	private void onSendFailed(String content)
	{
		hideLoading();
		ToastUtils.show(getString(R.string.gp_game_feedback_network_error));
		// The draft is saved so reopening the screen restores it for another try.
		PrefsUtils.putString("key_feedback_content", content);
	}

	private void onSendResult(NetResponse resp, String content)
	{
		hideLoading();
		FeedbackProtocol.FeedbackResponse response = (FeedbackProtocol.FeedbackResponse) resp.data;
		// A result of 0 counts as success; any other value is shown as a failure and the draft is
		// kept.
		if (response.getResult() == 0)
		{
			ToastUtils.show(getString(R.string.gp_game_feedback_success));
			PrefsUtils.remove("key_feedback_content");
			// finish may also open the main screen (see finish).
			finish();
		} else
		{
			ToastUtils.show(getString(R.string.gp_game_feedback_failed));
			PrefsUtils.putString("key_feedback_content", content);
		}
	}

	private void sendFeedback()
	{
		// Trimmed, so a message of only spaces counts as empty and nothing is sent.
		final String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content))
		{
			String contentNullHint = getString(R.string.gp_game_feedback_content_null);
			ToastUtils.show(contentNullHint);
			return;
		}
		// The progress dialog is shown before either path and is hidden in onSendResult or
		// onSendFailed.
		showProgress(false, getString(R.string.gp_game_feedback_sending),null);
		if (picPaths == null || picPaths.size() <= 0)
		{
			// Cleared so files built for an earlier attempt are not sent again.
			uploadFiles = null;
			submitFeedback(content);
		} else
		{
			// Picture compression and hashing run off the main thread. The result goes into
			// uploadFiles, and the message makes the handler call submitFeedback on the thread
			// that created the handler.
			final Thread sendFeedbackThread = new Thread(new Runnable() {

				@Override
				public void run()
				{
					uploadFiles = buildUploadFiles(picPaths);
					Message message = new Message();
					message.what = SEND_FEEDBACK;
					message.obj = content;
					handler.sendMessage(message);
				}
			});
			sendFeedbackThread.start();

		}
	}

	private void openPicChooser()
	{
		Intent intent = new Intent(this, PicChooseActivity.class);
		// Caps the chooser by the free slots; for example, with 1 picture attached it allows 2.
		intent.putExtra("maxSelectCountExtraKey", remainPicCount);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Picture items and radios are checked by type first; the remaining views are matched by
		// id or, for the add button, by reference.
		if (v instanceof UploadPicItem)
		{
			removePic((UploadPicItem) v);
		} else if (v instanceof RadioButton)
		{
			selectRadio((RadioButton) v);
		} else if (id == R.id.gp_game_feedback_send)
		{
			sendFeedback();
		} else if (v == addPicView)
		{
			openPicChooser();
		} else if (id == R.id.gp_game_feedback_cannot_download_layout)
		{
			if(cannotDownloadRadio != null)
			{
				selectRadio(cannotDownloadRadio);
			}
		} else if (id == R.id.gp_game_feedback_app_easy_to_crash_layout)
		{
			if(appCrashRadio != null)
			{
				selectRadio(appCrashRadio);
			}
		} else if (id == R.id.gp_game_feedback_can_not_install_layout)
		{
			if(cannotInstallRadio != null)
			{
				selectRadio(cannotInstallRadio);
			}
		}else if(id == R.id.gp_game_feedback_parse_package_error_layout)
		{
			if(parsePackageErrorRadio!= null)
			{
				selectRadio(parsePackageErrorRadio);
			}
		}else if (id == R.id.gp_game_feedback_charge_or_buy_layout)
		{
			if(chargeOrBuyRadio != null)
			{
				selectRadio(chargeOrBuyRadio);
			}
		} else if (id == R.id.gp_game_feedback_other_layout)
		{
			if (otherRadio != null)
			{
				selectRadio(otherRadio);
			}
		}
	}

	/**
	 * Creates one UploadFile for each non-empty path. The type comes from the suffix ("jpg" or
	 * "png", otherwise FT_None). The data is the compressed image, while the size and MD5 are
	 * taken from the original file.
	 */
	private static ArrayList<FileProtocol.UploadFile> buildUploadFiles(ArrayList<String> imgPaths)
	{
		ArrayList<FileProtocol.UploadFile> uploadFiles = null;
		if (imgPaths != null && imgPaths.size() > 0)
		{
			uploadFiles = new ArrayList<FileProtocol.UploadFile>();
			for (String path : imgPaths)
			{
				if (!TextUtils.isEmpty(path))
				{
					File imgFile = new File(path);
					FileProtocol.FileType ft = FileProtocol.FileType.FT_None;
					if (path.endsWith("jpg"))
					{
						ft = FileProtocol.FileType.FT_JPG;
					} else if (path.endsWith("png"))
					{
						ft = FileProtocol.FileType.FT_PNG;
					}

					// If compression throws, an empty byte array is still sent for that file.
					byte[] bytes = new byte[0];
					try
					{
						bytes = BitmapUtils.compressToBytes(ContextUtils.getContext(), path, 960, 80);
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					// Stays empty if hashing throws; a null result would be appended as the text
					// "null".
					String md5 = "";
					try
					{
						md5 += Md5Utils.getFileMd5(imgFile);
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					// The file length is cast to int before it is set.
					uploadFiles.add(FileProtocol.UploadFile.newBuilder().setId(0).setFileType(ft).setFileSize((int) imgFile.length()).setMd5(md5).setData(com.google.protobuf.ByteString.copyFrom(bytes)).build());
				}
			}
		}
		return uploadFiles;
	}

	private static final int SEND_FEEDBACK = 1001;

	/**
	 * Created with the activity on the main thread, so handleMessage and submitFeedback run on the
	 * UI thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SEND_FEEDBACK:
				submitFeedback((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	private void submitFeedback(final String content)
	{
		String contactWay = contactEdit.getText().toString().trim();
		// The first matching check wins: 1 for a phone number, 2 for the second number check, 3
		// for an email, and 0 when none match.
		int contactType = 0;
		if (StringUtils.isPhoneNumber(contactWay))
		{
			contactType = 1;
		} else if (StringUtils.isQQNumber(contactWay))
		{
			contactType = 2;
		} else if (StringUtils.isEmail(contactWay))
		{
			contactType = 3;
		}
		// The contact is saved whatever the outcome of the send.
		PrefsUtils.putString("key_feedback_contact", contactWay);

		String feedbackText = null;
		if (!TextUtils.isEmpty(gameName))
		{
			// Example: label "Other", content "slow", game "G" gives "(Other)slow#G#".
			feedbackText = "(" + feedbackTypeText + ")" + content + "#" + gameName + "#";
		} else
		{
			feedbackText = "(" + feedbackTypeText + ")" + content;
		}
		LogUtils.d(GPFeedbackSuggestActivity.class.getSimpleName(), "feedback content is " + feedbackText);
		if (!TextUtils.isEmpty(taskId))
		{
			GameProto.GameInfo appInfo = null;
			try
			{
				// If parsing fails, appInfo stays null and url is appended as "null".
				appInfo = GameProto.GameInfo.parseFrom(GPGameDownloadInfo.initXxSoftDataFromFile(taskId).mXxSoftData);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			String url = null;
			if (appInfo != null && !TextUtils.isEmpty(GameInfoUtils.getDownloadUrl(appInfo)))
			{
				url = GameInfoUtils.getDownloadUrl(appInfo);
			}

			DownloadTask task = DownloadManager2.getInstance().findTask(taskId);
			long speed = 0;
			String md5 = null;
			String xpkError = "";
			if (task != null)
			{
				// Bytes downloaded divided by the stored download time (default 1) and then by
				// 1024, using integer division. Example: 10,485,760 bytes over a stored 10 gives
				// 1024.
				speed = task.getBytesNow() / PrefsUtils.getInt("DOWNLOAD_TIME_" + taskId, 1) / 1024;
				// The file MD5 is computed only for tasks in status 6 that have a save path;
				// otherwise md5 is appended as "null".
				if (task.getStatus() == 6 && task.getRequest() != null && !TextUtils.isEmpty(task.getRequest().getSavePath()))
				{
					md5 = getFileMd5(task.getRequest().getSavePath());
				}

				if (task.getRequest() != null)
				{
					// The unzip error is looked up under a key built from the task's request URL.
					xpkError = PrefsUtils.readString("xpk_unzip_err_" + task.getRequest().getUrl());
				}
			}

			String localIp = NetworkUtils.getIpAddress();
			// Null values appear literally as "null" because of string concatenation.
			feedbackText += "|url=" + url + "|speed=" + String.valueOf(speed) + "|md5=" + md5 + "|ip=" + localIp;

			if (!StringUtils.isEmpty(xpkError))
			{
				feedbackText += "|xpkError=" + xpkError;
			}
		}

		// uploadFiles may be null when no pictures are attached. The callbacks route to
		// onSendResult or onSendFailed.
		boolean requestSent = FeedbackRequest.send(FeedbackProtocol.XXFeedBackType.XXFeedBackTypeNone, feedbackText, contactWay, contactType, uploadFiles, new NetCallback() {

			@Override
			public void onSuccess(NetResponse response)
			{
				onSendResult(response, content);
			}

			@Override
			public void onFailure(NetResponse response)
			{
				onSendFailed(content);
			}
		});
		LogUtils.d(GPFeedbackSuggestActivity.class.getSimpleName(), "isConnect " + requestSent);
		// A request that was not sent is handled like a network failure: the dialog is hidden, a
		// toast is shown and the draft is saved.
		if (!requestSent)
		{
			onSendFailed(content);
		}
	}

	@Override
	public void finish()
	{
		// Both the back button and a successful send end here; the main screen is opened only when
		// the caller asked for it and GPMainActivity.instance is null.
		if (backToMain && GPMainActivity.instance == null)
		{
			Intent mIntent = new Intent(GPFeedbackSuggestActivity.this, GPMainActivity.class);
			startActivity(mIntent);
		}
		super.finish();
	}

	/*
	 * 获取文件MD5值
	 */
	private static String getFileMd5(String path)
	{
		// Returns a marker string instead of null for an empty path, a missing file or a null
		// hash, so the diagnostic text always has a readable md5 value. The hash is computed by
		// FileMd5Util.computePartialMd5 using the position returned by
		// ApkCommentUtils.getCommentPos.
		String md5FromMethod = null;
		if (TextUtils.isEmpty(path))
		{
			md5FromMethod = "path is empty";
		} else
		{
			File f = new File(path);
			if (f.exists())
			{
				int commentPos = ApkCommentUtils.getCommentPos(new File(path));
				LogUtils.d(GPFeedbackSuggestActivity.class.getSimpleName(), "commentPos=" + commentPos);
				md5FromMethod = FileMd5Util.computePartialMd5(path, commentPos);
				if (md5FromMethod == null)
				{
					md5FromMethod = "getFileMD5_CommentPos_Null";
				}
			} else
			{
				md5FromMethod = "file not exist";
			}
		}
		LogUtils.d(GPFeedbackSuggestActivity.class.getSimpleName(), "md5=" + md5FromMethod);
		return md5FromMethod;
	}
}
