/*
 * Maps the ads section, which holds a banner entry and an interstitial entry. Each sub-object is
 * passed back to the Gson context with a concrete class, so whatever adapter is registered for
 * BannerAd or InterstitialAd does the field work.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.BannerAd;
import com.selrorex.model.ads.IBannerAd;
import com.selrorex.model.ads.IInterstitialAd;
import com.selrorex.model.ads.InterstitialAd;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

final public class AdsConfigMapper implements JsonDeserializer<AdsConfig>, JsonSerializer<AdsConfig> {

    private static final String KEY_BANNER = "banner";
    private static final String KEY_INTERSTITIAL = "interstitial";

    @Override
    public AdsConfig deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        AdsConfig adsConfig = new AdsConfig();
        if (data instanceof JsonObject) {
            JsonObject adsConfigJson = (JsonObject) data;
            // JsonObject.get returns null for a missing key, and Gson turns a null element into
            // null, so an absent banner or interstitial leaves that slot null.
            adsConfig.setBannerAd(context.<IBannerAd>deserialize(adsConfigJson.get(KEY_BANNER), BannerAd.class));
            adsConfig.setInterstitialAd(context.<IInterstitialAd>deserialize(adsConfigJson.get(KEY_INTERSTITIAL), InterstitialAd.class));
        }
        return adsConfig;
    }

    @Override
    public JsonElement serialize(AdsConfig src, Type type, JsonSerializationContext context) {
        JsonObject adsConfig = new JsonObject();
        // A null ad becomes JsonNull in the tree rather than a missing key. Whether it reaches the
        // text depends on the Gson null setting.
        adsConfig.add(KEY_BANNER, context.serialize(src.getBannerAd(), BannerAd.class));
        adsConfig.add(KEY_INTERSTITIAL, context.serialize(src.getInterstitialAd(), InterstitialAd.class));
        return adsConfig;
    }
}
