/*
 * Creates a 1024-bit RSA key pair and stores both keys in a two-entry map under fixed names.
 * getPublicKey and getPrivateKey read that map back and return each key's encoded bytes as Base64.
 */
package com.zenronix.core.util.encrypt;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * RSA 密钥对工具
 */
public final class RSAUtil {

    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";
    private static final int KEY_SIZE = 1024;

    private RSAUtil() {}

    /** 生成新的密钥对 */
    public static Map<String, Object> initKey() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();
        // Callers must pass this same map to the getters, which look the keys up by the same two
        // constants.
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put(PUBLIC_KEY, keyPair.getPublic());
        keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
        return keyMap;
    }

    /** X.509 公钥(Base64) */
    public static String getPublicKey(Map<String, Object> keyMap) {
        return encode(keyMap.get(PUBLIC_KEY));
    }

    /** PKCS#8 私钥(Base64) */
    public static String getPrivateKey(Map<String, Object> keyMap) {
        return encode(keyMap.get(PRIVATE_KEY));
    }

    private static String encode(Object key) {
        // getEncoded yields X.509 bytes for the public key and PKCS#8 bytes for the private key.
        // If the map was not made by initKey, a missing entry throws NullPointerException and a
        // wrong type throws ClassCastException.
        return Base64.getEncoder().encodeToString(((Key) key).getEncoded());
    }
}
