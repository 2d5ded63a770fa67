/*
 * Reports purchases or subscriptions through the billing remote repository and, when the server
 * answers with HTTP 200, reloads the user by calling user(). Both methods use the same purchases
 * endpoint. Any other status, or an error, triggers no reload, and errors are only printed.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;
import com.selrorex.model.billing.IPurchase;

public class UserBillingUseCase extends UserUseCase<IUserLocalRepository, IUserBillingRemoteRepository> implements IUserBillingUseCase {

    public UserBillingUseCase(@NonNull User user, @NonNull IUserLocalRepository localRepository, @NonNull IUserBillingRemoteRepository remoteRepository) {
        super(user, localRepository, remoteRepository);
    }

    @Override
    public final void purchase(@NonNull IPurchase[] purchases) {
        remoteRepository.purchases(purchases, new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer result) {
                // A refresh happens only on exactly 200; 201 or 204, for example, do not trigger
                // one.
                if (200 == result) {
                    user();
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public final void subscription(@NonNull IPurchase[] subscriptions) {
        // Subscriptions go through the same purchases call as purchase, so the request does not
        // tell the two apart.
        remoteRepository.purchases(subscriptions, new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer result) {
                if (200 == result) {
                    user();
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
