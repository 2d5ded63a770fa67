/*
 * Converts one ad provider entry between JSON and AdProvider through the type, unitId and weight
 * keys. The type travels as the enum constant name, so the string serialize writes is the string
 * valueOf accepts on the way back.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.IAdProvider;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

final public class AdProviderMapper implements JsonDeserializer<AdProvider>, JsonSerializer<AdProvider> {

    private static final String KEY_TYPE = "type";
    private static final String KEY_UNIT_ID = "unitId";
    private static final String KEY_WEIGHT = "weight";

    @Override
    public AdProvider deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        AdProvider adProvider = new AdProvider();
        // Input that is not a JSON object, such as JsonNull or an array, yields an AdProvider with
        // no fields set rather than an error.
        if (data instanceof JsonObject) {
            JsonObject adProviderJson = (JsonObject) data;
            // valueOf needs the exact constant name of IAdProvider.Type, case included. A missing or
            // unknown type reads as UNKNOWN, which gets no ad view, so the rest of the config loads.
            try {
                adProvider.setType(IAdProvider.Type.valueOf(GsonUtils.getAsString(adProviderJson, KEY_TYPE)));
            } catch (RuntimeException e) {
                adProvider.setType(IAdProvider.Type.UNKNOWN);
            }
            adProvider.setUnitId(GsonUtils.getAsString(adProviderJson, KEY_UNIT_ID));
            // The weight is read through GsonUtils as an int, and GsonUtils decides how a missing
            // key is handled.
            adProvider.setWeight(GsonUtils.getAsInt(adProviderJson, KEY_WEIGHT));
        }
        return adProvider;
    }

    @Override
    public JsonElement serialize(AdProvider src, Type type, JsonSerializationContext context) {
        JsonObject adProvider = new JsonObject();
        // name() writes the exact constant, for example UNKNOWN stays "UNKNOWN", so a round trip
        // keeps the type.
        adProvider.addProperty(KEY_TYPE, src.getType().name());
        adProvider.addProperty(KEY_UNIT_ID, src.getUnitId());
        adProvider.addProperty(KEY_WEIGHT, src.getWeight());
        return adProvider;
    }
}
