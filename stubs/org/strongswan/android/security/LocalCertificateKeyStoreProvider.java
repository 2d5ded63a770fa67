/*
 * Stand-in for the strongSwan engine's key store provider (org.strongswan.android.security.
 * LocalCertificateKeyStoreProvider): registers the KeyStore type "LocalCertificateStore", whose
 * certificates are kept as files in the app's files dir (LocalCertificateKeyStoreSpi).
 */
package org.strongswan.android.security;

import java.security.Provider;

public class LocalCertificateKeyStoreProvider extends Provider {

    @SuppressWarnings("deprecation")
    public LocalCertificateKeyStoreProvider() {
        super("LocalCertificateKeyStoreProvider", 1.0, "KeyStore of the CA certificates in the app's files");
        put("KeyStore.LocalCertificateStore", LocalCertificateKeyStoreSpi.class.getName());
    }
}
