/*
 * Holds one process-wide Retrofit instance for the ECG cloud API and exposes each EcgApi endpoint
 * as a static method that creates the service and forwards its arguments unchanged. init must be
 * called first: it stores the server configuration and builds the Retrofit instance, and any call
 * before it throws a NullPointerException in createService. No interceptor is installed, so
 * callers pass the access token to each method themselves. Calling init again replaces the
 * instance, and services created afterwards use the new base URL.
 */
package app.api;

import android.content.Context;

import app.config.ServerConfig;

import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityDataItemsOfEcgForFriend;
import cn.nortevex.ldnet.bean.EntityEcgFileDownloadUrl;
import cn.nortevex.ldnet.bean.EntityEcgFileUploadToken;
import cn.nortevex.ldnet.bean.EntityEcgItemSegsForFriend;
import cn.nortevex.ldnet.bean.EntityOSS;
import cn.nortevex.ldnet.bean.EntitySTS;
import cn.nortevex.ldnet.bean.EntityWeChatLoginResponse;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class EcgApiClient {

    /**
     * Null until init and read by createService on every call.
     */
    private static Retrofit retrofit;
    /**
     * Kept from the last init; its baseUrl is the root for all relative endpoint paths.
     */
    private static ServerConfig config;

    /**
     * Builds a new EcgApi proxy per call from the current retrofit, so a re-init applies to the
     * next request method invoked.
     */
    private static EcgApi createService() {
        return retrofit.create(EcgApi.class);
    }

    public static Observable<Entity<EntityEcgFileDownloadUrl>> getEcgFilesDownloadUrl(String accessToken, String ecgItemId) {
        EcgApi service = createService();
        return service.getEcgFilesDownloadUrl(accessToken, ecgItemId);
    }

    public static Observable<Entity<EntityDataItemsOfEcgForFriend>> getDataItemsEcg(String accessToken, long dateStart, int limit, int direction) {
        EcgApi service = createService();
        return service.getDataItemsEcg(accessToken, dateStart, limit, direction);
    }

    public static Observable<Entity<EntityDataItemsOfEcgForFriend>> getDataItemsEcgFriend(String accessToken, String userIdFriend, long dateStart, int limit) {
        EcgApi service = createService();
        return service.getDataItemsEcgFriend(accessToken, userIdFriend, dateStart, limit);
    }

    public static Observable<ResponseBody> downloadFile(String fileUrl) {
        EcgApi service = createService();
        return service.downloadFile(fileUrl);
    }

    public static Observable<Entity<EntityOSS>> getOssConf(String accessToken) {
        EcgApi service = createService();
        return service.getOssConf(accessToken);
    }

    /**
     * appOpenId is posted under the form field name code.
     */
    public static Observable<Entity<EntityWeChatLoginResponse>> loginWeChat(String appId, String appOpenId) {
        EcgApi service = createService();
        return service.loginWeChat(appId, appOpenId);
    }

    /**
     * 为已登录用户绑定微信
     *
     * @param accessToken
     * @param appId
     * @param appOpenId
     * @return
     */
    public static Observable<Entity<EntityWeChatLoginResponse>> bindWeChatAccount(String accessToken, String appId, String appOpenId) {
        EcgApi service = createService();
        return service.bindWeChatAccount(accessToken, appId, appOpenId);
    }

    /**
     * 删除用户
     *
     * @param userId
     * @param accessToken
     * @return
     */
    public static Observable<Entity> deleteAccount(String userId, String accessToken) {
        // The user id fills the path and the token goes in the query string; for example, user u1
        // gives /api/v1/user/account/u1?accessToken=....
        EcgApi service = createService();
        return service.deleteAccount(userId, accessToken);
    }

    public static Observable<Entity<EntitySTS>> getOssSts(String accessToken) {
        EcgApi service = createService();
        return service.getOssSts(accessToken);
    }

    public static Observable<Entity<EntityEcgFileUploadToken>> getEcgFilesUploadToken(String accessToken, String ecgItemId) {
        EcgApi service = createService();
        return service.getEcgFilesUploadToken(accessToken, ecgItemId);
    }

    public static Observable<Entity<EntityEcgItemSegsForFriend>> getEcgItemSegs(String accessToken, String dataItemId) {
        EcgApi service = createService();
        return service.getEcgItemSegs(accessToken, dataItemId);
    }

    public static Observable<Entity<EntityEcgItemSegsForFriend>> getEcgItemSegsFriend(String accessToken, String userIdFriend, String dataItemId) {
        EcgApi service = createService();
        return service.getEcgItemSegsFriend(accessToken, userIdFriend, dataItemId);
    }

    public static Observable<Entity<EntityEcgFileDownloadUrl>> getEcgFilesDownloadUrlFriend(String accessToken, String userIdFriend, String ecgItemId) {
        EcgApi service = createService();
        return service.getEcgFilesDownloadUrlFriend(accessToken, userIdFriend, ecgItemId);
    }

    /**
     * 专家评析相关接口
     */
    public static Observable<Entity> expertAnalyse(String dataItemId,String accessToken){
        // The data item id fills the URL path and the token is posted as a form field.
        EcgApi service=createService();
        return service.expertAnalyse(dataItemId,accessToken);
    }
    /**
     * 上传测量数据项
     * @return
     */
    public static Observable<Entity> uploadMeasureDataItem(Map<String, String> params){
        // Each entry of params becomes one form field; a null key or value makes Retrofit reject
        // the request.
        EcgApi service=createService();
        return service.uploadMeasureDataItem(params);
    }
    //上传ecgItem
    public static Observable<Entity> uploadMeasureEcgItem(Map<String, String> params){
        // Uses the same form encoding as uploadMeasureDataItem but posts to the ECG item endpoint.
        EcgApi service=createService();
        return service.uploadMeasureEcgItem(params);
    }

    /**
     * 初始化ECG库，必须先初始化。
     *
     * @param context 安卓上下文，建议传ApplicationContext
     * @param config  ECG云端服务器配置
     */
    public static void init(Context context, ServerConfig config) {
        // Plain client with no interceptor: 30 s connect timeout and 60 s read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Dereferences context, so a null context throws here, before config and retrofit are
        // replaced.
        context.getApplicationContext();
        EcgApiClient.config = config;
        // Built from the stored config; Retrofit rejects a base URL whose path does not end in a
        // slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(EcgApiClient.config.baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }


}
