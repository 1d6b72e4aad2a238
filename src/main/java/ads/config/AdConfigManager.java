/*
 * Holds per-placement ad configurations in a process-wide singleton. loadConfigs prefers the copy
 * cached in preferences. Only when that is empty does it read the bundled asset, pass it through
 * NativeUtils.decryptStream, parse its "adCfgs" array and save the result back to the cache.
 * getAdConfig lazily reloads from the cache when the list is empty, then matches by placement id.
 */
package ads.config;

import android.content.Context;
import android.text.TextUtils;

import com.blinkt.openvpn.core.NativeUtils;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnHelper;
import data.model.AdConfig;
import com.dradatro.app.anyvpn.prefs.Prefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {

    public List<AdConfig> adConfigs;

    public static final class ConfigHolder {
        public static final AdConfigManager INSTANCE = new AdConfigManager();
    }

    public static AdConfigManager getInstance() {
        return ConfigHolder.INSTANCE;
    }

    public void loadConfigs(Context context) {
        // 先读缓存
        if (loadCachedConfigs()) {
            return;
        }

        // 再读取assets
        InputStream is = null;
        // Any read, decode or parse failure is only printed, leaving adConfigs as the cache load
        // left it.
        try {
            is = context.getAssets().open("source.x");
            byte[] data = NativeUtils.decryptStream(is);
            String json = new String(data);

            JSONObject jObject = new JSONObject(json);
            JSONArray jArray = jObject.getJSONArray("adCfgs");

            List<AdConfig> cfgs = null;
            try {
                cfgs = VpnHelper.jsonToList(List.class, AdConfig.class.getName(), jArray, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cfgs != null && !cfgs.isEmpty()) {
                adConfigs = cfgs;

                // 缓存
                SettingsStore.saveAdConfigs(cfgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null or empty input is ignored, so an existing list is kept.
     */
    public void setAdConfigs(List<AdConfig> cfgs) {
        if (cfgs != null && !cfgs.isEmpty()) {
            this.adConfigs = cfgs;
        }
    }

    /**
     * An empty or unparsable cached string yields an empty list; returns true only when at least
     * one config was read.
     */
    public final boolean loadCachedConfigs() {
        List<AdConfig> val = new ArrayList<>();
        String js = Prefs.get(Prefs.context, "ad_cfgs", "app.ad.cfgs", "");

        if (!TextUtils.isEmpty(js)) {
            List<AdConfig> cfgs = null;
            try {
                JSONArray jArray = new JSONArray(js);
                cfgs = VpnHelper.jsonToList(List.class, AdConfig.class.getName(), jArray, null);
            } catch (Exception ignored) {
            }
            val = cfgs;
        }
        adConfigs = (val == null) ? new ArrayList<>() : val;
        return adConfigs != null && !adConfigs.isEmpty();
    }

    /**
     * Returns the first config whose adPlaceID equals placeId, or null for a null id or no match.
     */
    public AdConfig getAdConfig(String placeId) {
        if (adConfigs == null || adConfigs.isEmpty()) {
            loadCachedConfigs();
        }

        if (placeId != null && adConfigs != null) {
            for (AdConfig cfg : adConfigs) {
                if (TextUtils.equals(cfg.adPlaceID, placeId))
                    return cfg;
            }
        }
        return null;
    }
}
