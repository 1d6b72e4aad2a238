// Stand-in for b.x.w, the class R8 merged static methods of two libraries into: Google Play services'
// com.google.android.gms.common.internal.Preconditions (checkNotEmpty, checkArgument) and ics-openvpn's
// VPNLaunchHelper.startOpenVpn.
package b.x;

import android.content.Context;
import android.text.TextUtils;

import com.blinkt.openvpn.VpnProfile;
import com.blinkt.openvpn.core.VPNLaunchHelper;

public final class w {

    // Preconditions.checkNotEmpty(String)
    public static String b(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    // Preconditions.checkArgument(boolean, Object)
    public static void a(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    // VPNLaunchHelper.startOpenVpn(VpnProfile, Context)
    public static void a(VpnProfile profile, Context context) {
        VPNLaunchHelper.startOpenVpn(profile, context);
    }
}
