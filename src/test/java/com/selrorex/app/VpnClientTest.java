/*
 * Exercises VpnClient's retry and IP-switching rules through TestClient, a subclass that records
 * the IP of each connect and lets the test report engine states. Hosts resolve from A records put
 * straight into dnsjava's default cache, which gives one name several IPs without a DNS server.
 * Each test uses its own host name, because that cache is shared across tests.
 */
package com.selrorex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.NoConnectionError;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Credibility;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Name;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** VpnClient's own rules: address and IP switching, the auth-error limit, changeIp's wrap-around. */
public class VpnClientTest extends AppTestSupport {

    /** The library's extension point: records the IPs it is asked to connect to; the test plays the engine. */
    private static final class TestClient extends VpnClient {
        final List<String> connects = new ArrayList<>();
        private String ip;

        TestClient(String... addresses) {
            super(RuntimeEnvironment.getApplication());
            setAddresses(addresses);
        }

        void report(VpnState state) {
            // idle runs whatever the report posted to the main looper before the test goes on.
            onStateChanged(state);
            idle();
        }

        @Override protected String getUsername() { return "user"; }
        @Override protected String getPassword() { return "secret"; }
        @Override protected void setIpAddress(String ipAddress) { ip = ipAddress; }
        @Override protected void onConnect() { connects.add(ip); }
        /**
         * Playing the engine, a disconnect is reported as Disconnected at once.
         */
        @Override protected void onDisconnect() { onStateChanged(new VpnState.Disconnected()); }
        /**
         * These setters do nothing, because only the addresses and the chosen IP matter here.
         */
        @Override public void setUsername(String username) { }
        @Override public void setPassword(String password) { }
        @Override public void setPort(String port) { }
        @Override public void setSplitTunneling(boolean state) { }
        @Override public void setProtocol(Protocol protocol) { }
        @Override public void setProfile(InputStream profile) { }
    }

    @Before
    public void permissionGranted() {
        ShadowVpnService.setPrepareResult(null);
    }

    /** Puts the host's A records in dnsjava's cache, so it resolves to several IPs without a server. */
    private static void resolves(String host, String... ips) throws Exception {
        for (String ip : ips) {
            // The trailing dot makes the name absolute. Records added for the same name join one
            // set, so the host yields every IP given.
            Lookup.getDefaultCache(DClass.IN).addRecord(
                    new ARecord(Name.fromString(host + "."), DClass.IN, 3600, InetAddress.getByName(ip)), Credibility.NORMAL, null);
        }
    }

    /** Waits for the client's n-th connect; dnsjava rotates the cached IPs, so order within one host is free. */
    private static List<String> connects(TestClient client, int n) {
        waitFor(n + " connects", () -> client.connects.size() >= n);
        // The exact count also fails the test if an extra connect slipped in.
        assertEquals(n, client.connects.size());
        return client.connects;
    }

    /**
     * Trace: the first connect goes to one IP of two.next.test. A NoConnectionError moves to its
     * other IP, and the next one moves to the literal address 127.1.0.9. The third, with nothing
     * left, starts no connect and leaves the error as the state.
     */
    @Test
    public void noConnectionMovesToNextIpThenNextAddressAndLastErrorStays() throws Exception {
        resolves("two.next.test", "127.1.0.1", "127.1.0.2");
        TestClient client = new TestClient("two.next.test", "127.1.0.9");
        client.connect();
        connects(client, 1);

        client.report(new NoConnectionError());
        assertEquals(new TreeSet<>(Arrays.asList("127.1.0.1", "127.1.0.2")), new TreeSet<>(connects(client, 2)));
        client.report(new NoConnectionError());
        assertEquals("127.1.0.9", connects(client, 3).get(2));
        client.report(new NoConnectionError());
        connects(client, 3);
        assertTrue(client.getState() instanceof NoConnectionError);
    }

    @Test
    public void secondAuthErrorStaysUntilConnectAgain() throws Exception {
        // Three IPs mean retries never run out: the first auth error moves to another IP, and the
        // second stops at 2 connects with the error as the state. After connect is called again,
        // one auth error once more retries, on an IP other than the 3rd connect's.
        resolves("three.auth.test", "127.2.0.1", "127.2.0.2", "127.2.0.3");
        TestClient client = new TestClient("three.auth.test");
        client.connect();
        connects(client, 1);

        client.report(new AuthenticationError());
        client.report(new AuthenticationError());
        connects(client, 2);
        assertTrue(client.getState() instanceof AuthenticationError);

        // A new connect resets the count.
        client.connect();
        connects(client, 3);
        client.report(new AuthenticationError());
        assertNotEquals(client.connects.get(2), connects(client, 4).get(3));
    }

    @Test
    public void changeIpMovesToNextIpAndWrapsAround() throws Exception {
        // With two IPs, each changeIp moves to the other one, and the second one wraps back, so
        // the 3rd connect repeats the 1st's IP.
        resolves("two.change.test", "127.3.0.1", "127.3.0.2");
        TestClient client = new TestClient("two.change.test");
        client.connect();
        connects(client, 1);

        client.report(new VpnState.Connected(client.connects.get(0)));
        client.changeIp();
        assertEquals(VpnClient.STATUS_CHANGE_IP, ((VpnState.Connecting) client.getState()).getStatus());
        client.report(new VpnState.Connected(client.connects.get(1)));
        client.changeIp();
        List<String> ips = connects(client, 3);
        assertEquals(new TreeSet<>(Arrays.asList("127.3.0.1", "127.3.0.2")), new TreeSet<>(ips.subList(0, 2)));
        assertEquals(ips.get(0), ips.get(2));
    }
}
