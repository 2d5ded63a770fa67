/*
 * Binds the two presenters that the main and settings presenter factories request, each wrapping a
 * single use case. @PerApp on both lets an app-scoped component hand those screens the same
 * instances.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;
import com.selrorex.presenter.UserTypePresenter;
import com.selrorex.presenter.VpnStatePresenter;

import dagger.Provides;

@dagger.Module
public final class ViewModule {
    @Provides
    @PerApp
    IVpnStatePresenter provideVpnStatePresenter(
            IVpnClientUseCase clientUseCase) {
        return new VpnStatePresenter(clientUseCase);
    }

    @Provides
    @PerApp
    IUserTypePresenter provideUserTypePresenter(
            IUserNoBillingUseCase userUseCase) {
        // The diamond leaves UserTypePresenter's type argument to Java's inference.
        return new UserTypePresenter<>(userUseCase);
    }
}
