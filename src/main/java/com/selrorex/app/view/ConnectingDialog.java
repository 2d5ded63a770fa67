/*
 * Dialog that stays up while the VPN connects; it shows the client's connecting status text and
 * has a cancel button that disconnects. It reads the current state once when shown, so the text is
 * filled before the first callback, and then registers as a client observer until it is dismissed.
 * Back presses and outside taps do not close it.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.model.client.IVpnClientUseCase;

public final class ConnectingDialog extends BaseDialog implements DialogInterface.OnClickListener,
        DialogInterface.OnShowListener, IVpnClientUseCase.Observer {

    private static final int BUTTON_CANCEL = AlertDialog.BUTTON_NEGATIVE;
    private static final boolean CANCELABLE = false;

    private IVpnClientUseCase clientUseCase;

    private TextView tvStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(CANCELABLE);
        clientUseCase = getApplicationComponent().getClientUseCase();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(CANCELABLE);
        builder.setTitle(getContext().getApplicationInfo().labelRes);
        builder.setView(R.layout.dialog_connecting);
        final AlertDialog dialog = builder.create();
        dialog.setButton(BUTTON_CANCEL, getContext().getString(android.R.string.cancel), this);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (BUTTON_CANCEL == which) {
            clientUseCase.disconnect();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The dialog's views from setView can be looked up only once it is shown, so tvStatus is
        // found here rather than in onCreateDialog.
        tvStatus = (TextView) getDialog().findViewById(R.id.tv_status);
        // The current state is applied before registering, so the text is set even if no change
        // ever arrives.
        onVpnClientStateChanged(clientUseCase.getState());
        clientUseCase.register(ConnectingDialog.this);
        ((AlertDialog) getDialog())
                .getButton(BUTTON_CANCEL)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConnectingDialog.this.onClick(getDialog(), BUTTON_CANCEL);
                    }
                });
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with register in onShow, so the client holds no reference to a dismissed dialog.
        clientUseCase.unregister(this);
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // Only connecting states carry text; other states leave it unchanged, and updates that
        // arrive before onShow are skipped while tvStatus is null.
        if (state instanceof VpnState.Connecting && tvStatus != null) {
            tvStatus.setText(((VpnState.Connecting) state).getStatus());
        }
    }

    @Override
    public void onVpnClientTimerTick(long durationMillis, long leftTimeMillis, long warningMillis) {

    }
}
