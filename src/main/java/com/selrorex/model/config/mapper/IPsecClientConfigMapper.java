/*
 * Converts the IPsec client settings between JSON and IPsecClientConfig. Deserializing starts from
 * a new config and fills it field by field, using an explicit default for each key. Serializing
 * always writes all four keys, so a written config can be read back through the same keys.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.client.IPsecClientConfig;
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
 * Maps the "ipsec" entry of the "protocols" section. Absent strings stay null and an absent
 * "splitTunneling" is false.
 */
final public class IPsecClientConfigMapper implements JsonDeserializer<IPsecClientConfig>, JsonSerializer<IPsecClientConfig> {

    private static final String KEY_CERTIFICATE_URL = "certificateUrl";
    private static final String KEY_PROFILE_ID = "profileId";
    private static final String KEY_USER_PREFIX = "userPrefix";
    private static final String KEY_SPLIT_TUNNELING = "splitTunneling";

    @Override
    public IPsecClientConfig deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Input that is not an object, such as JSON null or an array, returns this fresh config
        // unchanged rather than failing.
        IPsecClientConfig config = new IPsecClientConfig();
        if (data instanceof JsonObject) {
            JsonObject json = (JsonObject) data;
            config.setCertificateUrl(GsonUtils.getAsString(json, KEY_CERTIFICATE_URL, null));
            config.setProfileId(GsonUtils.getAsString(json, KEY_PROFILE_ID, null));
            config.setUserPrefix(GsonUtils.getAsString(json, KEY_USER_PREFIX, null));
            // A default of false means tunneling is full unless the JSON turns splitting on
            // explicitly.
            config.setSplitTunneling(GsonUtils.getAsBoolean(json, KEY_SPLIT_TUNNELING, false));
        }
        return config;
    }

    @Override
    public JsonElement serialize(IPsecClientConfig src, Type type, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        // addProperty stores a null string as JSON null, so the key is still present in the
        // output.
        json.addProperty(KEY_CERTIFICATE_URL, src.getCertificateUrl());
        json.addProperty(KEY_PROFILE_ID, src.getProfileId());
        json.addProperty(KEY_USER_PREFIX, src.getUserPrefix());
        json.addProperty(KEY_SPLIT_TUNNELING, src.isSplitTunneling());
        return json;
    }
}
