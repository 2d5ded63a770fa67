/*
 * A Gson adapter for BrowserPopupConfig. deserialize turns an object's "enabled" field into the
 * flag, and serialize writes the flag back under the same key, so a config that is saved and read
 * again keeps its value.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.browser_popup.BrowserPopupConfig;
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
 * Maps the section that ConfigMapper stores under "browserPopup".
 */
final public class BrowserPopupConfigMapper implements JsonDeserializer<BrowserPopupConfig>, JsonSerializer<BrowserPopupConfig> {

    private static final String KEY_ENABLED = "enabled";

    @Override
    public BrowserPopupConfig deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        // A fresh config is returned even for null or non-object input, so a missing or malformed
        // section yields a disabled config rather than null.
        BrowserPopupConfig config = new BrowserPopupConfig();
        // Non-object input, or no "enabled", leaves the popup disabled.
        if (data instanceof JsonObject) {
            config.setEnabled(GsonUtils.getAsBoolean((JsonObject) data, KEY_ENABLED, false));
        }
        return config;
    }

    @Override
    public JsonElement serialize(BrowserPopupConfig src, Type type, JsonSerializationContext context) {
        JsonObject config = new JsonObject();
        // Written as a JSON boolean, for example {"enabled":true}, which is the form deserialize
        // reads back.
        config.addProperty(KEY_ENABLED, src.isEnabled());
        return config;
    }
}
