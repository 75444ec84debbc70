/*
 * A comment input bar that inflates its own layout, binds its views with ButterKnife, and switches
 * the area under the text field among the soft keyboard and four panels: expression, picture,
 * video and recommend. Boolean mode flags record what is showing. Each show*Panel method sets its
 * own flag, clears the rest, swaps panel visibility and button icons, then opens mPanelRoot
 * through KeyboardPanelUtil. Clicking a button whose panel is already open returns to the keyboard
 * instead. Closing panels when the keyboard hides only works after setActivity has created the
 * keyboard listener, and release detaches it.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.widget.KPSwitchPanelRelativeLayout;
import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.util.KeyboardPanelObserver;
import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.util.KeyboardPanelUtil;
import com.veltevio.gpgame.utils.KeyboardVisibilityListener;
import com.veltevio.gpgame.view.widget.ExtractEditText;
import com.xxlib.utils.input.InputMethodUtil;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

/**
 * 评论输入框控件
 */
public class InputWidget extends LinearLayout {

    /**
     * Created in setActivity and null before that, which is why release checks it.
     */
    KeyboardVisibilityListener softKeyboardHelper;
    /**
     * 输入框
     */
    @Bind(R.id.gp_game_widget_input_edit_text)
    ExtractEditText mEditText;

    /**
     * 表情按钮
     */
    @Bind(R.id.gp_game_widget_input_expression_btn)
    ImageView mExpressionBtn;

    /**
     * 照片按钮
     */
    @Bind(R.id.gp_game_widget_input_pic_btn)
    ImageView mPicBtn;

    /**
     * 发送按钮
     */
    @Bind(R.id.gp_game_widget_input_send_btn)
    TextView mSendBtn;

    /**
     * 面板根布局
     */
    @Bind(R.id.gp_game_input_widget_panel_root)
    KPSwitchPanelRelativeLayout mPanelRoot;

    /**
     * 表情面板
     */
    @Bind(R.id.gp_game_input_widget_expression_view)
    ExpressionView mExpressionView;

    /**
     * 选择照片View
     */
    @Bind(R.id.gp_game_input_widget_add_pic_view)
    AddPictureView mAddPicView;

    /**
     * 选择视频View
     */
    @Bind(R.id.gp_game_input_widget_add_video_view)
    AddVideoView mAddVideoView;

    /**
     * 选择精华回复view
     */
    @Bind(R.id.gp_game_input_widget_add_recommand_view)
    AddRecommandView mAddRecommandView;

    /**
     * 选择视频按钮
     */
    @Bind(R.id.gp_game_widget_input_video_btn)
    ImageView mVideoBtn;

    /**
     * 精华回复按钮
     */
    @Bind(R.id.gp_game_widget_input_recommend_btn)
    ImageView mRecommendBtn;

    /**
     * 显示照片数量的界面
     */
    @Bind(R.id.gp_game_widget_input_tv_pic_count)
    TextView mTvImgCount;

    /**
     * Callbacks to the host; the same instance is also handed to the video view in
     * setOnInputWidgetClickListener.
     */
    public interface OnInputWidgetClickListener {
        void onInputShown();

        void onRecommandClicked();

        void onRecommandChecked(boolean checked);

        void onDeleteVideo();
    }

