/*
 * Retrofit API that POSTs a raw body to oauth/token, relative to the Retrofit base URL, and
 * returns the raw response body.
 */
package com.lantara.android.template.lyft;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LyftService {

    @POST("oauth/token")
    Call<ResponseBody> getAccessToken(@Body RequestBody body);
}
