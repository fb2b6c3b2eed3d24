/*
 * An AndroidViewModel that keeps only the application it is given and a public TAG string.
 */
package com.obtalin.view_model.main.info;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class InfoViewModel extends AndroidViewModel {
    public static String TAG = "InfoViewModel";

    public InfoViewModel(@NonNull Application application) {
        super(application);
    }
}
