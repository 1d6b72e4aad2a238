package app.vpn.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.util.BillingHelper;
import com.blinkt.openvpn.core.ConfigParser;
import com.blinkt.openvpn.core.NativeUtils;
import com.dradatro.app.anyvpn.data.LocationInfo;
import com.dradatro.app.anyvpn.utils.ObjectSerailizeUtils;

import app.openvpn.core.profile.ProfileManager;
import data.model.ClientBasicInfo;
import data.model.IpInfo;
import data.model.VpnConfig;
import app.preferences.MmkvPreferences;
import app.vpn.client.core.utils.Base64Encoder;
import com.dradatro.app.anyvpn.prefs.Prefs;

import io.fabric.sdk.android.services.common.NamedThreadFactory;
import io.fabric.sdk.android.services.common.ExecutorShutdownHook;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.ikev2.android.data.VpnProfile;
import org.ikev2.android.data.VpnType;
import org.ikev2.android.logic.TrustedCertificateManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VpnHelper {

    /**
     * Shared client for every blocking request here; nothing in this class assigns it, so it must
     * be set before fetchLocation or fetchFromUrls is called, or newCall fails with a
     * NullPointerException.
     */
    public static OkHttpClient httpClient;
    /**
     * Marked volatile so a handler installed on one thread is seen by readers on other threads
     * without further locking.
     */
    public static volatile Function<Callable<Scheduler>, Scheduler> initHandler;
    public static volatile Function<Scheduler, Scheduler> transformHandler;

    /**
     * Returns the shared field exactly as it is, with no lazy creation, so the result is null
     * until a caller assigns httpClient.
     */
    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Null or empty input yields null rather than a gzip stream of an empty payload, so callers
     * must handle a null result.
     */
    public static byte[] gzip(byte[] input) throws IOException {
        if (input == null || input.length == 0) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(input);
        // close() finishes deflation and writes the gzip trailer into bos; reading bos before this
        // line would give a truncated stream.
        gzip.close();
        return bos.toByteArray();
    }

    /**
     * Blocks the calling thread on a synchronous HTTP call, so it must not run on the main thread.
     * On a non-success response it returns a LocationInfo with no fields set instead of throwing;
     * a missing JSON key throws JSONException to the caller.
     */
    public static LocationInfo fetchLocation() throws Exception {
        LocationInfo locationInfo = new LocationInfo();
        Request request = new Request.Builder()
                .get()
                .cacheControl(new CacheControl.Builder().noCache().build())
                .url("http://ip-api.com/json")
                .build();
        Call deviceInfoCall = getHttpClient().newCall(request);
        Response resp = deviceInfoCall.execute();
        if (resp != null && resp.isSuccessful() && resp.body() != null) {
            // bytes() reads the whole body and releases the response, which is why only the
            // failure branch below closes it explicitly.
            String json = new String(resp.body().bytes());
            JSONObject jsonObject = new JSONObject(json);
            locationInfo.setCountry(jsonObject.getString("country"));
            locationInfo.setCountryCode(jsonObject.getString("countryCode"));
            locationInfo.setLatitude(jsonObject.getString("lat"));
            locationInfo.setLongitude(jsonObject.getString("lon"));
            //real ip apply
            String ip = jsonObject.getString("query");
            if (ip != null && !TextUtils.isEmpty(ip)) {
                String[] parts = ip.split("\\.");
                if (parts != null && parts.length > 0) {
                    Prefs.put(Prefs.context, "app_vpn2", "real_ip_address", ip);
                }
            }
        } else if (resp != null) {
            resp.close();
        }
        return locationInfo;
    }

    /**
     * Wraps toJson and converts its tree to text; any Exception or Error during reflection is
     * printed and swallowed, so null means either a null bean or a failed conversion.
     */
    public static String toJsonString(Object bean) {
        try {
            Object o = toJson(bean);
            if (o != null) {
                return o.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return null;
    }


    /**
     * 加密
     *
     * @param key 秘钥字符串
     * @param src 加密数据
     * @return 返回加密后的字符串
     * @throws Exception
     */
    public static String blowfishEncrypt(String key, byte[] src) throws Exception {
        // The key bytes come from the platform default charset, so the same key string must be
        // encoded the same way on the decrypting side.
        SecretKeySpec sec = new SecretKeySpec(key.getBytes(), "Blowfish");
        Cipher Blowfish = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
        Blowfish.init(Cipher.ENCRYPT_MODE, sec);
        byte[] encoder = Blowfish.doFinal(src);
        // ECB with PKCS5 padding always pads the output to a multiple of the 8-byte Blowfish block
        // before Base64 encoding.
        return Base64Encoder.encode(encoder);
    }

    /**
     * Holds the IKEv2 profile most recently built by installIkev2Profile; each successful call
     * replaces it.
     */
    public static VpnProfile profile;

    /**
     * Requires at least one byte, since bytes[0] is read unconditionally and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] scramble(byte[] bytes) {
        int length = bytes.length;

        byte[] result = new byte[length];

        // swap the nibbles of the first byte
        result[0] = (byte) (bytes[0] >> 4 & 0xf | bytes[0] << 4 & 0xf0);

        // Each later output byte is the XOR of its input byte and the previous input byte, not the
        // previous output; input 0x12, 0x34 gives 0x26 at index 1.
        for (int i = 1; i < length; i += 1)
            result[i] = (byte) ((bytes[i] & 0xff) ^ (bytes[i - 1] & 0xff));

        return result;
    }


    /**
     * Decodes with Base64Encoder.decodeAlt and decrypts without padding, so the ciphertext length
     * must be a multiple of 8 bytes or doFinal throws; padding is instead removed by trimming
     * trailing zero bytes.
     */
    public static byte[] blowfishDecrypt(String key, String content) throws Exception {
        byte[] src = Base64Encoder.decodeAlt(content);
        SecretKeySpec sec = new SecretKeySpec(key.getBytes(), "Blowfish");
        Cipher Blowfish = Cipher.getInstance("Blowfish/ECB/NoPadding");
        Blowfish.init(Cipher.DECRYPT_MODE, sec);
        byte[] bytes = Blowfish.doFinal(src);
        int l = bytes.length;
        // Scans back from the end and stops at the first non-zero byte; a block "abc" followed by
        // five zero bytes comes out as three bytes, and an all-zero block comes out empty.
        for (int i = bytes.length - 1; i >= 0; --i) {
            if (bytes[i] != 0) {
                break;
            }
            l--;
        }
        byte[] arr = new byte[l];
        System.arraycopy(bytes, 0, arr, 0, l);
        return arr;
    }

    /**
     * Returns a JSONObject, a JSONArray or null; arrays, lists and maps are routed to their own
     * converters before falling back to per-field reflection over the class and its superclasses.
     */
    public static Object toJson(Object bean) {

        if (bean == null) {
            return null;
        }
        Class<?> beanClass = bean.getClass();
        if (beanClass.isArray()) {
            return arrayToJson(bean);
        }
        if (List.class.isAssignableFrom(beanClass)) {
            return listToJsonArray(bean);
        }
        if (Map.class.isAssignableFrom(beanClass)) {
            return mapToJson(bean);
        }

        Field[] fields = getAllFields(beanClass);
        JSONObject json = new JSONObject();
        for (Field field : fields) {
            String name = field.getName();
            Class<?> ftype = field.getType();
            int mod = field.getModifiers();
            // A boolean field named isActive becomes key Active here and then active below; a
            // Boolean wrapper field loses its is prefix only when the next character is upper
            // case.
            if (ftype.isAssignableFrom(boolean.class)) {
                if (name.startsWith("is")) {
                    name = name.substring(2);
                }
            } else if (ftype.isAssignableFrom(Boolean.class)) {
                if (name.startsWith("is") && Character.isUpperCase(name.charAt(2))) {
                    name = name.substring(2);
                }
            }
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);

            Method m = null;

            try {
                // Looks for a public getter first; any failure in the lookup just leaves m null so
                // the field is read directly.
                m = findAccessor(beanClass, field, true);
            } catch (Exception e) {
                // do nothing
            }

            // Transient and static fields are dropped only when they have no getter; a
            // getter-backed transient field is still written out.
            if (m == null && (Modifier.isTransient(mod)
                    || Modifier.isStatic(mod))) {

                //ignore the field
                continue;
            }

            Object val = null;
            try {
                if (m != null) {
                    val = m.invoke(bean);
                } else {
                    field.setAccessible(true);
                    val = field.get(bean);
                }

                // Boxed primitives and strings go in unchanged, while any other type, nested beans
                // and collections included, is converted by a recursive call.
                if (!ftype.isPrimitive() && !isSimpleType(ftype)) {
                    val = toJson(val);
                }

                // An exception from the getter, the reflective read or put drops only this field;
                // the remaining fields are still processed.
                json.put(name, val);
            } catch (Exception e) {
                //skip the field
            }

        }
        return json;
    }

    /**
     * Returns true only when both the certificate was stored and the profile was built; a bad
     * certificate still builds and publishes the profile but yields false.
     */
    public static boolean installIkev2Profile(VpnConfig vpnConfig, int version) {
        boolean used = false;
        X509Certificate cert = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The ikev_key text is parsed as an X.509 certificate from its raw bytes in the
            // default charset; a parse failure leaves cert null and skips the trust-store step.
            cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(vpnConfig.ikve2.ikev_key.getBytes()));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        if (cert != null) {
            try {
                KeyStore localTrust = KeyStore.getInstance("LocalCertificateStore");
                // A keystore must be loaded before entries can be set; null stream and password
                // load it without reading any file.
                localTrust.load(null, null);
                localTrust.setCertificateEntry(null, cert);
                // The certificate manager is reset and then reloaded on a new thread, so the new
                // certificate may not be visible yet when this method returns.
                TrustedCertificateManager.getInstance().reset();
                new Thread(() -> TrustedCertificateManager.getInstance().load()).start();
                used = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean ready = false;
        try {
            VpnProfile ikeProfile = new VpnProfile();
            ikeProfile.setId(1);
            ikeProfile.setFlags(0);
            ikeProfile.setVpnType(VpnType.IKEV2_EAP);
            // Each call generates a fresh random UUID, so calling twice yields two profiles with
            // the same id 1 but different UUIDs.
            ikeProfile.setUUID(UUID.randomUUID());
            ikeProfile.setUsername(vpnConfig.username);
            ikeProfile.setPassword(vpnConfig.password);
            ikeProfile.setRemoteId(vpnConfig.ikve2.remote_id);
            ikeProfile.setVersion(version);
            profile = ikeProfile;
            ready = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (ready && used);
    }


    /**
     * Rounds up to the nearest power of two for v of at least 1: v=5 gives v-1=4, 29 leading
     * zeros, 1<<3 = 8, while v=8 gives 8 and v=1 gives 1.
     */
    public static int nextPowerOfTwo(int v) {
        return 1 << (32 - Integer.numberOfLeadingZeros(v - 1));
    }


    /**
     * Reads the bundled asset cert.da as Base64 text, decrypts it natively and parses the JSON
     * into a VpnConfig; every failure is printed and yields null.
     */
    public static VpnConfig readEncryptedConfig(Context context) {
        ByteArrayOutputStream bos = null;
        InputStream is = null;
        try {
            int nRead;
            byte[] buffer = new byte[2048];
            is = context.getAssets().open("cert.da");
            bos = new ByteArrayOutputStream();
            // read returns -1 at end of stream, so the loop stops there; the 2048-byte buffer only
            // sets the chunk size, not a limit on the file.
            while ((nRead = is.read(buffer)) > 0) {
                bos.write(buffer, 0, nRead);
            }
            byte[] fileContent = bos.toByteArray();
            byte[] encrypted = Base64Encoder.decode(new String(fileContent, StandardCharsets.UTF_8));
            String s = new String(NativeUtils.decryptData(encrypted), StandardCharsets.UTF_8);
            VpnConfig config = fromJson(s, VpnConfig.class);
            return config;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Unlike lists, entries whose value is null are left out entirely rather than written as JSON
     * null.
     */
    public static JSONObject mapToJson(Object bean) {
        if (bean == null) {
            return null;
        }
        Class<?> beanClass = bean.getClass();
        JSONObject json = new JSONObject();

        Set<?> keys = null;
        keys = ((Map<?, ?>) bean).keySet();

        for (Object key : keys) {
            Object val = ((Map<?, ?>) bean).get(key);
            if (val == null) {
                //skip the field
                continue;
            }
            Class<?> ftype = val.getClass();

            // Nested maps recurse here, existing JSONArray values pass through unchanged, and any
            // other non-simple value goes back through toJson.
            if (Map.class.isAssignableFrom(ftype)) {
                val = mapToJson(val);
            } else if (ftype.isPrimitive() || isSimpleType(ftype)
                    || JSONArray.class.isAssignableFrom(ftype)) {
                // do noting
            } else {
                val = toJson(val);
            }

            try {
                // Keys are stringified, so two keys with the same toString collapse into one entry
                // and the one visited last wins.
                json.put(key.toString(), val);
            } catch (Exception e) {
                //skip the field
            }
        }

        return json;
    }

    /**
     * Same decrypt-and-parse pipeline as readEncryptedConfig, but the Base64 text comes from the
     * local_cert preference; a missing value or any Throwable yields null.
     */
    public static VpnConfig loadLocalConfig(Context context) {
        try {
            String local_vpn_data = MmkvPreferences.getDefaultInstance(context, true).getString("local_cert", null);
            byte[] encrypted = Base64Encoder.decode(local_vpn_data);
            String s = new String(NativeUtils.decryptData(encrypted), StandardCharsets.UTF_8);
            VpnConfig config = fromJson(s, VpnConfig.class);
            return config;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Rethrows only VM errors, ThreadDeath and linkage errors; every other Throwable returns
     * normally so the caller can handle it.
     */
    public static void rethrowIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /**
     * Does nothing when ProfileManager already reports an installed profile, so a changed config
     * does not replace an existing one; all exceptions are printed and swallowed.
     */
    public static void installOpenVpnProfile(Context context, VpnConfig vpnConfig, int version) {
        try {
            boolean profileIsReady = ProfileManager.isInstalled(context);
            if (!profileIsReady) {
                InputStream inputStream = new ByteArrayInputStream(vpnConfig.openVpn.getProfile().getBytes());
                ConfigParser configParser = new ConfigParser();
                com.blinkt.openvpn.VpnProfile vpnProfile = null;
                try {
                    // The profile is read from the config text held in vpnConfig.openVpn, decoded
                    // with the default charset.
                    configParser.parseConfig(new InputStreamReader(inputStream));
                    vpnProfile = configParser.convertProfile();
                } catch (IOException | ConfigParser.ConfigParseError e) {
                    e.printStackTrace();
                }
                vpnProfile.mVersion = version;
                // The profile is stored in the manager's map under its UUID string and then saved
                // twice: the manager's profile list first, then the profile itself.
                ProfileManager.getManager(context).profiles.put(vpnProfile.getUUID().toString(), vpnProfile);
                ProfileManager.getManager(context).save(context);
                ProfileManager.getManager(context).saveProfile(context, vpnProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a cold Observable: no request is made until subscription, and the callable then runs
     * on the computation scheduler.
     */
    public static Observable<IpInfo> fetchIpInfo() {
        return Observable.fromCallable(new Prefs.UrlRequest<>("http://service.example/util/ipJson", IpInfo.class))
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Covers String and the boxed primitive wrappers only; primitive classes such as int.class do
     * not match, so callers test isPrimitive separately.
     */
    public static boolean isSimpleType(Class<?> clzz) {
        return String.class.isAssignableFrom(clzz) ||
                Integer.class.isAssignableFrom(clzz) ||
                Long.class.isAssignableFrom(clzz) ||
                Short.class.isAssignableFrom(clzz) ||
                Byte.class.isAssignableFrom(clzz) ||
                Boolean.class.isAssignableFrom(clzz) ||
                Float.class.isAssignableFrom(clzz) ||
                Double.class.isAssignableFrom(clzz) ||
                Character.class.isAssignableFrom(clzz);
    }

    /**
     * With encryption on, the object is turned into JSON, encrypted natively and wrapped in an
     * ObjectInfo that records its class name, which readSerialized needs to rebuild it. The stream
     * is closed afterwards even on failure, except when obj or out is null and the method returns
     * at once.
     */
    public static void writeSerialized(OutputStream out, Object obj, boolean ecncrypt) {
        if (obj == null || out == null) {
            return;
        }
        ObjectOutputStream os = null;
        try {
            if (ecncrypt) {
                byte[] data = NativeUtils.encryptString(toJsonString(obj));
                ObjectSerailizeUtils.ObjectInfo objectInfo = new ObjectSerailizeUtils.ObjectInfo();
                objectInfo.setInfo(data);
                objectInfo.setCls(obj.getClass().getName());
                obj = objectInfo;
            }
            os = new ObjectOutputStream(out);
            os.writeObject(obj);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Null items become JSONObject.NULL so that indexes in the output match the list; nested lists
     * recurse, and maps and beans go through toJson.
     */
    public static JSONArray listToJsonArray(Object bean) {
        if (bean == null) {
            return null;
        }
        Class<?> beanClass = bean.getClass();
        JSONArray jsonArr = new JSONArray();
        List<?> list = (List<?>) bean;
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item == null) {
                jsonArr.put(JSONObject.NULL);
                continue;
            }
            Class<?> ftype = item.getClass();

            if (List.class.isAssignableFrom(ftype)) {
                item = listToJsonArray(item);
            } else if (ftype.isPrimitive() || isSimpleType(ftype)) {
                // do noting
            } else {
                item = toJson(item);
            }

            jsonArr.put(item);
        }

        return jsonArr;
    }


    /**
     * An empty string gives null. Text that is not a JSON object is retried as an array: array and
     * list types are filled from it, and any other type gets a fresh default instance with no
     * fields set.
     */
    public static <T> T fromJson(String jsonStr, Class<T> type) {
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            } else {
                return jsonToObject(new JSONObject(jsonStr), type, null);
            }
        } catch (Exception e) {
            try {
                JSONArray jsonArr = new JSONArray(jsonStr);
                if (type.isArray()) {
                    return (T) jsonToArray(type, jsonArr, null);
                } else if (List.class.isAssignableFrom(type)) {
                    // A raw Class carries no element type, so the class name itself is passed as
                    // the generic text and jsonToList falls back to it as the item type.
                    return (T) jsonToList((Class) type, type.getName(), jsonArr, null);
                } else {
                    T result = null;
                    try {
                        result = type.newInstance();
                    } catch (Exception ce) {
                    }
                    return result;
                }
            } catch (Exception e2) {
                //do noting
            }
        }
        return null;
    }

    /**
     * Walks up the superclass chain one level at a time until a declared field matches, returning
     * null once Object is reached, so private fields of ancestors are found too.
     */
    public static <T> Field findField(final Class<T> type, final String name) {
        if (type.getName().equals(Object.class.getName())) {
            return null;
        }
        Field field = null;
        try {
            field = type.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            //ignore
        }
        if (field == null) {
            //check in super classes
            return findField(type.getSuperclass(), name);
        }
        return field;
    }

    /**
     * Never returns normally: wrapOrThrow throws Errors directly and returns other throwables as
     * unchecked exceptions, which are then thrown; the return type lets callers write throw
     * propagate(t).
     */
    public static RuntimeException propagate(Throwable throwable) {
        throw ExceptionHelper.wrapOrThrow(throwable);
    }

    /**
     * Checks an RSA signature over signedData with SHA1withRSA. Empty inputs, undecodable
     * signatures and failed checks return false with a warning, while a malformed key spec throws
     * IOException.
     */
    public static boolean verifySignature(String base64PublicKey, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                TextUtils.isEmpty(signature)) {
            BillingHelper.logWarn("IABUtil/GPaySecurity", "Purchase verification failed: missing data.");
            return false;
        }

        PublicKey key = null;
        try {
            // An invalid Base64 key throws IllegalArgumentException here, which is not caught and
            // so reaches the caller.
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String errorMessage = "Invalid key specification: " + e;
            BillingHelper.logWarn("IABUtil/GPaySecurity", errorMessage);
            throw new IOException(errorMessage);
        }

        byte[] signatureBytes = null;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            BillingHelper.logWarn("IABUtil/GPaySecurity", "Base64 decoding failed.");
            return false;
        }

        Signature sig = null;
        try {
            sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // signedData is encoded with the platform default charset, so the signer must have
            // signed the same bytes.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                BillingHelper.logWarn("IABUtil/GPaySecurity", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            BillingHelper.logWarn("IABUtil/GPaySecurity", "Invalid key specification.");
        } catch (SignatureException e) {
            BillingHelper.logWarn("IABUtil/GPaySecurity", "Signature exception.");
        }
        return false;
    }

    /**
     * Fields of the class come first, followed by those of each superclass in turn; Object itself
     * contributes nothing and is the point where recursion stops.
     */
    public static <T> Field[] getAllFields(final Class<T> type) {
        if (type.getName().equals(Object.class.getName())) {
            return null;
        }
        Field[] fields = type.getDeclaredFields();
        Field[] superFields = getAllFields(type.getSuperclass());
        if (superFields != null) {
            Field[] tmp = new Field[fields.length + superFields.length];
            System.arraycopy(fields, 0, tmp, 0, fields.length);
            System.arraycopy(superFields, 0, tmp, fields.length, superFields.length);
            fields = tmp;
        }

        return fields;
    }

    /**
     * Each returned factory has its own counter starting at 1, so two factories with the same name
     * count independently.
     */
    public static final ThreadFactory namedThreadFactory(final String name) {
        final AtomicLong count = new AtomicLong(1);
        return new NamedThreadFactory(name, count);
    }


    /**
     * Adds delta atomically, returning the value seen before the add; once the counter reaches
     * Long.MAX_VALUE it stays there. The loop retries whenever another thread changes the value
     * between get and compareAndSet.
     */
    public static long addSaturated(AtomicLong atomic, long delta) {
        long prev;
        long next;
        do {
            prev = atomic.get();
            if (prev == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            next = saturatedAdd(prev, delta);
        } while (!atomic.compareAndSet(prev, next));

        return prev;
    }

    /**
     * Mirror of writeSerialized: with encryption on, the stream must hold an ObjectInfo, whose
     * payload is decrypted and parsed as JSON into the recorded class. Any Throwable is printed
     * and gives null.
     */
    public static Object readSerialized(InputStream in, boolean ecncrypt) {
        ObjectInputStream inputStream = null;
        try {
            inputStream = new ObjectInputStream(in);
            Object o = inputStream.readObject();
            inputStream.close();
            if (!ecncrypt) {
                return o;
            }
            ObjectSerailizeUtils.ObjectInfo objectInfo = (ObjectSerailizeUtils.ObjectInfo) o;
            byte[] decryptData = NativeUtils.decryptData(objectInfo.getInfo());
            o = VpnHelper.fromJson(new String(decryptData), Class.forName(objectInfo.getCls()));
            return o;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Registers a JVM shutdown hook thread whose name includes the given name; the hook gives the
     * executor up to two seconds when the runtime shuts down.
     */
    public static final void addExecutorShutdownHook(String name, ExecutorService service) {
        Runtime.getRuntime()
                .addShutdownHook(new Thread(new ExecutorShutdownHook(name, service, 2, TimeUnit.SECONDS),
                        "Crashlytics Shutdown Hook for " + name));
    }

    /**
     * outer is the object being filled one level up; it is passed down so that non-static inner
     * classes can be created with their enclosing instance.
     */
    public static <T> T jsonToObject(JSONObject json, Class<T> clzz, Object outer) {
        if (json == null) {
            return null;
        }
        if (Map.class.isAssignableFrom(clzz)) {
            Map<String, Object> map = null;
            // An interface Map target is filled as a HashMap; nested JSONObjects become nested
            // maps, while JSONArray values are stored as they are.
            if (clzz.isInterface()) {
                map = new HashMap<String, Object>();
            } else {
                try {
                    map = (Map<String, Object>) clzz.newInstance();
                } catch (Exception e) {
                }
            }
            if (map == null) {
                return null;
            }
            Iterator<String> keySetIterator = json.keys();
            while (keySetIterator.hasNext()) {
                String key = keySetIterator.next();
                try {
                    Object val = json.get(key);
                    if (val instanceof JSONObject) {
                        val = jsonToObject((JSONObject) val, Map.class, null);
                    }
                    map.put(key, val);
                } catch (Exception e) {
                    //ignore
                }
            }
            return (T) map;
        }
        T obj = null;
        try {
            // The public no-arg constructor is tried first; inner classes that need an enclosing
            // instance fall through to instantiateNested.
            obj = clzz.newInstance();
        } catch (Exception e) {
            //make nested bean
            try {
                obj = (T) instantiateNested(clzz, outer);
            } catch (Exception e2) {
                //ignore
            }
        }
        if (obj == null) {
            return null;
        }
        Iterator<String> keySetIterator = json.keys();
        while (keySetIterator.hasNext()) {
            String key = keySetIterator.next();
            Field field = null;
            if (clzz != null && key != null) {
                // Key active is tried against fields active, isActive, isactive and finally
                // Active, in that order, stopping at the first match.
                field = findField(clzz, key);
                if (field == null) {
                    field = findField(clzz, "is" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
                    if (field == null) {
                        field = findField(clzz, "is" + key);
                        if (field == null && Character.isLowerCase(key.charAt(0))) {
                            field = findField(clzz, Character.toUpperCase(key.charAt(0)) + key.substring(1));
                        }
                    }
                }
            }
            Object val = null;
            try {
                val = json.get(key);
            } catch (JSONException e) {
                //ignore
            }
            // Keys with no matching field, or whose value cannot be read, are skipped and leave
            // the field at its constructed value.
            if (field == null || val == null) {
                // do noting
            } else {
                int mod = field.getModifiers();
                Class<?> ftype = field.getType();
                // A public setter taking the exact field type takes priority; with none, the field
                // is written directly after setAccessible.
                Method m = findAccessor(clzz, field, false);
                if (m == null) {
                    if (Modifier.isTransient(mod)
                            || Modifier.isStatic(mod)) {
                        continue;
                    } else if (Modifier.isFinal(mod)) {
                        try {
                            Field modifiersField = Field.class.getDeclaredField("modifiers");
                            modifiersField.setAccessible(true);
                            modifiersField.setInt(field, mod & ~Modifier.FINAL);
                        } catch (Exception e) {
                            //do noting
                        }
                    }
                }
                try {
                    String fName = ftype.getName();
                    field.setAccessible(true);
                    if (val instanceof JSONObject
                            && !String.class.isAssignableFrom(ftype)) {
                        Object _val = jsonToObject((JSONObject) val, ftype, obj);
                        if (m == null) {
                            field.set(obj, _val);
                        } else {
                            m.invoke(obj, _val);
                        }
                    } else if (ftype.isPrimitive()) {
                        // Builds the unboxing method name from the primitive type name: an int
                        // field calls intValue() on the JSON value, so 3.7 becomes 3, while a
                        // string value for an int field has no intValue and the field is skipped.
                        Method valueMethod = val.getClass().getMethod(fName + "Value");
                        Object _val = valueMethod.invoke(val);
                        if (m == null) {
                            field.set(obj, _val);
                        } else {
                            m.invoke(obj, _val);
                        }
                    } else if (ftype.isArray()) {
                        Object _val = jsonToArray(ftype, val, obj);
                        if (m == null) {
                            field.set(obj, _val);
                        } else {
                            m.invoke(obj, _val);
                        }
                    } else if (List.class.isAssignableFrom(ftype)) {
                        // The declared generic type text, such as java.util.List<com.a.Item>, is
                        // passed so jsonToList can find the element class.
                        Object _val = jsonToList((Class) ftype, field.getGenericType().toString(), val, obj);
                        if (m == null) {
                            field.set(obj, _val);
                        } else {
                            m.invoke(obj, _val);
                        }
                    } else if (Map.class.isAssignableFrom(ftype)) {
                        Map<Object, Object> _val = null;
                        if (val instanceof JSONObject) {
                            _val = (Map<Object, Object>) jsonToObject((JSONObject) val, ftype, obj);
                        }
                        if (m == null) {
                            field.set(obj, _val);
                        } else {
                            m.invoke(obj, new Object[]{_val});
                        }
                    } else if (String.class.isAssignableFrom(ftype)) {
                        String _val = null;
                        if (val instanceof String) {
                            _val = (String) val;
                        } else {
                            // A String field accepts any JSON value by taking its text, so a
                            // numeric 5 is stored as "5".
                            _val = val.toString();
                        }
                        if (m == null) {
                            field.set(obj, _val);
                        } else {
                            m.invoke(obj, _val);
                        }
                    } else if (isSimpleType(ftype)) {
                        // Boxed fields are parsed from the value's text through valueOf(String): a
                        // Long field with JSON 5 becomes Long.valueOf("5"), while an Integer field
                        // with 5.0 throws and the field is left unset.
                        Method valueMethod = ftype.getDeclaredMethod("valueOf", new Class<?>[]{String.class});
                        Object _val = valueMethod.invoke(ftype, "" + val);
                        if (m == null) {
                            field.set(obj, _val);
                        } else {
                            m.invoke(obj, _val);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * Calls the function and rethrows anything it throws as unchecked through propagate, so
     * checked exceptions reach the caller without being declared.
     */
    public static <T, R> R applyUnchecked(Function<T, R> throwingFn, T t) {
        try {
            return throwingFn.apply(t);
        } catch (Throwable throwable) {
            throw propagate(throwable);
        }
    }

    /**
     * Derives the bean accessor name from the field and looks it up with getMethod, so only public
     * methods, inherited ones included, are found; returns null when none matches.
     */
    public static Method findAccessor(Class<?> beanClass, Field field, boolean readMethod) {
        String fieldName = field == null ? null : field.getName();
        Class<?> ftype = field == null ? null : field.getType();

        String nameSuffix = fieldName;
        // The first letter is capitalised only when the second is not upper case: name becomes
        // Name and x becomes X, but xCoord stays xCoord, so its getter is getxCoord.
        if (fieldName != null && !"".equals(fieldName)) {
            char ch0 = fieldName.charAt(0);
            char ch1 = ' ';
            if (fieldName.length() > 1) {
                ch1 = fieldName.charAt(1);
            }
            if (Character.isLowerCase(ch0)) {
                if (ch1 == ' ') {
                    nameSuffix = fieldName.substring(0, 1).toUpperCase();
                } else if (!Character.isUpperCase(ch1)) {
                    nameSuffix = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                }
            }
        }

        String methodName = fieldName;
        if (readMethod) {
            // A primitive boolean field active maps to isActive, while a field already named
            // isActive keeps that name as the getter.
            if (ftype.isAssignableFrom(boolean.class)) {
                if (!fieldName.startsWith("is")) {
                    methodName = "is" + nameSuffix;
                }
            } else if (ftype.isAssignableFrom(Boolean.class)) {
                // A Boolean wrapper named isOn maps to getOn; any other Boolean field takes get
                // plus the suffix.
                if (fieldName.startsWith("is") && Character.isUpperCase(fieldName.charAt(2))) {
                    methodName = "get" + fieldName.substring(2);
                } else {
                    methodName = "get" + nameSuffix;
                }
            } else {
                methodName = "get" + nameSuffix;
            }
        } else {
            methodName = "set" + nameSuffix;

            // For boolean fields an is prefix is dropped before an upper-case letter, so isActive
            // maps to setActive rather than setIsActive.
            if (ftype.isAssignableFrom(boolean.class) || ftype.isAssignableFrom(Boolean.class)) {
                if (fieldName.startsWith("is")) {
                    String suffix = fieldName.substring(2);
                    if (Character.isUpperCase(suffix.charAt(0))) {
                        methodName = "set" + suffix;
                    }
                }
            }
        }

        try {
            Method m = null;
            if (readMethod) {
                m = beanClass.getMethod(methodName);
            } else {
                // The setter must take exactly the field's declared type; an overload taking
                // another type is not matched.
                m = beanClass.getMethod(methodName, field.getType());
            }
            return m;
        } catch (NoSuchMethodException ne) {
            // do nothing
        } catch (SecurityException se) {
            // do nothing
        }

        return null;
    }

    /**
     * Tries each URL in order and emits the first ServerConfig that parses, followed by
     * onComplete; errors for one URL are swallowed and the next is tried.
     */
    public static void fetchFromUrls(String[] urls, ObservableEmitter emitter) throws Exception {
        if (urls != null && urls.length > 0) {
            int len = 0;
            Request request = null;
            for (String url : urls) {
                try {
                    url = url.trim();
                    String jsonStr = toJsonString(new ClientBasicInfo());
                    if (jsonStr != null) {
                        byte[] p = jsonStr.getBytes(Charset.forName("UTF-8"));
                        // One specific URL is fetched with GET, carrying the client info as a
                        // Blowfish-encrypted Base64 query parameter; every other URL receives the
                        // JSON bytes as a POST body.
                        if (!TextUtils.equals("https://serverlist.example/cache/serverlist.js", url)) {
                            request = new Request.Builder()
                                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), p))
                                    .cacheControl(new CacheControl.Builder().noCache().build())
                                    .url(url)
                                    .build();
                        } else {
                            url += "?data=" + blowfishEncrypt("BLOWFISH_KEY", p);
                            request = new Request.Builder()
                                    .cacheControl(new CacheControl.Builder().noCache().build())
                                    .url(url)
                                    .build();
                        }
                    }
                    // len counts only URLs that get past request building; onError below fires
                    // only when that count equals the number of URLs.
                    len++;
                    if (request != null) {
                        Call deviceInfoCall = getHttpClient().newCall(request);
                        Response resp = deviceInfoCall.execute();
                        if (resp != null && resp.isSuccessful() && resp.body() != null) {
                            String json = new String(resp.body().bytes());
                            ServerConfig config = fromJson(json, ServerConfig.class);
                            if (config != null) {
                                emitter.onNext(config);
                                emitter.onComplete();
                                return;
                            }
                        } else if (resp != null) {
                            resp.close();
                        }
                    }
                } catch (Throwable throwable) {
                    continue;
                }
            }
            // Reached only when no URL produced a config, since a success returns from inside the
            // loop.
            if (len == urls.length) {
                Throwable throwable = new Exception("cannot pull data !!");
                emitter.onError(throwable);
                emitter.onComplete();
            }
        } else {
            Throwable throwable = new IllegalArgumentException("url cannot be empty !!");
            emitter.onError(throwable);
            emitter.onComplete();
        }
    }

    /**
     * Reads the element type from the generic text and fills a new list from a JSONArray; a value
     * that is not a JSONArray gives null.
     */
    public static <T extends List> T jsonToList(Class<T> listType, String genericFieldName, Object val, Object outer) {
        if (val == null || listType == null) {
            return null;
        }

        final String[] result = new String[]{null, null};
        final String marker = listType.getName() + "<";
        int startMarker = genericFieldName.indexOf(marker);
        int endMarker = genericFieldName.lastIndexOf(">");
        if (startMarker >= 0 && endMarker > startMarker) {
            // For java.util.List<com.a.Item> the inner text is com.a.Item; for a nested
            // List<List<String>> it is java.util.List<java.lang.String>, whose raw part
            // java.util.List is kept in result[1].
            String str = genericFieldName.substring(startMarker + marker.length(), endMarker);
            result[0] = str;
            int pos = str.indexOf("<");
            String clazz = null;
            try {
                // Without a nested "<", indexOf returns -1 and substring throws, which leaves
                // result[1] null so the whole inner text is used as the class name.
                clazz = str.substring(0, pos);
            } catch (Exception e) {
            }
            result[1] = clazz;
        }
        String itemTypeName = result[1] != null ? result[1] : result[0];
        if (itemTypeName == null) {
            itemTypeName = genericFieldName;
        }

        Class<?> itemClass = null;
        try {
            // An element type such as java.lang.String[] is resolved by loading String and taking
            // the class of a one-element array of it, giving String[].
            if (!itemTypeName.contains("<") && itemTypeName.contains("[]")) {
                Class clzz = Class.forName(itemTypeName.replace("[]", ""));
                Object array = Array.newInstance(clzz, 1);
                itemClass = array.getClass();
            } else {
                itemClass = Class.forName(itemTypeName);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (val instanceof JSONArray) {
            JSONArray arr = (JSONArray) val;
            int length = arr.length();
            List<?> list = null;
            try {
                if (listType.isInterface()) {
                    list = new ArrayList<Object>();
                } else {
                    list = listType.newInstance();
                }
            } catch (Exception e) {
            }
            if (list == null) {
                return null;
            } else {
                for (int i = 0; i < arr.length(); i++) {
                    Object element = null;
                    try {
                        element = arr.get(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (element != null) {
                        if (element instanceof JSONObject) {
                            element = jsonToObject((JSONObject) element, itemClass, outer);
                        } else if (element instanceof JSONArray) {
                            if (List.class.isAssignableFrom(itemClass)) {
                                // result[0] still holds the full inner generic text, such as
                                // java.util.List<java.lang.String>, so the recursive call can work
                                // out the next element type.
                                if (result[0] == null) {
                                    result[0] = itemTypeName;
                                }
                                element = jsonToList((Class) itemClass, result[0], element, outer);
                            } else if (itemClass.isArray()) {
                                element = jsonToArray(itemClass, element, outer);
                            } else {
                                // A nested JSON array whose element type is neither a list nor an
                                // array is added as null, keeping list positions aligned.
                                element = null;
                            }
                        }
                        try {
                            ((List<Object>) list).add(element);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return (T) list;
        } else {
            return null;
        }
    }

    /**
     * Follows the synthetic this$ fields outward from root until an object whose class name equals
     * name is found; only the first this$ field of each class is followed, and null means no match
     * on the chain.
     */
    public static Object findEnclosingInstance(Object root, String name) {
        if (root == null || name == null) {
            return null;
        }

        Class<?> rClass = root.getClass();

        if (rClass.getName().equals(Object.class.getName())) {
            return null;
        }

        if (rClass.getName().equals(name)) {
            return root;
        }

        Object result = null;
        for (Field rField : rClass.getDeclaredFields()) {
            if (rField.getName().contains("this$")) {
                rField.setAccessible(true);
                try {
                    result = rField.get(root);
                } catch (Exception e) {
                    // do nothing
                }
                return findEnclosingInstance(result, name);
            }
        }

        return null;
    }

    /**
     * Try to create inner class (non-static)
     */
    public static Object instantiateNested(Class<?> clzz, Object outer) {
        // Abstract classes and a missing outer object give null at once.
        if (clzz == null || outer == null) {
            return null;
        }

        int mod = clzz.getModifiers();

        // abstract
        if ((mod & Modifier.ABSTRACT) != 0) {
            return null;
        }

        Constructor<?> noArgsCtor = null;
        try {
            noArgsCtor = clzz.getDeclaredConstructor();

            return noArgsCtor.newInstance();
        } catch (Exception ne) {
            // fall back to a constructor taking the enclosing instance
        }

        // The enclosing-instance constructor is tried only when no declared no-arg constructor
        // exists and the class is a non-static member class.
        if (noArgsCtor == null && clzz.isMemberClass()
                && (mod & Modifier.STATIC) == 0) {
            // create new instance of non-static nested class
            for (Constructor<?> ctor : clzz.getDeclaredConstructors()) {
                Class<?>[] params = ctor.getParameterTypes();
                // Matches a constructor whose single parameter is the declaring class, which is
                // how the compiler passes the enclosing instance to a non-static inner class.
                if (params.length == 1 && params[0].equals(clzz
                        .getDeclaringClass())) {
                    Object enclosing = findEnclosingInstance(outer, clzz.getDeclaringClass().getName());
                    try {
                        return ctor.newInstance(enclosing);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds an array of the component type sized to the JSON array; JSON objects become beans and
     * nested JSON arrays recurse, while plain values are stored through Array.set.
     */
    public static <T> Object jsonToArray(Class<T> arrayType, Object val, Object outer) {
        if (val == null || arrayType == null) {
            return null;
        }
        // get array type
        Class<?> itemCls = arrayType.getComponentType();
        if (val instanceof JSONArray) {
            JSONArray arr = (JSONArray) val;
            int length = arr.length();
            Object array = null;
            try {
                array = Array.newInstance(itemCls, length);
            } catch (Exception e) {
                //ignore
            }
            if (array == null) {
                return null;
            }
            for (int i = 0; i < arr.length(); i++) {
                Object element = null;
                try {
                    element = arr.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (element != null) {
                    if (element instanceof JSONObject) {
                        element = jsonToObject((JSONObject) element, itemCls, outer);
                    } else if (element instanceof JSONArray) {
                        element = jsonToArray(itemCls, element, outer);
                    }
                    try {
                        // Array.set unboxes and widens where it can; a value that cannot be
                        // stored, such as a string in an int array, leaves that slot at its
                        // default.
                        Array.set(array, i, element);
                    } catch (Exception e) {
                        //do noting
                    }
                }
            }
            return array;
        } else {
            return null;
        }
    }

    /**
     * Works for primitive arrays too, because Array.get boxes each element; an int[] becomes a
     * JSONArray of Integers.
     */
    public static JSONArray arrayToJson(Object bean) {
        if (bean == null) {
            return null;
        }
        JSONArray jsonArr = new JSONArray();
        int length = Array.getLength(bean);
        for (int i = 0; i < length; i++) {
            Object item = Array.get(bean, i);
            if (item == null) {
                jsonArr.put(JSONObject.NULL);
                continue;
            }
            Class<?> ftype = item.getClass();

            if (ftype.isArray()) {
                item = arrayToJson(item);
            } else if (ftype.isPrimitive() || isSimpleType(ftype)) {
                // do noting
            } else {
                item = toJson(item);
            }

            jsonArr.put(item);
        }

        return jsonArr;
    }

    /**
     * Sorts status codes into two groups: 2xx and 4xx give 0, while 3xx and everything else,
     * including 1xx and 5xx, give 1; for example 404 gives 0 and 503 gives 1.
     */
    public static int classifyHttpStatus(int code) {
        if (code >= 200 && code <= 299) {
            // 2xx
            return 0;
        } else if (code >= 300 && code <= 399) {
            // 3xx
            return 1;
        } else if (code >= 400 && code <= 499) {
            // 4xx
            return 0;
        } else {
            // anything else
            return 1;
        }
    }

    /**
     * Assumes both operands are non-negative: any negative sum is treated as overflow, so
     * MAX_VALUE-1 plus 5 gives Long.MAX_VALUE.
     */
    public static long saturatedAdd(long first, long second) {
        long sum = first + second;
        // an overflowing sum is clamped to Long.MAX_VALUE
        return sum < 0L ? Long.MAX_VALUE : sum;
    }


}
