/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hexadecimal.
 */
package com.melmenia.base.util;

import java.security.MessageDigest;

public class DLMD5Util {

    /** 32 位小写十六进制 MD5 */
    public static String md5To32(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff reads the byte as unsigned, and %02x pads it to two digits. For
                // example, -1 gives "ff" and 10 gives "0a". The 16 digest bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are wrapped as unchecked. A null input also ends here, because
            // its NullPointerException is caught above.
            throw new RuntimeException(e);
        }
    }
}
