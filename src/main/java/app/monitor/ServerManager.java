/*
 * Keeps a process-wide, insertion-ordered set of VPN servers built from a ServerConfig, chooses
 * which server to use and measures latency with the shell ping tool. initialize loads a saved
 * config from a private file and calls updateServers, which rebuilds the set while carrying over
 * earlier ping times. Selection runs getServersOfType, then pickServer, which prefers the user's
 * preferred region and pro servers for pro users, then pickFastest, which takes the lowest ping
 * and breaks ties by osType. Reads and replacement of the set lock on the set itself, and the
 * chosen server's id is kept in preferences.
 */
package app.monitor;

import android.content.Context;
import android.text.TextUtils;

import app.vpn.model.ServerConfig;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnHelper;
import app.vpn.model.VpnServer;

import com.dradatro.app.anyvpn.prefs.Prefs;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerManager {
    /**
     * Shared singleton; the server set and config live on this one instance.
     */
    public static ServerManager INSTANCE = new ServerManager();

    public final LinkedHashSet<VpnServer> servers = new LinkedHashSet<>();
    public boolean loaded = false;

    public ServerConfig vpnConfig;

    public Map<String, String> countryNames;

    /**
     * Maps each ISO country code to its name in the default locale, skipping locales with no
     * country, then loads the saved config; a missing file throws and is only printed.
     */
    public void initialize(Context context) {
        try {
            Locale[] locales = Locale.getAvailableLocales();
            countryNames = new HashMap<>();
            for (Locale item : locales) {
                String country = item.getCountry();
                String cnName = item.getDisplayCountry();
                if (!TextUtils.isEmpty(country)) countryNames.put(country, cnName);
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
        }
        try {
            ServerConfig myServerList = (ServerConfig) VpnHelper.readSerialized(context.openFileInput("vpn_cfg"), true);
            if (myServerList != null) updateServers(myServerList);
        } catch (Throwable tx) {
            tx.printStackTrace();
        }
    }


    /**
     * Returns a new list copied under the lock, so callers can sort it freely; 1 gives VIP, 2
     * gives servers neither VIP nor pro, 3 gives pro but not VIP, 4 gives all, and any other type
     * gives an empty list.
     */
    public ArrayList<VpnServer> getServersOfType(int type) {
        ArrayList<VpnServer> result = new ArrayList<>();
        synchronized (servers) {
            switch (type) {
            case 1: //全部vip
                for (VpnServer server : servers) {
                    if (server.bVip) result.add(server);
                }
                break;
            case 2: //全部免费
                for (VpnServer server : servers) {
                    if (!server.bVip && !server.isPro()) result.add(server);
                }
                break;
            case 3: //全部pro
                for (VpnServer server : servers) {
                    if (server.isPro && !server.bVip) result.add(server);
                }
                break;
            case 4: //全部
                result.addAll(servers);
                break;
            }
        }
        return result;
    }

    /**
     * When no server has this id, falls back to the fastest pro server for in-app pro users, else
     * the fastest free one, so the result's id may differ and may be null.
     */
    public VpnServer findServerById(int id) {
        synchronized (servers) {
            for (VpnServer item : servers) {
                if (item.id == id) return item;
            }
        }
        VpnServer server = null;
        if (SettingsStore.isInappPro()) server = selectByType(3);
        if (server == null) server = selectByType(2);
        return server;
    }

    /**
     * Free, VIP and pro entries are merged in that order, so pro servers sit last in the set.
     */
    public void updateServers(ServerConfig myServerList) {
        if (myServerList == null) return;

        vpnConfig = myServerList;
        List<ServerConfig.ServerEntry> freeServerList = myServerList.getServers();
        List<ServerConfig.ServerEntry> vipServerList = myServerList.getVip_servers();
        List<ServerConfig.ServerEntry> proServerList = myServerList.getPro_servers();
        LinkedHashSet<VpnServer> newServers = new LinkedHashSet<>();
        List<ServerConfig.ServerEntry> allServerList = new ArrayList<>();
        if ((freeServerList != null) && (freeServerList.size() > 0)) {
            allServerList.addAll(freeServerList);
        }
        if ((vipServerList != null) && (vipServerList.size() > 0)) {
            allServerList.addAll(vipServerList);
        }
        if ((proServerList != null) && (proServerList.size() > 0)) {
            allServerList.addAll(proServerList); //最后添加
        }
        for (ServerConfig.ServerEntry s : allServerList) {
            try {
                VpnServer server = VpnServer.parse(s);
                //不要丢失pingTime
                VpnServer myServer = findServerById(server.id);
                if ((myServer != null) && (myServer.id == server.id)) {
                    server.pingTime = myServer.pingTime;
                } else {
                    server.pingTime = -1;
                }
                newServers.add(server);
            } catch (Throwable tx) {
                // ignore
            }
        }
        synchronized (servers) {
            // An empty result keeps the old set, so an empty or fully invalid config never wipes
            // the servers.
            if (!newServers.isEmpty()) {
                this.servers.clear();
                this.servers.addAll(newServers);
            }
        }
    }


    public final void ensureSelected() {
        // An id of 0 means nothing was saved; pro users may get any server type, others only free
        // ones, and a null pick is not saved.
        if (SettingsStore.getMyVpnId() == 0) {
            VpnServer selectedServer = selectByType(SettingsStore.isInappPro() ? 4 : 2);
            saveSelection(selectedServer);
        }
    }


    public static VpnServer pingServer(VpnServer server) throws Exception {
        // The address is single-quoted so it reaches ping as one argument; ping sends 3 packets
        // 0.2 s apart with a 1 s wait each.
        String[] commands = new String[]{"LD_LIBRARY_PATH=/vendor/lib*:/system/lib* " + "ping -c 3 -i 0.2 -W 1 " + shellQuote(server.ip)};
        int status = -1;
        float pValue = 1000;
        String result = null;
        if (commands.length == 0) {
            result = "";
        } else {
            Process process = null;
            DataOutputStream os = null;
            BufferedReader successReader = null;
            BufferedReader errorReader = null;
            StringBuilder successMsg = null;
            StringBuilder errorMsg = null;
            try {
                // The command goes to an sh process followed by exit, and output is read only
                // after the shell has finished.
                process = Runtime.getRuntime().exec("sh");
                os = new DataOutputStream(process.getOutputStream());
                for (String command : commands) {
                    if (command == null) continue;
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                    os.flush();
                }
                os.writeBytes("exit\n");
                os.flush();
                status = process.waitFor();
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String line;
                while ((line = successReader.readLine()) != null) {
                    successMsg.append(line);
                }
                while ((line = errorReader.readLine()) != null) {
                    errorMsg.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) os.close();
                    if (successReader != null) successReader.close();
                    if (errorReader != null) errorReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (process != null) process.destroy();
            }
            // Exit status 0 uses standard output, anything else standard error; if the process
            // never ran, result stays null.
            if (status == 0) {
                if (successMsg != null) result = successMsg.toString();
            } else if (errorMsg != null) {
                result = errorMsg.toString();
            }
        }
        if (!TextUtils.isEmpty(result)) {
            // Takes the first number of the summary, the minimum: "= 12.3/15.0/18.1/2.4 ms" gives
            // 12.3, stored as 12; with no match the value stays 1000.
            Pattern r = Pattern.compile("=\\s*([\\d\\.]+)/([\\d\\.]+)/([\\d\\.]+)/.*\\s*ms");
            Matcher m = r.matcher(result);
            if (m.find()) {
                pValue = Float.parseFloat(m.group(1));
            }
        }
        server.pingTime = (long) pValue;
        return server;
    }

    // Quotes a value for the shell so that it is passed as a single argument.
    private static String shellQuote(String value) {
        // For example a'b becomes 'a'\''b': close the quote, add an escaped quote, reopen.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    public final VpnServer selectByType(int type) {
        List<VpnServer> items = getServersOfType(type);
        return pickServer(items, false);
    }

    /**
     * update makes the pick behave as for a pro user; returns null for a null or empty list.
     */
    public VpnServer pickServer(List<VpnServer> items, boolean update) {
        VpnServer result = null;
        if (items != null && !items.isEmpty()) {
            List<VpnServer> myCountryProServers = new ArrayList<>();
            List<VpnServer> myCountryFreeServers = new ArrayList<>();
            List<VpnServer> otherCountryProServers = new ArrayList<>();
            List<VpnServer> otherCountryFreeServers = new ArrayList<>();
            String myFirstCountry =  Prefs.get("vpn_server_region", "");
            if (TextUtils.isEmpty(myFirstCountry)) myFirstCountry = "";
            if (TextUtils.isEmpty(myFirstCountry)) myFirstCountry = "";
            boolean is_pro_user = SettingsStore.isInappPro() || update;
            // A server is in the preferred region when its country equals the saved region,
            // ignoring case; with no saved region nearly all fall to the other-region groups.
            for (VpnServer server : items) {
                if (myFirstCountry.equalsIgnoreCase(server.country)) {
                    if (server.isPro())
                        myCountryProServers.add(server);
                    else
                        myCountryFreeServers.add(server);
                }
                else {
                    if (server.isPro())
                        otherCountryProServers.add(server);
                    else
                        otherCountryFreeServers.add(server);
                }
            }
            // Order: preferred-region pro (pro users only), preferred-region free, other-region
            // pro (pro users only), other-region free.
            if (is_pro_user && !myCountryProServers.isEmpty()) result = pickFastest(myCountryProServers);
            if (result == null && !myCountryFreeServers.isEmpty()) result = pickFastest(myCountryFreeServers);
            if (result == null && is_pro_user && !otherCountryProServers.isEmpty()) result = pickFastest(otherCountryProServers);
            if (result == null && !otherCountryFreeServers.isEmpty()) result = pickFastest(otherCountryFreeServers);
        }
        return result;
    }

    /**
     * Sorts the caller's list in place; an empty list leaves temp empty and returns null.
     */
    public final VpnServer pickFastest(List<VpnServer> items) {
        VpnServer result = null;
        //先排序
        Collections.sort(items, new PingTimeComparator());
        ArrayList<VpnServer> temp = new ArrayList<>();
        //在添加一个，然后按osType排序，取第一个
        for (VpnServer item : items) {
            // Collects every server tied with the lowest ping, for example three at 40 ms, so
            // osType decides among them.
            if (item.pingTime == items.get(0).pingTime) {
                temp.add(item);
            }
        }
        if (temp.size() > 0) {
            Collections.sort(temp, new OsTypeComparator());
            result = temp.get(0);
            // Marks the pick as automatic rather than chosen by the user.
            result.isUserSelect = false;
        }
        return result;
    }


    public void saveSelection(VpnServer mServer) {
        if (mServer == null) return;
        int id = mServer.getId();
        // Only the id is stored, under the given preference file and key.
        Prefs.put(Prefs.context, "myvp", "my_vpn", id);
    }

    public VpnServer getCurrentServer() {
        int myID =  SettingsStore.getMyVpnId();
        VpnServer myServer = findServerById(myID);
        // A saved pro or VIP server the user can no longer use is replaced by the fastest free
        // one, without changing the saved id.
        if ((myServer != null) && myServer.isPro && !SettingsStore.isInappPro()) return selectByType(2);
        if ((myServer != null) && myServer.bVip && !SettingsStore.isVipUser()) return selectByType(2);
        return myServer;
    }



    public class PingTimeComparator implements Comparator {
        @Override
        public int compare(Object f, Object s) {
            long ftype = ((VpnServer) f).pingTime;
            long stype = ((VpnServer) s).pingTime;
            // servers not pinged yet (-1) come last
            if (ftype < 0) ftype = Long.MAX_VALUE;
            if (stype < 0) stype = Long.MAX_VALUE;
            return ftype > stype ? 1 : ftype == stype ? 0 : -1;
        }
    }

    public class OsTypeComparator implements Comparator {
        @Override
        public int compare(Object f, Object s) {
            int ftype = ((VpnServer) f).osType;
            int stype = ((VpnServer) s).osType;
            // Lower osType first; equal types fall back to lower ping.
            if (ftype > stype) {
                return 1;
            } else if (ftype == stype) {
                long fping = ((VpnServer) f).pingTime;
                long sping = ((VpnServer) s).pingTime;
                return fping > sping ? 1 : fping == sping ? 0 : -1;
            } else {
                return -1;
            }
        }
    }

    public static ObservableSource pingAsync(ExecutorService executorService, final VpnServer server) throws Exception {
        // Runs a ServerWarmupTask for the server on the given executor; the 15 second timeout
        // applies only when Prefs.pingTimeout is set.
        Observable ping = Observable.fromCallable(new ServerWarmupTask(server)).subscribeOn(Schedulers.from(executorService));
        return Prefs.pingTimeout != null ? ping.timeout(15L, TimeUnit.SECONDS) : ping;
    }

    public interface ServerListener {

    }
}
