/*
 * Converts the session-timer settings between JSON and TimerConfig. Deserializing starts from a
 * fresh TimerConfig and passes each of its current values as the fallback, so any key left out
 * keeps the built-in default. Serializing writes all five keys, including a null flow as JSON
 * null.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Maps the section that ConfigMapper stores under "timer". An absent key keeps the value of a new
 * TimerConfig; "removeTimerFlow" holds a RemoveTimerFlow constant name.
 */
final public class TimerConfigMapper implements JsonDeserializer<TimerConfig>, JsonSerializer<TimerConfig> {

    private static final String KEY_DURATION_MILLIS = "durationMillis";
    private static final String KEY_WARNING_MILLIS = "warningMillis";
    private static final String KEY_RESET_INTERVAL_MILLIS = "resetIntervalMillis";
    private static final String KEY_RESET_MAX_COUNT = "resetMaxCount";
    private static final String KEY_REMOVE_TIMER_FLOW = "removeTimerFlow";

    @Override
    public TimerConfig deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        TimerConfig config = new TimerConfig();
        if (data instanceof JsonObject) {
            JsonObject json = (JsonObject) data;
            // Each getter runs before its own setter. For example, if "durationMillis" is absent,
            // setDurationMillis(getDurationMillis()) stores the default again and changes nothing.
            config.setDurationMillis(GsonUtils.getAsLong(json, KEY_DURATION_MILLIS, config.getDurationMillis()));
            config.setWarningMillis(GsonUtils.getAsLong(json, KEY_WARNING_MILLIS, config.getWarningMillis()));
            config.setResetIntervalMillis(GsonUtils.getAsLong(json, KEY_RESET_INTERVAL_MILLIS, config.getResetIntervalMillis()));
            // The reset count is read as an int and the three durations as longs, in milliseconds.
            config.setResetMaxCount(GsonUtils.getAsInt(json, KEY_RESET_MAX_COUNT, config.getResetMaxCount()));
            // An unknown flow name reads as null, which opens no remove-timer view.
            if (json.has(KEY_REMOVE_TIMER_FLOW)) {
                config.setRemoveTimerFlow(context.<RemoveTimerFlow>deserialize(json.get(KEY_REMOVE_TIMER_FLOW), RemoveTimerFlow.class));
            }
        }
        return config;
    }

    @Override
    public JsonElement serialize(TimerConfig src, Type type, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty(KEY_DURATION_MILLIS, src.getDurationMillis());
        json.addProperty(KEY_WARNING_MILLIS, src.getWarningMillis());
        json.addProperty(KEY_RESET_INTERVAL_MILLIS, src.getResetIntervalMillis());
        json.addProperty(KEY_RESET_MAX_COUNT, src.getResetMaxCount());
        // A null flow is written as JSON null. Reading it back passes the has() check, so the flow
        // becomes null instead of the default.
        json.add(KEY_REMOVE_TIMER_FLOW, context.serialize(src.getRemoveTimerFlow(), RemoveTimerFlow.class));
        return json;
    }
}
