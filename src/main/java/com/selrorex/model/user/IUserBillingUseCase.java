/*
 * User use case extended with handlers for arrays of purchases and of subscriptions.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.billing.IPurchase;

public interface IUserBillingUseCase extends IUserUseCase {

    void purchase(@NonNull IPurchase[] purchases);

    void subscription(@NonNull IPurchase[] subscriptions);

}
