/*
 * Passes the loading of issue types on to the IssueRepository returned by getInstance. A caller
 * observes the LiveData from getIssuesResponse and starts a load with getIssues and a token; the
 * result arrives on that LiveData rather than as a return value. The view model keeps no state
 * beyond the repository.
 */
package com.obtalin.view_model.main.issue;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.obtalin.api.ApiResponse;
import com.obtalin.model.rest.IssueType;
import com.obtalin.repository.main.issue.IssueRepository;

import java.util.List;

public class IssueViewModel extends AndroidViewModel {
    public static String TAG = "IssueViewModel";
    private IssueRepository issueRepository;

    public IssueViewModel(@NonNull Application application) {
        super(application);
        issueRepository = IssueRepository.getInstance(application);
    }

    public MutableLiveData<ApiResponse<List<IssueType>>> getIssuesResponse() {
        return issueRepository.getIssuesResponse();
    }

    /**
     * Returns nothing. It only asks the repository to load issues with the given token.
     */
    public void getIssues(String token) {
        issueRepository.getIssues(token);
    }
}
