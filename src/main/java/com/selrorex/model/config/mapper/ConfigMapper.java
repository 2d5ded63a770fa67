/*
 * Top-level adapter for the app config. It builds an instance of whatever Config subclass Gson
 * asks for and fills the scalar fields through GsonUtils. Every nested section, such as ads,
 * protocols, timer and purchases, goes back to the context with a concrete class so that section's
 * own adapter runs. Serialize walks the same fields and writes the same keys, so its output is
 * valid input for deserialize. Being generic in C, one instance serves any Config subclass it is
 * registered for.
 */
package com.selrorex.model.config.mapper;

import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.IAdsConfig;
import com.selrorex.model.application.ILocation;
import com.selrorex.model.application.Location;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.billing.IBillingConfig;
import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.model.browser_popup.IBrowserPopupConfig;
import com.selrorex.model.client.ITimerConfig;
import com.selrorex.model.client.IVpnClientsConfig;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.config.Config;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.IEvent;
import com.selrorex.utils.GsonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ConfigMapper<C extends Config> implements JsonDeserializer<C>, JsonSerializer<C> {

    private static final String KEY_LOAD_INTERVAL_MILLIS = "loadIntervalMillis";
    private static final String KEY_ANALYTICS_ID = "analyticsId";
    private static final String KEY_USER_SERVICE_DOMAIN = "userServiceDomain";
    private static final String KEY_WHAT_IS_MY_IP_URL = "whatIsMyIpUrl";
    private static final String KEY_DOMAINS = "domains";
    private static final String KEY_FREE_LOCATIONS = "freeLocations";
    private static final String KEY_FULL_LOCATIONS = "fullLocations";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_ADS_CONFIG = "ads";
    private static final String KEY_BROWSER_POPUP_CONFIG = "browserPopup";
    /**
     * Key names do not follow setter names: protocols feeds setVpnClientsConfig and purchases
     * feeds setBillingConfig.
     */
    private static final String KEY_VPN_CLIENTS_CONFIG = "protocols";
    private static final String KEY_TIMER_CONFIG = "timer";
    private static final String KEY_BILLING_CONFIG = "purchases";

    @Override
    public C deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        C config;
        try {
            // The unchecked cast needs type to be a Class with a public no-argument constructor. A
            // parameterized type or an abstract class ends in JsonParseException. Input that is
            // not an object returns this bare instance.
            config = ((Class<C>) type).newInstance();
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
        if (data instanceof JsonObject) {
            JsonObject configJson = (JsonObject) data;
            // getAsJsonArray casts, so a domains value that is present but not an array throws
            // ClassCastException. A missing key gives null and then a null domains array.
            config.setDomains(context.<String[]>deserialize(configJson.getAsJsonArray(KEY_DOMAINS), String[].class));
            config.setLoadIntervalMillis(GsonUtils.getAsLong(configJson, KEY_LOAD_INTERVAL_MILLIS));
            config.setUserServiceDomain(GsonUtils.getAsString(configJson, KEY_USER_SERVICE_DOMAIN));
            config.setWhatIsMyIpUrl(GsonUtils.getAsString(configJson, KEY_WHAT_IS_MY_IP_URL));
            // analyticsId is the only scalar here read with an explicit null third argument. The
            // two URL fields use the two-argument form, whose missing-key behaviour is set in
            // GsonUtils.
            config.setAnalyticsId(GsonUtils.getAsString(configJson, KEY_ANALYTICS_ID, null));
            // Free and full locations share the Location[] adapter path. Each missing section key
            // leaves its field null.
            config.setFreeLocations(context.<ILocation[]>deserialize(configJson.get(KEY_FREE_LOCATIONS), Location[].class));
            config.setFullLocations(context.<ILocation[]>deserialize(configJson.get(KEY_FULL_LOCATIONS), Location[].class));
            config.setEvents(context.<IEvent[]>deserialize(configJson.get(KEY_EVENTS), Event[].class));
            config.setAdsConfig(context.<IAdsConfig>deserialize(configJson.get(KEY_ADS_CONFIG), AdsConfig.class));
            config.setBrowserPopupConfig(context.<IBrowserPopupConfig>deserialize(configJson.get(KEY_BROWSER_POPUP_CONFIG), BrowserPopupConfig.class));
            config.setVpnClientsConfig(context.<IVpnClientsConfig>deserialize(configJson.get(KEY_VPN_CLIENTS_CONFIG), VpnClientsConfig.class));
            config.setTimerConfig(context.<ITimerConfig>deserialize(configJson.get(KEY_TIMER_CONFIG), TimerConfig.class));
            config.setBillingConfig(context.<IBillingConfig>deserialize(configJson.get(KEY_BILLING_CONFIG), BillingConfig.class));
        }
        return config;
    }

    @Override
    public JsonElement serialize(C src, Type type, JsonSerializationContext context) {
        JsonObject config = new JsonObject();
        config.add(KEY_DOMAINS, context.serialize(src.getDomains(), String[].class));
        // The interval goes out as a JSON number built from the long, for example 3600000 stays
        // 3600000, and getAsLong reads it back.
        config.addProperty(KEY_LOAD_INTERVAL_MILLIS, src.getLoadIntervalMillis());
        config.addProperty(KEY_USER_SERVICE_DOMAIN, src.getUserServiceDomain());
        config.addProperty(KEY_WHAT_IS_MY_IP_URL, src.getWhatIsMyIpUrl());
        // A null analyticsId becomes JsonNull here, which pairs with the null default used when
        // reading it.
        config.addProperty(KEY_ANALYTICS_ID, src.getAnalyticsId());
        config.add(KEY_FREE_LOCATIONS, context.serialize(src.getFreeLocations(), Location[].class));
        config.add(KEY_FULL_LOCATIONS, context.serialize(src.getFullLocations(), Location[].class));
        config.add(KEY_EVENTS, context.serialize(src.getEvents(), Event[].class));
        // Each nested section is serialized under the same concrete class used when reading, so
        // one registered adapter handles both directions.
        config.add(KEY_ADS_CONFIG, context.serialize(src.getAdsConfig(), AdsConfig.class));
        config.add(KEY_BROWSER_POPUP_CONFIG, context.serialize(src.getBrowserPopupConfig(), BrowserPopupConfig.class));
        config.add(KEY_VPN_CLIENTS_CONFIG, context.serialize(src.getVpnClientsConfig(), VpnClientsConfig.class));
        config.add(KEY_TIMER_CONFIG, context.serialize(src.getTimerConfig(), TimerConfig.class));
        config.add(KEY_BILLING_CONFIG, context.serialize(src.getBillingConfig(), BillingConfig.class));
        return config;
    }
}
