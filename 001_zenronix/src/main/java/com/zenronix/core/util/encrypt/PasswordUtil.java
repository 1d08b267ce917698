/*
 * Salted, iterated SHA-256 hashing. generateSalt returns 8 random bytes as 16 hex characters.
 * encryptPassword hashes the salt bytes and then the password bytes, re-hashes the digest for 1024
 * rounds in all, and returns 64 hex characters.
 */
package com.zenronix.core.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 密码工具: 随机盐 + 多次 SHA-256 散列
 */
public final class PasswordUtil {

    private static final int SALT_SIZE = 8;
    private static final int HASH_ITERATIONS = 1024;
    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordUtil() {}

    /** 生成随机盐(十六进制) */
    public static String generateSalt() {
        byte[] salt = new byte[SALT_SIZE];
        RANDOM.nextBytes(salt);
        return hex(salt);
    }

    /** 同一明文与盐总得到同一散列(十六进制) */
    public static String encryptPassword(String plainPassword, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest(plainPassword.getBytes(StandardCharsets.UTF_8));
            // Counts from 1 because the first digest already happened above: 1 + 1023 = 1024
            // rounds. Changing the count changes the result for every input.
            for (int i = 1; i < HASH_ITERATIONS; i++) {
                hash = digest.digest(hash);
            }
            return hex(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x pads each byte to two lowercase digits, so 0x0a gives "0a" and a negative byte
            // such as -1 gives "ff".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
