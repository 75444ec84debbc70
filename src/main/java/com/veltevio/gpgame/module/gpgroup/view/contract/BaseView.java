package com.veltevio.gpgame.module.gpgroup.view.contract;

/**
 * What every gpgroup screen offers its presenter.
 */
public interface BaseView {
    void showToast(int resId);
}
