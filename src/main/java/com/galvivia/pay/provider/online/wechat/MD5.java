package com.galvivia.pay.provider.online.wechat;

import java.security.MessageDigest;

public final class MD5 {

    private MD5() {
    }

    /**
     * Returns the MD5 digest of buffer as 32 lowercase hex digits, or null if MD5 is unavailable.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder(md.length * 2);
            for (byte b : md) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
