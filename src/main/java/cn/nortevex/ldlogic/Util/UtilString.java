package cn.nortevex.ldlogic.Util;

import java.util.UUID;

public class UtilString {

    /**
     * A random UUID in upper case, e.g. "3F2504E0-4F89-11D3-9A0C-0305E82C3301".
     */
    public static String randomUUIDUpperCase() {
        return UUID.randomUUID().toString().toUpperCase();
    }
}
