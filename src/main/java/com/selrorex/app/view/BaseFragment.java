package com.selrorex.app.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;

/**
 * Fragment base that reaches the application graph; usable from onAttach on.
 */
public abstract class BaseFragment extends Fragment {

    @NonNull
    public final ApplicationComponent getApplicationComponent() {
        // The application must be a VpnApplication; any other type throws ClassCastException.
        return ((VpnApplication) getContext().getApplicationContext()).getApplicationComponent();
    }
}
