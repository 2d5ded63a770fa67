/*
 * Read-only view of the app config, used as the type that ConfigUseCase hands to observers. Config
 * implements it and adds setters. In Config, the getters for domains, user service domain,
 * analytics id, locations and events return null until those values are set.
 */
package com.selrorex.model.config;

import com.selrorex.model.ads.IAdsConfig;
import com.selrorex.model.application.ILocation;
import com.selrorex.model.billing.IBillingConfig;
import com.selrorex.model.browser_popup.IBrowserPopupConfig;
import com.selrorex.model.client.ITimerConfig;
import com.selrorex.model.client.IVpnClientsConfig;
import com.selrorex.model.events.IEvent;

public interface IConfig {
    String[] getDomains();

    String getUserServiceDomain();

    String getWhatIsMyIpUrl();

    String getAnalyticsId();

    ILocation[] getFreeLocations();

    ILocation[] getFullLocations();

    long getLoadIntervalMillis();

    IEvent[] getEvents();

    IAdsConfig getAdsConfig();

    IBrowserPopupConfig getBrowserPopupConfig();

    IVpnClientsConfig getVpnClientsConfig();

    ITimerConfig getTimerConfig();

    IBillingConfig getBillingConfig();
}
