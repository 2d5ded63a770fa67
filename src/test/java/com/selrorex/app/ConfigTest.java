/*
 * Covers config handling in two ways: through the launched app against the backend stub, and
 * through ConfigUseCase and ConfigLocalRepository built by hand on their own preferences. The
 * hand-built use cases get a lambda as their remote repository. It either does nothing or records
 * each response callback, so the test can answer with an error or a config and count the loads.
 * Stored configs are written encrypted with Crypt under the "config" key and read back through the
 * repository. This checks that the mapping keeps the served JSON and tolerates unknown or missing
 * fields.
 */
package com.selrorex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.MainPremiumFragment;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.ads.IAdProvider;
import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigLocalRepository;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.config.IConfigRemoteRepository;
import com.selrorex.model.user.UserType;
import com.selrorex.stub.server.BackendStub;
import com.selrorex.utils.AppUtils;

import org.junit.Test;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Config refresh, storage and the user type change; the config use case and mapper rules. */
public class ConfigTest extends AppTestSupport {

    @Test
    public void configIsStoredAndAUserTypeChangeSwapsScreenResetsSettingsAndReloads() {
        MainActivity main = launch().get();
        // Reading these preferences through a use case whose remote does nothing shows the config
        // the launched app stored.
        SharedPreferences prefs = app().getSharedPreferences(app().getPackageName() + "_config", Context.MODE_PRIVATE);
        // The next start uses the stored config.
        ConfigUseCase<Config, Config, ConfigLocalRepository<Config>, IConfigRemoteRepository<Config>> nextStart =
                new ConfigUseCase<>(new AppConfig(RemoveTimerFlow.REFERRER), new ConfigLocalRepository<>(new Crypt(), prefs), (d, c) -> { });
        assertEquals("Netherlands", nextStart.getConfig().getFreeLocations()[1].getName());

        long loads = configRequests();
        // The load is not forced and one just ran at launch, so no new config request goes out.
        app().getConfigUseCase().loadConfig(false);
        idle();
        assertEquals(loads, configRequests());
        // No locations: the location dialog forces a load, which brings them back.
        app().getApplicationUseCase().setLocations(null);
        main.findViewById(R.id.btn_location).performClick();
        waitFor("forced load", () -> configRequests() == loads + 1 && app().getApplicationUseCase().getLocations() != null);

        List<Boolean> typeChanges = new ArrayList<>();
        app().getUserUseCase().register((user, isTypeChanged) -> typeChanges.add(isTypeChanged));
        // A client chosen by the user, which the switch to premium must reset to OPEN_VPN and mark
        // as not chosen.
        app().getSettingsUseCase().setVpnClientType(VpnClientType.IPSEC, true);
        BACKEND.setUserType(AppUtils.getDeviceId(app()), "PREMIUM");
        // Fetches the user again; the stub now answers PREMIUM, which swaps in the premium main
        // fragment.
        app().getUserUseCase().user();
        waitFor("premium screen", () -> main.getSupportFragmentManager().findFragmentByTag("fragment_main") instanceof MainPremiumFragment);
        assertEquals(VpnClientType.OPEN_VPN, app().getSettingsUseCase().getSettings().getVpnClientType());
        assertFalse(app().getSettingsUseCase().hasUserVpnClientType());
        waitFor("reload", () -> configRequests() == loads + 2);

        // The stub still answers PREMIUM and the local type is PREMIUM, so this second
        // notification reports no type change, giving [true, false].
        app().getUserUseCase().user();
        app().getUserUseCase().setType(UserType.PREMIUM);
        waitFor("second user reply", () -> typeChanges.size() == 2);
        idle();
        assertEquals(List.of(true, false), typeChanges);
    }

