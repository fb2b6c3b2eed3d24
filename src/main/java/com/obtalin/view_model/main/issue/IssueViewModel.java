package com.obtalin.view_model.main.issue;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.obtalin.repository.main.issue.IssueRepository;

/**
 * Forwards requests to the repository obtained through getInstance.
 */
public class IssueViewModel extends AndroidViewModel {
    public static String TAG = "IssueViewModel";
    private IssueRepository issueRepository;

    public IssueViewModel(@NonNull Application application) {
        super(application);
        issueRepository = IssueRepository.getInstance(application);
    }

    /**
     * Returns nothing. It only asks the repository to load issues for the given language.
     */
    public void getIssues(String language) {
        issueRepository.getIssues(language);
    }
}
