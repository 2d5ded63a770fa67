/*
 * Base Gson adapter for ad sections. A subclass fixes T. Both directions carry only the provider
 * list, which is handed back to the context as an AdProvider array, so the adapter registered for
 * that type, if any, shapes each entry.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.Ad;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.IAdProvider;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public abstract class AdMapper<T extends  Ad> implements JsonDeserializer<T>, JsonSerializer<T> {

    private static final String KEY_PROVIDERS = "providers";

    @Override
    public T deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        T ad;
        try {
            // Needs type to be a plain Class with an accessible no-argument constructor. Any
            // failure, including a parameterized type failing the Class cast, surfaces as
            // JsonParseException.
            ad = (T) ((Class) type).newInstance();
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
        if (data instanceof JsonObject) {
            JsonObject adJson = (JsonObject) data;
            ad.setProviders(context.<IAdProvider[]>deserialize(adJson.get(KEY_PROVIDERS), AdProvider[].class));
        }
        return ad;
    }

    @Override
    public JsonElement serialize(T src, Type type, JsonSerializationContext context) {
        JsonObject ad = new JsonObject();
        ad.add(KEY_PROVIDERS, context.serialize(src.getProviders(), AdProvider[].class));
        return ad;
    }
}
