package com.veldafen.upload;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 for the file signature block: the 16-byte MD5 of the file is the key and the block is
 * a whole number of AES blocks, so no padding is added and the result keeps the block's length.
 */
public class AesUtil {
    private static final String TAG = "AesUtil";

    public static byte[] encryptAes(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decryptAes(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Log.w(TAG, e);
            return new byte[0];
        }
    }
}
