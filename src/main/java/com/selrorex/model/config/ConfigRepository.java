/*
 * Base for config repositories: it holds the crypt and a Gson that serializes nulls and uses a
 * custom mapper for the root config type and for each nested model type. The constructor calls
 * onGsonBuild before creating Gson, so a subclass can add adapters by overriding it and calling
 * super. The root config class and its mapper are read through getClass() from @ConfigClass and
 * @ConfigMapperClass, so a subclass can swap both by declaring those annotations itself.
 * Subclasses such as ConfigRemoteRepository use the resulting crypt and gson to encode and decode
 * configs.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.BannerAd;
import com.selrorex.model.ads.InterstitialAd;
import com.selrorex.model.application.Location;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.model.client.IPsecClientConfig;
import com.selrorex.model.client.OpenVpnClientConfig;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.config.mapper.AdProviderMapper;
import com.selrorex.model.config.mapper.AdsConfigMapper;
import com.selrorex.model.config.mapper.BannerAdMapper;
import com.selrorex.model.config.mapper.BillingConfigMapper;
import com.selrorex.model.config.mapper.BrowserPopupConfigMapper;
import com.selrorex.model.config.mapper.EventActionMapper;
import com.selrorex.model.config.mapper.EventMapper;
import com.selrorex.model.config.mapper.IPsecClientConfigMapper;
import com.selrorex.model.config.mapper.InterstitialAdMapper;
import com.selrorex.model.config.mapper.InterstitialEventActionMapper;
import com.selrorex.model.config.mapper.LocationMapper;
import com.selrorex.model.config.mapper.OpenVpnClientConfigMapper;
import com.selrorex.model.config.mapper.TimerConfigMapper;
import com.selrorex.model.config.mapper.VpnClientsConfigMapper;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventAction;
import com.selrorex.model.events.InterstitialEventAction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@ConfigClass
@ConfigMapperClass
public abstract class ConfigRepository {
    protected final ICrypt crypt;
    protected final Gson gson;

    protected ConfigRepository(@NonNull ICrypt crypt) {
        this.crypt = crypt;
        // With serializeNulls, null fields are written out as JSON null instead of being left out.
        GsonBuilder builder = new GsonBuilder()
                .serializeNulls();

        // This runs inside the base constructor, before any subclass field is assigned, so an
        // override must not read subclass fields; for example, ConfigRemoteRepository's
        // applicationName is still null at this point.
        onGsonBuild(builder);

        gson = builder.create();
    }

    /**
     * The root mapper is registered with registerTypeHierarchyAdapter, so it also covers
     * subclasses of the config class, while the nested mappers below match only their exact class.
     */
    protected void onGsonBuild(@NonNull GsonBuilder builder) {
        try {
            Class<?> clazz = getClass()
                    .getAnnotation(ConfigClass.class).value();
            Class<?> mapper = getClass()
                    .getAnnotation(ConfigMapperClass.class)
                    .value();
            // newInstance needs an accessible no-argument constructor on the mapper; any
            // reflection failure, including a missing annotation that makes getAnnotation return
            // null, is rethrown unchecked, so construction fails.
            builder.registerTypeHierarchyAdapter(clazz, mapper.newInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // A model class with no entry here is handled by Gson's default reflection-based
        // conversion.
        builder.registerTypeAdapter(Location.class, new LocationMapper());
        builder.registerTypeAdapter(Event.class, new EventMapper());
        builder.registerTypeAdapter(EventAction.class, new EventActionMapper());
        builder.registerTypeAdapter(InterstitialEventAction.class, new InterstitialEventActionMapper());
        builder.registerTypeAdapter(AdsConfig.class, new AdsConfigMapper());
        builder.registerTypeAdapter(BannerAd.class, new BannerAdMapper());
        builder.registerTypeAdapter(InterstitialAd.class, new InterstitialAdMapper());
        builder.registerTypeAdapter(AdProvider.class, new AdProviderMapper());
        builder.registerTypeAdapter(BrowserPopupConfig.class, new BrowserPopupConfigMapper());
        builder.registerTypeAdapter(VpnClientsConfig.class, new VpnClientsConfigMapper());
        builder.registerTypeAdapter(OpenVpnClientConfig.class, new OpenVpnClientConfigMapper());
        builder.registerTypeAdapter(IPsecClientConfig.class, new IPsecClientConfigMapper());
        builder.registerTypeAdapter(TimerConfig.class, new TimerConfigMapper());
        builder.registerTypeAdapter(BillingConfig.class, new BillingConfigMapper());
    }
}
