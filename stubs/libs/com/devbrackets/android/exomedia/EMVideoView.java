// Stand-in for ExoMedia 2.x EMVideoView (not served; no ExoPlayer renderer is rebuilt): plays through
// the platform VideoView, shows a preview image until playback starts, reports ExoPlayer-style
// states to its listeners and posts an EMMediaProgressEvent to the bus every half second while playing.
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.event.EMMediaProgressEvent;
import com.devbrackets.android.exomedia.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.util.EMEventBus;

import java.util.concurrent.CopyOnWriteArrayList;

public class EMVideoView extends RelativeLayout {
    private static final int STATE_BUFFERING = 3, STATE_READY = 4, STATE_ENDED = 5;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final VideoView videoView;
    private final ImageView previewView;
    private final CopyOnWriteArrayList<ExoPlayerListener> exoListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private EMEventBus bus;
    private boolean playRequested;
    private int bufferPercent;

    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            if (bus != null && videoView.isPlaying()) {
                bus.post(new EMMediaProgressEvent(getCurrentPosition(), bufferPercent, getDuration()));
            }
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public EMVideoView(Context context) {
        this(context, null);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(videoView, lp);
        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView.setOnPreparedListener(mp -> {
            mp.setOnBufferingUpdateListener((player, percent) -> bufferPercent = percent);
            mp.setOnVideoSizeChangedListener((player, width, height) -> {
                for (ExoPlayerListener l : exoListeners) {
                    // Rotation is always passed as 0 and the pixel ratio as 1, where ExoPlayer
                    // passes the values it reads from the stream.
                    l.onVideoSizeChanged(width, height, 0, 1f);
                }
            });
            notifyState(STATE_READY);
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                notifyState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                notifyState(STATE_READY);
            }
            return infoListener != null && infoListener.onInfo(mp, what, extra);
        });
        videoView.setOnCompletionListener(mp -> {
            playRequested = false;
            notifyState(STATE_ENDED);
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        // Errors go to the listeners; the platform's own error dialog is never shown.
        videoView.setOnErrorListener((mp, what, extra) -> {
            for (ExoPlayerListener l : exoListeners) {
                l.onError(new Exception("MediaPlayer error " + what + ", " + extra));
            }
            if (errorListener != null) {
                errorListener.onError(mp, what, extra);
            }
            return true;
        });
    }

    /**
     * Only states 3, 4 and 5 are ever sent, so listeners never see idle or preparing, which
     * ExoMedia forwards from ExoPlayer.
     */
    private void notifyState(int state) {
        for (ExoPlayerListener l : exoListeners) {
            l.onStateChanged(playRequested, state);
        }
    }

    public void addExoPlayerListener(ExoPlayerListener listener) {
        exoListeners.add(listener);
    }

    public void setBus(EMEventBus bus) {
        this.bus = bus;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setPreviewImage(Bitmap bitmap) {
        previewView.setImageBitmap(bitmap);
    }

    public void setVideoURI(Uri uri) {
        bufferPercent = 0;
        videoView.setVideoURI(uri);
    }

    public void start() {
        playRequested = true;
        previewView.setVisibility(GONE);
        videoView.start();
        removeCallbacks(progressPoll);
        post(progressPoll);
    }

    public void pause() {
        playRequested = false;
        videoView.pause();
    }

    public void stopPlayback() {
        playRequested = false;
        removeCallbacks(progressPoll);
        videoView.stopPlayback();
        previewView.setVisibility(VISIBLE);
    }

    public void release() {
        stopPlayback();
    }

    public void seekTo(int milliseconds) {
        videoView.seekTo(milliseconds);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressPoll);
        super.onDetachedFromWindow();
    }
}
