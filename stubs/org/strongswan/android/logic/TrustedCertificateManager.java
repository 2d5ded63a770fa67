/*
 * Stand-in for the strongSwan engine's certificate manager (org.strongswan.android.logic.
 * TrustedCertificateManager): holds the CA certificates of the "LocalCertificateStore" key store
 * (org.strongswan.android.security.LocalCertificateKeyStoreProvider) by alias.
 */
package org.strongswan.android.logic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class TrustedCertificateManager {

    private static final TrustedCertificateManager INSTANCE = new TrustedCertificateManager();

    private Map<String, X509Certificate> certificates;

    private TrustedCertificateManager() {
    }

    @NonNull
    public static TrustedCertificateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the certificates again from the key store; on failure none are held.
     */
    @NonNull
    public synchronized TrustedCertificateManager load() {
        Map<String, X509Certificate> loaded = new HashMap<>();
        try {
            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            store.load(null, null);
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate certificate = store.getCertificate(alias);
                if (certificate instanceof X509Certificate) {
                    loaded.put(alias, (X509Certificate) certificate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        certificates = loaded;
        return this;
    }

    /**
     * The CA certificate stored under the alias, loading the store on first use.
     */
    @Nullable
    public synchronized X509Certificate getCACertificateFromAlias(@Nullable String alias) {
        if (certificates == null) {
            load();
        }
        return alias != null ? certificates.get(alias) : null;
    }
}
