package com.android.support.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Presenter with at most one view. Attaching another view detaches the current one first.
 */
public abstract class SinglePresenter<V extends IView> extends Presenter<V> {

    private V view;

    @Override
    public void attachView(@NonNull V view) {
        if (this.view != null && this.view != view) {
            detachView(this.view);
        }
        // Set first, so getView() already returns the view in onViewAttached.
        this.view = view;
        super.attachView(view);
    }

    @Override
    public void detachView(@NonNull V view) {
        // Cleared first, so getView() returns null in onViewDetached.
        if (this.view == view) {
            this.view = null;
        }
        super.detachView(view);
    }

    /**
     * The attached view, or null while none is attached.
     */
    @Nullable
    public final V getView() {
        return view;
    }
}
