/*
 * User state contract with observers, setters for type and timer flag, a domain setting, a
 * referrer call and a refresh through user(). onUserChanged passes a remote flag along with the
 * user.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;

public interface IUserUseCase {

    interface Observer {

        void onUserChanged(@NonNull IUser user, boolean remote);

    }

    void register(@NonNull Observer observer);

    void unregister(@NonNull Observer observer);

    @NonNull
    IUser getUser();

    void setType(@NonNull UserType type);

    void setTimerEnabled(boolean timerEnabled);

    void setDomain(@NonNull String domain);

    void user();

    void referrer(@NonNull String referrer, @NonNull ResponseCallback<Boolean> callback);

}
