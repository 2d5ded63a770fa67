/*
 * Shows a cancelable dialog with the user's referral target and current referral count, plus
 * share, cancel and copy-link actions. The presenter is built from the application component's
 * events and user use cases. It drives the dialog through onShowLoading, onShowReferrer, close and
 * openView. View fields are bound only in onShow, once the dialog's custom layout exists, so the
 * presenter's view callbacks rely on the dialog having been shown first.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.support.mvp.IView;
import com.android.support.mvp.IViewRouter;
import com.android.support.mvp.app.MvpDialogFragment;
import com.selrorex.app.R;
import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;
import com.selrorex.model.user.IUserReferrer;
import com.selrorex.presenter.IRemoveTimerReferrerPresenter;
import com.selrorex.presenter.RemoveTimerReferrerPresenter;
import com.selrorex.view.IRemoveTimerReferrerView;

public final class RemoveTimerReferrerDialog extends MvpDialogFragment<IRemoveTimerReferrerPresenter> implements IViewRouter, IRemoveTimerReferrerView {

    @BindView(R.id.layout_content)
    protected LinearLayout layoutContent;
    @BindView(R.id.tv_message)
    protected TextView tvMessage;
    @BindView(R.id.tv_status)
    protected TextView tvStatus;
    @BindView(R.id.tv_link)
    protected TextView tvLink;
    @BindView(R.id.pb_loading)
    protected ProgressBar pbLoading;

    @NonNull
    @Override
    public IRemoveTimerReferrerPresenter onCreatePresenter(@NonNull Context context) {
        // The cast requires the application context to be a VpnApplication; any other Application
        // class makes this throw a ClassCastException.
        ApplicationComponent applicationComponent = ((VpnApplication) context.getApplicationContext()).getApplicationComponent();
        return new RemoveTimerReferrerPresenter(
                this,
                applicationComponent.getEventsUseCase(),
                applicationComponent.getUserUseCase()
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is inflated with the same dialog theme the builder uses, so it matches the
        // dialog's style. The parent is null because the AlertDialog attaches it as its custom
        // title.
        TextView tvTitle = (TextView) LayoutInflater.from(new ContextThemeWrapper(getContext(), R.style.Theme_FreeVpn_Dialog_RemoveTimerReferrer))
                .inflate(R.layout.view_rate_title, null, false);
        tvTitle.setText(R.string.remove_timer);

        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_RemoveTimerReferrer);
        builder.setCancelable(isCancelable());
        builder.setCustomTitle(tvTitle);
        // The layout is given by resource id, so its views exist only after the dialog is created
        // and shown, which is why binding waits for onShow.
        builder.setView(R.layout.view_remove_timer_referrer);
        builder.setNeutralButton(R.string.share_this_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPresenter().share();
            }
        });
        // The negative button dismisses the dialog rather than cancelling it, so onCancel does not
        // run for it and canceled() is reported here directly.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPresenter().canceled();
            }
        });
        alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Binding comes before super.onShow so the fields are already set when the base class's
        // show handling runs.
        ButterKnife.bind(this, (Dialog) dialog);
        super.onShow(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Covers the back press and other cancel paths that the two button listeners never see.
        getPresenter().canceled();
    }

    @Override
    public void openView(@NonNull Class<? extends IView> view, @Nullable Bundle data) {
        // Navigation is handed to the hosting context. If that context is not a router, or
        // getContext() is null because the fragment is detached, the request is dropped.
        if (getContext() instanceof IViewRouter) {
            ((IViewRouter) getContext()).openView(view, data);
        }
    }

    @Override
    public void onShowLoading() {
        // INVISIBLE rather than GONE keeps the content's space, so the dialog does not shrink
        // while the spinner shows. Hiding the share button stops sharing until a referrer arrives.
        layoutContent.setVisibility(View.INVISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
    }

    @Override
    public void onShowReferrer(@NonNull IUserReferrer referrer) {
        pbLoading.setVisibility(View.GONE);
        layoutContent.setVisibility(View.VISIBLE);
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);

        // The total is formatted into an HTML string resource and rendered with Html.fromHtml,
        // while the status line shows the current count as plain text.
        tvMessage.setText(Html.fromHtml(getString(R.string.remove_timer_message, referrer.getTotal())));
        tvStatus.setText(getString(R.string.remove_timer_status, referrer.getCurrent()));
        // The link comes from the application rather than the referrer, and it is the text the
        // copy button puts on the clipboard.
        tvLink.setText(((VpnApplication) getActivity().getApplication()).getShareLink());
    }

    @Override
    public void close() {
        dismiss();
    }

    @OnClick(R.id.btn_copy)
    protected void onCopyClick() {
        // Copies whatever tvLink shows at the moment of the click and confirms with a short toast.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("affiliate link", tvLink.getText()));
        Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }
}
