package com.android.support.mvp.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.android.support.mvp.IView;
import com.android.support.mvp.Presenter;

/**
 * Dialog fragment that is the view of its presenter. The presenter is created in onCreate and
 * destroyed in onDestroy; the view is attached when the dialog shows and detached on every
 * dismissal. P is the presenter's interface; the object onCreatePresenter returns must be a
 * {@link Presenter} of a view type this fragment implements.
 */
public abstract class MvpDialogFragment<P> extends DialogFragment implements IView, DialogInterface.OnShowListener {

    private P presenter;

    @NonNull
    public abstract P onCreatePresenter(@NonNull Context context);

    /**
     * The presenter made in onCreate; null before that.
     */
    public final P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = onCreatePresenter(requireContext());
        lifecycle().create();
    }

    @Override
    public void onStart() {
        // Subclasses build the dialog themselves, so the listener is set here, just before
        // super.onStart shows it.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnShowListener(this);
        }
        super.onStart();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        lifecycle().attachView(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        lifecycle().detachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle().destroy();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private Presenter<IView> lifecycle() {
        if (!(presenter instanceof Presenter)) {
            throw new IllegalStateException(getClass().getName() + ": the presenter is not a " + Presenter.class.getName());
        }
        return (Presenter<IView>) presenter;
    }
}
