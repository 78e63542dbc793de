/*
 * Declares the doctor-side REST endpoints as a Retrofit interface; DoctorApiClient builds its
 * implementation and calls each method. Every method returns an RxJava Observable whose HTTP
 * request runs when it is subscribed. No method takes an access token, because DoctorApiClient's
 * interceptor adds it as a header.
 */
package app.api;

import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityDataItemsOfEcgForFriend;
import cn.nortevex.ldnet.bean.EntityEcgFileDownloadUrl;
import cn.nortevex.ldnet.bean.EntityEcgItemSegsForFriend;
import cn.nortevex.ldnet.bean.doctor.EntityDoctor;
import cn.nortevex.ldnet.bean.doctor.EntityPatientList;
import cn.nortevex.ldnet.bean.doctor.Patient;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface DoctorApi {

    /**
     * The Gson converter set up in DoctorApiClient serializes the map into the JSON request body.
     */
    @POST("/api/v1/doctor/login")
    @Headers({"Content-Type:application/json", "charset:UTF-8"})
    Observable<Entity<EntityDoctor>> doctorLogin(
            @Body Map<String, Object> data
    );

    @GET("/api/v1/data/get_ecg_files_download_url")
    Observable<Entity<EntityEcgFileDownloadUrl>> getEcgFilesDownloadUrl(
            @Query("ecgItemId") String ecgItemId,
            @Query("userId") String userId
    );


    @GET("/api/v1/user/get_user_detail")
    Observable<Entity<EntityPatientList.EntityPatient>> getUserDetail(
            @Query("userId") String userId
    );

    /**
     * The id fills the last path segment, so id d9 requests /api/v1/data/d9.
     */
    @GET("/api/v1/data/{dataItemId}")
    Observable<Entity<EntityDataItemsOfEcgForFriend>> getDataItem(
            @Path("dataItemId") String dataItemId
    );

    /**
     * 医生获取患者列表
     * @param start
     * @param end
     * @param coming
     * @return
     */
    @GET("/api/v1/user")
    Observable<Entity<List<Patient>>> getPatientList(
            @Query("start") long start,
            @Query("end") long end,
            @Query("type") boolean coming
    );


    //获取心电段数据
    @GET("/api/v1/data/get_ecg_item_segs")
    Observable<Entity<EntityEcgItemSegsForFriend>> getEcgItemSegs(
            @Query("dataItemId") String dataItemId,
            @Query("userId") String userId
    );

    /**
     * Both ids fill a single path segment joined by an underscore: user u1 and item d9 give
     * /api/v1/user/u1_d9.
     */
    @PUT("/api/v1/user/{userId}_{dataItemId}")
    @Headers({"Content-Type:application/json", "charset:UTF-8"})
    Observable<Entity> updateUser(
            @Path("userId") String userId,
            @Path("dataItemId") String dataItemId,
            @Body Map<String, Object> data
    );


    /**
     * The full URL replaces the base URL, and streaming leaves the body unbuffered, so the
     * subscriber must read and close it.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);


}
