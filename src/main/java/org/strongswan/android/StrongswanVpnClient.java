/*
 * Drives strongSwan's charon service as a VpnClient around one stored VpnProfile with id 1,
 * creating it on first use. Setters change that profile and write it through the data source at
 * once. Setting a listener binds to VpnStateService, whose callbacks are turned into VpnState
 * values and errors. Connecting and disconnecting are done by sending intents to CharonVpnService.
 */
package org.strongswan.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.CertificateError;
import com.android.lib_vpn.error.NoConnectionError;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.security.LocalCertificateKeyStoreProvider;

public final class StrongswanVpnClient extends VpnClient implements IStrongswanVpnClient, ServiceConnection, VpnStateService.VpnStateListener {

    /**
     * The context is static so getContext works without an instance, and each new client
     * overwrites it with its own context.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    static {
        // Registers the keystore provider when the class loads, before any instance calls
        // KeyStore.getInstance in setProfile.
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }

    private VpnProfileDataSource dataSource;
    private VpnProfile profile;
    private VpnStateService stateService;
    private Intent startIntent;
    /**
     * Set by an UNREACHABLE error and cleared on CONNECTING, so a later AUTH_FAILED is reported as
     * NoConnectionError, not AuthenticationError.
     */
    private boolean unreachable;

    public StrongswanVpnClient(@NonNull Context context) {
        super(context);
        StrongswanVpnClient.context = context;
        dataSource = new VpnProfileDataSource(context);
        dataSource.open();
        // If no profile with id 1 exists, a default IKEv2 EAP profile is inserted and the returned
        // copy kept. It is named after the app label and has an empty gateway.
        profile = dataSource.getVpnProfile(1L);
        if (profile == null) {
            profile = new VpnProfile();
            profile.setName(context.getString(context.getApplicationInfo().labelRes));
            profile.setVpnType(VpnType.IKEV2_EAP);
            profile.setGateway("");
            profile = dataSource.insertProfile(profile);
        }
        // The data source stays closed between writes, and saveProfile reopens it for each update.
        dataSource.close();
    }

