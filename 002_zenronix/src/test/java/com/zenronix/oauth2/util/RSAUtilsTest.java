/*
 * Encrypts a long UTF-8 JSON text block by block with the public key from RSAUtil, then checks
 * that RSAUtils.decryptByPrivateKeyStr recovers it from the Base64 of all the blocks joined.
 */
package com.zenronix.oauth2.util;

import static org.junit.Assert.assertEquals;

import com.zenronix.core.util.encrypt.RSAUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.Test;

public class RSAUtilsTest {

    @Test
    public void privateKeyDecryptsTextThatThePublicKeyEncryptedBlockByBlock() throws Exception {
        Map<String, Object> keys = RSAUtil.initKey();
        StringBuilder text = new StringBuilder("{\"user\":{\"loginAcct\":\"张三\"}");
        // Grows the text past 400 characters so it spans several blocks; each Chinese character
        // takes three bytes in UTF-8.
        while (text.length() < 400) {
            text.append(",\"x\":\"0123456789\"");
        }
        text.append('}');

        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(RSAUtil.getPublicKey(keys))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] data = text.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 117 bytes stays within the PKCS#1 v1.5 limit of modulus bytes minus 11 for a key of at
        // least 1024 bits. Math.min trims the last chunk, e.g. 400 bytes go as 117, 117, 117 and
        // 49.
        for (int offset = 0; offset < data.length; offset += 117) {
            out.write(cipher.doFinal(data, offset, Math.min(117, data.length - offset)));
        }

        String decrypted = RSAUtils.decryptByPrivateKeyStr(Base64.getEncoder().encodeToString(out.toByteArray()),
                RSAUtil.getPrivateKey(keys));
        assertEquals(text.toString(), decrypted);
    }
}
