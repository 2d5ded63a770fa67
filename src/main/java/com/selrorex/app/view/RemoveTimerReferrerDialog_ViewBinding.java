/*
 * Connects RemoveTimerReferrerDialog's annotated fields and its copy button to views found in a
 * source, and undoes that in unbind. The constructor looks up each view by id, assigns it to the
 * target, and routes copy-button clicks to onCopyClick. unbind clears the same fields and the
 * listener, and may be called only once.
 */
package com.selrorex.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selrorex.app.R;

public final class RemoveTimerReferrerDialog_ViewBinding implements Unbinder {

    private RemoveTimerReferrerDialog target;

    private View copyButtonView;

    public RemoveTimerReferrerDialog_ViewBinding(final RemoveTimerReferrerDialog target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required, so a missing id or a wrong view class fails here with the
        // quoted field name in the error instead of leaving a null field.
        target.layoutContent = finder.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
        target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        target.tvStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvLink = finder.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
        target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        View view;
        view = finder.findRequiredView(source, R.id.btn_copy, "method 'onCopyClick'");
        copyButtonView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // copies and shows the toast once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCopyClick();
            }
        });
    }

    @Override
    public void unbind() {
        RemoveTimerReferrerDialog target = this.target;
        // Nulling target on the first call makes any second unbind throw instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutContent = null;
        target.tvMessage = null;
        target.tvStatus = null;
        target.tvLink = null;
        target.pbLoading = null;

        copyButtonView.setOnClickListener(null);
        copyButtonView = null;
    }
}
