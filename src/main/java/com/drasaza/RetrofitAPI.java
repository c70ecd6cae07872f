package com.drasaza;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server calls made through Retrofit.
 */
public interface RetrofitAPI {
    /** status is true when a member is already registered with the mobile_no sent. */
    @FormUrlEncoded
    @POST("is_mobile_no_registered")
    Call<BaseRetroResponse> isMobileNoRegistered(@FieldMap Map<String, String> params);
}
