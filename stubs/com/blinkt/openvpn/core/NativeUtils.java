// Stand-in for NativeUtils of the app's OpenVPN package (com.blinkt.openvpn.core), whose cipher is native code in the
// real build. Here: AES-128/CBC/PKCS5 with a fixed app key and IV, so the same input always gives the same output
// (assets/source.x is produced with encryptData) and what the app stores encrypted reads back.
package com.blinkt.openvpn.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NativeUtils {
    private static final byte[] KEY = "AnyVpn.app.key.1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "AnyVpn.app.iv.01".getBytes(StandardCharsets.US_ASCII);

    public static byte[] encryptData(byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decryptData(byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, data);
    }

    // encrypts a string (UTF-8)
    public static byte[] encryptString(String text) {
        return encryptData(text.getBytes(StandardCharsets.UTF_8));
    }

    // reads the stream to its end and decrypts it
    public static byte[] decryptStream(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        return decryptData(bos.toByteArray());
    }

    private static byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
