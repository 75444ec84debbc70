/*
 * Links a HolderGift to its gift row views: bind looks up the icon, name, remaining-count progress
 * bar and text, time, gift button, divider and superscript badge by id and stores each in its
 * field. It then attaches a debounced click listener to the whole item container that calls
 * onClickGift. unbind clears the eight fields that bind set. The holder has to be bound before it
 * fills any of these views.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.gift.GPGiftPercentTextView;
import com.veltevio.gpgame.view.gift.GPGiftRemainProgressBar;
import com.veltevio.gpgame.view.widget.GPGameGiftButton;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.SuperscriptView;

public class HolderGift$$ViewBinder<T extends HolderGift> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so if the inflated layout has no view for an id, bind stops
        // there and the later fields are never set.
        view = finder.findRequiredView(source, R.id.gift_img, "field 'mGiftIcon'");
        target.mGiftIcon = finder.castView(view, R.id.gift_img, "field 'mGiftIcon'");
        view = finder.findRequiredView(source, R.id.gift_name, "field 'mGiftName'");
        target.mGiftName = finder.castView(view, R.id.gift_name, "field 'mGiftName'");
        // The id is progressbar but the field is mGiftProgress; the two lookups pass the same id,
        // so keep them matched when renaming.
        view = finder.findRequiredView(source, R.id.progressbar, "field 'mGiftProgress'");
        target.mGiftProgress = finder.castView(view, R.id.progressbar, "field 'mGiftProgress'");
        view = finder.findRequiredView(source, R.id.rest_gift_number, "field 'mGiftRestCount'");
        target.mGiftRestCount = finder.castView(view, R.id.rest_gift_number, "field 'mGiftRestCount'");
        view = finder.findRequiredView(source, R.id.gift_time, "field 'mGiftTime'");
        target.mGiftTime = finder.castView(view, R.id.gift_time, "field 'mGiftTime'");
        view = finder.findRequiredView(source, R.id.btn_gift, "field 'mGiftButton'");
        target.mGiftButton = finder.castView(view, R.id.btn_gift, "field 'mGiftButton'");
        view = finder.findRequiredView(source, R.id.gp_game_gift_item_divider, "field 'mDivider'");
        // The divider is stored as a plain View with no cast, so any view type works for this id.
        target.mDivider = view;
        view = finder.findRequiredView(source, R.id.gp_game_gift_superview, "field 'mSuperscriptView'");
        target.mSuperscriptView = finder.castView(view, R.id.gp_game_gift_superview, "field 'mSuperscriptView'");
        // The gift container only gets a click listener that calls onClickGift. It has no field, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.gp_game_gift_item_container, "method 'onClickGift'");
        // The debounce means a quick double tap on the row calls onClickGift only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final and captured here, so the click always goes to the holder passed
                // to this bind call.
                target.onClickGift();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The container's click listener stays on its view.
        target.mGiftIcon = null;
        // After this runs, a holder method that touches these fields before bind is called again
        // will find them null.
        target.mGiftName = null;
        target.mGiftProgress = null;
        target.mGiftRestCount = null;
        target.mGiftTime = null;
        target.mGiftButton = null;
        target.mDivider = null;
        target.mSuperscriptView = null;
    }
}
