/*
 * Passes the loading of the user's issues on to the UserIssueRepository returned by getInstance. A
 * caller observes getUserIssuesResponse and starts a load with getUserIssues and a token, and the
 * result arrives on that LiveData. When the view model is cleared it also tells the repository to
 * clear its data.
 */
package com.obtalin.view_model.main.user_issue;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.obtalin.api.ApiResponse;
import com.obtalin.model.rest.Issue;
import com.obtalin.repository.main.user_issue.UserIssueRepository;

import java.util.List;

public class UserIssueViewModel extends AndroidViewModel {
    public static String TAG = "UserIssueViewModel";
    private UserIssueRepository userIssueRepository;

    public UserIssueViewModel(@NonNull Application application) {
        super(application);
        userIssueRepository = UserIssueRepository.getInstance(application);
    }

    public MutableLiveData<ApiResponse<List<Issue>>> getUserIssuesResponse() {
        return userIssueRepository.getUserIssueResponse();
    }

    public void getUserIssues(String token) {
        userIssueRepository.getUserIssues(token);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // onCleared runs only when the owner is finished for good and not on a configuration
        // change, so the data outlives a rotation but is cleared once the owner is gone.
        userIssueRepository.clearData();
    }
}
