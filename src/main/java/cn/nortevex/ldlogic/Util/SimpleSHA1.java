package cn.nortevex.ldlogic.Util;

import java.security.MessageDigest;

public class SimpleSHA1 {

    /**
     * SHA-1 of the UTF-8 bytes as 40 lower-case hex characters; "" if the digest is unavailable.
     */
    public static String sha1(String text) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-1");
            byte[] result = d.digest(text.getBytes("UTF-8"));
            for (byte b : result) {
                sb.append(String.format("%02x", b & 0xff));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
