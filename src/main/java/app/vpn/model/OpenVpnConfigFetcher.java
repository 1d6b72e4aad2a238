/*
 * Downloads a connection config from a URL when run and turns it into a VpnConfig. call() fetches
 * synchronously with the OkHttp client from VpnHelper.getHttpClient, un-escapes the text, then
 * pulls each credential out of an XML-like tag with extractTag. A failed HTTP status or a missing
 * body yields null instead of an exception, while network errors propagate to whoever runs the
 * Callable.
 */
package app.vpn.model;

import data.model.VpnConfig;

import java.util.concurrent.Callable;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OpenVpnConfigFetcher implements Callable {
    public final String url;

    public OpenVpnConfigFetcher(String url) {
        this.url = url;
    }

    // Returns the text between <tag> and </tag>, without one leading and trailing newline.
    public final String extractTag(String tag, String text) {
        String openTag = String.format("<%s>", tag);
        String closeTag = String.format("</%s>", tag);
        int openIndex = text.indexOf(openTag);
        String content = "";
        // A missing opening or closing tag leaves the empty string, so absent fields come back as
        // "" rather than null.
        if (openIndex != -1) {
            int closeIndex = text.indexOf(closeTag);
            if (closeIndex != -1) {
                // Content begins right after the opening tag; e.g. "<ca>\nX\n</ca>" gives "\nX\n",
                // which the return line trims to "X".
                content = text.substring(openTag.length() + openIndex, closeIndex);
            }
        }
        return (content == null || !content.startsWith("\n") || !content.endsWith("\n")) ? content : content.substring(1, content.length() - 1);
    }

    @Override
    public Object call() throws Exception {
        VpnConfig vpnConfig;
        OkHttpClient httpClient = VpnHelper.getHttpClient();
        Request.Builder builder = new Request.Builder();
        // FORCE_NETWORK skips OkHttp's response cache so each call sees the current config.
        builder.cacheControl(CacheControl.FORCE_NETWORK);
        Response response = httpClient.newCall(builder.url(this.url).build()).execute();
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    // Turns escaped "\n" and "\/" sequences into real newlines and slashes before
                    // tag extraction, since the trim in extractTag looks for real newlines.
                    String text = new String(body.bytes()).replaceAll("\\\\n", "\n").replaceAll("\\\\/", "/");
                    vpnConfig = new VpnConfig();
                    vpnConfig.openVpn.ca = extractTag("ca", text);
                    vpnConfig.openVpn.cert = extractTag("cert", text);
                    vpnConfig.openVpn.key = extractTag("key", text);
                    vpnConfig.openVpn.static_key = extractTag("static_key", text);
                    vpnConfig.ikve2.ikev_key = extractTag("ikev_key", text);
                    vpnConfig.ikve2.remote_id = extractTag("remote_id", text);
                    vpnConfig.username = extractTag("username", text);
                    vpnConfig.password = extractTag("password", text);
                } catch (Throwable t) {
                    if (body != null) {
                        body.close();
                    }
                    throw t;
                }
            } else {
                vpnConfig = null;
            }
            if (body != null) {
                body.close();
            }
            return vpnConfig;
        }
        response.close();
        return null;
    }
}
