package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.android.support.mvp.IView;
import com.selrorex.view.IRemoveTimerReferrerView;

/**
 * The launcher activity. On top of BaseMainActivity it opens the remove-timer referrer dialog;
 * ButterKnife binds it through BaseMainActivity's binder.
 */
public final class MainActivity extends BaseMainActivity {

    private static final String TAG_DIALOG_REMOVE_TIMER_REFERRER = "dialog_remove_timer_referrer";

    @Override
    public void openView(@NonNull final Class<? extends IView> view, @Nullable final Bundle data) {
        if (IRemoveTimerReferrerView.class == view) {
            // Shown once: a dialog already under the tag is left as is.
            final FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentByTag(TAG_DIALOG_REMOVE_TIMER_REFERRER) == null
                    && !fragmentManager.isStateSaved()) {
                new RemoveTimerReferrerDialog().show(fragmentManager, TAG_DIALOG_REMOVE_TIMER_REFERRER);
            }
        } else {
            super.openView(view, data);
        }
    }
}
