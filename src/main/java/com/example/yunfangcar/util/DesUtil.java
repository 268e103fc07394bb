/*
 * Decrypts bytes with DES in a single doFinal call, keyed by the caller's bytes.
 */
package com.example.yunfangcar.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of the server replies.
 */
public class DesUtil {

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        // DESKeySpec reads the first 8 key bytes and throws InvalidKeyException when fewer are
        // given.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }
}
