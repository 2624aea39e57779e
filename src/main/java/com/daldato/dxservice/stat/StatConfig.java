package com.daldato.dxservice.stat;

/**
 * Log switches of the stat code. Both are off.
 */
public final class StatConfig {
    public static boolean debug = false;
    public static boolean info = false;
}
