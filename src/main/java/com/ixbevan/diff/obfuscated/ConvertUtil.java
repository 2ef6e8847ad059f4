package com.ixbevan.diff.obfuscated;

public final class ConvertUtil {

    /**
     * "true" (any case) or "1" give true; anything else, null included, false.
     */
    public static boolean toBoolean(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }
}
