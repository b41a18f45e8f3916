// Stand-in for the Lyft Android SDK's LyftApiFactory (that SDK is not served here): builds the
// public API on Retrofit, sending the client token as a bearer token. The base URL is the system
// property lyft.api.url, else Lyft's public one.
package com.lyft.networking;

import com.lyft.networking.apis.LyftPublicApi;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LyftApiFactory {

    private final ApiConfig config;

    public LyftApiFactory(ApiConfig config) {
        this.config = config;
    }

    public LyftPublicApi getLyftPublicApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + config.clientToken).build()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("lyft.api.url", "https://api.lyft.com/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LyftPublicApi.class);
    }
}
