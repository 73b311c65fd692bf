/*
 * Appends a 32-byte encrypted trailer to a file and later checks it. writeSignature hashes the
 * whole file with MD5 and packs a version, four filler bytes, the caller's long value and the
 * digest into one block. It encrypts that block with AES keyed by the digest and appends it to the
 * file. verifySignature hashes everything except the last 32 bytes, decrypts the trailer with that
 * digest and accepts the file only if the version is known, the long value matches and the stored
 * digest equals the recomputed one. So writeSignature must run on the finished file, and any later
 * change to the content makes the check fail.
 */
package com.veldafen.upload;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileSignature {
    private static final String TAG = "FileAntiCounterfeit";
    /** 最初版本 */
    private static final int VERSION_1 = 1;
    
    private static final int CURRENT_VERSION = VERSION_1;

    /**
     * Block layout: bytes 0-3 hold the version, 4-7 are filler, the long value starts here at 8,
     * and bytes 16-31 hold the MD5 digest.
     */
    private static final int TIME_OFFSET = 8;

    private static final int LONG_SIZE = 8;

    /** 16字节的md5 */
    private static final int MD5_OFFSET = 16;
    
    /**
     * verifySignature reads back exactly this many bytes as the trailer, so the appended
     * ciphertext has to be this long to be found.
     */
    private static final int TAIL_SIZE = 32;
    
    private static final int SIGNED_BLOCK_SIZE = 32;
    
    private static final int BUFFER_SIZE = 102400;
    
    public static void writeSignature(String strPath, long strLength) {
        byte[] bTmp = new byte[SIGNED_BLOCK_SIZE];
        // Hashes the file before anything is appended, so the digest covers exactly the bytes that
        // verifySignature later hashes.
        byte[] strMD5 = md5File(new File(strPath));
        // md5File returns null when the file cannot be read, and then nothing is appended.
        if (strMD5 == null) {
            Log.i(TAG, "md5 unavailable, signature not written");
            return;
        }
        
        int nStrMD5Length = strMD5.length;
        if (nStrMD5Length != 16) {
            Log.i(TAG, "strMD5Length =" + nStrMD5Length);
        }
        
        ByteUtil.putInt(bTmp, FileSignature.currentVersion(), 0);
        // 4-7为保留位，目前不使用
        bTmp[7] = (byte)0xcc;
        bTmp[6] = (byte)0xcc;
        bTmp[5] = (byte)0xcc;
        bTmp[4] = (byte)0xcc;
        
        ByteUtil.putLong(bTmp, strLength, TIME_OFFSET);

        // Copies the 16 MD5 bytes into offsets 16 through 31 of the block.
        for (int i = 0; i < MD5_OFFSET; ++i) {
            bTmp[i + TIME_OFFSET + LONG_SIZE] = strMD5[i];
        }

        // The file's own digest is the AES key, so verifySignature can rebuild the key by hashing
        // the same content again.
        byte[] byMsgEn = AesUtil.encryptAes(bTmp, strMD5);
        int nEnLength = byMsgEn.length;
        if (nEnLength != SIGNED_BLOCK_SIZE) {
            Log.i(TAG, "encryptDataLength =" + nEnLength);
        }
        
        // The ciphertext is appended even if its length differs from 32; that case is only logged.
        appendBytes(strPath, byMsgEn);
    }

    public static boolean verifySignature(String strPath, long strLength) {
        MessageDigest messageDigest;
        FileInputStream in = null;
        boolean bIsFileVaild = false;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(strPath);
            File fileVideo = new File(strPath);
            // 只对签名之前的内容计算MD5
            long fileLen = fileVideo.length() - TAIL_SIZE;
            // Example: a 250,032-byte file gives fileLen 250,000, which is read as 102,400, then
            // 102,400, then 45,200 bytes, after which fileLen reaches 0 and the stream sits at the
            // trailer.
            int fileSize = BUFFER_SIZE;
            // A file shorter than 32 bytes makes fileLen negative; the negative read length then
            // throws, and the catch returns false.
            if (fileLen < (long)BUFFER_SIZE)
            {
                fileSize = (int)fileLen;
            }
            
            byte[] eachBuffer = new byte[BUFFER_SIZE];
            int nRead;
            while ((nRead = in.read(eachBuffer, 0, fileSize)) != -1) {
                
                messageDigest.update(eachBuffer, 0, nRead);
                fileLen -= nRead;
                // Stopping exactly at 0 leaves the trailer unread in the stream; shrinking the
                // last read keeps the hash from taking in any trailer bytes.
                if (fileLen == 0)
                {
                    break;
                }
                else if (fileLen < (long)BUFFER_SIZE)
                {
                     fileSize = (int)fileLen;
                }
            }

            
            byte[] mdfBytes = messageDigest.digest();

            byte[] byMsgDe = new byte[TAIL_SIZE];
            
            // Reads the 32 trailer bytes that follow the hashed content.
            int nMsgDeLength = in.read(byMsgDe, 0, TAIL_SIZE);
            Log.i(TAG, "encryptDataLength =" + nMsgDeLength);
            
            // Decrypts with the freshly computed digest, which is the key writeSignature used only
            // if the content is unchanged.
            byMsgDe = AesUtil.decryptAes(byMsgDe, mdfBytes);

            int version = ByteUtil.getInt(byMsgDe, 0);
            Log.i(TAG, "version =" + version);
            
            // Any version other than VERSION_1 leaves the result false.
            switch (version) {
            case VERSION_1:
                long timeLen = ByteUtil.getLong(byMsgDe, TIME_OFFSET);
                Log.i(TAG, "timeLen =" + timeLen);

                boolean timeEq = (timeLen == strLength);
                // Compares the digest stored at offset 16 with the recomputed one.
                boolean isMD5Match = ByteUtil.regionEquals(byMsgDe, TIME_OFFSET + LONG_SIZE, mdfBytes, 0);
                Log.i(TAG, "isMD5Match =" + isMD5Match);
                if (timeEq && isMD5Match) {
                    bIsFileVaild = true;
                }
                break;

            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from a missing file to a decrypt error, yields false.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bIsFileVaild;
    }

    public static boolean appendBytes(String strPath, byte[] byBuffer) {

        FileOutputStream out = null;
        try {
            // true opens the file in append mode, so existing bytes stay and the buffer goes at
            // the end.
            out = new FileOutputStream(strPath, true);
            out.write(byBuffer);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Returns false if opening or writing fails, and true otherwise.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    // utility method
    public static byte[] md5File(File file) {
        // Hashes the whole file, trailer included, and returns null if the file can't be opened or
        // read.
        MessageDigest messageDigest;
        FileInputStream in = null;
        byte[] buffer = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] eachBuffer = new byte[BUFFER_SIZE];
            int nRead;
            while ((nRead = in.read(eachBuffer)) != -1) {
                messageDigest.update(eachBuffer, 0, nRead);
            }

            buffer = messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer;
    }

    public static String toMd5Hex(byte[] byBuffer) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byBuffer);
            return ByteUtil.toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, "toMd5(): " + e);
            throw new RuntimeException(e);
        }
    }

    public static String md5String(String strMsg) {
        // getBytes uses the platform default charset, so the hex for non-ASCII text depends on
        // that setting.
        return toMd5Hex(strMsg.getBytes());
    }

    /**
     * This version is written into new signatures, and verifySignature accepts only VERSION_1.
     */
    public static int currentVersion() {
        return CURRENT_VERSION;
    }

}
