package com.obtalin.api;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the outcome of a call to a repository's LiveData: the body and the HTTP code of any
 * answer, or the throwable when no answer came.
 */
public class ApiCallback<T> implements Callback<T> {

    private final MutableLiveData<ApiResponse<T>> liveData;

    public ApiCallback(MutableLiveData<ApiResponse<T>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        liveData.postValue(new ApiResponse<>(response.body(), null, response.code(), false));
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        liveData.postValue(new ApiResponse<>(null, throwable, null, false));
    }
}
