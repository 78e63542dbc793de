package cn.dranorex.ldhealth.bean.gson;

import java.util.List;

/**
 * The permission guide asset: per brand, the names of the power-management and
 * prevent-kill setting entries.
 */
public class BackPermissionJson {
    public Brands powerManege;
    public Brands preventKill;

    public static class Brands {
        public List<String> huawei;
        public List<String> xiaomi;
        public List<String> oppo;
        public List<String> vivo;
        public List<String> meizu;
    }
}
