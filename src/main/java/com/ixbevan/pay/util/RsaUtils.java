/*
 * RSA-encrypts request text with one of two public keys and returns it as uppercase hex. Both keys
 * are built once at class load from modulus and exponent strings supplied by IXAppConfigs. encrypt
 * uses the online key and encryptForTest uses the test key. encryptWithKey splits the text into
 * chunks that fit PKCS#1 v1.5 padding, encrypts each one separately and joins the hex of each
 * ciphertext. A failure inside encrypt or encryptForTest, including a key that could not be built,
 * yields "" instead of an exception.
 */
package com.ixbevan.pay.util;

import com.ixbevan.pay.app.IXAppConfigs;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

	/**
	 * 正式包公钥
	 */
	private static final RSAPublicKey publicKeyOnline = loadOnlineKey();

	/**
	 * 测试包公钥
	 */
	private static final RSAPublicKey publicKeyTest = loadTestKey();

	/**
	 * 正式包加密函数
	 * 
	 * @param value  the raw value
	 * @return The encrypted value
	 */
	public static String encrypt(String value) {
		String result = "";
		try {
			Logger.logInfo("RSAUtils", "original: ", value);
			result = encryptWithKey(value, publicKeyOnline);

			Logger.logInfo("RSAUtils", "encode: ", result);
		} catch (Exception e) {
			Logger.logError("RSAUtils", e);
		} catch (Error e) {
			Logger.logError("RSAUtils", e);
		}

		return result;
	} 

	/**
	 * 加密函数
	 * 
	 * @param value  the raw value
	 * @return The encrypted value
	 */
	private static String encryptWithKey(String value, RSAPublicKey key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);

		// PKCS#1 v1.5 padding takes 11 bytes, so a 1024-bit key carries at most 128 − 11 = 117
		// bytes per block.
		int blockSize = key.getModulus().bitLength() / 8 - 11;
		// Chunks are counted in chars, which equals bytes for ASCII text such as URL-encoded
		// values.
		String[] blocks = splitBlocks(value, blockSize);
		String result = "";
		for (String block : blocks) {
			byte[] encode = cipher.doFinal(block.getBytes());
			// Each block yields ciphertext as long as the modulus. For example, 300 chars with a
			// 1024-bit key make blocks of 117, 117 and 66 chars, giving 3 × 256 = 768 hex chars.
			result += toHex(encode);
		}

		return result;
	}

	/**
	 * Writes two chars per byte, high nibble first, using digits then A–F; for example, 0x3C
	 * becomes "3C" and 0x0A becomes "0A".
	 */
	private static String toHex(byte[] buf) {
		char[] charBuf = new char[buf.length * 2];
		char c;

		for (int i = 0; i < buf.length; ++i) {
			c = (char) (((buf[i] & 0xf0) >> 4) & 0xf);
			charBuf[i * 2] = (char) ((c > 9) ? (c + 'A' - 10) : (c + '0'));
			c = (char) (buf[i] & 0xf);
			charBuf[i * 2 + 1] = (char) ((c > 9) ? (c + 'A' - 10) : (c + '0'));
		}

		return new String(charBuf);
	}

	/**
	 * 加载线上公钥
	 * @return
	 */
	private static RSAPublicKey loadOnlineKey() {
		return buildPublicKey(IXAppConfigs.getIxbevanModulus(), IXAppConfigs.getIxbevanPubexp());
	}

	/**
	 * 生产RSAPublicKey 对象     modulus  为 模     pubexp为公钥指数
	 * @param modulus
	 * @param pubexp
	 * @return
	 */
	private static RSAPublicKey buildPublicKey(String modulus, String pubexp) {
		RSAPublicKey key = null;
		try {
			// BigInteger(String) parses decimal, so both config values must be base-10 digits.
			BigInteger bigModulus = new BigInteger(modulus);
			BigInteger bigPubexp = new BigInteger(pubexp);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(bigModulus, bigPubexp);
			key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (Exception e) {
            Logger.logError("RSAUtils", e);
        }
		return key;
	}

	private static String[] splitBlocks(String srcStr, int blockSize) {
		int strLen = srcStr.length();
		// Ceiling division; an empty string gives zero blocks, so encrypting "" returns "".
		int partsNum = strLen / blockSize;
		int remainder = strLen % blockSize;
		if (remainder != 0) ++partsNum;

		String[] blocks = new String[partsNum];
		for (int i = 0; i < partsNum; ++i) {
			// Only the last block may be shorter, with length equal to remainder.
			if (i == partsNum - 1 && remainder != 0) {
				blocks[i] = srcStr.substring(i * blockSize, i * blockSize + remainder);
			} else {
				blocks[i] = srcStr.substring(i * blockSize, i * blockSize + blockSize);
			}
		}

		return blocks;
	}

	/**
	 * 测试包加密函数
	 * 
	 * @param value  the raw value
	 * @return The encrypted value
	 */
	public static String encryptForTest(String value) {
		String result = "";
		try {
			Logger.logInfo("RSAUtils", "original: ", value);
			result = encryptWithKey(value, publicKeyTest);
			Logger.logInfo("RSAUtils", "encode: " + result);
		} catch (Exception e) {
			Logger.logError("RSAUtils", e);
		} catch (Error e) {
			Logger.logError("RSAUtils", e);
		}

		return result;
	}

	/**
	 * 加载测试公钥
	 * @return
	 */
	private static RSAPublicKey loadTestKey() {
		return buildPublicKey(IXAppConfigs.getTestModulus(), IXAppConfigs.getTestPubexp());
	}

}
