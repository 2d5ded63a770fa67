/*
 * Drives a connection attempt over a list of server hostnames, each expanded by DNS into a list of
 * IPs that are tried in order. connect() validates addresses and credentials, then hands itself to
 * VpnPrepareActivity.prepare as the OnVpnPrepareCallback; onVpnPrepared starts with the first
 * hostname, whose resolution runs in a background AsyncTask and then passes the first IP to the
 * subclass through setIpAddress and onConnect. Subclasses report progress through onStateChanged,
 * where a NoConnectionError moves to the next IP and an AuthenticationError does so once, and
 * running out of IPs moves on to the next hostname. The indexes, the resolved IP list and the
 * pending task are shared by all of these paths.
 */
package com.android.lib_vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.EmptyCredentialsError;
import com.android.lib_vpn.error.NoConnectionError;
import com.android.lib_vpn.error.NoNetworkError;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public abstract class VpnClient implements IVpnClient, OnVpnPrepareCallback {

    public static final String STATUS_DNS_RESOLVING = "Dns resolving";
    public static final String STATUS_ADDRESS_SWITCHING = "Location switching";
    public static final String STATUS_IP_ADDRESS_SWITCHING = "Server switching";
    public static final String STATUS_CHANGE_IP = "Changing ip";

    /**
     * authErrorCount is incremented before this comparison, so with a limit of 1 the first
     * authentication error moves to the next IP and any later one leaves the error state in place.
     */
    private static final int MAX_AUTH_ERROR_COUNT = 1;

    protected final Context context;
    /**
     * Starts as Disconnected and is replaced only inside onStateChanged.
     */
    private VpnState state;
    private IVpnClient.Listener listener;
    private String[] addresses;
    /**
     * Result of the latest DNS resolution for the current hostname; null until the first
     * resolution finishes.
     */
    private String[] ipAddresses;
    private int addressIndex;
    private int authErrorCount;
    private int ipAddressIndex;
    /**
     * Resolution in flight, if any; it is cancelled when a new hostname starts or on disconnect.
     */
    private AsyncTask<String, Void, String[]> dnsResolvingTask;

    protected VpnClient(@NonNull Context context) {
        this.state = new VpnState.Disconnected();
        this.context = context;
    }

    @Override
    public void setListener(@Nullable IVpnClient.Listener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public final VpnState getState() {
        return this.state;
    }

    @Override
    public final void setAddresses(@Nullable String[] addresses) {
        this.addresses = addresses;
    }

    @Override
    public final void connect() {
        // A repeated connect while an attempt is running or established is ignored rather than
        // restarting it.
        if (this.state instanceof VpnState.Connected || this.state instanceof VpnState.Connecting) {
            return;
        }
        // Failures here are reported as states through the listener, not thrown, and the prepare
        // step is skipped.
        if (this.addresses == null || this.addresses.length == 0) {
            onStateChanged(new EmptyAddressError());
            return;
        }
        String username = getUsername();
        String password = getPassword();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            onStateChanged(new EmptyCredentialsError());
        } else {
            VpnPrepareActivity.prepare(this.context, this);
        }
    }

    @Override
    public final void disconnect() {
        // Error states are treated like Disconnected here, so onDisconnect is not called for them.
        if (this.state instanceof VpnState.Disconnected || this.state instanceof VpnState.Error) {
            return;
        }

        // Cancelling the task means its onPostExecute does not run, so a late DNS answer cannot
        // start a connection after disconnect.
        if (this.dnsResolvingTask != null) {
            this.dnsResolvingTask.cancel(true);
            this.dnsResolvingTask = null;
        }

        onDisconnect();
    }

    @Override
    public final void changeIp() {
        // Rotation needs at least two IPs; for example with three IPs and index 2 the index wraps
        // to 0.
        if (this.state instanceof VpnState.Connected && this.ipAddresses.length > 1) {
            // Resetting the counter gives the new IP its own retry on an authentication error.
            this.authErrorCount = 0;
            this.ipAddressIndex++;
            if (this.ipAddressIndex >= this.ipAddresses.length) {
                this.ipAddressIndex = 0;
            }
            onStateChanged(new VpnState.Connecting(STATUS_CHANGE_IP));
            switchIpAddress(this.ipAddresses[this.ipAddressIndex]);
        }
    }

    @Override
    public final void onVpnPrepared() {
        // Each successful prepare restarts from the first hostname and clears the retry counter.
        this.addressIndex = 0;
        this.authErrorCount = 0;
        switchAddress(this.addresses[this.addressIndex]);
    }

    @Override
    public final void onVpnInterrupted() {
        onStateChanged(new VpnState.Disconnected());
    }

    /**
     * The state is stored before any switching, and switching calls this method again with a
     * Connecting state, which is delivered to the listener first; the outer call then reports
     * getState(), the newest state, so the listener can receive the newer state twice and not the
     * error that started the switch.
     */
    protected final void onStateChanged(@NonNull VpnState state) {
        this.state = state;
        if (this.state instanceof NoConnectionError) {
            switchIpAddress();
        } else if (this.state instanceof AuthenticationError) {
            this.authErrorCount++;
            if (this.authErrorCount <= MAX_AUTH_ERROR_COUNT) {
                switchIpAddress();
            }
        }
        if (this.listener != null) {
            this.listener.onVpnStateChanged(this, getState());
        }
    }

    /**
     * Advances to the next hostname; when none are left nothing further happens and the current
     * state remains.
     */
    private void switchAddress() {
        if (this.addresses != null) {
            this.addressIndex++;
            if (this.addressIndex < this.addresses.length) {
                onStateChanged(new VpnState.Connecting(STATUS_ADDRESS_SWITCHING));
                switchAddress(this.addresses[this.addressIndex]);
            }
        }
    }

    /**
     * Does nothing before any resolution has finished; once the IPs of a hostname are used up it
     * falls back to the next hostname.
     */
    private void switchIpAddress() {
        if (this.ipAddresses != null) {
            this.ipAddressIndex++;
            if (this.ipAddressIndex < this.ipAddresses.length) {
                onStateChanged(new VpnState.Connecting(STATUS_IP_ADDRESS_SWITCHING));
                switchIpAddress(this.ipAddresses[this.ipAddressIndex]);
            } else {
                switchAddress();
            }
        }
    }

    private void switchAddress(@NonNull String address) {
        // Only the newest resolution should drive a connection, so any earlier one still running
        // is cancelled.
        if (this.dnsResolvingTask != null) {
            this.dnsResolvingTask.cancel(true);
        }

        // Without an active connected network no lookup is attempted and NoNetworkError is
        // reported.
        if (isNetworkAvailable()) {
            this.dnsResolvingTask = new DnsResolvingTask() {
                @Override
                protected void onPostExecute(String[] result) {
                    super.onPostExecute(result);
                    // The field is cleared after super has already started connecting, marking
                    // that no resolution is pending.
                    dnsResolvingTask = null;
                }
            }
                                            .execute(address);
        } else {
            onStateChanged(new NoNetworkError());
        }
    }

    private void switchIpAddress(@NonNull String ipAddress) {
        // The subclass must have the target IP before onConnect is called.
        setIpAddress(ipAddress);
        onConnect();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is treated as
        // unavailable.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Nullable
    protected abstract String getUsername();

    @Nullable
    protected abstract String getPassword();

    protected abstract void setIpAddress(@NonNull String ipAddress);

    protected abstract void onConnect();

    protected abstract void onDisconnect();

    private class DnsResolvingTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so listeners see the resolving
            // status immediately.
            onStateChanged(new VpnState.Connecting(STATUS_DNS_RESOLVING));
        }

        @Override
        protected String[] doInBackground(String... params) {
            try {
                // The CNAME chain is followed first so the NS and address queries use the final
                // name.
                String hostname = resolveCName(params[0]);
                String[] nameServers = resolveNameServers(hostname);
                // Query each name server in turn, then fall back to the default resolver
                for (int i = 0, n = nameServers != null ? nameServers.length + 1 : 1; i < n; i++) {
                    // With two name servers n is 3: passes 0 and 1 use those servers and pass 2
                    // uses the default resolver; with no name servers only the default pass runs.
                    Lookup lookup = new Lookup(hostname);
                    if (nameServers != null && nameServers.length > i) {
                        lookup.setResolver(new SimpleResolver(nameServers[i]));
                    }
                    lookup.run();
                    // The first resolver that succeeds wins, and each answer's record data becomes
                    // one entry of the IP list.
                    if (lookup.getResult() == Lookup.SUCCESSFUL) {
                        String[] result = new String[lookup.getAnswers().length];
                        for (int j = 0; j < lookup.getAnswers().length; j++) {
                            Record record = lookup.getAnswers()[j];
                            result[j] = record.rdataToString();
                        }
                        return result;
                    }
                }
            } catch (Exception e) {
                // Any lookup or parse failure falls through to returning the input unchanged.
                e.printStackTrace();
            }
            // Resolution failed: use the given addresses as they are
            return params;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // A fresh list always starts from its first entry.
            ipAddresses = result;
            ipAddressIndex = 0;
            switchIpAddress(result[0]);
        }

        @NonNull
        private String resolveCName(@NonNull String hostname) throws TextParseException {
            // Keeps following CNAME records until a lookup fails or returns no answers; for
            // a.example.com pointing to b.example.com, which has no CNAME, the result is
            // b.example.com.
            while (true) {
                Lookup lookup = new Lookup(hostname, Type.CNAME);
                lookup.run();
                if (lookup.getResult() != Lookup.SUCCESSFUL
                        || lookup.getAnswers().length <= 0) {
                    break;
                }
                // Record data is absolute and ends with a dot, which is removed before the next
                // query.
                hostname = fixHostname(lookup.getAnswers()[0].rdataToString());
            }
            return hostname;
        }

        // Looks up NS records, walking up the parent domains until one answers
        @Nullable
        private String[] resolveNameServers(@NonNull String hostname) throws TextParseException {
            while (true) {
                Lookup lookup = new Lookup(hostname, Type.NS);
                lookup.run();
                if (lookup.getResult() == Lookup.SUCCESSFUL) {
                    String[] answers = new String[lookup.getAnswers().length];
                    for (int i = 0; i < lookup.getAnswers().length; i++) {
                        answers[i] = fixHostname(lookup.getAnswers()[i].rdataToString());
                    }
                    return answers;
                }
                // For vpn.example.com the tries are vpn.example.com, example.com and com; com has
                // no dot, so the loop stops and null is returned.
                int dot = hostname.indexOf(".") + 1;
                if (dot > 0) {
                    hostname = hostname.substring(dot);
                } else {
                    break;
                }
            }
            return null;
        }

        @NonNull
        private String fixHostname(@NonNull String hostname) {
            // Turns ns1.example.com. into ns1.example.com and leaves names without a trailing dot
            // as they are.
            return hostname.endsWith(".") ? hostname.substring(0, hostname.length() - 1) : hostname;
        }
    }
}
