/*
 * Encrypts bytes through the native FaceLiveDetect.EncData call, and also provides helpers for
 * reading key text and computing SHA-1 digests. encryptFile, encryptStream and encryptFileContents
 * all lead into encryptChunk. encryptChunk loads the input into one buffer, encrypts it in a
 * single native call and writes only the length that the call returns. encryptToBase64 makes the
 * same native call on a string's bytes and Base64-encodes the result. readPublicKey and sha1 do
 * not touch the encryption path.
 */
package com.dravelin.CTID.crypto;

import android.util.Base64;
import android.util.Log;

import com.dravelin.CTID.FaceSDK.FaceLiveDetect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * 用于对数据的加密
 * 
 */
public class CryptoUtils {
	private static final String TAG = "FaceSDKTest";
	private static int encodeVersion = 1;

	public static void encryptFile(String inFileName, String outFileName, String key) {
		// 完成加密
		Log.e(TAG, "buildPGPFile...");
		encryptFileContents(inFileName, outFileName, key);
	}

	/**
	 * 加密输入流中的数据并写入输出流
	 * @param istr
	 * @param ostr
	 */
	public static void encryptStream(InputStream istr, OutputStream ostr, int nLen, String key){
		// 完成加密

		Log.e(TAG, "buildPGPFromStream...");
		encryptChunk(istr, ostr, nLen, key);
	}

	/**
	 * 从输入流读取 nLen 字节，加密后写入输出流
	 * @param istr
	 * @param ostr
	 * @param nLen
	 */
	public static void encryptChunk(InputStream istr, OutputStream ostr, int nLen, String key) {
		int cbin = 0;
		// The input must fit in one int-sized array, because the whole chunk is encrypted at once
		// rather than in pieces.
		byte[] buffer_raw = new byte[nLen];
		// The output buffer is the input length plus 256 + 720 = 976 spare bytes, so a 1000-byte
		// input gets a 1976-byte buffer for EncData to fill.
		byte[] buffer_enc = new byte[nLen + 256 + 720];

		try {
			// Only one read call is made, and InputStream.read may return fewer bytes than asked
			// for, or -1 at end of stream.
			cbin = istr.read(buffer_raw);

			// Encryption and output happen only when that single read filled the buffer exactly.
			// Otherwise nothing is written and the method returns without any signal.
			if(nLen == cbin) {
				Log.e(TAG,"Begin EncData enc_raw Len = " + buffer_enc.length);
				// EncData returns how many encrypted bytes it placed in buffer_enc. key.getBytes()
				// uses the platform default charset.
				int nEncLen = FaceLiveDetect.EncData(buffer_raw,buffer_raw.length, key.getBytes(),buffer_enc);
				Log.e(TAG,"After EncData nEncLen=" + nEncLen);
				// Writing just nEncLen bytes keeps the unused tail of the buffer out of the
				// output.
				ostr.write(buffer_enc,0, nEncLen);
				ostr.flush();
			}

		} catch (Throwable e) {
			// Every failure is printed and swallowed here, so callers cannot tell a failed
			// encryption from a successful one.
			e.printStackTrace();
		}
	}

	/**
	 * 加密输入文件的内容并写入输出文件
	 * @param inFileName
	 * @param outFileName
	 * @param key
	 */
	public static void encryptFileContents(String inFileName, String outFileName, String key) {
		FileInputStream in = null;
		FileOutputStream out = null;
		int nLen = 0;

		File fin = new File(inFileName);
		// The whole file length becomes one chunk, so the full file is held in memory during
		// encryptChunk.
		nLen = (int) fin.length();
		try {
			in = new FileInputStream(fin);
			// Passing false opens the output in overwrite mode, so an existing file is replaced,
			// not appended to.
			out = new FileOutputStream(new File(outFileName), false);

			encryptChunk(in,out,nLen,key);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			// Each stream is closed in its own try, so a failure closing the output still lets the
			// input be closed.
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	 /*
     * 从输入流中加载公钥，跳过以'-'开头的行
     * 
     * @param in 公钥输入流
     * 
     * @throws Exception 加载公钥时产生的异常
     */
    public static String readPublicKey(InputStream in) throws Exception {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String readLine = null;
            StringBuilder sb = new StringBuilder();
            // Blank lines and lines starting with '-' are dropped. Each kept line is followed by a
            // carriage return, so the lines "AB" and "CD" give "AB\rCD\r".
            while ((readLine = br.readLine()) != null) {
                if (readLine.isEmpty() || readLine.charAt(0) == '-') {
                    continue;
                } else {
                    sb.append(readLine);
                    sb.append('\r');
                }
            }

            return sb.toString();
        } catch (IOException e) {
            throw new Exception("公钥数据流读取错误");
        } catch (NullPointerException e) {
            // A null stream shows up as a NullPointerException from the reader and is rethrown as
            // a checked Exception with its own message.
            throw new Exception("公钥输入流为空");
        }
    }

	/**
	 * @param buffer
	 *            待计算摘要的字节数组
	 * @return SHA-1 摘要
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] sha1(byte[] buffer) throws NoSuchAlgorithmException {

		// Each call builds a new digest instance and returns the 20-byte SHA-1 of the whole
		// buffer.
		MessageDigest md5 = MessageDigest.getInstance("SHA-1");

		md5.update(buffer);

		return md5.digest();

	}


	/**
	 * 加密内容并返回Base64编码的结果，加密失败时返回null
	 * @param content
	 * @param key
	 * @return
	 */
	public static String encryptToBase64(String content, String key){
		String result = "";
		byte[] content_raw = content.getBytes();
		// The output room is the content's default-charset byte count plus 256.
		byte[] enc_raw = new byte[content_raw.length + 256];

		int nEncLen = FaceLiveDetect.EncData(content_raw, content_raw.length,
				key.getBytes(), enc_raw);

		// A zero or negative length from EncData counts as failure and yields null, not an empty
		// string.
		if(nEncLen <= 0) {
			result = null;
		}
		else {
			// Copying to a new array trims the buffer to the encrypted length before encoding.
			byte[] temp_content = new byte[nEncLen];
			System.arraycopy(enc_raw, 0, temp_content, 0, nEncLen);
			// Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
			result = Base64.encodeToString(temp_content, 0);
		}

		return result;
	}

	public static int checkSignature(String key, String targetVal,
			             String source, int source_format) {
		return 0;
	}

	public static String decryptData(String targetVal, String token, String checkVal)
			throws Exception {
		return null;
	}
}
