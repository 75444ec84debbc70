/*
 * Connects a PostDetailZanListHolder to its layout through Butter Knife: bind stores the zan icon
 * and the more icon in the holder and sends more-icon taps to onClickMore; unbind clears both
 * fields.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class PostDetailZanListHolder$$ViewBinder<T extends PostDetailZanListHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field, when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_zan_icon, "field 'mIconZan'");
        target.mIconZan = finder.castView(view, R.id.gp_game_group_post_detail_zan_icon, "field 'mIconZan'");
        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_icon_more, "field 'mIconMore' and method 'onClickMore'");
        target.mIconMore = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid
        // double tap calls onClickMore once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMore();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mIconZan = null;
        target.mIconMore = null;
    }
}
