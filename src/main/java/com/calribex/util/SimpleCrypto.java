/*
 * Decrypts data with 3DES in ECB mode with PKCS5 padding, using a key fixed in the class.
 */
package com.calribex.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 旧版本保存密码用的 3DES 解密
 */
public class SimpleCrypto {

    /** 3DES 密钥（24 字节） */
    static final byte[] KEY = "OldPasswordKey_24Bytes!!".getBytes(StandardCharsets.US_ASCII);

    public static byte[] ees3DecodeECB(byte[] data) throws Exception {
        // Input that is not a multiple of 8 bytes, or whose padding does not check after
        // decryption, throws, and the exception reaches the caller.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
        return cipher.doFinal(data);
    }
}
