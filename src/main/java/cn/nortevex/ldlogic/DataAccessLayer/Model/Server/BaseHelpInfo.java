package cn.nortevex.ldlogic.DataAccessLayer.Model.Server;

import java.util.List;

/**
 * Reply of the help manual: one entry per help page, with its title and url.
 */
public class BaseHelpInfo {
    public int errorCode;
    public String errorMsg;
    public Data data;

    public static class Data {
        public List<Manual> manual;
    }

    public static class Manual {
        public String title;
        public String url;
    }
}
