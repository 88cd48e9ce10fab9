/*
 * Encrypts byte content into Base64 text and decrypts Base64 text back into a UTF-8 string, using
 * AES in CBC mode. The constructor derives a 256-bit key once with PBKDF2WithHmacSHA1, running
 * 10000 iterations over the password and salt fields, and wraps the fixed IV bytes. Every later
 * call reuses that key and IV, so text can only be decrypted by an instance built with the same
 * field values. Each encrypt or decrypt call creates a fresh Cipher, so no cipher state carries
 * over between calls.
 */
package com.fentera.maxrian.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对内容进行AES加解密的工具类
 */
public class AesCrypto {

    private final String algorithm = "PBKDF2WithHmacSHA1";
    private final int iterationCount = 10000;
    private final int keyLength = 256;
    private char[] password = "PASSWORD_PLACEHOLDER".toCharArray();
    private byte[] salt = "SALT_PLACEHOLDER".getBytes();
    /**
     * Built during field initialisation, which runs top to bottom, so password and salt are
     * already set when this spec is created.
     */
    private PBEKeySpec keySpec = new PBEKeySpec(password, salt, iterationCount, keyLength);
    private final String transformation = "AES/CBC/PKCS7Padding";
    private SecretKeyFactory keyFactory = null;
    private SecretKey secretKey = null;
    private SecretKeySpec secretKeySpec = null;
    private byte[] ivBytes = new byte[]{10, 1, 11, 5, 4, 15, 7, 9, 23, 3, 1, 6, 8, 12, 13, 91};
    private IvParameterSpec ivParameterSpec;

    public AesCrypto() {
        try {
            keyFactory = SecretKeyFactory.getInstance(algorithm);
            secretKey = keyFactory.generateSecret(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If key derivation failed above, the stack trace is printed and secretKey is still null,
        // so this line throws NullPointerException out of the constructor.
        byte[] skAsByteArray = secretKey.getEncoded();
        secretKeySpec = new SecretKeySpec(skAsByteArray, "AES");

        ivParameterSpec = new IvParameterSpec(ivBytes);
    }

    /**
     * 对文本内容进行加密
     *
     * @param plaintext 待加密文本
     * @return 返回加密后base64字符串
     */
    public String encrypt(byte[] plaintext) {

        // encryptBytes returns null on any failure, and that null is passed on to the encoder.
        byte[] ciphertext = encryptBytes(transformation, secretKeySpec, ivParameterSpec, plaintext);
        String base64_ciphertext = Base64Encoder.encode(ciphertext);

        return base64_ciphertext;
    }

    /**
     * 对加密文本内容进行解密
     *
     * @param ciphertext_base64 待解密文本
     * @return 返回解密后的字符串
     */
    public String decrypt(String ciphertext_base64) throws Exception {

        byte[] data = Base64Decoder.decode(ciphertext_base64);
        // Any decryption failure, such as data that does not unpad under this key and IV, arrives
        // from decryptBytes as a RuntimeException.
        String decrypted = new String(decryptBytes(transformation, secretKeySpec, ivParameterSpec, data), "UTF-8");

        return decrypted;
    }

    private byte[] encryptBytes(String transformation, SecretKey key, IvParameterSpec ivSpec, byte[] plaintext) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);

            return cipher.doFinal(plaintext);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] decryptBytes(String transformation, SecretKey key, IvParameterSpec ivSpec, byte[] ciphertext) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);

            return cipher.doFinal(ciphertext);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
