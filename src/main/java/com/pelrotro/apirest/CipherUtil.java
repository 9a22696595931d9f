/*
 * AES in CBC mode with PKCS5 padding, keyed by the raw UTF-8 bytes of a string, with a random IV
 * for each message. encrypt outputs Base64 of the IV followed by the ciphertext, and decrypt
 * expects that exact layout, taking the first block as the IV. For null inputs both return an
 * error message string, and when the crypto step fails they return an empty string.
 */
package com.pelrotro.apirest;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    private static final String TAG = CipherUtil.class.getSimpleName();

    /**
     * The key must be 16, 24 or 32 UTF-8 bytes; any other length raises InvalidKeyException, which
     * is caught and yields "".
     */
    public static String decrypt(String key, String value) {
        String decryptText = "";

        if (key == null || value == null) {
            String error = "key and value cannot be null.";
            LogUtils.logInfo(TAG, error);
            return error;
        }

        try {
            byte[] keyByte = key.getBytes(StandardCharsets.UTF_8);
            // Invalid Base64 raises IllegalArgumentException, which is caught. Decoded data
            // shorter than one 16-byte block makes the array size below negative and throws
            // NegativeArraySizeException, which is not caught.
            byte[] data = Base64.decode(value, Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            SecretKeySpec secretKey = new SecretKeySpec(keyByte, "AES");

            // The IV is stored in front of the ciphertext
            byte iv[] = new byte[cipher.getBlockSize()];
            byte encrypted[] = new byte[data.length - iv.length];

            System.arraycopy(data, 0, iv, 0, iv.length);
            System.arraycopy(data, iv.length, encrypted, 0, encrypted.length);

            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] resultBytes = cipher.doFinal(encrypted);
            decryptText = new String(resultBytes, StandardCharsets.UTF_8);
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return decryptText;
    }

    /**
     * Because each call draws a fresh IV from SecureRandom, the same key and value give a
     * different result every time. For example, a 20-byte value pads to 32 bytes; with the 16-byte
     * IV that makes 48 bytes, or 64 Base64 characters plus the trailing newline that
     * Base64.DEFAULT adds.
     */
    static String encrypt(String key, String value) {
        String encryptStr = "";

        if (key == null || value == null) {
            String error = "key and value cannot be null.";
            LogUtils.logInfo(TAG, error);
            return error;
        }

        try {
            byte[] keyByte = key.getBytes(StandardCharsets.UTF_8);
            byte[] valueByte = value.getBytes(StandardCharsets.UTF_8);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            SecretKeySpec secretKey = new SecretKeySpec(keyByte, "AES");
            SecureRandom random = new SecureRandom();

            byte[] iv = new byte[cipher.getBlockSize()];
            random.nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            byte[] encryptedData = cipher.doFinal(valueByte);
            byte[] result = new byte[iv.length + encryptedData.length];

            // Output is the IV followed by the ciphertext
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encryptedData, 0, result, iv.length, encryptedData.length);

            encryptStr = Base64.encodeToString(result, Base64.DEFAULT);
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        return encryptStr;
    }
}
