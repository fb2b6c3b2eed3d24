/*
 * Forwards registration requests to the register repository and passes its registration response
 * LiveData to the UI, so the UI gets the ApiResponse without calling the repository itself.
 */
package com.obtalin.view_model.register;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.obtalin.api.ApiResponse;
import com.obtalin.model.rest.ManagedUserVM;
import com.obtalin.repository.register.RegisterRepository;

public class RegisterViewModel extends AndroidViewModel {
    private RegisterRepository registerRepository;
    public static String TAG = "RegisterViewModel";

    public RegisterViewModel(@NonNull Application application) {
        super(application);
        registerRepository = RegisterRepository.getInstance(application);
    }

    public void registerUser(ManagedUserVM managedUserVM){
        registerRepository.registerUser(managedUserVM);
    }

    /**
     * The UI observes this for the outcome of registerUser; the ViewModel keeps no state of its
     * own beyond the repository reference.
     */
    public MutableLiveData<ApiResponse<Void>> getUserRegisterResponse() {
        return registerRepository.getUserRegisterResponse();
    }

}
