/*
 * Loads the list of issue types for a bearer token into a LiveData that the one singleton shares
 * with all observers. getIssues first posts an ApiResponse with only its last flag set, then
 * enqueues the request so that ApiCallback writes the result into the same issueTypes object. The
 * header value is TOKEN_BEARER_PREFIX followed by the token.
 */
package com.obtalin.repository.main.issue;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.obtalin.api.ApiCallback;
import com.obtalin.api.ApiClient;
import com.obtalin.api.ApiResponse;
import com.obtalin.model.rest.IssueType;
import com.obtalin.utils.Constants;

import java.util.List;

public class IssueRepository {

	public static String TAG = "IssueRepository";

	private static volatile IssueRepository instance;

	private Context context;
	
	public static IssueRepository getInstance(Context context) {
        if (instance == null) {
			instance = new IssueRepository(context.getApplicationContext());
        }
        return instance;
    }

	private IssueRepository(Context context) {
		this.context = context;
	}

	public MutableLiveData<ApiResponse<List<IssueType>>> issueTypes = new MutableLiveData<>();

	public MutableLiveData<ApiResponse<List<IssueType>>> getIssuesResponse() {
		return issueTypes;
	}

	/**
	 * Calls setValue, so it must run on the main thread.
	 */
	public void getIssues(String token){
		issueTypes.setValue(new ApiResponse<>(null, null, null, true));
		ApiClient.getUserApi(context).getIssueTypes(Constants.TOKEN_BEARER_PREFIX + token).enqueue(new ApiCallback<>(issueTypes));
	}
}
