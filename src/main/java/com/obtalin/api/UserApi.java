/*
 * Declares the server endpoints for Retrofit, which generates the implementation. Each method
 * returns a Call that the caller must execute or enqueue before anything is sent. Paths have no
 * leading slash, so they resolve beneath the base URL's own path, which Retrofit requires to end
 * with a slash. The authenticated methods take the whole Authorization header value from the
 * caller.
 */
package com.obtalin.api;

import com.obtalin.model.rest.Issue;
import com.obtalin.model.rest.IssueType;
import com.obtalin.model.rest.ManagedUserVM;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * Sends each image as a multipart body part, while all report fields travel in the query
     * string. Retrofit leaves out any query parameter whose value is null and writes the Double
     * coordinates in their string form. The issue the server creates comes back as Issue.
     */
    @Multipart
    @POST("api/document/multiple_upload")
    Call<Issue> uploadMultiDocument(@Header("Authorization") String accessToken, @Part List<MultipartBody.Part> imgFiles,
                                    @Query("comment") String comment,
                                    @Query("issueTypeId") Long issueTypeId,
                                    @Query("createdDate") String createdDate,
                                    @Query("deviceCode") String deviceCode,
                                    @Query("longitude") Double longitude,
                                    @Query("latitude") Double latitude,
                                    @Query("gpsAddress") String gpsAddress,
                                    @Query("userAddress") String userAddress,
                                    @Query("objectName") String objectName,
                                    @Query("objectPlace") String objectPlace,
                                    @Query("userName") String userName,
                                    @Query("userResidenceAddress") String userResidenceAddress,
                                    @Query("userPlace") String userPlace,
                                    @Query("userEmail") String userEmail,
                                    @Query("userPhone") String userPhone);

    /**
     * Takes the same query fields as uploadMultiDocument but has no image parts and no body
     * parameter, so the report is carried entirely by the URL.
     */
    @POST("api/document/uploadWithoutImage")
    Call<Issue> uploadDocumentWithoutPhoto(@Header("Authorization") String accessToken, @Query("comment") String comment,
                                                @Query("issueTypeId") Long issueTypeId,
                                                @Query("createdDate") String createdDate,
                                                @Query("deviceCode") String deviceCode,
                                                @Query("longitude") Double longitude,
                                                @Query("latitude") Double latitude,
                                                @Query("gpsAddress") String gpsAddress,
                                                @Query("userAddress") String userAddress,
                                                @Query("objectName") String objectName,
                                                @Query("objectPlace") String objectPlace,
                                                @Query("userName") String userName,
                                                @Query("userResidenceAddress") String userResidenceAddress,
                                                @Query("userPlace") String userPlace,
                                                @Query("userEmail") String userEmail,
                                                @Query("userPhone") String userPhone);

    /**
     * Both GET calls send nothing but the Authorization header, and the JSON array in the response
     * is converted into a List by the configured converter.
     */
    @GET("api/issue/getMyIssues")
    Call<List<Issue>> getUserIssues(@Header("Authorization") String accessToken);

    @GET("api/issueType/getAll")
    Call<List<IssueType>> getIssueTypes(@Header("Authorization") String accessToken);

    /**
     * No Authorization header is sent here. The ManagedUserVM becomes the request body through the
     * configured converter, and Void means any response body is discarded, so success can only be
     * judged from the response status.
     */
    @POST("api/account/register")
    Call<Void> registerUser(@Body ManagedUserVM managedUserVM);
}
