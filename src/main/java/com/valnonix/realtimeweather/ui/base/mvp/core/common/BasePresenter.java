package com.valnonix.realtimeweather.ui.base.mvp.core.common;

import android.content.Context;

/**
 * Holds the view and context between onAttach and onDetach; both are null outside that span.
 * Subclasses need a public no-arg constructor, because BaseFragment makes them by reflection.
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter {
    /**
     * Null before onAttach and after onDetach.
     */
    protected Context context;
    private V view;

    /**
     * Called by BaseFragment just before onAttach.
     */
    public void attachView(V view) {
        this.view = view;
    }

    public void onAttach(Context context) {
        this.context = context;
    }

    public void onDetach() {
        // Cleared so that a detached presenter holds neither the fragment nor its context.
        view = null;
        context = null;
    }

    public V getView() {
        return view;
    }
}
