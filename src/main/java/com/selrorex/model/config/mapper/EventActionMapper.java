/*
 * Reads and writes one event action, picking its Java class from the JSON "type" string.
 * Deserializing either hands the whole object to the adapter registered for
 * InterstitialEventAction or builds a bare EventAction. Serializing mirrors that split by the
 * runtime class of the action.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.events.EventAction;
import com.selrorex.model.events.InterstitialEventAction;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

/**
 * Picks the action's class by its "type": "interstitial" goes through the adapter registered for
 * InterstitialEventAction; any other type becomes a plain EventAction that keeps its type.
 */
final public class EventActionMapper implements IEventActionMapper<EventAction> {

    private static final String KEY_TYPE = "type";
    private static final String TYPE_INTERSTITIAL = "interstitial";

    @Override
    public EventAction deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        EventAction action = new EventAction();
        if (data instanceof JsonObject) {
            // An absent "type" gives null here, and a non-object input skips this block. In both
            // cases the result is an EventAction with a null type; for example, {} yields type
            // null and {"type":"banner"} yields type "banner".
            String actionType = GsonUtils.getAsString((JsonObject) data, KEY_TYPE, null);
            if (TYPE_INTERSTITIAL.equals(actionType)) {
                return context.deserialize(data, InterstitialEventAction.class);
            }
            action.setType(actionType);
        }
        return action;
    }

    @Override
    public JsonElement serialize(EventAction src, Type type, JsonSerializationContext context) {
        // Only the "type" key is written for a plain EventAction, which is all that deserialize
        // reads back for such an action.
        if (src instanceof InterstitialEventAction) {
            return context.serialize(src, InterstitialEventAction.class);
        }
        JsonObject action = new JsonObject();
        action.addProperty(KEY_TYPE, src.getType());
        return action;
    }
}
