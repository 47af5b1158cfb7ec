/*
 * Computes the MD5 digest of a string, with the text encoded using a given or the default charset,
 * and returns it as 32 lowercase hex characters.
 */
package com.vellatix.daxing.xingxiansong.utils;

import java.security.MessageDigest;

public class MD5Util {

    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
 
    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }
 
    /**
     * Maps a signed byte to two hex digits. Example: -1 becomes 255 and gives "ff"; 10 gives "0a".
     */
    private static String byteToHexString(byte b) {
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
 
    /**
     * 
     * @param origin
     *            原文
     * @param charsetname
     *            字符集
     * @return
     */
    public static String MD5Encode(String origin, String charsetname) {
        String resultString = null;
        try {
            // resultString holds a copy of origin before hashing. If the charset name is
            // unsupported, the swallowed exception leaves that plain copy as the return value. A
            // null origin fails here, and null is returned.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charsetname == null || "".equals(charsetname))
                resultString = byteArrayToHexString(md.digest(resultString
                        .getBytes()));
            else
                resultString = byteArrayToHexString(md.digest(resultString
                        .getBytes(charsetname)));
        } catch (Exception exception) {
        }
        return resultString;
    }
}
