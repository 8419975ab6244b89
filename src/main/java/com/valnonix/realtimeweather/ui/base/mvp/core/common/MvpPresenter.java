package com.valnonix.realtimeweather.ui.base.mvp.core.common;

/**
 * Marks a contract's presenter side. BaseFragment makes it from a BasePresenter subclass.
 */
public interface MvpPresenter {
}
