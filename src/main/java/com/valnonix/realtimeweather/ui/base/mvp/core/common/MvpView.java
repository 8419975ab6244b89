package com.valnonix.realtimeweather.ui.base.mvp.core.common;

/**
 * A screen a presenter drives. BaseFragment gives every fragment empty loading calls; a screen
 * that shows progress overrides them.
 */
public interface MvpView {
    void showLoading();

    void hideLoading();
}
