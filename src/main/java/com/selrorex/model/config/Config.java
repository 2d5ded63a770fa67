/*
 * Mutable holder for the app's settings: server domains, free and full location lists, events, and
 * nested ad, browser popup, VPN client, timer and billing settings. Consumers read them through
 * IConfig, and whatever fills an instance writes them through the public setters. The constructor
 * fills defaults, so a new instance already has a reload interval, an IP lookup URL and non-null
 * nested config objects. Domains, user service domain, analytics id, the location arrays and
 * events stay null until they are set. ConfigUseCase keeps one instance as the current config and
 * replaces it after each successful remote load.
 */
package com.selrorex.model.config;

import com.selrorex.model.ads.AdsConfig;
import com.selrorex.model.ads.IAdsConfig;
import com.selrorex.model.application.ILocation;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.billing.IBillingConfig;
import com.selrorex.model.browser_popup.BrowserPopupConfig;
import com.selrorex.model.browser_popup.IBrowserPopupConfig;
import com.selrorex.model.client.ITimerConfig;
import com.selrorex.model.client.IVpnClientsConfig;
import com.selrorex.model.client.TimerConfig;
import com.selrorex.model.client.VpnClientsConfig;
import com.selrorex.model.events.IEvent;

public class Config implements IConfig {
    private String[] domains;
    private String userServiceDomain;
    private String whatIsMyIpUrl;
    private String analyticsId;
    private ILocation[] freeLocations;
    private ILocation[] fullLocations;
    private long loadIntervalMillis;
    private IEvent[] events;
    private IAdsConfig adsConfig;
    private IBrowserPopupConfig browserPopupConfig;
    private IVpnClientsConfig vpnClientsConfig;
    private ITimerConfig timerConfig;
    private IBillingConfig billingConfig;

    public Config() {
        setWhatIsMyIpUrl("http://whatismyip.li");
        // 60 * 60 * 1000 = 3,600,000 ms, one hour; ConfigUseCase.loadConfig skips a non-forced
        // reload until this much time has passed since the last load.
        setLoadIntervalMillis(60 * 60 * 1000);

        // Nested configs get default instances so their getters return objects before any remote
        // config arrives; the values inside come from each class's own constructor.
        setAdsConfig(new AdsConfig());
        setBrowserPopupConfig(new BrowserPopupConfig());
        setVpnClientsConfig(new VpnClientsConfig());
        setTimerConfig(new TimerConfig());
        setBillingConfig(new BillingConfig());
    }

    /**
     * Null until setDomains is called; ConfigUseCase.loadConfig picks an element of this array, so
     * it must be non-null and non-empty before a load.
     */
    @Override
    public String[] getDomains() {
        return domains;
    }

    @Override
    public String getUserServiceDomain() {
        return userServiceDomain;
    }

    @Override
    public String getWhatIsMyIpUrl() {
        return whatIsMyIpUrl;
    }

    @Override
    public String getAnalyticsId() {
        return analyticsId;
    }

    @Override
    public ILocation[] getFreeLocations() {
        return freeLocations;
    }

    @Override
    public ILocation[] getFullLocations() {
        return fullLocations;
    }

    @Override
    public long getLoadIntervalMillis() {
        return loadIntervalMillis;
    }

    @Override
    public IEvent[] getEvents() {
        return events;
    }

    @Override
    public IAdsConfig getAdsConfig() {
        return adsConfig;
    }

    @Override
    public IBrowserPopupConfig getBrowserPopupConfig() {
        return browserPopupConfig;
    }

    @Override
    public IVpnClientsConfig getVpnClientsConfig() {
        return vpnClientsConfig;
    }

    @Override
    public ITimerConfig getTimerConfig() {
        return timerConfig;
    }

    @Override
    public IBillingConfig getBillingConfig() {
        return billingConfig;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through getDomains.
     */
    public void setDomains(String[] domains) {
        this.domains = domains;
    }

    public void setUserServiceDomain(String userServiceDomain) {
        this.userServiceDomain = userServiceDomain;
    }

    public void setWhatIsMyIpUrl(String whatIsMyIpUrl) {
        this.whatIsMyIpUrl = whatIsMyIpUrl;
    }

    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }

    public void setFreeLocations(ILocation[] freeLocations) {
        this.freeLocations = freeLocations;
    }

    public void setFullLocations(ILocation[] fullLocations) {
        this.fullLocations = fullLocations;
    }

    /**
     * With 0, every non-forced loadConfig call fetches, unless the system clock has moved
     * backwards since the last load.
     */
    public void setLoadIntervalMillis(long loadIntervalMillis) {
        this.loadIntervalMillis = loadIntervalMillis;
    }

    public void setEvents(IEvent[] events) {
        this.events = events;
    }

    public void setAdsConfig(IAdsConfig adsConfig) {
        this.adsConfig = adsConfig;
    }

    public void setBrowserPopupConfig(IBrowserPopupConfig browserPopupConfig) {
        this.browserPopupConfig = browserPopupConfig;
    }

    public void setVpnClientsConfig(IVpnClientsConfig vpnClientsConfig) {
        this.vpnClientsConfig = vpnClientsConfig;
    }

    public void setTimerConfig(ITimerConfig timerConfig) {
        this.timerConfig = timerConfig;
    }

    public void setBillingConfig(IBillingConfig billingConfig) {
        this.billingConfig = billingConfig;
    }
}
