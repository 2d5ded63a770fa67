package com.selrorex.model.ads;

public interface IAdProvider {
    Type getType();

    String getUnitId();

    int getWeight();

    /**
     * The ad networks. AdProvider.equals treats the same type and unit id as equal.
     */
    enum Type {
        AD_MOB,
        FACEBOOK,
        TWITTER
    }
}
