/*
 * Every accessor reads the static context, which the Application assigns before anything else in
 * onCreate, so none may run earlier. The get and put overloads pick the SharedPreferences method
 * from the runtime type of the default or value, on the default store or a named one. Network
 * calls build an OkHttp request, send it through VpnHelper's shared client and parse the JSON
 * answer with VpnHelper.fromJson, failing with an IOException on a bad status.
 */
package com.dradatro.app.anyvpn.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.events.EventLoggerImpl;
import app.monitor.VpnManager;
import app.preferences.MmkvPreferences;
import app.vpn.model.VpnHelper;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// The app's static facade: MMKV-backed settings (default store and named stores), app info,
// starting activities and the JSON requests to the back-end.
public class Prefs {

    /**
     * Static so the helpers need no context argument.
     */
    public static Context context;

    public static String prefsName = "app_vpn2";

    // when set, ServerManager gives each server ping a 15 s timeout
    public static Long pingTimeout = 15L;

    private static final String API_BASE = "https://service.example/api/";

    /**
     * Body type for each POST made by postRequest.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static <T> T get(String key, T def) {
        return read(MmkvPreferences.getDefaultInstance(context, false), key, def);
    }

    public static <T> T get(Context context, String file, String key, T def) {
        return read(MmkvPreferences.getInstance(context, file, false), key, def);
    }

    public static <T> void put(String key, T value) {
        write(MmkvPreferences.getDefaultInstance(context, false), key, value);
    }

    public static <T> void put(Context context, String file, String key, T value) {
        write(MmkvPreferences.getInstance(context, file, false), key, value);
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(SharedPreferences sp, String key, T def) {
        Object value;
        // The default's runtime type selects the getter: get("count", 0) reads an int, get("on",
        // false) a boolean, a Set default a string set; a null default reads a string.
        if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Set) {
            value = sp.getStringSet(key, (Set<String>) def);
        } else {
            value = sp.getString(key, (String) def);
        }
        // The cast is unchecked, so the caller's T has to match what the key really holds.
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    private static <T> void write(SharedPreferences sp, String key, T value) {
        SharedPreferences.Editor editor = sp.edit();
        // Same dispatch on the value's type, so put("count", 3) and get("count", 0) meet on the
        // same int entry.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    // the install id: generated once, then kept in the default store
    public static String getAid() {
        String aid = get("app.aid", "");
        if (TextUtils.isEmpty(aid)) {
            // A UUID without its four hyphens, 32 hex characters, stored on the first call and
            // returned unchanged afterwards.
            aid = UUID.randomUUID().toString().replace("-", "");
            put("app.aid", aid);
        }
        return aid;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found gives 0.
            return 0;
        }
    }

    // whether traffic goes through the VPN
    public static boolean isBvpn() {
        // The null check lets this run before VpnManager.init, answering false.
        return VpnManager.INSTANCE != null && VpnManager.INSTANCE.isConnected();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static void startActivity(Context from, Class<?> cls) {
        Intent intent = new Intent(from, cls);
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; Android refuses the
        // start otherwise.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static boolean isValidEmail(String email) {
        // Null or empty gives false before the pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void logEvent(String event, String key, String value) {
        EventLoggerImpl.Holder.instance.logEventParam(event, key, value);
    }

    public static boolean isPackageInstalled(String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static <T> Observable<T> request(String path, Object body, Class<T> cls) {
        // path is appended to API_BASE exactly as given, with no separator added.
        return postRequest(API_BASE + path, body, cls);
    }

    public static <T> Observable<T> postRequest(String url, Object body, Class<T> cls) {
        // fromCallable defers the call until subscription, so each subscription serializes the
        // body and sends the request again.
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, VpnHelper.toJsonString(body)))
                    .build();
            return execute(request, cls);
        }).subscribeOn(Schedulers.io());
    }

    private static <T> T execute(Request request, Class<T> cls) throws Exception {
        // try-with-resources closes the response whether parsing succeeds or throws.
        try (Response resp = VpnHelper.getHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body becomes an IOException naming the code and URL,
            // which a subscriber of postRequest receives as onError.
            if (!resp.isSuccessful() || resp.body() == null) {
                throw new java.io.IOException("HTTP " + resp.code() + " " + request.url());
            }
            return VpnHelper.fromJson(resp.body().string(), cls);
        }
    }

    // GETs url and maps the JSON answer to cls
    public static class UrlRequest<T> implements Callable<T> {
        public final String url;
        public final Class<T> cls;

        public UrlRequest(String url, Class<T> cls) {
            this.url = url;
            this.cls = cls;
        }

        @Override
        public T call() throws Exception {
            // Blocks on the network on whatever thread invokes call().
            return execute(new Request.Builder().url(url).get().build(), cls);
        }
    }
}
