package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import java.util.List;

/**
 * Live weather reply; status 1 means success, lives holds one entry per city.
 */
public class LLModelWeatherInfo {
    public int status;
    public List<LivesBean> lives;

    public static class LivesBean {
        public String humidity;
    }
}
