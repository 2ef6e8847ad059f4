package com.ixbevan.stat.core;

/**
 * The key that the stat SDK's callers pass to its setters.
 */
public class StatKeys {

    private static final String KEY = "ixbevan@3000";

    public static String getKey() {
        return KEY;
    }
}
