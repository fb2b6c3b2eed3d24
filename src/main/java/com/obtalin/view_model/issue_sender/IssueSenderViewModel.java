/*
 * An AndroidViewModel that keeps only the application and a public TAG string; onCleared just runs
 * the base cleanup.
 */
package com.obtalin.view_model.issue_sender;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class IssueSenderViewModel extends AndroidViewModel {
    public static String TAG="IssueSenderViewModel";

    public IssueSenderViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
