/*
 * Decrypts a Base64 string whose first cipher block holds the IV, using AES in CBC mode with PKCS5
 * padding and the UTF-8 bytes of the key string as the raw key. A null key or value returns a
 * message string instead of plaintext. Crypto or Base64 failures return an empty string, so
 * callers always get a String back.
 */
package com.pelrotro.screenrecorder.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesDecryptor {
    private static final String TAG = AesDecryptor.class.getSimpleName();

    static String decrypt(String key, String value) {
        if (null == key || null == value) {
            AppUtils.logInfo(TAG, "key and value cannot be null.");
            return "key and value cannot be null.";
        }

        try {
            byte[] rawKey = key.getBytes(StandardCharsets.UTF_8);
            // Flag 0 is Base64.DEFAULT. AES blocks are 16 bytes, so a 48-byte decoded buffer
            // splits into bytes 0-15 as the IV and bytes 16-47 as 32 bytes of ciphertext.
            byte[] srcBuff = Base64.decode(value, 0);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES accepts only 16-, 24- or 32-byte keys. Any other UTF-8 length fails at
            // cipher.init with InvalidKeyException, which the catch turns into "".
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            int ivLength = cipher.getBlockSize();
            byte[] iv = new byte[ivLength];
            byte[] data = new byte[srcBuff.length - ivLength];
            System.arraycopy(srcBuff, 0 , iv, 0, ivLength);
            System.arraycopy(srcBuff, ivLength , data, 0, data.length);

            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] decryptedString = cipher.doFinal(data);
            return new String(decryptedString, StandardCharsets.UTF_8);
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException |
                InvalidAlgorithmParameterException | NoSuchAlgorithmException |
                NoSuchPaddingException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }
}
