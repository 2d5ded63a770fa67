/*
 * Holds one product's purchase state behind IPurchase. The id is fixed at construction, and the
 * other values come either from the full constructor or from the setters later. The order id is
 * stored, but IPurchase exposes only the id, payload, token and purchased flag.
 */
package com.selrorex.model.billing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A product id with the store's purchase data. Made with the id alone it stands for "not
 * purchased" until the store's data is set.
 */
public final class Purchase implements IPurchase {

    private final String id;

    private String orderId;

    private String developerPayload;

    private String purchaseToken;

    /**
     * Only this flag decides isPurchased; a token or order id alone does not mark the product as
     * bought.
     */
    private boolean purchased;

    /**
     * Leaves the order id, payload and token null and the purchased flag false.
     */
    public Purchase(@NonNull String id) {
        this.id = id;
    }

    public Purchase(@NonNull String id, @Nullable String orderId, @Nullable String developerPayload, @Nullable String purchaseToken, boolean purchased) {
        this.id = id;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
        this.purchased = purchased;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getPayload() {
        return developerPayload;
    }

    @Override
    public String getToken() {
        return purchaseToken;
    }

    @Override
    public boolean isPurchased() {
        return purchased;
    }

    public void setOrderId(@Nullable String orderId) {
        this.orderId = orderId;
    }

    public void setDeveloperPayload(@Nullable String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPurchaseToken(@Nullable String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
