/*
 * Collects server endpoint addresses, fixed key names and third-party key names used by the app.
 * The RequestUrl strings are built by concatenating baseUrl when that interface is first
 * initialized. Config.init must therefore assign baseUrl before any of them is read, and later
 * changes to baseUrl do not alter them. Endpoints ending in "?accessToken=" expect the caller to
 * append the token value.
 */
package cn.nortevex.ldlogic.Config;

public class NetConstants {
    /**
     * 域名管理接口
     */
    public static String baseUrl;

    public interface RequestUrl {
        /**
         * This is evaluated once. If baseUrl is still null at that moment, Java string
         * concatenation produces the text "null/" as the prefix of every endpoint below.
         */
        String BASE_URL = baseUrl + "/";

        /* 微信登录 */
        String POST_LOGIN_BY_WE_CHAT = BASE_URL + "api/v1/user/loginWX";

        /* 绑定手机验证码 */
        String POST_BIND_PHONE_CHECK_CODE = BASE_URL + "api/v1/user/bindphone_captcha";

        /* 微信绑定手机 */
        String POST_WE_CHAT_BIND_PHONE = BASE_URL + "api/v1/user/bindphone";

        /* 修改密码 */
        String POST_USER_PASSWORD = BASE_URL + "api/v1/user/reset_password";

        /* 绑定微信 */
        String POST_BIND_WE_CHAT = BASE_URL + "api/v1/user/bindwx";

        /* 微信用户信息 */
        String GET_WE_CHAT_USER_INFO = BASE_URL + "api/v1/user/user_wx_info";

        /* 解绑微信 */
        String POST_UN_BIND_WE_CHAT = BASE_URL + "api/v1/user/unbindwx";

        /* 帮助说明 */
        String GET_BASE_HELP_INFO = BASE_URL + "manual/";

        /* 意见反馈 */
        String POST_ADVICE_FEEDBACK_URL = BASE_URL + "api/v1/user/question?accessToken=";

        /* 绑定极光推送ID */
        String POST_BIND_JPUSH_ID = BASE_URL + "api/v1/user/jpush_info?accessToken=";

        /* 发送紧急求助 */
        String POST_ALERT_FRIEND_URGENT = BASE_URL + "api/v2/user/ecg_alert_friend?accessToken=";

        /* 登出 */
        String POST_LOGIN_OUT = BASE_URL + "api/v1/user/logout?accessToken=";

        /* 更新紧急联系人 */
        String POST_UPDATE_URGENT_CONTACT = BASE_URL + "api/v1/user/update_emergency_contact_friend?accessToken=";

        /* 求助消息详情 */
        String GET_HELP_SEEKER_CONTENT = BASE_URL + "api/v2/user/ecg_alert_friend_msg_detail?accessToken=";

        /* 紧急求助消息列表 */
        String GET_URGENT_MSG_LIST = BASE_URL + "api/v2/user/ecg_alert_friend_msg_list?accessToken=";

        /* 删除紧急求助消息 */
        String DELETE_URGENT_MSG_ = BASE_URL + "api/v2/user/ecg_alert_friend_msg_list?accessToken=";

        /* 心电日历 */
        String GET_CALENDER_DATA = BASE_URL + "api/v1/data_items_date_ecg?";

        /* 紧急通知电话号码：添加、删除、获取 */
        String ADD_URGENT_PHONE_LIST = BASE_URL + "api/v1/user/emergency_phones?accessToken=";
        /**
         * This and the next constant hold exactly the same string as ADD_URGENT_PHONE_LIST, so the
         * code that sends the request decides which operation takes place.
         */
        String DELETE_URGENT_PHONE_LIST = BASE_URL + "api/v1/user/emergency_phones?accessToken=";
        String GET_URGENT_PHONE_LIST = BASE_URL + "api/v1/user/emergency_phones?accessToken=";
    }

    /**
     * These are fixed identifier strings. Unlike RequestUrl, they do not depend on baseUrl, so
     * they are safe to read before Config.init runs.
     */
    public interface OtherData {
        String REQUEST_DETAIL_HELP_URL = "request_detail_help_url";

        /*app帮助说明缓存
         * */
        String BASE_HELP_CACHE = "base_help_cache";


        String ECG_VIBRATE_HINT_MODE_ = "ecg_vibrate_hint_mode_";
        String SAVE_REAL_TIME_ECG_DATA_SUCCEED = "save_real_time_ecg_data_succeed";


        /*上传ecg数据参数
         * */
        String PARAMS_ECG_UPLOAD = "params_ecg_upload";


        String SEND_HUMIDITY_CITY_CODE = "send_humidity_city_code";

        String SEND_HUMIDITY_VALUE = "send_humidity_value";

        String SEND_HUMIDITY_DATE = "send_humidity_date";


        String SP_FOR_LING_XI_XIN_TIE = "sp_for_ling_xi_xin_tie";


        String DATA_UPLOAD_MODE_ = "data_upload_mode_";
    }

    /**
     * 第三方资源
     */
    public interface ThirdData {

        /**
         * 腾讯 key
         */
        String TENCENT_KEY = "YOUR_TENCENT_APP_ID";

        /**
         * 微信 app id
         */
        String WE_CHAT_ID = "YOUR_WECHAT_APP_ID";

        /**
         * 高德 Web key
         */
        String AMAP_WEB_KEY = "YOUR_AMAP_WEB_KEY";
    }

}
