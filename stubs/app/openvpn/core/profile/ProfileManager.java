// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ProfileManager (repackaged as app.openvpn.core.profile), with the
// app-side members VpnHelper calls (isInstalled, getManager, profiles, save). Profiles are kept as upstream keeps them:
// each serialized to the file "<uuid>.vp", their list in the shared preferences "VPNList", so they are read back after
// a restart.
package app.openvpn.core.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.blinkt.openvpn.VpnProfile;
import com.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProfileManager {
    private static final String PREFS_NAME = "VPNList";
    private static final String TEMPORARY_PROFILE_FILENAME = "temporary-vpn-profile";

    private static ProfileManager instance;
    public static VpnProfile tmpprofile = null;

    public Map<String, VpnProfile> profiles = new HashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
            instance.loadVPNList(context);
        }
        return instance;
    }

    public static ProfileManager getManager(Context context) {
        return getInstance(context);
    }

    // An OpenVPN profile is installed.
    public static boolean isInstalled(Context context) {
        return !getInstance(context).profiles.isEmpty();
    }

    public Collection<VpnProfile> getProfiles() {
        return profiles.values();
    }

    public static VpnProfile get(Context context, String profileUUID) {
        if (tmpprofile != null && tmpprofile.getUUID().toString().equals(profileUUID)) {
            return tmpprofile;
        }
        return getInstance(context).profiles.get(profileUUID);
    }

    // saveProfileList
    public void save(Context context) {
        SharedPreferences sharedprefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> uuids = new HashSet<>(profiles.keySet());
        sharedprefs.edit().putStringSet("vpnlist", uuids).apply();
    }

    public static void saveProfile(Context context, VpnProfile profile) {
        saveProfile(context, profile, true, false);
    }

    public static void saveProfile(Context context, VpnProfile profile, boolean updateVersion, boolean isTemporary) {
        if (updateVersion) {
            profile.mVersion += 1;
        }
        String filename = (isTemporary ? TEMPORARY_PROFILE_FILENAME : profile.getUUID().toString()) + ".vp";
        try (ObjectOutputStream vpnFile = new ObjectOutputStream(context.openFileOutput(filename, Context.MODE_PRIVATE))) {
            vpnFile.writeObject(profile);
        } catch (IOException e) {
            VpnStatus.logException("saving VPN profile", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike ics-openvpn's loader, which also tries the temporary profile file, sets tmpprofile
     * from it and upgrades each profile it reads, this stub reads only the listed UUID files, as
     * they are.
     */
    private void loadVPNList(Context context) {
        SharedPreferences listpref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> vlist = listpref.getStringSet("vpnlist", null);
        if (vlist == null) {
            return;
        }
        for (String vpnentry : vlist) {
            try (ObjectInputStream vpnfile = new ObjectInputStream(context.openFileInput(vpnentry + ".vp"))) {
                VpnProfile vp = (VpnProfile) vpnfile.readObject();
                profiles.put(vp.getUUID().toString(), vp);
            } catch (IOException | ClassNotFoundException e) {
                VpnStatus.logException("Loading VPN List", e);
            }
        }
    }
}
