package com.dradatro.app.anyvpn;

import android.app.Application;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.tencent.mmkv.MMKV;

import com.dradatro.app.anyvpn.ads.provider.OpenAdProvider;
import com.dradatro.app.anyvpn.prefs.Prefs;

import ads.config.AdConfigManager;
import app.analytics.FirebaseTracker;
import app.monitor.VpnManager;
import app.vpn.model.VpnHelper;

import org.ikev2.android.security.LocalCertificateKeyStoreProvider;

import java.security.Security;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AnyVpnApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.context = this;
        MMKV.initialize(this);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // "anyvpn.backend" points every request of the app at one back-end, keeping its path and query
        String backend = System.getProperty("anyvpn.backend");
        if (backend != null) {
            HttpUrl base = HttpUrl.get(backend);
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder()
                        .scheme(base.scheme())
                        .host(base.host())
                        .port(base.port())
                        .build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }
        VpnHelper.httpClient = builder.build();

        // Picasso keeps one instance per process; a later Application in the same process
        // (Robolectric starts one per test) keeps the first
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this)
                    .downloader(new OkHttp3Downloader(VpnHelper.httpClient))
                    .build());
        } catch (IllegalStateException alreadySet) {
        }

        FirebaseTracker.getInstance().init(this);
        AdConfigManager.getInstance().loadConfigs(this);
        OpenAdProvider.getInstance().init(this);
        // the IKEv2 engine's key store, where VpnHelper.installIkev2Profile puts the certificate
        Security.addProvider(new LocalCertificateKeyStoreProvider());
        VpnManager.init(this);
    }
}
