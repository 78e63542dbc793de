/*
 * Declares the ECG cloud endpoints as a Retrofit interface used by EcgApiClient, each returning an
 * RxJava Observable that sends its request on subscription. Unlike DoctorApi, the access token is
 * passed explicitly: as a form field in the POSTs that declare it, and as a query parameter for
 * the OSS configuration and account deletion calls. The friend variants also send the other user's
 * id as userIdFriend. loginWeChat and bindWeChatAccount post their appOpenId argument under the
 * field name code. The two upload calls send each map entry as its own form field, and Retrofit
 * rejects a null key or value in that map.
 */
package app.api;

import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityDataItemsOfEcgForFriend;
import cn.nortevex.ldnet.bean.EntityEcgFileDownloadUrl;
import cn.nortevex.ldnet.bean.EntityEcgFileUploadToken;
import cn.nortevex.ldnet.bean.EntityEcgItemSegsForFriend;
import cn.nortevex.ldnet.bean.EntityOSS;
import cn.nortevex.ldnet.bean.EntitySTS;
import cn.nortevex.ldnet.bean.EntityWeChatLoginResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface EcgApi {
    /**
     * Each Field becomes a name=value pair of an application/x-www-form-urlencoded body, with
     * values URL-encoded.
     */
    @FormUrlEncoded
    @POST("/api/v1/get_ecg_files_download_url")
    Observable<Entity<EntityEcgFileDownloadUrl>> getEcgFilesDownloadUrl(
            @Field("accessToken") String accessToken,
            @Field("ecgItemId") String ecgItemId
    );

    /**
     * The numeric arguments go as decimal strings; for example, dateStart 1500 and limit 20 become
     * dateStart=1500&limit=20.
     */
    @FormUrlEncoded
    @POST("/api/v1/get_data_items_ecg")
    Observable<Entity<EntityDataItemsOfEcgForFriend>> getDataItemsEcg(
            @Field("accessToken") String accessToken,
            @Field("dateStart") long dateStart,
            @Field("limit") int limit,
            @Field("direction") int direction
    );

    /**
     * Takes the same dateStart and limit as getDataItemsEcg, adds the friend's user id and has no
     * direction field.
     */
    @FormUrlEncoded
    @POST("/api/v1/get_data_items_ecg_friend")
    Observable<Entity<EntityDataItemsOfEcgForFriend>> getDataItemsEcgFriend(
            @Field("accessToken") String accessToken,
            @Field("userIdFriend") String userIdFriend,
            @Field("dateStart") long dateStart,
            @Field("limit") int limit
    );

    /**
     * The absolute URL bypasses the base URL, and streaming leaves the body unbuffered, so the
     * subscriber must consume and close it.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * A GET carries no form body, so the token goes in the query string here.
     */
    @GET("/api/v1/oss/conf")
    Observable<Entity<EntityOSS>> getOssConf(
            @Query("accessToken") String accessToken
    );

    /**
     * Takes the same token as getOssConf but posts it as a form field.
     */
    @FormUrlEncoded
    @POST("/api/v1/oss/sts")
    Observable<Entity<EntitySTS>> getOssSts(
            @Field("accessToken") String accessToken
    );

    /**
     *登录微信成功时根据OpenId获取用户登录信息
     * @param appId
     * @param appOpenId
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/user/loginWX")
    Observable<Entity<EntityWeChatLoginResponse>>  loginWeChat(
            @Field("appId") String appId,
            @Field("code") String appOpenId
    );

    /**
     * 绑定微信
     * @param appId
     * @param appOpenId
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/user/555")
    Observable<Entity<EntityWeChatLoginResponse>>  bindWeChatAccount(
            @Field("accessToken") String acessToken,
            @Field("appId") String appId,
            @Field("code") String appOpenId
    );


    /**
     * 删除用户
     * @param userId
     * @param accessToken
     * @return
     */

    @DELETE("/api/v1/user/account/{userId}")
    @Headers({"Content-Type:application/json", "charset:UTF-8"})
    Observable<Entity> deleteAccount(
            @Path("userId") String userId,
            @Query("accessToken") String accessToken
    );

    //获取心电文件上传凭证
    @FormUrlEncoded
    @POST("/api/v1/get_ecg_files_upload_token")
    Observable<Entity<EntityEcgFileUploadToken>> getEcgFilesUploadToken(
            @Field("accessToken") String accessToken,
            @Field("ecgItemId") String ecgItemId
    );

    //获取心电段数据
    @FormUrlEncoded
    @POST("/api/v1/get_ecg_item_segs")
    Observable<Entity<EntityEcgItemSegsForFriend>> getEcgItemSegs(
            @Field("accessToken") String accessToken,
            @Field("dataItemId") String dataItemId
    );

    //获取心电段数据
    @FormUrlEncoded
    @POST("/api/v1/get_ecg_item_segs_friend")
    Observable<Entity<EntityEcgItemSegsForFriend>> getEcgItemSegsFriend(
            @Field("accessToken") String accessToken,
            @Field("userIdFriend") String userIdFriend,
            @Field("dataItemId") String dataItemId
    );

    //获取心电文件下载地址
    @FormUrlEncoded
    @POST("/api/v1/get_ecg_files_download_url_friend")
    Observable<Entity<EntityEcgFileDownloadUrl>> getEcgFilesDownloadUrlFriend(
            @Field("accessToken") String accessToken,
            @Field("userIdFriend") String userIdFriend,
            @Field("ecgItemId") String ecgItemId
    );

//专家评析相关接口
    @FormUrlEncoded
    @POST("/api/v1/measure-analyse/expert_analyse/{dataItemId}")
    Observable<Entity> expertAnalyse(
            @Path("dataItemId") String dataItemId,
            @Field("accessToken") String accessToken
            );

    //上传测量数据项
    @FormUrlEncoded
    @POST("/api/v1/upload_messure_data_item")
    Observable<Entity> uploadMeasureDataItem(
            @FieldMap Map<String, String> params
    );
    //上传ecgItem
    @FormUrlEncoded
    @POST("/api/v1/upload_messure_ecg_item")
    Observable<Entity> uploadMeasureEcgItem(
            @FieldMap Map<String, String> params
    );


}
