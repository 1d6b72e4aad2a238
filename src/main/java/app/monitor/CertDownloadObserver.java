/*
 * Receives a downloaded VPN configuration from an RxJava stream, installs its OpenVPN and IKEv2
 * profiles, and saves it encrypted in preferences. The manager's pending flag is raised on
 * subscribe and cleared on error or completion, with matching RxBus start and end events.
 */
package app.monitor;

import android.content.Context;

import com.blinkt.openvpn.core.NativeUtils;

import data.model.VpnConfig;
import app.vpn.model.VpnHelper;

import app.preferences.MmkvPreferences;
import app.vpn.client.core.utils.Base64Encoder;

import event.bus.RxBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.nio.charset.StandardCharsets;

public class CertDownloadObserver implements Observer {
    public final VpnManager manager;
    public final String versionText;

    public CertDownloadObserver(VpnManager manager, String versionText) {
        this.manager = manager;
        this.versionText = versionText;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.manager.pending = true;
        RxBus.INSTANCE.post("download_cert_start", true);
    }

    @Override
    public void onNext(Object object) {
        final VpnConfig cert = (VpnConfig) object;
        if (cert != null) {
            // versionText must parse as an int, or this throws before any profile is installed; a
            // null item is skipped entirely.
            int version = Integer.parseInt(this.versionText);
            VpnHelper.installOpenVpnProfile(VpnManager.getContext(this.manager), cert, version);
            VpnHelper.installIkev2Profile(cert, version);
            cert.version = version;
            final Context context = VpnManager.getContext(this.manager);
            try {
                // Stored form is JSON, as UTF-8 bytes, natively encrypted, then Base64; a failure
                // here is swallowed, so profiles stay installed but nothing is saved.
                byte[] raw = VpnHelper.toJsonString(cert).getBytes(StandardCharsets.UTF_8);
                byte[] encrypted = NativeUtils.encryptData(raw);
                final String data = Base64Encoder.encode(encrypted);
                MmkvPreferences.getDefaultInstance(context, true).edit()
                        .putString("local_cert", data).commit();
            } catch (Throwable ex) {
                // ignore
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        this.manager.pending = false;
        // The end event carries false here and true from onComplete.
        RxBus.INSTANCE.post("download_cert_end", false);
    }

    @Override
    public void onComplete() {
        this.manager.pending = false;
        RxBus.INSTANCE.post("download_cert_end", true);
    }
}
