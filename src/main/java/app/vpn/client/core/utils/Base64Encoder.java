package app.vpn.client.core.utils;

import android.util.Base64;

public final class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    // decodes a Base64 text that went through a URL: the URL-safe alphabet ('-', '_')
    // and a '+' turned into a space are read as the standard alphabet
    public static byte[] decodeAlt(String text) {
        return Base64.decode(text.replace('-', '+').replace('_', '/').replace(' ', '+'), Base64.DEFAULT);
    }
}
