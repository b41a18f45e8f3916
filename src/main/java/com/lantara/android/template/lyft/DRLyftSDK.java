/*
 * Wraps Lyft access in static helpers: a public API client built from a client ID and token, a
 * Retrofit LyftService behind an authorization interceptor, a client-credentials token refresh,
 * and a deep link that opens the Lyft app for a ride. initialize must run before getInstance or
 * refreshClientToken, because both read the one static service it stores. Token refresh is
 * asynchronous and reports its result only through TokenRefreshedCallback.
 */
package com.lantara.android.template.lyft;

import android.content.Context;

import com.lantara.android.template.model.DetailedService;
import com.google.android.gms.maps.model.LatLng;
import com.lyft.deeplink.DeepLink;
import com.lyft.deeplink.DeepLinkParams;
import com.lyft.networking.ApiConfig;
import com.lyft.networking.LyftApiFactory;
import com.lyft.networking.apis.LyftPublicApi;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DRLyftSDK {

    /**
     * Set only by initialize; a later call replaces it, and getInstance throws until the first
     * call has run.
     */
    private static LyftService lyftService;

    // The default base URL; the system property lyft.api.url points initialize elsewhere.
    private static final String LYFT_API = "https://api.lyft.com/";

    /**
     * Builds a separate client through the Lyft networking library's factory; it neither uses nor
     * needs the service that initialize creates.
     */
    public static LyftPublicApi createPublicApi(final String rideTypeClientID, final String clientToken) {
        ApiConfig config = new ApiConfig.Builder()
                .setClientId(rideTypeClientID)
                .setClientToken(clientToken).build();
        LyftApiFactory publicApiFactory = new LyftApiFactory(config);
        return publicApiFactory.getLyftPublicApi();

    }

    public static LyftService getInstance() {
        if (lyftService == null) {
            throw new LyftSDKNotInitializedException("The Lyft SDK was not initialized!");
        }
        return lyftService;
    }

    /**
     * Every request made through the resulting service passes through AuthorizationInterceptor
     * with this token and client ID. It is added as a network interceptor, so it sees the request
     * that is actually sent.
     */
    public static void initialize(final String token, final String clientId) {

        OkHttpClient okClient = new OkHttpClient.Builder()
                                        .addNetworkInterceptor(new AuthorizationInterceptor(token, clientId))
                                        .build();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("lyft.api.url", LYFT_API))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        lyftService = retrofit.create(LyftService.class);
    }

    /**
     * Posts a client_credentials grant with public scope through the initialized service and hands
     * the returned access_token to the callback.
     */
    public static void refreshClientToken(final TokenRefreshedCallback callback){

        JSONObject postData = new JSONObject();
        try {
            postData.put("grant_type", "client_credentials");
            postData.put("scope", "public");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postData.toString());

        // Throws LyftSDKNotInitializedException here, before any request is queued, if initialize
        // was not called.
        Call<ResponseBody> request = DRLyftSDK.getInstance().getAccessToken(body);

        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    ResponseBody responseBody = response.body();
                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject(responseBody.string());
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }catch(IOException e){
                        e.printStackTrace();
                    }

                    // Stays null if the body was unreadable, was not JSON or had no access_token.
                    // onTokenRefreshed is still called in that case, so callers must check for
                    // null.
                    String accessToken = null;
                    if(jObject != null){
                        try {
                            accessToken = (String) jObject.get("access_token");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    callback.onTokenRefreshed(accessToken);
                }else{
                    // A non-2xx status and a network failure both end in onTokenRefreshFailed, and
                    // no detail is passed on.
                    callback.onTokenRefreshFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onTokenRefreshFailed();
            }
        });

    }

    /**
     * The ride type comes from service.getType(), which is filled only by setType; neither
     * DetailedService constructor sets it.
     */
    public static void scheduleRide(final Context context, final String rideTypeClientID, final LatLng pickup, final LatLng dropoff, final DetailedService service) {
        DeepLinkParams params = new DeepLinkParams.Builder()
                .setClientId(rideTypeClientID)
                .setRideType(service.getType())
                .setPickupLocation(pickup.latitude, pickup.longitude)
                .setDropoffLocation(dropoff.latitude, dropoff.longitude)
                .build();

        DeepLink.launchLyftApp(context, params);
    }

    public interface TokenRefreshedCallback{
        void onTokenRefreshed(String accessToken);
        void onTokenRefreshFailed();
    }

}
