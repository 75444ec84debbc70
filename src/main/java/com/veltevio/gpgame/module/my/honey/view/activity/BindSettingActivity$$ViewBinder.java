/*
 * Connects the views of a BindSettingActivity layout to eight of the activity's fields and later
 * disconnects them. bind finds each required view by resource id in source, casts it to the
 * field's type and stores it on target. unbind sets the same eight fields back to null. The
 * activity should read these fields only after bind and before unbind.
 */
package com.veltevio.gpgame.module.my.honey.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;

public class BindSettingActivity$$ViewBinder<T extends BindSettingActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// Each lookup passes the id twice, once to find the view and once to cast it. It also
		// passes a string naming the field, which ButterKnife puts in its error if the view is
		// missing or has the wrong type.
		target.mTitleBar = (GPGameTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_activity_bind_setting_title, "field 'mTitleBar'"), R.id.gp_game_activity_bind_setting_title, "field 'mTitleBar'");
		target.mHeadIcon = (GPImageView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_activity_bind_setting_head_icon, "field 'mHeadIcon'"), R.id.gp_game_activity_bind_setting_head_icon, "field 'mHeadIcon'");
		target.mNickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_activity_bind_setting_nickname, "field 'mNickname'"), R.id.gp_game_activity_bind_setting_nickname, "field 'mNickname'");
		target.mBindTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_activity_bind_setting_tips, "field 'mBindTips'"), R.id.gp_game_activity_bind_setting_tips, "field 'mBindTips'");
		target.mBindTipsRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_activity_bind_setting_tips_root, "field 'mBindTipsRoot'"), R.id.gp_game_activity_bind_setting_tips_root, "field 'mBindTipsRoot'");
		// These three ids drop the activity_ part that the five ids above use. If a layout id is
		// renamed, its R reference here must change too.
		target.mSettingPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_bind_setting_phone, "field 'mSettingPhone'"), R.id.gp_game_bind_setting_phone, "field 'mSettingPhone'");
		target.mSettingWeChat = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_bind_setting_we_chat, "field 'mSettingWeChat'"), R.id.gp_game_bind_setting_we_chat, "field 'mSettingWeChat'");
		target.mWarning = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_bind_setting_warning, "field 'mWarning'"), R.id.gp_game_bind_setting_warning, "field 'mWarning'");
	}

	@Override
	public void unbind(T target) {
		// Nulling each field that bind set lets go of the view references. Any field added to bind
		// needs a matching line here.
		target.mTitleBar = null;
		target.mHeadIcon = null;
		target.mNickname = null;
		target.mBindTips = null;
		target.mBindTipsRoot = null;
		target.mSettingPhone = null;
		target.mSettingWeChat = null;
		target.mWarning = null;
	}

}