    /**
     * Closes every panel when the soft keyboard hides while typing was active. Each show*Panel
     * clears inputVisible before opening its panel, so the keyboard going away to make room for a
     * panel does not close that panel again.
     */
    private KeyboardVisibilityListener.KeyboardListener softKeyboardListener = new KeyboardVisibilityListener.KeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardHeightInPx) {
            Logger.log("InputWidget", "onSoftKeyboardOpened");
        }

        @Override
        public void onKeyboardHidden() {
            Logger.log("InputWidget", "onSoftKeyboardClosed");
            if (inputVisible) {
                hideAllPanels();
            }
        }
    };

    private Context context;

    /**
     * Panel mode flags; showKeyboard and the show*Panel methods keep at most one of them true and
     * use them to make each button toggle.
     */
    private boolean expressionMode = false;
    private boolean inputVisible = false;
    private boolean picMode = false;
    private boolean videoMode = false;
    private boolean recommandMode = false;
    /**
     * Last value reported by the recommend view, used by enableInput to restore the pressed or
     * normal recommend icon.
     */
    private boolean recommendChecked = false;
    /**
     * Set by disableInput and cleared by enableInput; showInputWidget, showKeyboard and
     * hideAllPanels read it to pick the disabled icons.
     */
    boolean disabled = false;


    public InputWidget(Context context) {
        this(context, null);
    }

    public InputWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so every instance inflates and binds in init.
     */
    public InputWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Views must be bound before any wiring, because the expression view and the picture view need
     * the bound edit text and this widget. setImageCount(0) hides the count badge at start.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.gp_game_widget_input_widget, this);
        ButterKnife.bind(this, this);
        mExpressionView.setInputText(mEditText);
        mEditText.setInputWidget(this);
        mAddPicView.setInputWidget(this);
        setImageCount(0);

        // The host is told of the recommend change first, then the flag and icon are updated, so
        // the icon follows the latest choice.
        mAddRecommandView.setListener(new AddRecommandView.RecommandListener() {
            @Override
            public void onRecommandChanged(boolean recommand) {
                if (null != listener) {
                    listener.onRecommandChecked(recommand);
                }

                recommendChecked = recommand;
                if (recommand) {
                    mRecommendBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_recommend_btn_press));
                } else {
                    mRecommendBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_recommend_btn_normal));
                }
            }
        });
    }

    /**
     * Swaps in another text field and points the expression view and the field's back reference at
     * it, so later text calls act on the given field.
     */
    public InputWidget setEditText(ExtractEditText editText) {
        this.mEditText = editText;
        this.mEditText.setInputWidget(this);
        mExpressionView.setInputText(editText);
        return this;
    }

    public KPSwitchPanelRelativeLayout getKPSwitchPanelFrameLayout() {
        return mPanelRoot;
    }

    /**
     * 设置发送按钮点击监听
     */
    public void setSendBtnClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this cannot remove an existing send listener.
        if (mSendBtn != null && listener != null) {
            mSendBtn.setOnClickListener(listener);
        }
    }

    /**
     * 设置图片按钮是否可见
     */
    public void setPictureBtnVisibility(boolean visible) {
        if (visible) {
            mPicBtn.setVisibility(VISIBLE);
        } else {
            mPicBtn.setVisibility(GONE);
        }
    }

    /**
     * Resolves the string resource and reuses setText(CharSequence).
     */
    public void setText(int id) {
        setText(getResources().getString(id));
    }

    /**
     * The cursor is moved to the end of the new text, so text must not be null because its length
     * is read.
     */
    public void setText(CharSequence text) {
        mEditText.setText(text);
        mEditText.setSelection(text.length());
    }

    public void setHint(int id) {
        mEditText.setHint(id);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    /**
     * Unlike setText, this leaves the cursor where the field puts it.
     */
    public void setDefaultContent(String text) {
        mEditText.setText(text);
    }

    /**
     * Marks typing active, focuses the field and opens the panel root if it is not already
     * visible. It then resets the expression and picture icons to match the disabled flag and asks
     * for the soft keyboard.
     */
    public void showInputWidget() {
        inputVisible = true;
        setVisibility(VISIBLE);
        mEditText.requestFocus();
        if (mPanelRoot.getVisibility() != VISIBLE) {
            KeyboardPanelUtil.showPanel(mPanelRoot);
        }
        if (disabled) {
            mPicBtn.setImageResource(R.drawable.gp_game_input_widget_pic_btn_disable);
            mExpressionBtn.setImageResource(R.drawable.gp_game_input_widget_expression_btn_disable);
        } else {
            mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_expression_btn_normal));
            mPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_pic_btn_normal));
        }
        InputMethodUtil.showSoftInput(getContext(), mEditText);
    }

    /**
     * Hides the whole widget and the keyboard; only inputVisible is cleared, and the panel mode
     * flags keep their values.
     */
    public void hideInputWidget() {
        inputVisible = false;
        setVisibility(GONE);
        mEditText.clearFocus();
        InputMethodUtil.hideSoftInput(getContext(), mEditText);
    }

    public boolean isSoftInputShowing() {
        return InputMethodUtil.isSoftInputShowing(getContext(), mEditText);
    }

    /**
     * Returns null only when no text field is bound.
     */
    public String getEditString() {
        if (mEditText != null) {
            return mEditText.getText().toString();
        }
        return null;
    }

    public void clearText() {
        mEditText.setText("");
    }

    /**
     * Typing is marked inactive before the panel opens, so the keyboard-hidden callback does not
     * close this panel.
     */
    private void showExpressionPanel() {
        expressionMode = true;
        picMode = false;
        videoMode = false;
        inputVisible = false;
        recommandMode = false;
        mExpressionView.setVisibility(VISIBLE);
        mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_expression_btn_select));
        mAddPicView.setVisibility(GONE);
        mPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_pic_btn_normal));
        mAddVideoView.setVisibility(View.GONE);
        mVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_video_btn_normal));
        mAddRecommandView.setVisibility(GONE);
        KeyboardPanelUtil.showPanel(mPanelRoot);
    }

    /**
     * Same steps as the expression panel, but shows the picture view and its selected icon.
     */
    private void showPicPanel() {
        expressionMode = false;
        videoMode = false;
        picMode = true;
        inputVisible = false;
        recommandMode = false;
        mExpressionView.setVisibility(GONE);
        mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_expression_btn_normal));
        mAddPicView.setVisibility(VISIBLE);
        mPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_pic_btn_select));
        mAddVideoView.setVisibility(View.GONE);
        mVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_video_btn_normal));
        mAddRecommandView.setVisibility(GONE);
        KeyboardPanelUtil.showPanel(mPanelRoot);
    }

    /**
     * Also clears the video view's clicked flag through setJumpToLock(false) each time the panel
     * opens.
     */
    public void showVideoPanel() {
        expressionMode = false;
        videoMode = true;
        picMode = false;
        inputVisible = false;
        recommandMode = false;
        setJumpToLock(false);
        mExpressionView.setVisibility(GONE);
        mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_expression_btn_normal));
        mAddPicView.setVisibility(GONE);
        mPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_pic_btn_normal));
        mAddVideoView.setVisibility(View.VISIBLE);
        mVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_video_btn_press));
        mAddRecommandView.setVisibility(GONE);
        KeyboardPanelUtil.showPanel(mPanelRoot);
    }

    /**
     * Resets the video view's clicked flag like the video panel; the recommend icon is left to the
     * recommend listener.
     */
    public void showRecommandPanel() {
        expressionMode = false;
        videoMode = false;
        picMode = false;
        inputVisible = false;
        recommandMode = true;
        setJumpToLock(false);
        mExpressionView.setVisibility(GONE);
        mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_expression_btn_normal));
        mAddPicView.setVisibility(GONE);
        mPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_pic_btn_normal));
        mAddVideoView.setVisibility(GONE);
        mVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_video_btn_normal));
        mAddRecommandView.setVisibility(View.VISIBLE);
        KeyboardPanelUtil.showPanel(mPanelRoot);
    }

    private Activity activity;

    /**
     * Binds the panel observer to the activity and the panel root; its callback only logs. The
     * keyboard listener measures the activity's content view, so keyboard-hidden handling starts
     * only after this call.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        KeyboardPanelObserver.bind(this.activity, mPanelRoot, new KeyboardPanelObserver.PanelShowingListener() {
            @Override
            public void onPanelShowingChanged(boolean showing) {
                Logger.log("InputWidget", "isShowing:" + showing);
            }
        });

        softKeyboardHelper = new KeyboardVisibilityListener(this.activity.findViewById(android.R.id.content));
        softKeyboardHelper.addListener(softKeyboardListener);
    }

    /**
     * 关闭各面板，切换到键盘输入
     */
    public void showKeyboard() {
        expressionMode = false;
        inputVisible = true;
        picMode = false;
        videoMode = false;
        recommandMode = false;
        mExpressionView.setVisibility(GONE);
        if (disabled) {
            mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_expression_btn_disable));
            mPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_pic_btn_disable));
            mVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_video_btn_disable));
        } else {
            mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_expression_btn_normal));
            mPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_pic_btn_normal));
            mVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_video_btn_normal));
        }
        if (mPanelRoot.getVisibility() != VISIBLE) {
            KeyboardPanelUtil.showPanel(mPanelRoot);
        }
        KeyboardPanelUtil.showPanelWithInput(mPanelRoot, mEditText);
    }

    /**
     * Clears the expression, picture, video and input flags, resets those three icons to match the
     * disabled flag, and hides the panel root.
     */
    public void hideAllPanels() {
        expressionMode = false;
        inputVisible = false;
        picMode = false;
        videoMode = false;
        mExpressionView.setVisibility(GONE);
        if (disabled) {
            mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_expression_btn_disable));
            mPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_pic_btn_disable));
            mVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_video_btn_disable));
        } else {
            mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_expression_btn_normal));
            mPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_pic_btn_normal));
            mVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_video_btn_normal));
        }
        KeyboardPanelUtil.hidePanel(mPanelRoot);
    }

    /**
     * Toggles the expression panel. For example, a first click opens it and sets expressionMode,
     * and a second click finds the flag set and returns to the keyboard. disableInput makes the
     * button unclickable, so this stops firing while disabled.
     */
    @OnClick(R.id.gp_game_widget_input_expression_btn)
    public void onClickExpressBtn() {
        if (expressionMode) {
            showKeyboard();
        } else {
            showExpressionPanel();
        }
    }

    /**
     * Same toggle for the picture panel, keyed on picMode.
     */
    @OnClick(R.id.gp_game_widget_input_pic_btn)
    public void onClickPicBtn() {
        if (picMode) {
            showKeyboard();
        } else {
            showPicPanel();
        }
    }

    /**
     * Same toggle for the video panel, keyed on videoMode.
     */
    @OnClick(R.id.gp_game_widget_input_video_btn)
    public void onClickVideoBtn() {
        if (videoMode) {
            showKeyboard();
        } else {
            showVideoPanel();
        }
    }

    /**
     * The host is told only when the panel is being opened, and before it shows; closing it back
     * to the keyboard sends no callback.
     */
    @OnClick(R.id.gp_game_widget_input_recommend_btn)
    public void onClickRecommandBtn() {
        if (recommandMode) {
            showKeyboard();
        } else {
            if (null != listener) {
                listener.onRecommandClicked();
            }

            showRecommandPanel();
        }
    }

    public boolean isInputVisible() {
        return inputVisible;
    }


    /**
     * 输入框与面板切换触摸事件
     */
    @OnTouch(R.id.gp_game_widget_input_edit_text)
    public boolean onTouchEditText() {
        showKeyboard();
        return false;
    }

    /**
     * True when typing is marked active or the panel root is visible, even if the whole widget is
     * hidden.
     */
    public boolean isShowing() {
        return isInputVisible() || mPanelRoot.getVisibility() == VISIBLE;
    }

    /**
     * 正在显示时隐藏所有面板，返回是否做了隐藏
     */
    public boolean hideIfShowing() {
        if (isShowing()) {
            hideAllPanels();
            return true;
        }
        return false;
    }

    public void hidePicBtn() {
        mPicBtn.setVisibility(GONE);
    }

    public void hideVideoBtn() {
        mVideoBtn.setVisibility(GONE);
    }

    public void hideRecommendBtn() {
        mRecommendBtn.setVisibility(GONE);
    }


    /**
     * Hides the text field and the send button, then disables the remaining buttons, leaving only
     * the greyed button row.
     */
    public void switchToTitleMode() {
        findViewById(R.id.gp_game_widget_input_edit_text).setVisibility(GONE);
        mSendBtn.setVisibility(GONE);
        disableInput();
    }

    /**
     * Both image checks read the picture view's current list.
     */
    public boolean hasImages() {
        return !mAddPicView.getImageList().isEmpty();
    }

    public boolean isSelectingImage() {
        return mAddPicView.isChoosingImage();
    }

    /**
     * Clears the picture view's choosing flag so isSelectingImage reports false.
     */
    public void finishSelectingImage() {
        mAddPicView.clearChoosingFlag();
    }

    public void openPicker() {
        mAddPicView.openPicker();
    }

    public ArrayList<String> getImageList() {
        return mAddPicView.getImageList();
    }

    /**
     * Clears the text, the chosen images and the count badge; the mode flags and panel visibility
     * stay as they are.
     */
    public void reset() {
        mEditText.setText("");
        mAddPicView.resetImages();
        setImageCount(0);
    }

    /**
     * Buttons are made unclickable as well as greyed, and the disabled flag keeps later icon
     * refreshes greyed too.
     */
    public void disableInput() {
        mSendBtn.setClickable(false);
        mPicBtn.setClickable(false);
        mExpressionBtn.setClickable(false);
        mVideoBtn.setClickable(false);
        mRecommendBtn.setClickable(false);
        disabled = true;
        mPicBtn.setImageResource(R.drawable.gp_game_input_widget_pic_btn_disable);
        mExpressionBtn.setImageResource(R.drawable.gp_game_input_widget_expression_btn_disable);
        mVideoBtn.setImageResource(R.drawable.gp_game_input_widget_video_btn_disable);
        mRecommendBtn.setImageResource(R.drawable.gp_game_input_widget_recommend_btn_disable);
    }

    /**
     * The recommend icon comes back pressed if the last recommend change was checked, otherwise
     * normal.
     */
    public void enableInput() {
        mSendBtn.setClickable(true);
        mPicBtn.setClickable(true);
        mExpressionBtn.setClickable(true);
        mVideoBtn.setClickable(true);
        mRecommendBtn.setClickable(true);
        disabled = false;
        mPicBtn.setImageResource(R.drawable.gp_game_input_widget_pic_btn_normal);
        mExpressionBtn.setImageResource(R.drawable.gp_game_input_widget_expression_btn_normal);
        mVideoBtn.setImageResource(R.drawable.gp_game_input_widget_video_btn_normal);
        if (recommendChecked) {
            mRecommendBtn.setImageResource(R.drawable.gp_game_input_widget_recommend_btn_press);
        } else {
            mRecommendBtn.setImageResource(R.drawable.gp_game_input_widget_recommend_btn_normal);
        }
    }

    /**
     * Replaces the picture view's images rather than appending; the count badge is not updated
     * here.
     */
    public void setImageList(ArrayList<String> list) {
        mAddPicView.resetImages();
        mAddPicView.addImages(list);
    }

    /**
     * A count of 0 hides the badge; a count of 3 shows it with the text "3". In both cases the
     * picture view's tips are refreshed afterwards.
     */
    public void setImageCount(int count) {
        if (count == 0) {
            mTvImgCount.setVisibility(GONE);
        } else {
            mTvImgCount.setVisibility(VISIBLE);
            mTvImgCount.setText(String.valueOf(count));
        }
        mAddPicView.updateTips();
    }

    public void setVideoObject(FeedbackProto.VideoItem videoItem) {
        mAddVideoView.setVideo(videoItem);
    }

    /**
     * A recommend type of 1 shows the pressed icon; any other type leaves the current icon as it
     * is. The post and flag are always passed on to the recommend view.
     */
    public void setRecommand(GroupProtos.GroupPost info, boolean recommand) {
        if (info.getRecommendType() == 1) {
            mRecommendBtn.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_input_widget_recommend_btn_press));
        }
        mAddRecommandView.bindRecommand(info, recommand);
    }

    /**
     * Stored as the video view's clicked flag; the video and recommend panels reset it to false
     * when they open.
     */
    public void setJumpToLock(boolean jumpToLock) {
        mAddVideoView.setImageClicked(jumpToLock);
    }

    public boolean isJumpToLock() {
        return mAddVideoView.isImageClicked();
    }

    private OnInputWidgetClickListener listener;

    /**
     * Returns this so calls can be chained.
     */
    public InputWidget setOnInputWidgetClickListener(OnInputWidgetClickListener listener) {
        this.listener = listener;
        mAddVideoView.setOnClickInputWidget(listener);
        return this;
    }

    public AddRecommandView getAddRecommandView() {
        return mAddRecommandView;
    }

    /**
     * Detaches the keyboard listener; calling this without setActivity first does nothing.
     */
    public void release() {
        if (softKeyboardHelper != null) {
            softKeyboardHelper.removeListener(softKeyboardListener);
        }
    }
}
