/*
 * Provides an abstract settings screen that loads the settings preference XML, passes user edits
 * to an injected presenter, and shows the presenter's settings and VPN state in the preferences.
 * The presenter is created in onCreatePreferences, attached in onStart, detached in onStop and
 * destroyed in onDestroy. Preferences are looked up by key into fields that every callback uses,
 * so those fields are null until onCreatePreferences has run. Subclasses adjust which preferences
 * are visible through isProtocolVisible and isSplitTunnelingVisible.
 */
package com.selrorex.app.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.widget.Toast;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.app.VpnApplication;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.settings.ISettings;
import com.selrorex.presenter.ISettingsTypePresenter;
import com.selrorex.view.ISettingsTypeView;

import javax.inject.Inject;

public abstract class SettingsTypeFragment<P extends ISettingsTypePresenter>
        extends BasePreferenceFragment
        implements ISettingsTypeView, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * These keys must match those in R.xml.settings; they serve both to find the preferences and
     * to route change and click events.
     */
    private static final String PREF_ONE_CLICK_CONNECT = "one_click_connect";
    private static final String PREF_CONNECT_ON_BOOT = "connect_on_boot";
    private static final String PREF_VPN_CLIENT_TYPE = "vpn_client_type";
    private static final String PREF_PROTOCOL = "protocol";
    private static final String PREF_SPLIT_TUNNELING = "split_tunneling";
    private static final String PREF_VERSION = "version";

    /**
     * Must be injected before onCreatePreferences runs, because that method calls
     * presenter.create().
     */
    @Inject
    protected P presenter;

    protected CheckBoxPreference oneClickConnectPreference;
    protected CheckBoxPreference connectOnBootPreference;
    protected ListPreference vpnClientTypePreference;
    protected ListPreference protocolPreference;
    protected CheckBoxPreference splitTunnelingPreference;
    protected Preference versionPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);
        // The casts assume the XML declares these keys with matching preference types. A missing
        // key yields null, which fails when the listeners are set below.
        oneClickConnectPreference = (CheckBoxPreference) findPreference(PREF_ONE_CLICK_CONNECT);
        connectOnBootPreference = (CheckBoxPreference) findPreference(PREF_CONNECT_ON_BOOT);
        vpnClientTypePreference = (ListPreference) findPreference(PREF_VPN_CLIENT_TYPE);
        protocolPreference = (ListPreference) findPreference(PREF_PROTOCOL);
        splitTunnelingPreference = (CheckBoxPreference) findPreference(PREF_SPLIT_TUNNELING);
        versionPreference = findPreference(PREF_VERSION);

        oneClickConnectPreference.setOnPreferenceChangeListener(this);
        connectOnBootPreference.setOnPreferenceChangeListener(this);
        vpnClientTypePreference.setOnPreferenceChangeListener(this);
        protocolPreference.setOnPreferenceChangeListener(this);
        splitTunnelingPreference.setOnPreferenceChangeListener(this);

        versionPreference.setOnPreferenceClickListener(this);

        // create() runs only after every field and listener is set, so callbacks the presenter
        // makes during creation can already update the preferences.
        presenter.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onSettings(@NonNull ISettings settings) {
        oneClickConnectPreference.setChecked(settings.isOneClickConnect());
        connectOnBootPreference.setChecked(settings.isConnectOnBoot());
        // The stored value is the enum name, matching the entry values built in onVpnClientTypes,
        // while the summary shows the readable label.
        vpnClientTypePreference.setValue(settings.getVpnClientType().name());
        vpnClientTypePreference.setSummary(VpnClientType.getLabel(settings.getVpnClientType()));
        protocolPreference.setValue(settings.getProtocol().name());
        // The protocol uses its enum name for both value and summary, the same way onProtocols
        // builds its entries.
        protocolPreference.setSummary(settings.getProtocol().name());
        splitTunnelingPreference.setChecked(settings.isSplitTunneling());
        versionPreference.setTitle(getString(R.string.version, settings.getVersion()));
        // Keeps the visibility of protocol and split tunneling in step with the stored client
        // type.
        onVpnClientTypeChanged(settings.getVpnClientType());
    }

    @Override
    public void onVpnClientTypes(@NonNull VpnClientType[] vpnClientTypes) {
        // The two arrays are parallel: index i holds the label shown and the enum name stored for
        // the same type, so their order must stay aligned.
        String[] vpnClientTypeEntries = new String[vpnClientTypes.length];
        String[] vpnClientTypeEntryValues = new String[vpnClientTypes.length];
        for (int i = 0; i < vpnClientTypes.length; i++) {
            vpnClientTypeEntries[i] = VpnClientType.getLabel(vpnClientTypes[i]);
            vpnClientTypeEntryValues[i] = vpnClientTypes[i].name();
        }
        vpnClientTypePreference.setEntries(vpnClientTypeEntries);
        vpnClientTypePreference.setEntryValues(vpnClientTypeEntryValues);
    }

    @Override
    public void onProtocols(@NonNull Protocol[] protocols) {
        String[] protocolNames = new String[protocols.length];
        for (int i = 0; i < protocols.length; i++) {
            protocolNames[i] = protocols[i].name();
        }
        protocolPreference.setEntries(protocolNames);
        protocolPreference.setEntryValues(protocolNames);
    }

    @Override
    public void onVpnConnected() {
        // While connected or connecting, the settings that shape the tunnel are locked; one-click
        // connect and connect on boot stay editable.
        vpnClientTypePreference.setEnabled(false);
        protocolPreference.setEnabled(false);
        splitTunnelingPreference.setEnabled(false);
    }

    @Override
    public void onVpnDisconnected() {
        vpnClientTypePreference.setEnabled(true);
        protocolPreference.setEnabled(true);
        splitTunnelingPreference.setEnabled(true);
    }

    @Override
    public void onVpnConnecting(@NonNull String status) {
        vpnClientTypePreference.setEnabled(false);
        protocolPreference.setEnabled(false);
        splitTunnelingPreference.setEnabled(false);
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error error) {
        // An error ends the connection attempt, so the tunnel settings are unlocked just as on
        // disconnect.
        vpnClientTypePreference.setEnabled(true);
        protocolPreference.setEnabled(true);
        splitTunnelingPreference.setEnabled(true);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the Preference save the new value. Any key not handled below returns
        // false, and the change is rejected.
        boolean accepted = true;
        if (PREF_ONE_CLICK_CONNECT.equals(preference.getKey())) {
            presenter.setOneClickConnect((Boolean) newValue);
        } else if (PREF_CONNECT_ON_BOOT.equals(preference.getKey())) {
            presenter.setConnectOnBoot((Boolean) newValue);
        } else if (PREF_VPN_CLIENT_TYPE.equals(preference.getKey())) {
            // valueOf works because the entry values are enum names. The summary and visibility
            // update before the presenter is told of the change.
            VpnClientType vpnClientType = VpnClientType.valueOf((String) newValue);
            preference.setSummary(VpnClientType.getLabel(vpnClientType));
            onVpnClientTypeChanged(vpnClientType);
            presenter.setVpnClientType(vpnClientType);
        } else if (PREF_PROTOCOL.equals(preference.getKey())) {
            String protocolName = (String) newValue;
            preference.setSummary(protocolName);
            presenter.setProtocol(Protocol.valueOf(protocolName));
        } else if (PREF_SPLIT_TUNNELING.equals(preference.getKey())) {
            presenter.setSplitTunneling((Boolean) newValue);
        } else {
            accepted = false;
        }
        return accepted;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean accepted = true;
        // Copies the application's info text to the clipboard; the version row has no other
        // action.
        if (PREF_VERSION.equals(preference.getKey())) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("app info", ((VpnApplication) getActivity().getApplication()).getAppInfo()));
            Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
        } else {
            accepted = false;
        }
        return accepted;
    }

    protected void onVpnClientTypeChanged(@NonNull VpnClientType vpnClientType) {
        // Protocol is shown only for OPEN_VPN and split tunneling only for IPSEC, each passed
        // through a hook. For example, IPSEC hides protocol and shows split tunneling unless a
        // subclass overrides the hooks.
        protocolPreference.setVisible(isProtocolVisible(VpnClientType.OPEN_VPN.equals(vpnClientType)));
        splitTunnelingPreference.setVisible(isSplitTunnelingVisible(VpnClientType.IPSEC.equals(vpnClientType)));
    }

    /**
     * Returns the computed flag unchanged; a subclass can override it to force the protocol row
     * hidden or shown.
     */
    protected boolean isProtocolVisible(boolean visible) {
        return visible;
    }

    /**
     * Returns the computed flag unchanged; a subclass can override it to force the split tunneling
     * row hidden or shown.
     */
    protected boolean isSplitTunnelingVisible(boolean visible) {
        return visible;
    }
}
