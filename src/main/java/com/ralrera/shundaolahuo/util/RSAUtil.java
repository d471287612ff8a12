package com.ralrera.shundaolahuo.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Description: 请求参数的RSA加密
 * The JSON params are encrypted with the server's public key (1024-bit RSA, PKCS#1 padding) in
 * blocks of 117 bytes; the cipher blocks are joined and Base64 encoded. The server holds the
 * private key and decrypts in blocks of 128 bytes.
 */
public class RSAUtil {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCB7JiMvkcSFM1mbj5n7kFZfIDbc9kj1Vzaod0V7OKSH0GYNROAesVRAtDPOS7MPKIan1Yp9y9gaLX64/epBFhyRjvVqRb+rGjsPP81Tz1wUzVsAGmiTi3VzuheGZ0WmT8TxUJZuQBhfMBJSSefRMdGk/1cPIX7zeTwCdNt8nqS4QIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * Encrypts the UTF-8 bytes of data and returns them Base64 encoded without line breaks.
     * Throws IllegalStateException when the platform cannot encrypt.
     */
    public static String encryptByPublicKey(String data) {
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] input = data.getBytes(Charset.forName("UTF-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
                int length = Math.min(MAX_ENCRYPT_BLOCK, input.length - offset);
                out.write(cipher.doFinal(input, offset, length));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
