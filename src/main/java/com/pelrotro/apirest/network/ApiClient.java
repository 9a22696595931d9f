package com.pelrotro.apirest.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the single Retrofit client for the analytics server.
 */
public class ApiClient {

    /**
     * Only needed to build Retrofit: every call passes its full URL. A loopback address where
     * nothing listens, so a URL that is not absolute resolves here and fails locally.
     */
    private static final String BASE_URL = "http://127.0.0.1:1/";

    private static volatile ApiClient instance = null;

    private final ApiService apiService;

    private ApiClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
