/*
 * Fetches the timer state from the remote repository, records its enabled flag on the use case,
 * and then hands the timer to the caller's callback. Errors are forwarded unchanged.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;

public class UserNoBillingUseCase extends UserUseCase<IUserLocalRepository, IUserNoBillingRemoteRepository> implements IUserNoBillingUseCase {

    public UserNoBillingUseCase(@NonNull User user, @NonNull IUserLocalRepository localRepository, @NonNull IUserNoBillingRemoteRepository remoteRepository) {
        super(user, localRepository, remoteRepository);
    }

    @Override
    public final void timer(@NonNull ResponseCallback<IUserTimer> callback) {
        remoteRepository.timer(new TimerResponseCallback(callback));
    }

    /**
     * Adapts the repository's UserTimer callback to the caller's IUserTimer callback. Because it
     * is an inner class, it can call the use case's setTimerEnabled.
     */
    private class TimerResponseCallback implements ResponseCallback<UserTimer> {

        private final ResponseCallback<IUserTimer> callback;

        private TimerResponseCallback(@NonNull ResponseCallback<IUserTimer> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(@NonNull UserTimer timer) {
            // The use case is updated first, and only then does the caller receive the timer.
            setTimerEnabled(timer.isEnabled());
            callback.onSuccess(timer);
        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            callback.onError(throwable);
        }

    }
}
