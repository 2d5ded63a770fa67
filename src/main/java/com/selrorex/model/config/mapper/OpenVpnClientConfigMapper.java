/*
 * Converts the OpenVPN client settings between JSON and OpenVpnClientConfig. Both protocol keys
 * are read only when present, so the defaults of a fresh config survive sparse JSON. Serializing
 * always writes all three keys, and the has() checks below change how JSON nulls read back.
 */
package com.selrorex.model.config.mapper;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.OpenVpnClientConfig;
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
 * Maps the "ovpn" entry of the "protocols" section. Protocols are Protocol constant names; an
 * absent key keeps the value of a new OpenVpnClientConfig.
 */
final public class OpenVpnClientConfigMapper implements JsonDeserializer<OpenVpnClientConfig>, JsonSerializer<OpenVpnClientConfig> {

    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_PROTOCOLS = "protocols";
    private static final String KEY_USER_PREFIX = "userPrefix";

    @Override
    public OpenVpnClientConfig deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        OpenVpnClientConfig config = new OpenVpnClientConfig();
        if (data instanceof JsonObject) {
            JsonObject json = (JsonObject) data;
            // A key that is present but holds JSON null, or a name that is not a Protocol
            // constant, deserializes to null and replaces the default.
            if (json.has(KEY_PROTOCOL)) {
                config.setProtocol(context.<Protocol>deserialize(json.get(KEY_PROTOCOL), Protocol.class));
            }
            if (json.has(KEY_PROTOCOLS)) {
                // Gson maps each element separately, so an unknown name inside the array becomes a
                // null element rather than being dropped.
                config.setProtocols(context.<Protocol[]>deserialize(json.get(KEY_PROTOCOLS), Protocol[].class));
            }
            // userPrefix has no has() guard: an absent key gives null here.
            config.setUserPrefix(GsonUtils.getAsString(json, KEY_USER_PREFIX, null));
        }
        return config;
    }

    @Override
    public JsonElement serialize(OpenVpnClientConfig src, Type type, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        // A null protocol is written as JSON null. On reading it back, has() is true, so the
        // config gets null rather than its default; for example, protocol null serializes to
        // "protocol": null and deserializes to null again.
        json.add(KEY_PROTOCOL, context.serialize(src.getProtocol(), Protocol.class));
        json.add(KEY_PROTOCOLS, context.serialize(src.getProtocols(), Protocol[].class));
        json.addProperty(KEY_USER_PREFIX, src.getUserPrefix());
        return json;
    }
}
