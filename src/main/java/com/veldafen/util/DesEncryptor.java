/*
 * Encrypts a UTF-8 message with Triple DES in CBC mode under a key built from the passphrase and
 * returns the ciphertext as Base64.
 */
package com.veldafen.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {
    private static final String CHARSET = "utf-8";
    private static final String IV = "01234567";

    public static String encrypt3DES(String message, String passPhrase) throws Exception {
        // DESedeKeySpec needs at least 24 bytes of passphrase and uses the first 24; shorter input
        // throws InvalidKeyException.
        DESedeKeySpec spec = new DESedeKeySpec(passPhrase.getBytes());
        SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(1, key, new IvParameterSpec(IV.getBytes()));
        // Flag 0 is Base64.DEFAULT, which breaks the output into lines with newlines.
        return Base64.encodeToString(cipher.doFinal(message.getBytes(CHARSET)), 0);
    }
}
