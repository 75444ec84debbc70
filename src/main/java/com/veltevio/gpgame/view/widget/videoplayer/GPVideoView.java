/*
 * Wraps an EMVideoView in a FrameLayout with play/pause, seek bar, time label, full-screen toggle
 * and loading spinner. initViews binds the views, wires the player listeners, registers this view
 * on the default EventBus for progress events, and registers a local receiver for network-type
 * broadcasts; release() undoes those registrations. Playback goes through startPlayback, which may
 * first show a mobile-data warning dialog before play() loads the URL given to setUrl. Seek bar
 * progress is a fraction of 100000 of the duration, and a seek made while idle waits in
 * seekPosition until the player reaches state 4. Controls fade with a spring and hide 10 seconds
 * after play resumes.
 */
package com.veltevio.gpgame.view.widget.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.EMVideoView;
import com.devbrackets.android.exomedia.event.EMMediaProgressEvent;
import com.devbrackets.android.exomedia.listener.ExoPlayerListener;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.NetworkReachabilityManager;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.progressbar.ProgressBarCircularIndeterminate;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基于ExoPlayer的视频播放器
 */
public class GPVideoView extends FrameLayout {
    /**
     * Taken from getContext(); whether it is an Activity decides if dialogs open in place or
     * through a separate dialog activity.
     */
    private Context hostContext;

    /**
     * These views are filled by ButterKnife.bind in initViews, so they are null until the
     * constructor has run.
     */
    @Bind(R.id.gp_game_video_view_video_view)
    EMVideoView mEMVideoView;
    @Bind(R.id.gp_game_video_view_full_screen)
    ImageView mIvFullScreen;
    @Bind(R.id.gp_game_video_play_or_pause)
    ImageView mIvPlayOrPause;
    @Bind(R.id.gp_game_video_view_not_support)
    TextView mNotSupportView;
    @Bind(R.id.gp_game_video_view_progress)
    ProgressBarCircularIndeterminate mProgressBar;
    @Bind(R.id.gp_game_video_view_root_view)
    View mRootView;
    @Bind(R.id.gp_game_video_view_seek_bar)
    SeekBar mSeekBar;
    @Bind(R.id.gp_game_video_view_time)
    TextView mTvTime;

    /**
     * Set in onPrepared and cleared by resetPlayback and onError; play() sets the URI again only
     * while this is false.
     */
    private boolean prepared = false;
    /**
     * Starts true; setControlsVisible acts only when the requested value differs from this one.
     */
    private boolean controlsVisible = true;
    /**
     * Only changes the zoom icon and is passed to ControlsListener; this view itself does no
     * resizing.
     */
    private boolean fullScreen = false;
    /**
     * Holds the pending auto-hide runnables; removeCallbacksAndMessages(null) cancels every
     * pending hide at once.
     */
    private Handler handler = new Handler();
    private boolean resumeAfterSeek = false;
    /**
     * Once true, needsMobileDataWarning and the network receiver stop warning until a negative
     * click sets it back to false.
     */
    private boolean mobileDataAllowed = false;

    /**
     * Every constructor runs initViews, so all three give the same fully wired view.
     */
    public GPVideoView(Context context) {
        super(context);
        initViews();
    }

    public GPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GPVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        hostContext = getContext();

        // UTC keeps millisecond values from gaining a local offset, so 125000 ms formats as 02:05.
        timeFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Reused by setTimeText for each time update.
        displayDate = new Date();

        LayoutInflater.from(hostContext).inflate(R.layout.gp_game_video_view, this, true);
        ButterKnife.bind(this, this);

        mEMVideoView.setOnInfoListener(infoListener);
        mEMVideoView.setOnPreparedListener(preparedListener);
        mEMVideoView.setOnCompletionListener(completionListener);
        mEMVideoView.setOnErrorListener(errorListener);
        mEMVideoView.addExoPlayerListener(exoPlayerListener);
        // Forwards the player's events to the default greenrobot EventBus, where
        // onExoPlayerProgressEvent receives them.
        mEMVideoView.setBus(new com.devbrackets.android.exomedia.util.EMEventBus() {
            @Override
            public void post(Object obj) {
                EventBus.getDefault().post(obj);
            }
        });
        mProgressBar.setVisibility(GONE);

