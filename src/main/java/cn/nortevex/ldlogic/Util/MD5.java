package cn.nortevex.ldlogic.Util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

    public static final int md5Len = 16;

    /**
     * Returns the 16-byte digest. If MessageDigest cannot supply MD5, the preallocated md5Len
     * array is returned unchanged.
     */
    public static byte[] md5Bytes(byte[] bytes){
        byte[] md5Byte = new byte[MD5.md5Len];
        try{
            MessageDigest d = MessageDigest.getInstance("MD5");
            d.update(bytes);
            md5Byte = d.digest();
        }catch (Exception e){
            e.printStackTrace();
        }

        return md5Byte;
    }

    public static String md5Str(byte[] bytes){
        String md5Str = "";
        try{
            MessageDigest d = MessageDigest.getInstance("MD5");
            d.update(bytes);
            byte[] result = d.digest();
            // Signum 1 keeps the value non-negative. The hex form is zero-padded to 32 characters,
            // so a digest starting with 0x0a keeps its leading zero. The result is "" on
            // failure.
            BigInteger bigInt = new BigInteger(1 , result);
            md5Str = String.format("%032x", bigInt);//16代表的是16进制
        }catch (Exception e){
            e.printStackTrace();
        }

        return md5Str;
    }
}
