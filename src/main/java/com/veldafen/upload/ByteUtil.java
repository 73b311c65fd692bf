/*
 * Writes and reads big-endian ints and longs at an offset, checks whether one array's tail matches
 * a region of another, and turns bytes into lowercase hex.
 */
package com.veldafen.upload;

/**
 * Big-endian ints and longs in byte arrays, region compare and hex text, for file signatures and
 * upload hashes.
 */
public class ByteUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static void putInt(byte[] buf, int value, int offset) {
        for (int i = 0; i < 4; i++) {
            // Most significant byte first. For example, 0x01020304 puts 0x01 at offset and 0x04 at
            // offset+3; the cast keeps the low 8 bits.
            buf[offset + i] = (byte) (value >>> (24 - 8 * i));
        }
    }

    public static int getInt(byte[] buf, int offset) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xff keeps a byte such as 0x80 from sign-extending to -128 and filling
            // the upper bits.
            v = (v << 8) | (buf[offset + i] & 0xff);
        }
        return v;
    }

    public static void putLong(byte[] buf, long value, int offset) {
        for (int i = 0; i < 8; i++) {
            buf[offset + i] = (byte) (value >>> (56 - 8 * i));
        }
    }

    public static long getLong(byte[] buf, int offset) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = (v << 8) | (buf[offset + i] & 0xffL);
        }
        return v;
    }

    /** Whether b, from bOffset to its end, equals a from aOffset on. */
    public static boolean regionEquals(byte[] a, int aOffset, byte[] b, int bOffset) {
        if (a == null || b == null) {
            return false;
        }
        // len is the length of b's tail; b.length 5 with bOffset 2 compares 3 bytes. bOffset equal
        // to b.length gives 0 and true. A tail that runs past a gives false instead of an
        // exception.
        int len = b.length - bOffset;
        if (len < 0 || aOffset + len > a.length) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf drops the bits that >> copies in from the sign, so byte -1 gives "ff".
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
