package com.velbetor.tfsdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the event batch: the key is the first 8 bytes of the key string (UTF-8),
 * DES/ECB/PKCS5Padding, and the result is Base64 without line breaks.
 */
public class TFSdkDesUtilNew {
    private final SecretKey secretKey;

    public TFSdkDesUtilNew(String key) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
    }

    public String encrypt(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
