/*
 * Maps the protocols section between JSON and VpnClientsConfig: a default client, a list of
 * enabled clients and one settings object per client. The private helpers turn short client names
 * into VpnClientType values, and serialize reverses that. Per-client settings go back to the
 * context under their concrete classes.
 */
package com.selrorex.model.config.mapper;

import android.text.TextUtils;

import com.selrorex.model.client.IIPsecClientConfig;
import com.selrorex.model.client.IOpenVpnClientConfig;
import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.model.client.OpenVpnClientConfig;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class VpnClientsConfigMapper implements JsonDeserializer<VpnClientsConfig>, JsonSerializer<VpnClientsConfig> {

    /**
     * These name strings equal the per-client settings keys below but are separate constants, so
     * each can change on its own.
     */
    private static final String NAME_OPEN_VPN = "ovpn";
    private static final String NAME_IPSEC = "ipsec";

    private static final String KEY_VPN_CLIENT_TYPE = "default";
    private static final String KEY_VPN_CLIENT_TYPES = "enabled";
    private static final String KEY_OPEN_VPN_CLIENT_CONFIG = "ovpn";
    private static final String KEY_IPSEC_CLIENT_CONFIG = "ipsec";

    @Override
    public VpnClientsConfig deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        VpnClientsConfig config = new VpnClientsConfig();
        if (data instanceof JsonObject) {
            JsonObject configJson = (JsonObject) data;
            // The default client is read as a single string, for example "ipsec" gives IPSEC and
            // "l2tp" gives UNKNOWN.
            config.setVpnClientType(getVpnClientType(GsonUtils.getAsString(configJson, KEY_VPN_CLIENT_TYPE)));
            config.setVpnClientTypes(getVpnClientTypes(context.<String[]>deserialize(configJson.get(KEY_VPN_CLIENT_TYPES), String[].class)));
            config.setOpenVpnClientConfig(context.<IOpenVpnClientConfig>deserialize(configJson.get(KEY_OPEN_VPN_CLIENT_CONFIG), OpenVpnClientConfig.class));
            config.setIpsecClientConfig(context.<IIPsecClientConfig>deserialize(configJson.get(KEY_IPSEC_CLIENT_CONFIG), IPsecClientConfig.class));
        }
        return config;
    }

    @Override
    public JsonElement serialize(VpnClientsConfig src, Type type, JsonSerializationContext context) {
        JsonObject config = new JsonObject();
        config.addProperty(KEY_VPN_CLIENT_TYPE, getVpnClientName(src.getVpnClientType()));
        config.add(KEY_VPN_CLIENT_TYPES, context.serialize(getVpnClientNames(src.getVpnClientTypes()), String[].class));
        config.add(KEY_OPEN_VPN_CLIENT_CONFIG, context.serialize(src.getOpenVpnClientConfig(), OpenVpnClientConfig.class));
        config.add(KEY_IPSEC_CLIENT_CONFIG, context.serialize(src.getIPsecClientConfig(), IPsecClientConfig.class));
        return config;
    }

    private VpnClientType getVpnClientType(String name) {
        // This check must come before the switch, since switching on a null String throws
        // NullPointerException. Empty and null both map to UNKNOWN.
        if (TextUtils.isEmpty(name)) {
            return VpnClientType.UNKNOWN;
        }
        // Matching is exact and case-sensitive, so "OVPN" falls through to UNKNOWN.
        switch (name) {
            case NAME_OPEN_VPN:
                return VpnClientType.OPEN_VPN;
            case NAME_IPSEC:
                return VpnClientType.IPSEC;
            default:
                return VpnClientType.UNKNOWN;
        }
    }

    /**
     * Inverse of getVpnClientType for the two known clients. UNKNOWN has no name and comes out as
     * null, which addProperty writes as JsonNull.
     */
    private String getVpnClientName(VpnClientType type) {
        switch (type) {
            case OPEN_VPN:
                return NAME_OPEN_VPN;
            case IPSEC:
                return NAME_IPSEC;
            default:
                return null;
        }
    }

    /**
     * Keeps length and order. Each entry is mapped on its own. A missing list enables no type.
     */
    private VpnClientType[] getVpnClientTypes(String[] names) {
        if (names == null) {
            return new VpnClientType[0];
        }
        // For example, ["ovpn", "", "wireguard"] becomes [OPEN_VPN, UNKNOWN, UNKNOWN]. Unknown
        // entries are kept, not dropped.
        VpnClientType[] types = new VpnClientType[names.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = getVpnClientType(names[i]);
        }
        return types;
    }

    /**
     * Unknown entries become null names, so [OPEN_VPN, UNKNOWN] is written as ["ovpn", null], and
     * the original unknown name is lost on a round trip.
     */
    private String[] getVpnClientNames(VpnClientType[] types) {
        String[] names = new String[types.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getVpnClientName(types[i]);
        }
        return names;
    }
}