    @Test
    public void configLoadsOncePerIntervalUnlessForcedAndRetriesAfterAnError() {
        List<ResponseCallback<Config>> requests = new ArrayList<>();
        ConfigLocalRepository<Config> local = new ConfigLocalRepository<>(new Crypt(),
                app().getSharedPreferences("use_case", Context.MODE_PRIVATE));
        // Last load one second ago, inside the load interval, so the unforced load below is
        // skipped.
        local.setLastLoadTimeMillis(System.currentTimeMillis() - 1000);
        ConfigUseCase<Config, Config, ConfigLocalRepository<Config>, IConfigRemoteRepository<Config>> useCase =
                new ConfigUseCase<>(new AppConfig(RemoveTimerFlow.REFERRER), local, (domain, callback) -> requests.add(callback));

        useCase.loadConfig(false);
        assertEquals(0, requests.size());
        useCase.loadConfig(true);
        assertEquals(1, requests.size());
        // A failed load does not count as a load, so the next unforced call requests again.
        requests.get(0).onError(new Exception("offline"));
        useCase.loadConfig(false);
        assertEquals(2, requests.size());
        Config remote = new AppConfig(RemoveTimerFlow.REFERRER);
        requests.get(1).onSuccess(remote);
        // After a success the interval applies again, so this unforced call adds no request.
        useCase.loadConfig(false);
        assertEquals(2, requests.size());
        assertSame(remote, useCase.getConfig());
        // The success also stored the config locally and set the last load time to now.
        assertEquals(remote.getDomains()[0], local.getConfig().getDomains()[0]);
        assertTrue(System.currentTimeMillis() - local.getLastLoadTimeMillis() < 60000);
    }

    @Test
    public void storedConfigReadsBackAsServed() throws Exception {
        String served = servedConfig();
        Crypt crypt = new Crypt();
        SharedPreferences prefs = app().getSharedPreferences("round_trip", Context.MODE_PRIVATE);
        prefs.edit().putString("config", crypt.encrypt(served)).commit();
        ConfigLocalRepository<Config> repository = new ConfigLocalRepository<>(crypt, prefs);
        // A read and write-back must keep the served JSON, compared as parsed trees so field order
        // and whitespace do not matter.
        repository.setConfig(repository.getConfig());
        String written = crypt.decrypt(prefs.getString("config", null));
        assertEquals(new JsonParser().parse(served), new JsonParser().parse(written));
    }

    @Test
    public void unknownAdProvidersEmptyProviderListsAndNoEnabledListStillLoadAndApply() throws Exception {
        launch();
        JsonObject served = new JsonParser().parse(servedConfig()).getAsJsonObject();
        JsonObject ads = served.getAsJsonObject("ads");
        // Three changes the mapper must tolerate: an empty banner provider list, interstitial
        // providers with an unknown type or with no type, and no enabled protocol list.
        ads.getAsJsonObject("banner").add("providers", new JsonArray());
        ads.getAsJsonObject("interstitial").add("providers", new JsonParser().parse(
                "[{\"type\": \"NEW_NETWORK\", \"unitId\": \"n\", \"weight\": 1}, {\"unitId\": \"m\", \"weight\": 1}]"));
        served.getAsJsonObject("protocols").remove("enabled");
        Crypt crypt = new Crypt();
        SharedPreferences prefs = app().getSharedPreferences("newer_config", Context.MODE_PRIVATE);
        prefs.edit().putString("config", crypt.encrypt(served.toString())).commit();
        ConfigLocalRepository<Config> repository = new ConfigLocalRepository<>(crypt, prefs);
        Config config = repository.getConfig();

        app().onConfigLoaded(config);
        // An empty banner provider list preloads no banner view, and a missing enabled list yields
        // zero VPN client types.
        assertNull(app().getAdsUseCase().getPreloadBannerAdView());
        assertEquals(0, config.getVpnClientsConfig().getVpnClientTypes().length);
        repository.setConfig(config);
        // After a write and re-read, both providers map to UNKNOWN, the one with no type as well
        // as the unknown one.
        IAdProvider[] providers = repository.getConfig().getAdsConfig().getInterstitialAd().getProviders();
        assertEquals(IAdProvider.Type.UNKNOWN, providers[0].getType());
        assertEquals(IAdProvider.Type.UNKNOWN, providers[1].getType());
    }

    private static String servedConfig() throws Exception {
        try (InputStream in = BackendStub.class.getResourceAsStream("config.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static long configRequests() {
        return BACKEND.getRequests().stream().filter(r -> r.path.startsWith("/config/")).count();
    }
}
