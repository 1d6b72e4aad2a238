// Stand-in for ics-openvpn's AIDL interface de.blinkt.openvpn.core.IOpenVPNServiceInternal (obfuscated e.b.a.f.g_2 in the
// decompile), with its Stub a_2. OpenVPNService runs in the app's process, so only the local binder is served.
package e.b.a.f;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface g_2 extends IInterface {

    // stopVPN(replaceConnection)
    boolean a(boolean replaceConnection) throws RemoteException;

    // IOpenVPNServiceInternal.Stub
    abstract class a_2 extends Binder implements g_2 {
        private static final String DESCRIPTOR = "com.blinkt.openvpn.core.IOpenVPNServiceInternal";

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        // asInterface
        public static g_2 a(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof g_2 ? (g_2) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
