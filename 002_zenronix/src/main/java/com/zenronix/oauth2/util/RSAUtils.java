/*
 * Decrypts RSA ciphertext with a private key, working block by block.
 */
package com.zenronix.oauth2.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA 解密工具
 */
public final class RSAUtils {

    private RSAUtils() {}

    /**
     * 用 Base64 的 PKCS#8 私钥逐块解密 Base64 数据, 得到 UTF-8 文本
     */
    public static String decryptByPrivateKeyStr(String base64Data, String base64PrivateKey) throws Exception {
        byte[] data = Base64.getDecoder().decode(base64Data);
        RSAPrivateKey privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64PrivateKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // Each ciphertext block is the modulus length in bytes, rounded up. A 1024-bit modulus
        // gives (1024 + 7) / 8 = 128 bytes. This needs the RSAPrivateKey cast for getModulus.
        int blockSize = (privateKey.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Splitting the input lets payloads longer than one RSA block decrypt, and the plaintext
        // pieces are appended in input order.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        // Bytes are decoded as UTF-8 only after all blocks are joined, so a multi-byte character
        // split across blocks still decodes intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
