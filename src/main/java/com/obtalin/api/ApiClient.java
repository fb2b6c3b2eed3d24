package com.obtalin.api;

import android.content.Context;

import com.obtalin.SharedPreferencesHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit implementation of UserApi on the server root saved in the settings, so a
 * changed setting takes effect with the next call.
 */
public class ApiClient {

    public static final String DEFAULT_ROOT = "https://reports.example/KDD/";

    public static UserApi getUserApi(Context context) {
        return new Retrofit.Builder()
                .baseUrl(SharedPreferencesHelper.getInstance().getServerUrl(context, DEFAULT_ROOT, ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UserApi.class);
    }
}
