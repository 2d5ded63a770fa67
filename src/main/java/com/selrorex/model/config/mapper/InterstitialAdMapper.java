/*
 * Maps an interstitial ad config by letting AdMapper handle the shared fields in both directions,
 * then adding one interval field on top. The subclass only adds to what the base class produced,
 * so the base must run first.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.InterstitialAd;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

/**
 * Adds the minimum interval between interstitials to the provider list of AdMapper.
 */
final public class InterstitialAdMapper extends AdMapper<InterstitialAd> {

    private static final String KEY_MIN_INTERVAL_MILLIS = "minIntervalMillis";

    @Override
    public InterstitialAd deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        InterstitialAd ad = super.deserialize(data, type, context);
        // The check is repeated here because the base class has already run for input that is not
        // an object, and in that case the interval is left as the base class set it.
        if (data instanceof JsonObject) {
            // An absent interval leaves 0, so interstitials are not throttled.
            ad.setMinIntervalMillis(GsonUtils.getAsLong((JsonObject) data, KEY_MIN_INTERVAL_MILLIS, 0L));
        }
        return ad;
    }

    @Override
    public JsonElement serialize(InterstitialAd src, Type type, JsonSerializationContext context) {
        // The cast requires AdMapper.serialize to return a JsonObject; any other element type
        // would throw ClassCastException here.
        JsonObject ad = (JsonObject) super.serialize(src, type, context);
        ad.addProperty(KEY_MIN_INTERVAL_MILLIS, src.getMinIntervalMillis());
        return ad;
    }
}
