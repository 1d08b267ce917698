package com.zenronix;

/**
 * Anchor
 *
 * 空类。
 */
public final class Anchor {}