        // Must be matched by the unregister in release(), or the bus keeps a reference to this
        // view.
        EventBus.getDefault().register(this);

        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        //安卓4.1以下版本不支持视频播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotSupportView.setVisibility(GONE);
        } else {
            mNotSupportView.setVisibility(VISIBLE);
        }

        // Registered with the application context's LocalBroadcastManager; NetworkChangeReceiver
        // handles these broadcasts until release().
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("kReachabilityChangedBroadcast");
        LocalBroadcastManager.getInstance(AppContext.get()).registerReceiver(networkReceiver, intentFilter);
    }

    public void setPreviewImage(Bitmap bitmap) {
        mEMVideoView.setPreviewImage(bitmap);
    }

    /**
     * Only stores the URL; it is handed to the player the next time play() runs while not
     * prepared.
     */
    public void setUrl(String url) {
        this.url = url;
        mProgressBar.setVisibility(GONE);
        mRootView.setVisibility(VISIBLE);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * When the mobile data warning is needed, playback starts only from its continue button. Below
     * API 16 nothing starts on that path.
     */
    public void startPlayback() {
        // Does nothing when the video is already playing.
        if (!mEMVideoView.isPlaying()) {
            if (needsMobileDataWarning()) {
                mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                //安卓4.1以下版本不支持视频播放
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    showMobileDataWarning();
                }
            } else {
                play();
            }
        }
    }

    /**
     * When not prepared it loads the URI and shows the spinner until onPrepared hides it; when
     * prepared it just resumes from the current position.
     */
    private void play() {
        if (!prepared) {
            mEMVideoView.setVideoURI(Uri.parse(url));
            mProgressBar.setVisibility(VISIBLE);
            mRootView.setVisibility(VISIBLE);
        }
        mIvPlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_icon_video_pause));
        mEMVideoView.start();
    }

    /**
     * True only when connected, not yet allowed, and NetworkReachabilityManager reports type 3,
     * the same type NetworkChangeReceiver reacts to.
     */
    private boolean needsMobileDataWarning() {
        if (!NetworkUtils.isNetworkConnected(AppContext.get()) || mobileDataAllowed
                || NetworkReachabilityManager.getNetworkType(AppContext.get()) != 3) {
            return false;
        }

        return true;
    }

    /**
     * The positive button allows mobile data and calls play(); the negative button only closes the
     * dialog and leaves playback stopped.
     */
    private void showMobileDataWarning() {
        DialogConfig dialogBuilder = new DialogConfig();
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.setShowButtons(true).setButtonText(hostContext.getString(R.string.tips));
        dialogBuilder.setTitle(hostContext.getString(R.string.gp_game_continue));
        dialogBuilder.setMessage(hostContext.getString(R.string.cancel));
        dialogBuilder.setContent(hostContext.getString(R.string.gp_game_video_no_wifi_warn));
        dialogBuilder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                mobileDataAllowed = true;
                // With a non-Activity host the dialog runs in its own activity from
                // startDialogActivity, so finishing the callback's context closes it.
                if (hostContext instanceof Activity) {
                    dialog.dismiss();
                } else {
                    ((Activity) context).finish();
                }

                play();
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                mobileDataAllowed = false;
                if (hostContext instanceof Activity) {
                    dialog.dismiss();
                } else {
                    ((Activity) context).finish();
                }
            }
        });
        if (hostContext instanceof Activity) {
            CommonDialogs.showCommonDialog(hostContext, dialogBuilder);
        } else {
            CommonDialogs.startDialogActivity(dialogBuilder);
        }
    }

    /**
     * Cancelling the pending hide keeps the controls on screen while paused.
     */
    public void pausePlayback() {
        if (mEMVideoView.isPlaying()) {
            mIvPlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_icon_video_play));
            handler.removeCallbacksAndMessages(null);
            mEMVideoView.pause();
        }
    }

    public void setFullScreenEnable(boolean enable) {
        if (enable){
            mIvFullScreen.setVisibility(VISIBLE);
        }else{
            mIvFullScreen.setVisibility(GONE);
        }
    }

    /**
     * Unregistering a receiver that was never registered can throw, so that step is wrapped and
     * only logged.
     */
    public void release(){
        mEMVideoView.release();
        EventBus.getDefault().unregister(this);
        try {
            LocalBroadcastManager.getInstance(AppContext.get()).unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from setControlsVisible, only when visibility actually changes and before the fade
     * finishes.
     */
    public interface PlaybackListener {
        void onControlsShown();

        void onControlsHidden();
    }

    /**
     * onTap follows the play/pause and video-surface clicks; onFullScreenChanged gets the new
     * state after the icon is swapped.
     */
    public interface ControlsListener {
        void onTap();

        void onFullScreenChanged(boolean fullScreen);

    }

    private ControlsListener controlsListener;

    /**
     * Returns this so listener setters can be chained.
     */
    public GPVideoView setControlsListener(ControlsListener listener) {
        this.controlsListener = listener;

        return this;
    }


    @OnClick(R.id.gp_game_video_play_or_pause)
    public void onClickPlayOrPause() {
        if (mEMVideoView.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }

        if (controlsListener != null) {
            controlsListener.onTap();
        }
    }

    /**
     * Tapping the video toggles the controls; showing them arms the 10-second hide, which fires
     * only if playing by then.
     */
    @OnClick(R.id.gp_game_video_view_video_view)
    public void onClickVideoView() {
        if (controlsVisible) {
            setControlsVisible(false);
        } else {
            setControlsVisible(true);
            // Auto hide after 10 seconds if no actions
            scheduleControlsHide();
        }

        if (controlsListener != null) {
            controlsListener.onTap();
        }
    }

    private void refreshTime() {
        setTimeText(mEMVideoView.getCurrentPosition());
    }

    /**
     * Runs on playback end (state 5) and on some errors. The seek bar and time are rewound only
     * when no seek is pending, so a stored seekPosition survives. Clearing prepared makes the next
     * play() reload the URL.
     */
    private void resetPlayback() {
        if (seekPosition == 0) {
            mEMVideoView.seekTo(0);
            mSeekBar.setProgress(0);
            refreshTime();
        }
        mEMVideoView.stopPlayback();
        prepared = false;
        mIvPlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_icon_video_play));
        mProgressBar.setVisibility(GONE);
        setControlsVisible(true);
    }

    /**
     * Only swaps the icon and notifies the listener; the listener must do any layout change.
     */
    @OnClick(R.id.gp_game_video_view_full_screen)
    public void onClickFullScreen() {
        if (fullScreen) {
            mIvFullScreen.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_icon_video_zoom));
            fullScreen = false;
        } else {
            mIvFullScreen.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_icon_video_zoom_out));
            fullScreen = true;
        }

        if (controlsListener != null) {
            controlsListener.onFullScreenChanged(fullScreen);
        }
    }

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * Formats the duration once; until this runs durationText is null and setTimeText writes
     * nothing. A 95000 ms duration gives "01:35".
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            mRootView.setVisibility(VISIBLE);
            setControlsVisible(true);
            mProgressBar.setVisibility(GONE);

            Date date = new Date();
            date.setTime(mEMVideoView.getDuration());
            durationText = timeFormat.format(date);

            refreshTime();
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * Also logs every state change with its playWhenReady flag.
     */
    private ExoPlayerListener exoPlayerListener = new ExoPlayerListener() {
        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            Logger.debug("GPVideoView", "ExoPlayerListener->onStateChanged->" + playWhenReady + ", " + playbackState);
            switch (playbackState) {
                case 3:// 缓存不够
                    mProgressBar.setVisibility(VISIBLE);
                    setControlsVisible(true);
                    break;
                case 5:// 播放结束
                    resetPlayback();
                    break;
                case 4:// 此状态时，视频才播放
                    // A pending seek is a fraction of 100000: 50000 with a 200000 ms duration
                    // seeks to 100000 ms. Clearing it lets progress events update the seek bar
                    // again.
                    if (seekPosition != 0) {
                        mEMVideoView.seekTo((int) (seekPosition * 1.0 / 100000 * mEMVideoView.getDuration()));
                        seekPosition = 0;
                    }
                    mProgressBar.setVisibility(GONE);
                    // The auto-hide is armed only when the player intends to play, so a paused
                    // ready player keeps its controls.
                    if (playWhenReady) {
                        scheduleControlsHide();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Exception e) {
            // 出错重置状态
            if (!prepared && seekPosition != 0) {
                mProgressBar.setVisibility(GONE);
                mRootView.setVisibility(VISIBLE);
                resetPlayback();
                setControlsVisible(true);
                ToastUtils.show(R.string.gp_game_no_net);
            } else {
                // Saves the current seek bar progress so the next play() reloads the URL and state
                // 4 seeks back there; a progress of 0 restarts from the beginning.
                mProgressBar.setVisibility(GONE);
                mRootView.setVisibility(VISIBLE);
                setControlsVisible(true);
                ToastUtils.show(R.string.gp_game_no_net);
                seekPosition = mSeekBar.getProgress();

                prepared = false;
                mIvPlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_icon_video_play));
                setControlsVisible(true);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }
    };


    private PlaybackListener playbackListener;

    public GPVideoView setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;

        return this;
    }

    private String url;
    private int seekPosition = 0;

    /**
     * Sticky and delivered on the main thread; skipped while a seek is pending so events do not
     * overwrite the position the user picked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onExoPlayerProgressEvent(EMMediaProgressEvent event) {
        if (seekPosition != 0) {

            return;
        }
        setTimeText(event.getPosition());
        // The ratio is scaled to 100000. For example, 30000 of 120000 gives 25000. If event.getDuration() is
        // 0, the float division gives NaN or Infinity, and the int cast gives 0 or
        // Integer.MAX_VALUE.
        mSeekBar.setProgress((int) (event.getPosition() * 1.0f / event.getDuration() * 100000));
        // Buffered amount goes on the secondary progress, multiplied by the same 100000 factor.
        mSeekBar.setSecondaryProgress((int) (event.getBufferPercentFloat() * 100000.0f));
    }

    /**
     * During playback, or a drag that paused it, the drag target is applied on release; when idle
     * it is stored in seekPosition and applied once the player reaches state 4.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Last drag value seen while playing, on the 0 to 100000 scale.
        private long seekTarget;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (mEMVideoView.isPlaying() || resumeAfterSeek) {// 正在播放
                    seekTarget = progress;
                    setTimeText(progress);
                } else {// 没在播放
                    seekPosition = progress;
                    setTimeText(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pausing during the drag stops progress events from moving the thumb; resumeAfterSeek
            // remembers to restart.
            if (mEMVideoView.isPlaying()) {
                resumeAfterSeek = true;
                mEMVideoView.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Maps the target to milliseconds: 25000 with a 120000 ms duration seeks to 30000 ms.
            mEMVideoView.seekTo((int) (seekTarget * 1.0 / 100000 * mEMVideoView.getDuration()));
            if (resumeAfterSeek) {
                resumeAfterSeek = false;
                mEMVideoView.start();
            }
        }
    };

    private SimpleDateFormat timeFormat;
    private Date displayDate;
    private String durationText;

    /**
     * Writes "position/duration" as mm:ss/mm:ss, and only after onPrepared has set durationText.
     */
    private void setTimeText(long position) {
        displayDate.setTime(position);
        if (durationText != null) {
            mTvTime.setText(StringUtils.format("%s/%s", timeFormat.format(displayDate), durationText));
        }
    }

    /**
     * Cancels any pending hide, then animates the root view's alpha. Listeners are told at once,
     * not when the fade ends.
     */
    public void setControlsVisible(boolean visible) {
        if (controlsVisible != visible) {
            handler.removeCallbacksAndMessages(null);

            controlsVisible = visible;

            // A new spring system and spring are created for each change, moving toward 1.0.
            com.facebook.rebound.Spring animator = com.facebook.rebound.SpringSystem.create().createSpring();
            animator.addListener(new com.facebook.rebound.SimpleSpringListener() {
                @Override
                public void onSpringUpdate(com.facebook.rebound.Spring animation) {
                    float alpha = (float) animation.getCurrentValue();

                    // The spring can overshoot 1, so alpha is clamped; when hiding it is inverted
                    // so 0.25 progress gives alpha 0.75.
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    if (!controlsVisible) {// 需要隐藏
                        alpha = 1 - alpha;
                    }

                    mRootView.setAlpha(alpha);
                }
            });
            animator.setEndValue(1.0);
            if (playbackListener != null) {
                if (visible) {
                    playbackListener.onControlsShown();
                } else {
                    playbackListener.onControlsHidden();
                }
            }
        }
    }

    /**
     * Checks isPlaying when it fires, so a video paused in the meantime keeps its controls.
     */
    private void scheduleControlsHide() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEMVideoView.isPlaying()) {
                    setControlsVisible(false);
                }
            }
        }, 10000);
    }

    private NetworkChangeReceiver networkReceiver;

    /**
     * Reacts only to type 3. It pauses the video and shows the warning dialog, whose buttons
     * either allow mobile data and resume, or stop playback and reset the controls.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Falls back to NetworkReachabilityManager's current type when the broadcast carries no extra.
            int networkType = intent.getIntExtra("kReachabilityKey", NetworkReachabilityManager.getNetworkType(context));
            switch (networkType) {
                case 3:
                    // Nothing happens once mobile data was allowed, or when mEMVideoView.isPlaying() is
                    // false.
                    if (!mobileDataAllowed) {// 尚未允许
                        if (mEMVideoView.isPlaying()) {// 播放中
                            pausePlayback();

                            DialogConfig dialogBuilder = new DialogConfig();
                            dialogBuilder.setCanceledOnTouchOutside(true);
                            dialogBuilder.setShowButtons(true).setButtonText(hostContext.getString(R.string.tips));
                            dialogBuilder.setTitle(hostContext.getString(R.string.gp_game_continue));
                            dialogBuilder.setMessage(hostContext.getString(R.string.cancel));
                            dialogBuilder.setContent(hostContext.getString(R.string.gp_game_video_no_wifi_warn_other));
                            dialogBuilder.setListener(new DialogConfig.ActionListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, Context context) {
                                    mobileDataAllowed = true;
                                    if (hostContext instanceof Activity) {
                                        dialog.dismiss();
                                    } else {
                                        ((Activity) context).finish();
                                    }

                                    // prepared is still true after pausePlayback, so play() just
                                    // resumes.
                                    play();
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog, Context context) {
                                    mobileDataAllowed = false;
                                    // 恢复为播放前状态
                                    if (hostContext instanceof Activity) {
                                        dialog.dismiss();
                                    } else {
                                        ((Activity) context).finish();
                                    }

                                    // Same steps as resetPlayback without the seekTo(0), because
                                    // stopPlayback follows; a pending seekPosition is kept.
                                    if (seekPosition == 0) {
                                        mSeekBar.setProgress(0);
                                        refreshTime();
                                    }
                                    mEMVideoView.stopPlayback();
                                    prepared = false;
                                    mIvPlayOrPause.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_icon_video_play));
                                    mProgressBar.setVisibility(GONE);
                                    setControlsVisible(true);
                                    // Acts only if the player still reports playing after
                                    // stopPlayback.
                                    pausePlayback();
                                }
                            });
                            if (hostContext instanceof Activity) {
                                CommonDialogs.showCommonDialog(hostContext, dialogBuilder);
                            } else {
                                CommonDialogs.startDialogActivity(dialogBuilder);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
