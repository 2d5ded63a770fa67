package com.android.support.mvp;

/**
 * Marker for anything a presenter can attach to, and for the view classes a router opens.
 */
public interface IView {
}
