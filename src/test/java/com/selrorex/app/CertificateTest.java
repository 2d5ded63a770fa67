/*
 * Follows the IPsec client's CA certificate through the backend stub. Switching to IPSEC downloads
 * it once, writes ipsec.crt in the files dir and puts it into the local certificate key store.
 * Switching away and back reuses the cached file. Deleting the store's files and connecting makes
 * the engine report a CertificateError; the app then downloads the certificate again, and the next
 * connect succeeds. Request counts are compared with the count taken after launch.
 */
package com.selrorex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.CertificateError;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.stub.server.BackendStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.logic.TrustedCertificateManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The IPsec CA certificate is downloaded, cached, put in the key store, and fetched again on a certificate error. */
public class CertificateTest extends AppTestSupport {

    @Test
    public void ipsecCertificateIsDownloadedCachedLoadedAndRefetchedOnError() throws Exception {
        launch();
        long before = certificateRequests();
        // With a null prepare result VpnService.prepare asks for nothing, so connect goes straight
        // to the engine.
        ShadowVpnService.setPrepareResult(null);
        File cached = new File(app().getFilesDir(), "ipsec.crt");
        app().getSettingsUseCase().setVpnClientType(VpnClientType.IPSEC, true);
        waitFor("certificate in the key store", () -> storedCertificates().size() == 1);
        assertEquals(before + 1, certificateRequests());
        Certificate served;
        try (InputStream in = BackendStub.class.getResourceAsStream("ipsec-ca.pem")) {
            served = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        try (InputStream in = new FileInputStream(cached)) {
            // The cached file must decode to the same certificate that the stub serves from its
            // ipsec-ca.pem resource.
            assertEquals(served, CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        assertArrayEquals(served.getEncoded(), storedCertificates().get(0).getEncoded());

        // Back to OpenVPN and again IPsec: the cached file serves, no new download.
        app().getSettingsUseCase().setVpnClientType(VpnClientType.OPEN_VPN, true);
        app().getSettingsUseCase().setVpnClientType(VpnClientType.IPSEC, true);
        idle();
        assertEquals(before + 1, certificateRequests());

        // The store loses the certificate: the engine fails the peer, and the app downloads it again.
        for (File f : new File(app().getFilesDir(), "certificates").listFiles()) {
            Files.delete(f.toPath());
        }
        // Reloading makes the trusted-certificate manager re-read the directory that was just
        // emptied.
        TrustedCertificateManager.getInstance().load();
        app().getClientUseCase().connect();
        waitFor("certificate error", () -> app().getClientUseCase().getState() instanceof CertificateError);
        waitFor("certificate again", () -> storedCertificates().size() == 1);
        // Exactly two downloads since launch: the first one and the re-fetch after the error.
        assertEquals(before + 2, certificateRequests());
        app().getClientUseCase().connect();
        waitFor("connected", () -> app().getClientUseCase().getState() instanceof VpnState.Connected);
        assertNotNull(TrustedCertificateManager.getInstance().getCACertificateFromAlias(
                "local:" + new File(app().getFilesDir(), "certificates").list()[0]));
    }

    private static List<Certificate> storedCertificates() {
        List<Certificate> list = new ArrayList<>();
        try {
            // getInstance throws until the IPsec client's store type exists; the catch turns that
            // into an empty list.
            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            store.load(null, null);
            for (String alias : Collections.list(store.aliases())) {
                list.add(store.getCertificate(alias));
            }
        } catch (Exception e) {
            // No store before the IPsec client is first made.
        }
        return list;
    }

    private static long certificateRequests() {
        return BACKEND.getRequests().stream().filter(r -> BackendStub.CERTIFICATE_PATH.equals(r.path)).count();
    }
}
