package com.ralnodor.commonality.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /**
     * The MD5 digest of the UTF-8 bytes of origin, as 32 lowercase hex characters.
     */
    public static String MD5Encode(String origin) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(Charset.forName("UTF-8")));
        StringBuilder hex = new StringBuilder(32);
        for (byte b : digest) {
            // Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
            // digits: 0x0a gives "0a", so the result is always 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
