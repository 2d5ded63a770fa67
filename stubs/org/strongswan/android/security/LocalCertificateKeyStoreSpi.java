/*
 * Stand-in for the strongSwan engine's key store (org.strongswan.android.security.
 * LocalCertificateKeyStoreSpi): certificates only, each a DER file named by its SHA-1 in
 * <files dir>/certificates, with the alias "local:" + that name. The store chooses the alias.
 */
package org.strongswan.android.security;

import android.content.Context;

import org.strongswan.android.StrongswanVpnClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class LocalCertificateKeyStoreSpi extends KeyStoreSpi {

    private static final String ALIAS_PREFIX = "local:";

    private File directory;

    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException {
        Context context = StrongswanVpnClient.getContext();
        if (context == null) {
            throw new IOException("No context for the certificate directory");
        }
        directory = new File(context.getFilesDir(), "certificates");
        // The download's thread and the main thread may both load the store: mkdirs fails for
        // the one that comes second, so the directory itself is checked.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("Cannot create " + directory);
        }
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        File file = file(alias);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The given alias is not used: the entry is stored under the certificate's own alias.
     */
    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        try (OutputStream out = new FileOutputStream(file(aliasOf(cert)))) {
            out.write(cert.getEncoded());
        } catch (Exception e) {
            throw new KeyStoreException("Cannot store the certificate", e);
        }
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        try {
            String alias = aliasOf(cert);
            return file(alias).isFile() ? alias : null;
        } catch (KeyStoreException e) {
            return null;
        }
    }

    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        File file = file(alias);
        if (file != null && file.isFile() && !file.delete()) {
            throw new KeyStoreException("Cannot delete " + alias);
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        List<String> aliases = new ArrayList<>();
        String[] names = directory.list();
        if (names != null) {
            for (String name : names) {
                aliases.add(ALIAS_PREFIX + name);
            }
        }
        return Collections.enumeration(aliases);
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        File file = file(alias);
        return file != null && file.isFile();
    }

    @Override
    public int engineSize() {
        return Collections.list(engineAliases()).size();
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return engineContainsAlias(alias);
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        File file = file(alias);
        return file != null && file.isFile() ? new Date(file.lastModified()) : null;
    }

    /**
     * No key entries: keys and chains are null, setting a key fails.
     */
    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Only certificates are stored");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Only certificates are stored");
    }

    /**
     * Entries are written when they are set, so there is nothing to write out.
     */
    @Override
    public void engineStore(OutputStream stream, char[] password) throws IOException {
        throw new IOException("Entries are stored when set");
    }

    private static String aliasOf(Certificate cert) throws KeyStoreException {
        try {
            StringBuilder hex = new StringBuilder(ALIAS_PREFIX);
            for (byte b : MessageDigest.getInstance("SHA-1").digest(cert.getEncoded())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new KeyStoreException("Cannot encode the certificate", e);
        }
    }

    /**
     * The file of an alias of this store, or null for any other alias.
     */
    private File file(String alias) {
        if (alias == null || !alias.startsWith(ALIAS_PREFIX)
                || !alias.substring(ALIAS_PREFIX.length()).matches("[0-9a-f]+")) {
            return null;
        }
        return new File(directory, alias.substring(ALIAS_PREFIX.length()));
    }
}