    @Override
    public void setListener(@Nullable IVpnClient.Listener listener) {
        super.setListener(listener);
        // A null listener unbinds from the state service, and unbinding while not bound throws
        // IllegalArgumentException, which is only logged.
        if (listener == null) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // BIND_AUTO_CREATE starts the state service if needed, and onServiceConnected then
            // registers this client for state changes.
            context.bindService(new Intent(context, VpnStateService.class), this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void setProfile(@NonNull InputStream stream) throws Exception {
        KeyStore store = KeyStore.getInstance("LocalCertificateStore");
        // A KeyStore must be loaded before any of its entries can be read or changed.
        store.load(null, null);
        // remove other aliases
        Enumeration<String> aliases = store.aliases();
        while (aliases.hasMoreElements()) {
            store.deleteEntry(aliases.nextElement());
        }
        // add new
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate certificate = (X509Certificate) cf.generateCertificate(stream);
        // The certificate is stored with a null alias, and the alias the store actually used is
        // read back by certificate so the profile can refer to it.
        store.setCertificateEntry(null, certificate);
        String alias = store.getCertificateAlias(certificate);
        profile.setCertificateAlias(alias);

        // saveProfile writes only when the profile id is positive, and the trusted certificate
        // manager then reloads its certificates.
        saveProfile(profile);
        TrustedCertificateManager.getInstance().load();
    }

    @Override
    public void setSplitTunneling(boolean splitTunneling) {
        // Stored as 3 when enabled and 0 when disabled, and unlike the credential setters this
        // change is not saved here.
        profile.setSplitTunneling(splitTunneling ? 3 : 0);
    }

    @Override
    public void setProtocol(@NonNull Protocol protocol) {
    }

    @Override
    public void setPort(@Nullable String port) {
    }

    @Override
    public void setUsername(@Nullable String username) {
        // A null profile makes the call do nothing, and otherwise the change is written to storage
        // at once.
        if (profile != null) {
            profile.setUsername(username);
            saveProfile(profile);
        }
    }

    @Override
    public void setPassword(@Nullable String password) {
        if (profile != null) {
            profile.setPassword(password);
            saveProfile(profile);
        }
    }

    @Override
    public void setRemoteId(@NonNull String remoteId) {
        if (profile != null) {
            profile.setRemoteId(remoteId);
            saveProfile(profile);
        }
    }

    @Override
    protected void setIpAddress(@NonNull String ipAddress) {
        if (profile != null) {
            // The address becomes the profile gateway, which is also the value reported in the
            // Connected state.
            profile.setGateway(ipAddress);
            saveProfile(profile);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to VpnStateService.LocalBinder, so the service has to run in this
        // process.
        stateService = ((VpnStateService.LocalBinder) service).getService();
        stateService.registerListener(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // stateChanged reads stateService, so callbacks are only expected while it is set.
        stateService.unregisterListener(this);
        stateService = null;
    }

    @Override
    public void stateChanged() {
        // Plain states are mapped only when there is no error, with DISABLED and DISCONNECTING
        // both reported as Disconnected. Any other state value reports nothing.
        if (VpnStateService.ErrorState.NO_ERROR == stateService.getErrorState()) {
            switch (stateService.getState()) {
                case CONNECTED:
                    onStateChanged(new VpnState.Connected(profile.getGateway()));
                    break;
                case DISABLED:
                case DISCONNECTING:
                    onStateChanged(new VpnState.Disconnected());
                    break;
                case CONNECTING:
                    // A new attempt clears the unreachable flag so an earlier failure does not
                    // change how its errors are reported.
                    unreachable = false;
                    onStateChanged(new VpnState.Connecting("Connecting"));
                    break;
            }
        } else {
            switch (stateService.getErrorState()) {
                case UNREACHABLE:
                    // UNREACHABLE reports nothing by itself and only marks the attempt for a
                    // following AUTH_FAILED.
                    unreachable = true;
                    break;
                case AUTH_FAILED:
                    if (unreachable) {
                        onStateChanged(new NoConnectionError());
                    } else {
                        onStateChanged(new AuthenticationError());
                    }
                    break;
                case PEER_AUTH_FAILED:
                    onStateChanged(new CertificateError());
                    break;
                // Any other error state becomes a generic VpnState.Error.
                default:
                    onStateChanged(new VpnState.Error());
                    break;
            }
        }
    }

    @Nullable
    @Override
    protected String getUsername() {
        return profile != null ? profile.getUsername() : null;
    }

    @Nullable
    @Override
    protected String getPassword() {
        return profile != null ? profile.getPassword() : null;
    }

    @Override
    protected void onConnect() {
        if (profile != null) {
            // The intent is kept so onDisconnect can tell whether a connection was started. Its
            // bundle carries the profile id and the credentials.
            startIntent = new Intent(context, CharonVpnService.class);
            Bundle bundle = new Bundle();
            bundle.putLong("_id", profile.getId());
            bundle.putString("username", profile.getUsername());
            bundle.putString("password", profile.getPassword());
            startIntent.putExtras(bundle);
            context.startService(startIntent);
        }
    }

    @Override
    protected void onDisconnect() {
        // If onConnect started the service, the kept intent is cleared and CharonVpnService gets a
        // new intent with no profile extras. Otherwise no service call is made and Disconnected is
        // reported at once.
        if (startIntent != null) {
            startIntent = null;
            context.startService(new Intent(context, CharonVpnService.class));
        } else {
            onStateChanged(new VpnState.Disconnected());
        }
    }

    private void saveProfile(@NonNull VpnProfile profile) {
        // Writes only when the id is positive, opening and closing the data source around that
        // single update.
        if (profile.getId() > 0) {
            dataSource.open();
            dataSource.updateVpnProfile(profile);
            dataSource.close();
        }
    }
}
