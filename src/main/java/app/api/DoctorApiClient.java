/*
 * Holds one process-wide Retrofit instance for the doctor API and exposes each DoctorApi endpoint
 * as a static method that builds the service and forwards its arguments. init must run first: it
 * stores the token and creates the Retrofit instance, and until then every static call fails with
 * a NullPointerException in createService. An OkHttp interceptor reads the shared accessToken and
 * retrofit fields at request time, so later changes to either affect requests sent afterwards.
 */
package app.api;

import app.config.ServerConfig;

import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityDataItemsOfEcgForFriend;
import cn.nortevex.ldnet.bean.EntityEcgFileDownloadUrl;
import cn.nortevex.ldnet.bean.EntityEcgItemSegsForFriend;
import cn.nortevex.ldnet.bean.doctor.EntityDoctor;
import cn.nortevex.ldnet.bean.doctor.EntityPatientList;
import cn.nortevex.ldnet.bean.doctor.Patient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class DoctorApiClient {

    /**
     * The interceptor reads this on each request, so assigning a new value takes effect for the
     * next request without calling init again.
     */
    public static  String accessToken="";

    private static Retrofit retrofit;

    /**
     * Creates a new proxy on each call and needs retrofit to have been set by init.
     */
    private static DoctorApi createService() {
        return retrofit.create(DoctorApi.class);
    }

    /**
     * Wraps the credentials as the JSON body {phone, password}.
     */
    public static Observable<Entity<EntityDoctor>> doctorLogin(String phone, String password) {
        DoctorApi service = createService();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        return service.doctorLogin(map);
    }

    public static Observable<Entity<EntityEcgFileDownloadUrl>> getEcgFilesDownloadUrl(String ecgItemId, String userId) {
        DoctorApi service = createService();
        return service.getEcgFilesDownloadUrl(ecgItemId,userId);
    }

    public static Observable<Entity<EntityEcgItemSegsForFriend>> getEcgItemSegs(String dataItemId, String userId) {
        DoctorApi service = createService();
        return service.getEcgItemSegs(dataItemId,userId);
    }

    public static Observable<ResponseBody> downloadFile(String fileUrl) {
        DoctorApi service = createService();
        return service.downloadFile(fileUrl);
    }

    public static Observable<Entity<EntityDataItemsOfEcgForFriend>> getDataItem(String dataItemId) {
        DoctorApi service = createService();
        return service.getDataItem(dataItemId);
    }

    public static Observable<Entity<List<Patient>>> getPatientList(long start,long end,boolean coming){
        DoctorApi service = createService();
        return service.getPatientList(start,end,coming);
    }

    public static Observable<Entity<EntityPatientList.EntityPatient>> getUserDetail(String userId) {
        DoctorApi service = createService();
        return service.getUserDetail(userId);
    }
    /**
     * 初始化接口客户端，使用前必须先调用。
     *
     * @param config 服务器配置
     * @param token  accessToken，作为请求头附加到每个请求
     */
    public static void init(ServerConfig config,String token) {
        accessToken = token;
        // Timeouts are 30 s to connect and 60 s for each read and write.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // access token
                        Request original = chain.request();
                        // The token is only attached to requests for the API server's host.
                        if (!original.url().host().equalsIgnoreCase(retrofit.baseUrl().host())) {
                            // Requests to any other host, such as a downloadFile URL outside the
                            // base URL's host, pass through without the token; the comparison
                            // ignores case, so API.host matches api.host.
                            return chain.proceed(original);
                        }
                        Request.Builder builder = original.newBuilder();
                        // addHeader appends rather than replaces, so the token is added alongside
                        // any accessToken header already on the request.
                        Request request = builder.addHeader("accessToken", accessToken).build();
                        return chain.proceed(request);
                    }
                })
                .build();
        // Assigned after the client is built; the interceptor reads this field only when a request
        // runs, and no request can run before this assignment.
        retrofit = new Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

    }
    /**
     * Sends result as the JSON body {result: ...} to the combined userId_dataItemId path.
     */
    public static Observable<Entity> updateUser(String userId, String dataItemId, String result) {
        DoctorApi service = createService();
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        return service.updateUser(userId, dataItemId, map);
    }

}
