package com.selrorex.view;

import android.support.annotation.NonNull;

import com.android.support.mvp.IView;
import com.selrorex.model.user.IUserReferrer;

/**
 * Shows the referral progress towards removing the session timer.
 */
public interface IRemoveTimerReferrerView extends IView {

    void onShowLoading();

    void onShowReferrer(@NonNull IUserReferrer referrer);

    void close();
}
