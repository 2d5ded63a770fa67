package com.selrorex.app.view;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;

/**
 * Dialog fragment base: shows and dismisses a dialog by its tag, and reaches the application
 * graph.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Shows a new dialog of the given class under the tag unless one is already there. The commit
     * runs at once, so a second call or a dismiss right after finds it. Nothing is shown once the
     * manager has saved its state, as a commit would then throw. The class needs a public no-arg
     * constructor.
     */
    public static void show(@NonNull FragmentManager fragmentManager,
                            @NonNull String tag,
                            @NonNull Class<? extends BaseDialog> clazz) {
        if (fragmentManager.findFragmentByTag(tag) == null && !fragmentManager.isStateSaved()) {
            final BaseDialog dialog;
            try {
                dialog = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            dialog.showNow(fragmentManager, tag);
        }
    }

    /**
     * Dismisses the dialog shown under the tag, if any.
     */
    public static void dismiss(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        final Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @NonNull
    public final ApplicationComponent getApplicationComponent() {
        // The application must be a VpnApplication; any other type throws ClassCastException.
        return ((VpnApplication) getContext().getApplicationContext()).getApplicationComponent();
    }
}
