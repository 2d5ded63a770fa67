/*
 * Covers the settings screen, reached from the main menu through SettingsActivity and its
 * preferences, and the rule in SettingsUseCase that only values flagged as the user's are stored.
 * The screen test turns on one-click connect, picks TCP, connects the OpenVPN engine and reads its
 * config. It checks that the client type, protocol and split-tunneling preferences are disabled
 * while connected, then switches to IPsec with split tunneling and connects again. choose does
 * what picking a list entry does, so the fragment's change listener decides whether a value is
 * kept.
 */
package com.selrorex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnState;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.view.SettingsFragment;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.settings.Settings;
import com.selrorex.model.settings.SettingsRepository;
import com.selrorex.model.settings.SettingsUseCase;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.data.VpnProfileDataSource;

/** The settings screen, and the settings use case's storage rules. */
public class SettingsTest extends AppTestSupport {

    @Test
    public void settingsScreenStoresChangesAndLocksWhileConnected() throws Exception {
        MainActivity main = launch().get();
        main.getSupportFragmentManager().findFragmentByTag("fragment_main")
                .onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // The shadow only records the started intent, so the activity is built from it and set up
        // here.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        idle();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_settings");

        ListPreference type = (ListPreference) fragment.findPreference("vpn_client_type");
        ListPreference protocol = (ListPreference) fragment.findPreference("protocol");
        CheckBoxPreference split = (CheckBoxPreference) fragment.findPreference("split_tunneling");
        CheckBoxPreference oneClick = (CheckBoxPreference) fragment.findPreference("one_click_connect");
        // Two client types are offered and OPEN_VPN is the default; with it, the protocol is shown
        // and split tunneling is hidden.
        assertArrayEquals(new CharSequence[]{"OPEN_VPN", "IPSEC"}, type.getEntryValues());
        assertEquals("OPEN_VPN", type.getValue());
        assertTrue(protocol.isVisible());
        assertFalse(split.isVisible());

        // Each change is read back through the app's settings use case, and hasUserProtocol shows
        // that the protocol was kept as a user choice.
        oneClick.performClick();
        choose(protocol, "TCP");
        ISettingsUseCase settings = app().getSettingsUseCase();
        assertTrue(settings.getSettings().isOneClickConnect());
        assertEquals(Protocol.TCP, settings.getSettings().getProtocol());
        assertTrue(settings.hasUserProtocol());

        // The client follows the protocol: the engine is given TCP and its port.
        ShadowVpnService.setPrepareResult(null);
        app().getClientUseCase().connect();
        Intent engine = null;
        // Polls up to 1500 times, idling the main looper and sleeping 10 ms each time (about 15
        // seconds), until a started service appears. Its config extra must hold the tcp-client
        // proto line and the port line.
        for (int i = 0; i < 1500 && engine == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            engine = shadowOf(app()).peekNextStartedService();
            Thread.sleep(10);
        }
        String config = engine.getStringExtra(OpenVPNService.EXTRA_CONFIG);
        assertTrue(config, config.contains("proto tcp-client\n") && config.contains(" 591\n"));
        waitFor("connected", () -> app().getClientUseCase().getState() instanceof VpnState.Connected);
        // While connected, all three preferences are disabled; after disconnecting, the client
        // type is enabled again.
        assertFalse(type.isEnabled());
        assertFalse(protocol.isEnabled());
        assertFalse(split.isEnabled());
        app().getClientUseCase().disconnect();
        waitFor("disconnected", () -> app().getClientUseCase().getState() instanceof VpnState.Disconnected);
        assertTrue(type.isEnabled());

        // IPsec: protocol hidden, split tunneling shown and given to the strongSwan engine.
        choose(type, "IPSEC");
        split.performClick();
        assertFalse(protocol.isVisible());
        assertTrue(split.isVisible());
        assertTrue(settings.getSettings().isSplitTunneling());
        assertTrue(settings.hasUserVpnClientType());
        // The IPsec connect waits until ipsec.crt exists among the app's files.
        waitFor("certificate", () -> app().getFileStreamPath("ipsec.crt").exists());
        app().getClientUseCase().connect();
        waitFor("connected", () -> app().getClientUseCase().getState() instanceof VpnState.Connected);
        // The strongSwan profile with id 1 must have split-tunneling value 3 once the preference
        // is checked.
        assertEquals(3, new VpnProfileDataSource(app()).open().getVpnProfile(1L).getSplitTunneling());

        // Clicking the version entry copies getAppInfo() to the clipboard.
        fragment.findPreference("version").performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app().getAppInfo(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** What the list dialog does when an entry is picked. */
    private static void choose(ListPreference preference, String value) {
        // The value is set only when the listener accepts it; a refusal leaves the preference
        // unchanged.
        if (preference.callChangeListener(value)) {
            preference.setValue(value);
        }
    }

    @Test
    public void onlyUserChoicesAreStored() {
        SettingsRepository repository = new SettingsRepository(app());
        // The second argument of each setter marks the value as the user's. IPSEC and TCP are
        // stored and reloaded, and split tunneling, passed with false, is not counted as the
        // user's.
        SettingsUseCase useCase = new SettingsUseCase(new Settings("v"), repository);
        useCase.setVpnClientType(VpnClientType.IPSEC, true);
        useCase.setProtocol(Protocol.TCP, true);
        useCase.setSplitTunneling(true, false);
        Settings reloaded = repository.getSettings(new Settings("v"));
        assertEquals(VpnClientType.IPSEC, reloaded.getVpnClientType());
        assertEquals(Protocol.TCP, reloaded.getProtocol());
        assertFalse(useCase.hasUserSplitTunneling());

        // A non-user change still updates the in-memory settings but clears hasUserVpnClientType,
        // while the protocol stays a user choice.
        useCase.setVpnClientType(VpnClientType.OPEN_VPN, false);
        assertEquals(VpnClientType.OPEN_VPN, useCase.getSettings().getVpnClientType());
        assertFalse(useCase.hasUserVpnClientType());
        assertTrue(useCase.hasUserProtocol());
    }
}
