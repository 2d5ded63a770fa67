/*
 * Remote user contract: fetch a user for an optional language, set the server base domain, and
 * submit a referrer string.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.ResponseCallback;

public interface IUserRemoteRepository {

    void user(@Nullable String lang, @NonNull ResponseCallback<User> callback);

    void setDomain(@NonNull String domain);

    void referrer(@NonNull String referrer, @NonNull ResponseCallback<Boolean> callback);

}
