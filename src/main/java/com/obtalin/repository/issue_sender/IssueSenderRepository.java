/*
 * Sends an issue report to the server and publishes the result through one shared LiveData. A
 * caller gets the singleton, observes getIssueResponse, then calls uploadMultiDocumentIfExists.
 * That method first posts an ApiResponse with only its last flag set and turns each image byte
 * array into a multipart part. It then picks the endpoint with photos or the one without, and
 * hands the same LiveData to ApiCallback for the asynchronous result.
 */
package com.obtalin.repository.issue_sender;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.obtalin.api.ApiCallback;
import com.obtalin.api.ApiClient;
import com.obtalin.api.ApiResponse;
import com.obtalin.api.UserApi;
import com.obtalin.model.rest.Issue;
import com.obtalin.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class IssueSenderRepository {

	public static String TAG = "IssueSenderRepository";
	
    private static volatile IssueSenderRepository instance;

    private Context context;

	public MutableLiveData<ApiResponse<Issue>> issue = new MutableLiveData<>();

	public MutableLiveData<ApiResponse<Issue>> getIssueResponse() {
		return issue;
	}
	
	/**
	 * The first call creates the instance and later context arguments are ignored; the application
	 * context is stored instead of the caller's, so no activity is held.
	 */
	public static IssueSenderRepository getInstance(Context context) {
        if (instance == null) {
			instance = new IssueSenderRepository(context.getApplicationContext());
        }
        return instance;
    }

	private IssueSenderRepository(Context context) {
        this.context = context;
    }
    /**
     * Observers that took the earlier object from getIssueResponse see no later uploads once it is
     * replaced here.
     */
    public void setIssue(MutableLiveData<ApiResponse<Issue>> issue) {
        this.issue = issue;
    }


    public void uploadMultiDocumentIfExists(final String createdDate, final byte[][] imageFiles,
                                            final String comment, final Long issueTypeId,
                                            final String deviceCode, final String accessToken,
                                            Double deviceLatitude, Double deviceLongitude, String gpsAddress,
                                            String userAddress, String objectName, String objectPlace   ,
                                            String userName , String userResidenceAddress,
                                            String userPlace, String userEmail, String userPhone) {

		// setValue must run on the main thread, so this method must be called from it.
		issue.setValue(new ApiResponse<Issue>(null, null, null, true));
		List<MultipartBody.Part> fileList = new ArrayList<>();
		if(imageFiles != null && imageFiles.length > 0) {
			for (int i = 0; i < imageFiles.length; i++) {
				fileList.add(prepareFilePart(imageFiles[i]));
		}
		}
		UserApi userApi = ApiClient.getUserApi(context);
		String authorization = Constants.TOKEN_BEARER_PREFIX + accessToken;
		// With null or empty imageFiles the list stays empty and the no-photo endpoint is used;
		// two arrays give two parts and uploadMultiDocument. Both API calls take longitude before
		// latitude, the reverse of this method's parameters.
		Call<Issue> call = fileList.isEmpty()
				? userApi.uploadDocumentWithoutPhoto(authorization, comment, issueTypeId, createdDate, deviceCode,
						deviceLongitude, deviceLatitude, gpsAddress, userAddress, objectName, objectPlace, userName,
						userResidenceAddress, userPlace, userEmail, userPhone)
				: userApi.uploadMultiDocument(authorization, fileList, comment, issueTypeId, createdDate, deviceCode,
						deviceLongitude, deviceLatitude, gpsAddress, userAddress, objectName, objectPlace, userName,
						userResidenceAddress, userPlace, userEmail, userPhone);
		call.enqueue(new ApiCallback<>(issue));
	}


		/**
		 * Each part is named files, has an empty file name and carries the raw bytes as its body.
		 */
		private MultipartBody.Part prepareFilePart(byte[] file) {
		return MultipartBody.Part.createFormData("files", "", RequestBody.create(MediaType.parse("multipart/form-data"), file));
   }

	public void calculateDeviceAddress(Double deviceLatitude, Double deviceLongitude) {
    }
		
}
