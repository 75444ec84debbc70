/*
 * Binds the video screen. The video view and the title bar go into the activity's fields, and the
 * back view, which has no field, only gets a click listener that calls onClickBack. unbind clears
 * the two fields.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for PlayVideoActivity's @Bind and @OnClick.
 */
public class PlayVideoActivity$$ViewBinder<T extends PlayVideoActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.mVideoView = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_video_play_activity_video_view, "field 'mVideoView'"), R.id.gp_game_video_play_activity_video_view, "field 'mVideoView'");
        target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_video_play_activity_title_bar, "field 'mTitleBar'"), R.id.gp_game_video_play_activity_title_bar, "field 'mTitleBar'");
        // The back view must exist even though no field keeps it; it is looked up only to attach
        // the listener.
        View view = (View) finder.findRequiredView(source, R.id.gp_game_video_play_activity_back, "method 'onClickBack'");
        // Debounced, so two taps in one frame call onClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        target.mVideoView = null;
        target.mTitleBar = null;
    }
}
