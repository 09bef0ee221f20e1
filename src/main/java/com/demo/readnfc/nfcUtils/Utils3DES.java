/*
 * Encrypts or decrypts with two-key 3DES through one private helper that builds a new Cipher on
 * each call, so no state is kept between calls.
 */
package com.demo.readnfc.nfcUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 双倍长密钥 3DES（K1 K2 K1），ECB，无填充：数据长度须为 8 的倍数
 */
public class Utils3DES {

    public static byte[] des3EncodeECB(byte[] key, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] ees3DecodeECB(byte[] key, byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] cipher(int mode, byte[] key, byte[] data) throws Exception {
        // The key's bytes 0–15 fill the start and bytes 0–7 are copied again to 16–23; a key
        // shorter than 16 bytes throws, and bytes past 16 are ignored.
        byte[] key24 = new byte[24];
        System.arraycopy(key, 0, key24, 0, 16);
        System.arraycopy(key, 0, key24, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key24, "DESede"));
        return cipher.doFinal(data);
    }
}
