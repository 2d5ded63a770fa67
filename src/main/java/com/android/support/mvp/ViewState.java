package com.android.support.mvp;

import android.support.annotation.NonNull;

/**
 * A piece of state a presenter keeps for its views. Subclasses store the values and show them in
 * apply(view); apply() shows them on every view attached to the presenter now.
 */
public abstract class ViewState<V extends IView> {

    private final Presenter<V> presenter;

    protected ViewState(@NonNull Presenter<V> presenter) {
        this.presenter = presenter;
    }

    public abstract void apply(@NonNull V view);

    public final void apply() {
        for (V view : presenter.getViews()) {
            apply(view);
        }
    }
}
