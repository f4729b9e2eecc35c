/*
 * Declares the HTTP requests of a Retrofit service: each method only describes a request and
 * returns a Call, which the caller must execute or enqueue before anything is sent. Methods with a
 * fixed EMS path resolve it against the base URL of the Retrofit instance that built the client,
 * while the @Url methods take a URL built by the caller. Every fixed-path method sends the
 * store_package_name header and puts each entry of its map into the query string, so no body is
 * written despite the JSON content type. Responses come back as a String, except in downloadFile,
 * which returns the raw body.
 */
package mobi.quarador.music.escapexAPI;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface EscapeXClient {

    @Headers("Content-Type:application/json")
    @POST("EMS/dmo_ntz_upload")
    Call<String> feedUpload(@Header("store_package_name") String storePackageName,
                            @QueryMap Map<String, String> parameters);

    @Headers("Content-Type:application/json")
    @POST("EMS/dmo_ntz_delete")
    Call<String> feedDelete(@Header("store_package_name") String storePackageName,
                            @QueryMap Map<String, String> parameters);

    @Headers("Content-Type:application/json")
    @GET
    Call<String> jalneniaListQuery(@Header("store_package_name") String storePackageName, @Url String url);

    @Headers("Content-Type:application/json")
    @POST("EMS/fanboardq")
    Call<String> jalneniaQuery(@Header("store_package_name") String storePackageName,
                               @QueryMap Map<String, String> parameters);

    @Headers("Content-Type:application/json")
    @POST("EMS/dmo_ntz_c_add")
    Call<String> commentMsgAdd(@Header("store_package_name") String storePackageName,
                               @QueryMap Map<String, String> parameters);

    @Headers("Content-Type:application/json")
    @POST("EMS/dmo_ntz_c_delete")
    Call<String> commentMsgDelete(@Header("store_package_name") String storePackageName,
                                  @QueryMap Map<String, String> parameters);

    @Headers("Content-Type:application/json")
    @POST("EMS/dmo_ntz_r_add")
    Call<String> commentReplyAdd(@Header("store_package_name") String storePackageName,
                                 @QueryMap Map<String, String> parameters);

    @Headers("Content-Type:application/json")
    @POST("EMS/dmo_ntz_s_like")
    Call<String> superStarAdd(@Header("store_package_name") String storePackageName,
                              @QueryMap Map<String, String> parameters);

    @Headers("Content-Type:application/json")
    @POST("EMS/dmo_ntz_r_delete")
    Call<String> replyMsgDelete(@Header("store_package_name") String storePackageName,
                                @QueryMap Map<String, String> parameters);

    /**
     * Also sends client_version, the only method here that carries two custom headers; a null
     * header value is left out of the request by Retrofit.
     */
    @Headers("Content-Type:application/json")
    @POST("EMS/heart_add")
    Call<String> addCreditByEvent(@Header("store_package_name") String storePackageName,
                                  @Header("client_version") String clientVersion,
                                  @QueryMap Map<String, String> parameters);

    /**
     * Sends DELETE to the given URL with no store package header and no body.
     */
    @DELETE
    @Headers("Content-Type:application/json")
    Call<String> deleteDalbeViaCommentMessage(@Url String url);

    @Headers("Content-Length:0")
    @PUT
    Call<String> activityRead(@Url String url);

    /**
     * Same empty-body POST pattern as activityRead, sent to the caller's URL.
     */
    @Headers("Content-Length:0")
    @POST
    Call<String> activityForeground(@Url String url);

    @GET
    @Headers("Content-Type:application/json")
    Call<String> translate(@Url String url);

    @Headers("Content-Type:application/json")
    @POST("EMS/ialist")
    Call<String> getSticker(@Header("store_package_name") String storePackageName,
                            @QueryMap Map<String, String> parameters);

    /**
     * Returns the undecoded ResponseBody; the caller must read and close it to release the
     * connection.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
