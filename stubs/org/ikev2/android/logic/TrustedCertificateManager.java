// Stand-in for strongSwan's org.strongswan.android.logic.TrustedCertificateManager (repackaged as org.ikev2.android):
// the CA certificates the VPN trusts, read from the "LocalCertificateStore" KeyStore where VpnHelper.installIkev2Profile
// puts the certificate it installs (Android's system CA store does not exist off a device, so only that one is read).
package org.ikev2.android.logic;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class TrustedCertificateManager {
    private static final TrustedCertificateManager INSTANCE = new TrustedCertificateManager();

    private Hashtable<String, X509Certificate> mCACerts = new Hashtable<>();
    private boolean mReload = true;

    public static TrustedCertificateManager getInstance() {
        return INSTANCE;
    }

    // Forces a reload of the certificates on the next load().
    public synchronized TrustedCertificateManager reset() {
        mReload = true;
        return this;
    }

    // Loads the certificates, unless they are loaded already.
    public synchronized TrustedCertificateManager load() {
        if (!mReload) {
            return this;
        }
        mReload = false;
        Hashtable<String, X509Certificate> certs = new Hashtable<>();
        try {
            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            store.load(null, null);
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate cert = store.getCertificate(alias);
                if (cert instanceof X509Certificate) {
                    certs.put(alias, (X509Certificate) cert);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCACerts = certs;
        return this;
    }

    public synchronized Map<String, X509Certificate> getAllCACertificates() {
        return Collections.unmodifiableMap(new Hashtable<>(mCACerts));
    }
}
