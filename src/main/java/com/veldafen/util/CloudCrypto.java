/*
 * Encrypts and decrypts strings with one AES key held by a lazily created singleton. encrypt runs
 * plain text through AES, then upper-case hex, then DownloadRecordStore.encode; decrypt applies
 * DownloadRecordStore.decode, hex parsing and AES in reverse. The private steps log their failures
 * and return an empty string or null, while the public methods return null when an exception
 * reaches them. Both public methods and getInstance are synchronized on the class, so the instance
 * is built once.
 */
package com.veldafen.util;

import android.util.Log;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class CloudCrypto {
    private static final String SEED = "YOUR_CRYPTO_SEED";
    private static final String TAG = "PrirorexCloudCrypto";
    /**
     * When false, encrypt and decrypt return their argument unchanged.
     */
    private static boolean enabled = true;
    private static CloudCrypto instance;
    private Key key;

    private CloudCrypto(String seed) {
        initKey(seed);
    }

    public static synchronized CloudCrypto getInstance() {
        if (instance == null) {
            instance = new CloudCrypto(SEED);
        }
        return instance;
    }

    // Generates the AES key from a SecureRandom seeded with the given string
    private void initKey(String seed) {
        try {
            KeyGenerator _generator = KeyGenerator.getInstance("AES");
            _generator.init(new SecureRandom(seed.getBytes()));
            this.key = _generator.generateKey();
        } catch (Exception e) {
            // On failure key stays null, so each later cipher init throws and is logged in the
            // methods below.
            Log.e(TAG, e.getMessage());
        }
    }

    private String encryptToHex(String plainText) {
        try {
            String result = "";
            try {
                // If aesEncrypt returned null, toHex throws on the null array and is caught here,
                // so the result is an empty string rather than null.
                result = toHex(aesEncrypt(plainText.getBytes()));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return result;
        } catch (Throwable th) {
            throw th;
        }
    }

    private String decryptFromHex(String hexText) {
        try {
            String result = "";
            try {
                result = new String(aesDecrypt(fromHex(hexText.getBytes())));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return result;
        } catch (Throwable th) {
            throw th;
        }
    }

    private byte[] aesEncrypt(byte[] data) {
        try {
            byte[] result = null;
            try {
                Cipher _cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE; PKCS5 padding pads the input to a multiple of 16
                // bytes.
                _cipher.init(1, this.key);
                result = _cipher.doFinal(data);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return result;
        } catch (Throwable th) {
            throw th;
        }
    }

    private byte[] aesDecrypt(byte[] data) {
        try {
            byte[] result = null;
            try {
                Cipher.getInstance("AES/ECB/PKCS5Padding").init(2, this.key);
                Cipher _cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                _cipher.init(2, this.key);
                // Mode 2 is Cipher.DECRYPT_MODE; a wrong key or corrupt input makes doFinal throw,
                // leaving the result null.
                result = _cipher.doFinal(data);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return result;
        } catch (Throwable th) {
            throw th;
        }
    }

    private static String toHex(byte[] buf) {
        String strHex = "";
        byte[] arr = buf;
        for (byte element : arr) {
            // Masking with 0xff maps negative bytes to 0..255, and single digits get a leading
            // zero: -1 gives ff and 10 gives 0a, upper-cased at the end to FF and 0A.
            String strTmp = Integer.toHexString(element & 0xff);
            if (strTmp.length() == 1) {
                strHex = strHex + "0" + strTmp;
            } else {
                strHex = strHex + strTmp;
            }
        }
        return strHex.toUpperCase();
    }

    private static byte[] fromHex(byte[] hex) {
        if (hex == null) {
            throw new IllegalArgumentException("Null pointer");
        } else if (hex.length % 2 != 0) {
            throw new IllegalArgumentException("length is not even");
        } else {
            String tem;
            byte[] result = new byte[(hex.length / 2)];
            for (int i = 0; i < hex.length; i += 2) {
                tem = new String(hex, i, 2);
                // Values above 127 wrap on the cast, so FF parses to 255 and becomes -1, reversing
                // toHex.
                result[i / 2] = (byte) Integer.parseInt(tem, 16);
            }
            return result;
        }
    }

    public static synchronized String encrypt(String plainText) {
        if (enabled) {
            try {
                String hex = getInstance().encryptToHex(plainText);
                DownloadRecordStore store = new DownloadRecordStore();
                // The bytes of the hex string, not the raw cipher bytes, are passed to
                // DownloadRecordStore.encode.
                plainText = new String(store.encode(hex.getBytes()));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                plainText = null;
            }
        }
        return plainText;
    }

    public static synchronized String decrypt(String encryptedText) {
        if (enabled) {
            try {
                // Any exception from decoding or hex parsing, such as an odd length, ends here and
                // yields null.
                encryptedText = getInstance().decryptFromHex(new String(new DownloadRecordStore().decode(encryptedText.getBytes())));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                encryptedText = null;
            }
        }
        return encryptedText;
    }
}
