package com.pelrotro.apirest.network;

import com.google.gson.JsonObject;
import com.pelrotro.apirest.network.model.InstanceInfo;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The analytics server calls. Each call carries its full URL, key included.
 */
public interface ApiService {

    @POST
    Call<JsonObject> createInstance(@Url String url, @Body InstanceInfo body);

    @PUT
    Call<JSONObject> updateInstance(@Url String url, @Body InstanceInfo body);
}
