package com.selrorex.model.ads;

public interface IAdProvider {
    Type getType();

    String getUnitId();

    int getWeight();

    /**
     * The ad networks, and UNKNOWN for a type this version does not know. AdProvider.equals treats
     * the same type and unit id as equal.
     */
    enum Type {
        AD_MOB,
        FACEBOOK,
        TWITTER,
        UNKNOWN
    }
}
