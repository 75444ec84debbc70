/*
 * Connects a GPVideoView to the child views of its layout. bind looks up each required view by
 * resource id in the source, casts it to the type of the target field and stores it. For the
 * play/pause button, the full-screen button and the video surface, it also installs click
 * listeners that call back into the target. unbind clears the same eight fields, so bind must run
 * before the target uses them, and nothing should read them after unbind.
 */
package com.veltevio.gpgame.view.widget.videoplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.devbrackets.android.exomedia.EMVideoView;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.progressbar.ProgressBarCircularIndeterminate;

public class GPVideoView$$ViewBinder<T extends GPVideoView> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.mRootView = (View) finder.findRequiredView(source, R.id.gp_game_video_view_root_view, "field 'mRootView'");
        target.mSeekBar = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_video_view_seek_bar, "field 'mSeekBar'"), R.id.gp_game_video_view_seek_bar, "field 'mSeekBar'");
        // The single local variable is reused for the three clickable views. Each listener
        // captures only target, so reassigning the variable later does not change which method a
        // click reaches.
        View view = (View) finder.findRequiredView(source, R.id.gp_game_video_play_or_pause, "field 'mIvPlayOrPause' and method 'onClickPlayOrPause'");
        target.mIvPlayOrPause = finder.castView(view, R.id.gp_game_video_play_or_pause, "field 'mIvPlayOrPause'");
        // Debouncing drops a click that arrives before the previous one has been released, so a
        // fast double tap calls onClickPlayOrPause once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickPlayOrPause();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gp_game_video_view_full_screen, "field 'mIvFullScreen' and method 'onClickFullScreen'");
        target.mIvFullScreen = finder.castView(view, R.id.gp_game_video_view_full_screen, "field 'mIvFullScreen'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickFullScreen();
            }
        });
        target.mTvTime = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_video_view_time, "field 'mTvTime'"), R.id.gp_game_video_view_time, "field 'mTvTime'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_video_view_video_view, "field 'mEMVideoView' and method 'onClickVideoView'");
        target.mEMVideoView = finder.castView(view, R.id.gp_game_video_view_video_view, "field 'mEMVideoView'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickVideoView();
            }
        });
        target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_video_view_progress, "field 'mProgressBar'"), R.id.gp_game_video_view_progress, "field 'mProgressBar'");
        target.mNotSupportView = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_video_view_not_support, "field 'mNotSupportView'"), R.id.gp_game_video_view_not_support, "field 'mNotSupportView'");
    }

    @Override
    public void unbind(T target)
    {
        target.mRootView = null;
        target.mSeekBar = null;
        target.mIvPlayOrPause = null;
        target.mIvFullScreen = null;
        target.mTvTime = null;
        target.mEMVideoView = null;
        target.mProgressBar = null;
        target.mNotSupportView = null;
    }
}
