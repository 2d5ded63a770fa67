/*
 * Presenter for a dialog that asks once, in create(), for the user's timer and then either shows a
 * referrer to share or closes. The result is cached in timer or in failed. A view attached before
 * the response shows loading, and one attached later gets the cached outcome at once. onSuccess
 * and onError also act on a view that is already attached, and destroy clears both fields so the
 * next create starts fresh.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.support.mvp.IViewRouter;
import com.android.support.mvp.SinglePresenter;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.model.user.IUserTimer;
import com.selrorex.view.IRemoveTimerReferrerView;
import com.selrorex.view.IShareView;

public final class RemoveTimerReferrerPresenter extends SinglePresenter<IRemoveTimerReferrerView> implements IRemoveTimerReferrerPresenter, ResponseCallback<IUserTimer> {

    private final IViewRouter viewRouter;
    private final IEventsUseCase eventsUseCase;
    private final IUserNoBillingUseCase userUseCase;

    /**
     * Last successful response. It stays null until onSuccess runs and is reset in destroy.
     */
    private IUserTimer                  timer;
    /**
     * Set only by onError. Checked after timer, so a cached timer takes precedence.
     */
    private boolean                     failed;

    public RemoveTimerReferrerPresenter(@NonNull IViewRouter viewRouter,
                                        @NonNull IEventsUseCase eventsUseCase,
                                        @NonNull IUserNoBillingUseCase userUseCase) {
        this.viewRouter = viewRouter;
        this.eventsUseCase = eventsUseCase;
        this.userUseCase = userUseCase;
    }

    @Override
    public void create() {
        super.create();

        userUseCase.timer(this);
    }

    @Override
    public void destroy() {
        super.destroy();

        this.timer = null;
        this.failed = false;
    }

    @Override
    protected void onViewAttached(@NonNull IRemoveTimerReferrerView view) {
        super.onViewAttached(view);

        IUserTimer timer = this.timer;

        // With a cached timer the view renders at once, and after a failed request it closes.
        // Otherwise it shows loading until onSuccess arrives.
        if (timer != null) {
            onTimer(view, timer);

        } else if (failed) {
            view.close();

        } else {
            view.onShowLoading();
        }
    }

    @Override
    public void canceled() {
        eventsUseCase.event(IEvent.Name.REMOVE_TIMER_CANCELED);
    }

    @Override
    public void share() {
        eventsUseCase.event(IEvent.Name.REMOVE_TIMER_SHARE_CLICKED);

        viewRouter.openView(IShareView.class, null);
    }

    @Override
    public void onSuccess(@NonNull IUserTimer timer) {
        this.timer = timer;

        // With no view attached the timer is only stored, and the next onViewAttached renders it.
        if (getView() != null) {
            onTimer(getView(), timer);
        }
    }

    @Override
    public void onError(@NonNull Throwable t) {
        // The timer stays null, and a view attached after the failure is closed as well.
        t.printStackTrace();
        this.failed = true;

        if (getView() != null) {
            getView().close();
        }
    }

    private void onTimer(@NonNull IRemoveTimerReferrerView view, @NonNull IUserTimer timer) {
        // An enabled timer logs REMOVE_TIMER_DIALOG_LOADED and shows the referrer. A disabled one
        // logs TIMER_REMOVED and closes the dialog.
        if (timer.isEnabled()) {
            eventsUseCase.event(IEvent.Name.REMOVE_TIMER_DIALOG_LOADED);

            view.onShowReferrer(timer.getReferrer());
        } else {
            eventsUseCase.event(IEvent.Name.TIMER_REMOVED);

            view.close();
        }
    }
}
