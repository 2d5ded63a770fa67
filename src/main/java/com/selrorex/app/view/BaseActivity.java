/*
 * Base activity that tells the application when it enters or leaves the foreground, if the
 * application is an ApplicationDelegate. It also exposes the application's dependency component
 * and offers helpers to swap a fragment by tag and to tint the status bar. onResume reports true
 * and onPause reports false, so each visible activity sends one flag per transition.
 */
package com.selrorex.app.view;

import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.selrorex.ApplicationDelegate;
import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (getApplication() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) getApplication()).onAppForeground(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getApplication() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) getApplication()).onAppForeground(false);
        }
    }

    @NonNull
    public final ApplicationComponent getApplicationComponent() {
        // The cast throws if the running application is not a VpnApplication.
        return ((VpnApplication) getApplication()).getApplicationComponent();
    }

    protected void replaceFragment(@IdRes int containerViewId,
                                   @NonNull String tag,
                                   @NonNull Class<? extends Fragment> clazz) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // The fragment held under the tag is reused only if it has the requested class; otherwise
        // a new one is made by reflection, which needs a public no-argument constructor.
        if (fragment == null || fragment.getClass() != clazz) {
            try {
                fragment = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // A fragment that is already added is left alone, so calling again with the same tag and
        // class starts no transaction.
        if (!fragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(containerViewId, fragment, tag)
                    .commit();
        }
    }

    protected void setStatusBarColor(@ColorRes int color) {
        // Window.setStatusBarColor exists only from Lollipop on; older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(BaseActivity.this, color));
        }
    }
}
