/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method returns a Call that sends
 * nothing until it is executed or enqueued, and each path is resolved against the Retrofit base
 * URL. Two families appear. The api/ routes take the Authorization header as an explicit argument
 * and mostly return plain lists of MediaData. The api_v2/ routes take no header argument, and most
 * of them page through PageResponse<MediaResponse> using a lastElementId cursor plus a page
 * number. Endpoints that return ResponseBody hand back the raw body, which the caller must close.
 */
package com.dalvevex.obrazkowo.api;

import com.dalvevex.obrazkowo.api.data.CommentData;
import com.dalvevex.obrazkowo.api.data.CommentsResponseData;
import com.dalvevex.obrazkowo.api.data.MediaData;
import com.dalvevex.obrazkowo.api.data.MediaDataResponse;
import com.dalvevex.obrazkowo.api.data.MediaResponse;
import com.dalvevex.obrazkowo.api.data.PageResponse;
import com.dalvevex.obrazkowo.api.data.RegistrationData;
import com.dalvevex.obrazkowo.api.data.ReportData;
import com.dalvevex.obrazkowo.api.data.RequestData;
import com.dalvevex.obrazkowo.api.data.SessionCurrentResponse;
import com.dalvevex.obrazkowo.api.data.TagResponse;
import com.dalvevex.obrazkowo.api.data.TokenGenerateRequest;
import com.dalvevex.obrazkowo.api.data.TokenGenerateResponse;
import com.dalvevex.obrazkowo.api.data.UserPasswordChangeRequest;
import com.dalvevex.obrazkowo.api.data.UserPasswordRequest;
import com.dalvevex.obrazkowo.api.data.UserProfileData;

import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ObrazkowoApiService {
    /**
     * Neither this method nor getCurrentSession takes an Authorization argument.
     */
    @POST("api_v2/token/create")
    Call<TokenGenerateResponse> createToken(@Body TokenGenerateRequest tokenGenerateRequest);

    @GET("api_v2/session/current")
    Call<SessionCurrentResponse> getCurrentSession();

    @GET("api/services/obrazkowo/favourite")
    Call<List<MediaData>> getObrazkowoFavourite(@Header("Authorization") String authorization, @Query("page") int page);

    /**
     * Unlike the other api/ list routes, hit adds a days query parameter beside the page number.
     */
    @GET("api/services/obrazkowo/hit")
    Call<List<MediaData>> getObrazkowoHit(@Header("Authorization") String authorization, @Query("page") int page, @Query("days") int days);

    @GET("api/services/obrazkowo/last")
    Call<List<MediaData>> getObrazkowoLast(@Header("Authorization") String authorization, @Query("page") int page);

    @GET("api/services/obrazkowo/plus")
    Call<List<MediaData>> getObrazkowoPlus(@Header("Authorization") String authorization, @Query("page") int page);

    /**
     * random takes no page argument, so paging cannot be requested for it.
     */
    @GET("api/services/obrazkowo/random")
    Call<List<MediaData>> getObrazkowoRandom(@Header("Authorization") String authorization);

    @GET("api/services/obrazkowo/waitingroom")
    Call<List<MediaData>> getObrazkowoWaitingRoom(@Header("Authorization") String authorization, @Query("page") int page);

    /**
     * Retrofit URL-encodes internalId into the path, and a null internalId makes it throw when the
     * request is built. A null sortType is left out of the query rather than sent as text.
     */
    @GET("api/comments/medias/{internalId}")
    Call<CommentsResponseData> getMediaComments(@Header("Authorization") String authorization, @Path("internalId") String internalId, @Query("sortType") String sortType);

    /**
     * Retrofit drops a null lastElementId from the query. For example, null with page 0 requests
     * api_v2/media/best?page=0.
     */
    @GET("api_v2/media/best")
    Call<PageResponse<MediaResponse>> getBestMedia(@Query("lastElementId") String lastElementId, @Query("page") int page);

    @POST("api_v2/user/password/request")
    Call<ResponseBody> requestPasswordReset(@Body UserPasswordRequest userPasswordRequest);

    @GET("api_v2/media/waitingRoom")
    Call<PageResponse<MediaResponse>> getWaitingRoomMedia(@Query("lastElementId") String lastElementId, @Query("page") int page);

    @GET("api_v2/media/{internalId}")
    Call<MediaResponse> getMediaById(@Path("internalId") String internalId);

    @GET("api_v2/tag/blocked")
    Call<PageResponse<TagResponse>> getBlockedTags();

    @GET("api_v2/registration/confirmEmail")
    Call<ResponseBody> confirmEmail(@Query("activationCode") String activationCode);

    @POST("api/comments/medias/{internalId}")
    Call<CommentData> postComment(@Header("Authorization") String authorization, @Path("internalId") String internalId, @Body CommentData commentData);

    @GET("api_v2/media/pluses")
    Call<PageResponse<MediaResponse>> getMediaPluses(@Query("lastElementId") String lastElementId, @Query("page") int page);

    @GET("api_v2/media/favourites")
    Call<PageResponse<MediaResponse>> getMediaFavourites(@Query("lastElementId") String lastElementId, @Query("page") int page);

    @POST("api_v2/user/password/change")
    Call<ResponseBody> changePassword(@Body UserPasswordChangeRequest userPasswordChangeRequest);

    @GET("api/users/{username}")
    Call<UserProfileData> getUserProfile(@Header("Authorization") String authorization, @Path("username") String username);

    /**
     * The arguments come in path, body, header order. Retrofit binds by annotation, so this order
     * changes nothing in the request.
     */
    @POST("api/medias/{internalId}/favourite")
    Call<MediaDataResponse> favouriteMedia(@Path("internalId") String internalId, @Body RequestData requestData, @Header("Authorization") String authorization);

    @POST("api/medias/{internalId}/like")
    Call<MediaDataResponse> likeMedia(@Path("internalId") String internalId, @Body RequestData requestData, @Header("Authorization") String authorization);

    @GET("api_v2/media/hit/month")
    Call<PageResponse<MediaResponse>> getHitMonth(@Query("lastElementId") String lastElementId, @Query("page") int page);

    /**
     * tagName is URL-encoded into the path, so a space in a tag is sent as %20.
     */
    @GET("api_v2/tag/{tagName}/block")
    Call<TagResponse> blockTag(@Path("tagName") String tagName);

    @POST("api_v2/registration/register")
    Call<ResponseBody> registerUser(@Body RegistrationData registrationData);

    @GET("api_v2/media/random")
    Call<PageResponse<MediaResponse>> getRandomMedia();

    /**
     * The trailing slash in this path is sent as written.
     */
    @POST("api/reports/")
    Call<ResponseBody> reportMedia(@Header("Authorization") String authorization, @Body ReportData reportData);

    @GET("api_v2/media/hit/day")
    Call<PageResponse<MediaResponse>> getHitDay(@Query("lastElementId") String lastElementId, @Query("page") int page);

    /**
     * Retrofit repeats the internalIds parameter once per element, in set iteration order: {a, b}
     * gives internalIds=a&internalIds=b. An empty set adds no parameter.
     */
    @GET("api/medias/list/like/{clientId}")
    Call<List<MediaDataResponse>> getLikedMedia(@Path("clientId") String clientId, @Query("internalIds") Set<String> internalIds, @Header("Authorization") String authorization);

    @GET("api_v2/media/hit/week")
    Call<PageResponse<MediaResponse>> getHitWeek(@Query("lastElementId") String lastElementId, @Query("page") int page);
}
