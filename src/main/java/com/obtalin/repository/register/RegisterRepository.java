/*
 * Submits a new-user registration and exposes the result, which has no body, through
 * registerUserResponse.
 */
package com.obtalin.repository.register;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.obtalin.api.ApiCallback;
import com.obtalin.api.ApiClient;
import com.obtalin.api.ApiResponse;
import com.obtalin.model.rest.ManagedUserVM;

public class RegisterRepository {

    public static String TAG = "RegisterRepository";

    private static volatile RegisterRepository instance;

    private Context context;

    public MutableLiveData<ApiResponse<Void>> registerUserResponse = new MutableLiveData<>();

    public MutableLiveData<ApiResponse<Void>> getUserRegisterResponse() {
        return this.registerUserResponse;
    }

    public static RegisterRepository getInstance(Context context) {
        if (instance == null) {
            instance = new RegisterRepository(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The constructor is public, so instances can be built beside the getInstance singleton; each
     * has its own LiveData, and observers of one never see results from another.
     */
    public RegisterRepository(Context context) {
        this.context = context;
    }

    /**
     * Posts an ApiResponse with only its last flag set, then enqueues the request with no token
     * argument, so that ApiCallback writes the outcome into the same LiveData.
     */
    public void registerUser(ManagedUserVM managedUserVM){
        registerUserResponse.setValue(new ApiResponse<>(null, null, null, true));
        ApiClient.getUserApi(context).registerUser(managedUserVM).enqueue(new ApiCallback<>(registerUserResponse));
    }
}
