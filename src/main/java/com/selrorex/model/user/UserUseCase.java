/*
 * Keeps the current user in memory and in the local repository, and tells registered observers
 * when it changes. The remote user request replaces the user, while setType and setTimerEnabled
 * change it locally, and each of these saves the user before notifying.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;

import java.util.LinkedHashSet;
import java.util.Set;

public class UserUseCase<LR extends IUserLocalRepository, RR extends IUserRemoteRepository> implements IUserUseCase {

    /**
     * A LinkedHashSet ignores duplicate registrations and notifies in registration order.
     * Observers must not register or unregister while being notified, or iteration throws
     * ConcurrentModificationException.
     */
    protected final Set<Observer> observers = new LinkedHashSet<>();
    protected LR localRepository;
    protected RR remoteRepository;
    protected User user;

    public UserUseCase(@NonNull User user, @NonNull LR localRepository, @NonNull RR remoteRepository) {
        // The local repository decides, from the given user, which user this use case starts with.
        this.user = localRepository.getUser(user);
        this.localRepository = localRepository;
        this.remoteRepository = remoteRepository;
    }

    @Override
    public final void register(@NonNull Observer observer) {
        observers.add(observer);
    }

    @Override
    public final void unregister(@NonNull Observer observer) {
        observers.remove(observer);
    }

    @Override
    public final void setDomain(@NonNull String domain) {
        this.remoteRepository.setDomain(domain);
    }

    @NonNull
    @Override
    public final IUser getUser() {
        return user;
    }

    @Override
    public final void user() {
        this.remoteRepository.user(user.getUsername(), new ResponseCallback<User>() {
            @Override
            public void onSuccess(@NonNull User remoteUser) {
                // The old type is compared before the user is replaced; for example FREE to
                // PREMIUM gives true.
                boolean isTypeChanged = !UserUseCase.this.user.getType().equals(remoteUser.getType());
                UserUseCase.this.user = remoteUser;
                UserUseCase.this.localRepository.setUser(remoteUser);
                for (Observer observer : observers) {
                    observer.onUserChanged(getUser(), isTypeChanged);
                }
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // A failed refresh is only printed: the user stays as it was and no observer is
                // told.
                ex.printStackTrace();
            }
        });
    }

    @Override
    public final void referrer(@NonNull String data, @NonNull ResponseCallback<Boolean> callback) {
        this.remoteRepository.referrer(data, callback);
    }

    @Override
    public final void setType(@NonNull UserType type) {
        // Setting the same type does nothing, with no save and no notification.
        if (!user.getType().equals(type)) {
            user.setType(type);
            localRepository.setUser(user);
            for (Observer o : observers) {
                o.onUserChanged(getUser(), true);
            }
        }
    }

    @Override
    public final void setTimerEnabled(boolean enable) {
        if (user.isTimerEnabled() != enable) {
            user.setTimerEnabled(enable);
            localRepository.setUser(user);
            for (Observer o : observers) {
                // Passes false because only the timer flag changed, not the type.
                o.onUserChanged(getUser(), false);
            }
        }
    }
}
