/*
 * Fetches the issues that belong to the holder of a bearer token and publishes them through the
 * singleton's issues LiveData. getUserIssues posts an ApiResponse with only its last flag set,
 * then enqueues the request so that ApiCallback fills the same LiveData.
 */
package com.obtalin.repository.main.user_issue;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.obtalin.api.ApiCallback;
import com.obtalin.api.ApiClient;
import com.obtalin.api.ApiResponse;
import com.obtalin.model.rest.Issue;
import com.obtalin.utils.Constants;

import java.util.List;

public class UserIssueRepository {

	public static String TAG = "UserIssueRepository";
	
    private static volatile UserIssueRepository instance;

    private Context context;

	public MutableLiveData<ApiResponse<List<Issue>>> issues = new MutableLiveData<>();

	public MutableLiveData<ApiResponse<List<Issue>>> getUserIssueResponse() {
		return issues;
	}
	
	public static UserIssueRepository getInstance(Context context) {
        if (instance == null) {
			instance = new UserIssueRepository(context.getApplicationContext());
        }
        return instance;
    }

	private UserIssueRepository(Context context) {
        this.context = context;
    }

	/**
	 * Replaces any loaded list with an empty response whose last flag is false; like getUserIssues
	 * it uses setValue, so it belongs on the main thread.
	 */
	public void clearData() {
			issues.setValue(new ApiResponse<>(null, null, null, false));
	}

public void	getUserIssues(String token){
		issues.setValue(new ApiResponse<>(null, null, null, true));
		ApiClient.getUserApi(context).getUserIssues(Constants.TOKEN_BEARER_PREFIX + token).enqueue(new ApiCallback<>(issues));
	}
		
}
