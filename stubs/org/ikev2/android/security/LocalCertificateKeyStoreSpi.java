// Stand-in for strongSwan's org.strongswan.android.security.LocalCertificateKeyStoreSpi and LocalCertificateStore
// (repackaged as org.ikev2.android): the "LocalCertificateStore" KeyStore. strongSwan keeps the certificates in files;
// this app installs its IKEv2 certificate again at every start (VpnHelper.installIkev2Profile), so they are kept in
// memory, shared by all KeyStore instances. The alias is computed from the certificate, the given one is ignored.
package org.ikev2.android.security;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds only certificate entries: getting a key or a chain always gives null, setting a key entry,
 * storing, and loading from a non-null stream throw UnsupportedOperationException, and loading
 * with a null stream does nothing. Adding the same certificate again keeps one entry under the
 * same alias, but its creation date becomes the time of the latest add.
 */
public class LocalCertificateKeyStoreSpi extends KeyStoreSpi {
    private static final String ALIAS_PREFIX = "local:";
    private static final Map<String, Certificate> certificates = new ConcurrentHashMap<>();
    private static final Map<String, Date> created = new ConcurrentHashMap<>();

    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return certificates.get(alias);
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return created.get(alias);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        String own = aliasOf(cert);
        certificates.put(own, cert);
        created.put(own, new Date());
    }

    @Override
    public void engineDeleteEntry(String alias) {
        certificates.remove(alias);
        created.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(certificates.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return certificates.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return certificates.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return engineContainsAlias(alias);
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        try {
            String alias = aliasOf(cert);
            return certificates.containsKey(alias) ? alias : null;
        } catch (KeyStoreException e) {
            return null;
        }
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        if (stream != null) {
            throw new UnsupportedOperationException();
        }
    }

    // "local:" + the SHA-1 of the encoded certificate, in hex
    private static String aliasOf(Certificate cert) throws KeyStoreException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(cert.getEncoded());
            StringBuilder sb = new StringBuilder(ALIAS_PREFIX);
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            throw new KeyStoreException(e);
        }
    }
}
