// Stand-in for ics-openvpn's AIDL interface de.blinkt.openvpn.core.IOpenVPNServiceInternal (repackaged as
// com.blinkt.openvpn), with its Stub. OpenVPNService runs in the app's process, so only the local binder is served.
package com.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal extends IInterface {

    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        private static final String DESCRIPTOR = "com.blinkt.openvpn.core.IOpenVPNServiceInternal";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVPNServiceInternal asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, unlike an AIDL Stub, which wraps it in a Proxy.
            return iin instanceof IOpenVPNServiceInternal ? (IOpenVPNServiceInternal) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
