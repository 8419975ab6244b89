package com.valnonix.realtimeweather.ui.base.mvp.core.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId(), binds it, and attaches the presenter made from getPresenterClass() to
 * this view and its context. Then onViewCreated(View) runs, then setupViews(). The presenter is
 * detached and the views unbound with the view; subclasses overriding onDestroyView call super
 * last.
 */
public abstract class BaseFragment<P extends MvpPresenter> extends Fragment implements MvpView {
    /**
     * Raw type, so subclasses reach the typed presenter through getPresenter().
     */
    private BasePresenter presenter;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    protected abstract Class<? extends BasePresenter> getPresenterClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Kept so that onDestroyView can unbind these views.
        unbinder = ButterKnife.bind(this, view);
        // Made once; a view created again (back stack) gets the same presenter. The exception is
        // named in full because Fragment declares its own InstantiationException.
        if (presenter == null) {
            try {
                presenter = getPresenterClass().newInstance();
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Attached again each time the view is created, after the presenter was detached with the
        // old view.
        presenter.attachView(this);
        presenter.onAttach(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass setup runs first, so setupViews can use what it created.
        onViewCreated(view);
        setupViews();
    }

    /**
     * Creates what setupViews() needs, e.g. adapters.
     */
    public void onViewCreated(View view) {
    }

    public void setupViews() {
    }

    @Override
    public void onDestroyView() {
        // Detached before unbinding, so the presenter drops its view and context before the views
        // are released.
        presenter.onDetach();
        unbinder.unbind();
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        // P must match getPresenterClass(), or the caller gets a ClassCastException.
        return (P) presenter;
    }

    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
