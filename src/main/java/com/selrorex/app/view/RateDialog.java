package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.selrorex.app.R;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Rate;
import com.selrorex.utils.NavigationUtils;
import com.selrorex.view.IRateView;

import java.util.Locale;

/**
 * Asks the user to rate the app. Yes and No are stored through IApplicationUseCase.setRate; Yes
 * also opens the app's store page. Later leaves the answer as it was.
 */
public final class RateDialog extends BaseDialog implements IRateView, DialogInterface.OnClickListener {

    private static final String FORMAT_STORE_URL = "https://play.google.com/store/apps/details?id=%s";

    private IApplicationUseCase applicationUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        applicationUseCase = getApplicationComponent().getApplicationUseCase();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is inflated through the dialog theme so it is styled like the rest of the
        // dialog; setCustomTitle attaches it.
        TextView tvTitle = (TextView) LayoutInflater.from(new ContextThemeWrapper(getContext(), R.style.Theme_FreeVpn_Dialog_Rate))
                .inflate(R.layout.view_rate_title, null, false);
        tvTitle.setText(R.string.rate_title);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_Rate);
        builder.setCancelable(isCancelable());
        builder.setCustomTitle(tvTitle);
        builder.setMessage(R.string.rate_message);
        builder.setPositiveButton(R.string.rate_yes, this);
        builder.setNegativeButton(R.string.rate_no, this);
        builder.setNeutralButton(R.string.rate_later, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            applicationUseCase.setRate(Rate.YES);
            NavigationUtils.openBrowser(getContext(),
                    String.format(Locale.ENGLISH, FORMAT_STORE_URL, getContext().getPackageName()));
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            applicationUseCase.setRate(Rate.NO);
        }
    }
}
