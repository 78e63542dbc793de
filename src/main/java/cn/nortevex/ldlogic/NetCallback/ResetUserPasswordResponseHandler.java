/*
 * Abstract callback for resetting a password; success carries no data, and code 3 concerns a
 * token, unlike the access-token code 999 used by other handlers.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class ResetUserPasswordResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;//请求有误，设置密码失败
    public static final int ERROR_USER_NON_EXIST = 2;//找不到用户，设置密码失败
    public static final int ERROR_TOKEN_WRONG = 3;//用户token过期或者非法token
    public static final int ERROR_SERVER_WRONG = 500;//服务器内部错误

    public void onResetUserPasswordSuccess(){}
    public void onResetUserPasswordFailure(int errorCode, String errorMsg){}
}
