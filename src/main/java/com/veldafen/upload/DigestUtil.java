/*
 * Computes a message digest with the named algorithm, either by reading a stream in chunks or over
 * a whole byte array at once. Any failure, such as an unknown algorithm or a read error, is
 * rethrown as an unchecked exception that names the algorithm.
 */
package com.veldafen.upload;

import java.io.InputStream;
import java.security.MessageDigest;

public class DigestUtil {
    /**
     * 10 << 10 is 10240 bytes per read.
     */
    private static final int BUFFER_SIZE = (10 << 10);

    /**
     * 该函数根据算法类型用流计算摘要
     * 
     * @param algo
     *            the algorithm name to use
     * @param instream
     *            the stream to be calculated.
     * @return digested bytes
     */
    public static byte[] digestStream(String algo, InputStream instream) {
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            MessageDigest dg = MessageDigest.getInstance(algo);
            int len;
            // Reads until end of stream, then leaves the stream open for the caller to close.
            while ((len = instream.read(buffer, 0, BUFFER_SIZE)) > -1) {
                dg.update(buffer, 0, len);
            }
            return dg.digest();
        } catch (Exception e) {
            throw new RuntimeException(algo + " hash fail", e);
        }
    }

    public static byte[] digestBytes(String algo, byte[] bytes) {
        try {
            MessageDigest dg = MessageDigest.getInstance(algo);
            return dg.digest(bytes);
        } catch (Exception e) {
            throw new RuntimeException(algo + " hash fail", e);
        }
    }
}
