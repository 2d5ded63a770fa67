/*
 * Maps the purchases section between JSON and BillingConfig. It holds four single product ids
 * stored as strings and two id lists stored as string arrays. Keys here are snake_case, unlike the
 * camelCase keys of the other config sections. Serialize writes every key that deserialize reads,
 * so a config written here can be read back.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.billing.BillingConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

final public class BillingConfigMapper implements JsonDeserializer<BillingConfig>, JsonSerializer<BillingConfig> {

    private static final String KEY_ACTIVE_REMOVE_TIMER = "active_remove_timer";
    private static final String KEY_ACTIVE_PREMIUM_MONTHLY = "active_premium_monthly";
    private static final String KEY_ACTIVE_PREMIUM_YEARLY = "active_premium_yearly";
    private static final String KEY_ACTIVE_PREMIUM_REMOVE_TIMER = "active_premium_remove_timer";
    private static final String KEY_REMOVE_TIMER = "remove_timer";
    private static final String KEY_PREMIUM = "premium";

    @Override
    public BillingConfig deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        BillingConfig config = new BillingConfig();
        if (data instanceof JsonObject) {
            JsonObject json = (JsonObject) data;
            // The single ids are plain strings read through GsonUtils. The two id lists below go
            // through the context instead, since they are arrays.
            config.setActiveRemoveTimerId(GsonUtils.getAsString(json, KEY_ACTIVE_REMOVE_TIMER, null));
            config.setActivePremiumMonthlyId(GsonUtils.getAsString(json, KEY_ACTIVE_PREMIUM_MONTHLY, null));
            config.setActivePremiumYearlyId(GsonUtils.getAsString(json, KEY_ACTIVE_PREMIUM_YEARLY, null));
            config.setActivePremiumRemoveTimerId(GsonUtils.getAsString(json, KEY_ACTIVE_PREMIUM_REMOVE_TIMER, null));
            // A missing remove_timer or premium key gives a null array, not an empty one, because
            // the context maps a null element to null.
            config.setRemoveTimerIds(context.<String[]>deserialize(json.get(KEY_REMOVE_TIMER), String[].class));
            config.setPremiumIds(context.<String[]>deserialize(json.get(KEY_PREMIUM), String[].class));
        }
        return config;
    }

    @Override
    public JsonElement serialize(BillingConfig src, Type type, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        // addProperty stores a null id as JsonNull, so unset ids appear in the object as null
        // values rather than being left out.
        json.addProperty(KEY_ACTIVE_REMOVE_TIMER, src.getActiveRemoveTimerId());
        json.addProperty(KEY_ACTIVE_PREMIUM_MONTHLY, src.getActivePremiumMonthlyId());
        json.addProperty(KEY_ACTIVE_PREMIUM_YEARLY, src.getActivePremiumYearlyId());
        json.addProperty(KEY_ACTIVE_PREMIUM_REMOVE_TIMER, src.getActivePremiumRemoveTimerId());
        // The lists go out as plain JSON string arrays, for example ["a","b"], the same shape
        // deserialize expects.
        json.add(KEY_REMOVE_TIMER, context.serialize(src.getRemoveTimerIds(), String[].class));
        json.add(KEY_PREMIUM, context.serialize(src.getPremiumIds(), String[].class));
        return json;
    }
}
