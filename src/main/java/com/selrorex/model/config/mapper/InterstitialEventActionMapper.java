/*
 * Maps an interstitial event action, which carries a showForce flag and a provider list, between
 * JSON and InterstitialEventAction. The provider entries are passed back to the context as
 * AdProvider[].
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.IAdProvider;
import com.selrorex.model.events.InterstitialEventAction;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

final public class InterstitialEventActionMapper implements IEventActionMapper<InterstitialEventAction> {

    private static final String KEY_SHOW_FORCE = "showForce";
    private static final String KEY_PROVIDERS = "providers";

    @Override
    public InterstitialEventAction deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        InterstitialEventAction action = new InterstitialEventAction();
        if (data instanceof JsonObject) {
            JsonObject actionJson = (JsonObject) data;
            // The type is fixed to "interstitial" rather than read from JSON, and only when the
            // input is an object. Other input leaves the type at whatever a new action holds.
            action.setType("interstitial");
            action.setShowForce(GsonUtils.getAsBoolean(actionJson, KEY_SHOW_FORCE));
            action.setAdProviders(context.<IAdProvider[]>deserialize(actionJson.get(KEY_PROVIDERS), AdProvider[].class));
        }
        return action;
    }

    @Override
    public JsonElement serialize(InterstitialEventAction src, Type type, JsonSerializationContext context) {
        JsonObject action = new JsonObject();
        // Written as a literal to match the fixed value set when reading, so serialized output
        // always carries type interstitial whatever the source action holds.
        action.addProperty("type", "interstitial");
        action.addProperty(KEY_SHOW_FORCE, src.isShowForce());
        action.add(KEY_PROVIDERS, context.serialize(src.getAdProviders(), AdProvider[].class));
        return action;
    }
}
