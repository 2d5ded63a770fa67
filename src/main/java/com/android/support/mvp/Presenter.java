package com.android.support.mvp;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter that serves every view attached to it at once, e.g. one shared by an activity, its
 * fragment and another screen. A view is held from attachView until detachView or destroy.
 */
public abstract class Presenter<V extends IView> {

    private final List<V> views = new ArrayList<>();

    /**
     * Called once before the first attachView. The base keeps nothing but the attached views, so
     * this is where subclasses set up their state.
     */
    public void create() {
    }

    /**
     * Detaches every view still attached, through detachView, so the detach hooks run.
     */
    public void destroy() {
        for (V view : getViews()) {
            detachView(view);
        }
    }

    /**
     * Attaching a view that is already attached does nothing.
     */
    public void attachView(@NonNull V view) {
        if (!views.contains(view)) {
            views.add(view);
            onViewAttached(view);
        }
    }

    /**
     * Detaching a view that is not attached does nothing.
     */
    public void detachView(@NonNull V view) {
        if (views.remove(view)) {
            onViewDetached(view);
        }
    }

    /**
     * A copy of the attached views in attach order, safe to iterate while views attach or detach.
     */
    @NonNull
    protected final List<V> getViews() {
        return Collections.unmodifiableList(new ArrayList<>(views));
    }

    /**
     * Called after the view joins getViews(), e.g. to replay view states onto it.
     */
    protected void onViewAttached(@NonNull V view) {
    }

    /**
     * Called after the view has left getViews().
     */
    protected void onViewDetached(@NonNull V view) {
    }
}
