/*
 * A ButterKnife view binder for GPRealNameVerifiedActivity. bind looks up five views by id in the
 * source and stores them in the activity's fields, and unbind clears those same five fields. The
 * activity reaches these methods through ButterKnife.bind in onCreate and ButterKnife.unbind in
 * onDestroy.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameInput;

public class GPRealNameVerifiedActivity$$ViewBinder<T extends GPRealNameVerifiedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent, quoting the field text in its error, so each
    // of these ids must exist in the inflated layout.
    target.mNameInput = (GPGameInput) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_real_name_verified_name_input, "field 'mNameInput'"), R.id.gp_game_real_name_verified_name_input, "field 'mNameInput'");
    target.mIdInput = (GPGameInput) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_real_name_verified_id_input, "field 'mIdInput'"), R.id.gp_game_real_name_verified_id_input, "field 'mIdInput'");
    target.mPhoneInput = (GPGameInput) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_real_name_verified_phone_input, "field 'mPhoneInput'"), R.id.gp_game_real_name_verified_phone_input, "field 'mPhoneInput'");
    target.mSmsCodeInput = (GPGameInput) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_real_name_verified_sms_code_input, "field 'mSmsCodeInput'"), R.id.gp_game_real_name_verified_sms_code_input, "field 'mSmsCodeInput'");
    target.mPhoneNumTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_real_name_verified_phone_num, "field 'mPhoneNumTextView'"), R.id.gp_game_real_name_verified_phone_num, "field 'mPhoneNumTextView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, which is why the activity's later callbacks check them
    // for null.
    target.mNameInput = null;
    target.mIdInput = null;
    target.mPhoneInput = null;
    target.mSmsCodeInput = null;
    target.mPhoneNumTextView = null;
  }
}
