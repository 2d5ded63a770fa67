package com.selrorex.app.view;

import android.support.annotation.NonNull;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;

/**
 * Preference fragment base that reaches the application graph; usable from onAttach on. The
 * hosting activity's theme must set preferenceTheme.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    @NonNull
    public final ApplicationComponent getApplicationComponent() {
        // The application must be a VpnApplication; any other type throws ClassCastException.
        return ((VpnApplication) getContext().getApplicationContext()).getApplicationComponent();
    }
}
