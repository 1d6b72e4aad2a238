// Stand-in for strongSwan's org.strongswan.android.security.LocalCertificateKeyStoreProvider (repackaged as
// org.ikev2.android): the JCA provider of the KeyStore type "LocalCertificateStore" that holds the certificates the app
// installs. strongSwan's Application registers it: Security.addProvider(new LocalCertificateKeyStoreProvider()).
package org.ikev2.android.security;

import java.security.Provider;

public class LocalCertificateKeyStoreProvider extends Provider {
    public LocalCertificateKeyStoreProvider() {
        super("LocalCertificateKeyStoreProvider", 1.0, "KeyStore provider for local certificates");
        put("KeyStore.LocalCertificateStore", LocalCertificateKeyStoreSpi.class.getName());
    }
}
