/*
 * The read-only purchase state of one product, as billing observers receive it.
 */
package com.selrorex.model.billing;

public interface IPurchase {

    String getId();

    String getPayload();

    String getToken();

    boolean isPurchased();
}
