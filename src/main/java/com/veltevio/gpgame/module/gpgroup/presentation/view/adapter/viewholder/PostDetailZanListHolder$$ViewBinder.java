/*
 * Connects a PostDetailZanListHolder to its layout. bind stores the like icon and the more view on
 * the target and routes debounced clicks on the more view to onClickMore. unbind nulls both
 * fields.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class PostDetailZanListHolder$$ViewBinder<T extends PostDetailZanListHolder> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        target.mIconZan = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131559126, "field 'mIconZan'"), 2131559126, "field 'mIconZan'");
        view = (View) finder.findRequiredView(source, 2131559135, "field 'mIconMore' and method 'onClickMore'");
        // Stored without a cast because the field's type is plain View.
        target.mIconMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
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
