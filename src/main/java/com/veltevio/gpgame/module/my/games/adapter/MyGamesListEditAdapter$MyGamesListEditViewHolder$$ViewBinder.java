/*
 * Connects the seven child views of one row in the my-games edit list to the view holder's fields,
 * and releases them again. bind looks each view up by resource id through ButterKnife's Finder and
 * casts it to the field's type, and unbind nulls the same fields so the holder drops its view
 * references.
 */
package com.veltevio.gpgame.module.my.games.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class MyGamesListEditAdapter$MyGamesListEditViewHolder$$ViewBinder<T extends MyGamesListEditAdapter.MyGamesListEditViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent from the row view, so all seven ids must exist
     * in its layout; the quoted field name only labels that error. Each cast must match the
     * declared field type, e.g. the icon is a GPImageView while the tags and texts are TextViews.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mSelectImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_my_games_list_edit_item_select_img, "field 'mSelectImg'"),
                R.id.gp_game_my_games_list_edit_item_select_img, "field 'mSelectImg'");
        target.mGameIcon = (GPImageView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_my_games_list_edit_item_icon, "field 'mGameIcon'"),
                R.id.gp_game_my_games_list_edit_item_icon, "field 'mGameIcon'");
        target.mGameName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_my_games_list_edit_item_name, "field 'mGameName'"),
                R.id.gp_game_my_games_list_edit_item_name, "field 'mGameName'");
        target.mGiftTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_my_games_list_edit_item_gift_tag, "field 'mGiftTag'"),
                R.id.gp_game_my_games_list_edit_item_gift_tag, "field 'mGiftTag'");
        target.mAlreadyTopTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_my_games_list_edit_item_already_top_tag, "field 'mAlreadyTopTag'"),
                R.id.gp_game_my_games_list_edit_item_already_top_tag, "field 'mAlreadyTopTag'");
        target.mGameVersion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_my_games_list_edit_item_version, "field 'mGameVersion'"),
                R.id.gp_game_my_games_list_edit_item_version, "field 'mGameVersion'");
        target.mGameSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_my_games_list_edit_item_size, "field 'mGameSize'"),
                R.id.gp_game_my_games_list_edit_item_size, "field 'mGameSize'");
    }

    /**
     * Every field set in bind is nulled here, so a field added to bind needs a matching line here
     * too.
     */
    @Override
    public void unbind(T target) {
        target.mSelectImg = null;
        target.mGameIcon = null;
        target.mGameName = null;
        target.mGiftTag = null;
        target.mAlreadyTopTag = null;
        target.mGameVersion = null;
        target.mGameSize = null;
    }
}
