/*
 * Builds a Volley GET request for one page of the rider's ride history, sending a bearer token and
 * parsing the JSON body with Gson into a list of RiderRide. One instance per process holds the
 * base URL and a shared Gson. Callers get it from getInstance, build a request, and add it to a
 * queue such as VolleyHelper's. Volley runs parseNetworkResponse on a worker thread and
 * deliverResponse on the main thread.
 */
package com.lantara.android.sdk.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lantara.android.sdk.model.temp.RiderRide;
import com.lantara.android.shared.R;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the ride API's requests. The base URL is the ride_api_base_url setting.
 */
public class RequestHelper {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static RequestHelper sInstance;
    private final String mBaseUrl;
    private final Gson mGson = new Gson();

    private RequestHelper(Context context) {
        // The application context is used, so the singleton holds no Activity. The path is
        // appended directly, so the resource must end with "/".
        mBaseUrl = context.getApplicationContext().getString(R.string.ride_api_base_url);
    }

    /**
     * Synchronized, so concurrent first calls still create one instance. Once it exists, the
     * context argument is ignored.
     */
    public static synchronized RequestHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestHelper(context);
        }
        return sInstance;
    }

    /**
     * GETs one page of the rider's ride history, starting at offset.
     */
    public Request<List<RiderRide>> BuildGetRideHistoryRiderRequest(final String accessToken, int offset,
                                                                    final Response.Listener<List<RiderRide>> listener,
                                                                    Response.ErrorListener errorListener) {
        // For example, an offset of 20 requests base + "rider/rides?offset=20".
        return new Request<List<RiderRide>>(Request.Method.GET, mBaseUrl + "rider/rides?offset=" + offset, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }

            @Override
            protected Response<List<RiderRide>> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the Content-Type header, with UTF-8 as the fallback.
                    String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                    // The TypeToken keeps the generic element type, so Gson builds RiderRide
                    // objects rather than maps.
                    List<RiderRide> rides = mGson.fromJson(json, new TypeToken<List<RiderRide>>() {}.getType());
                    // Passing the cache headers lets Volley's cache follow the server's caching
                    // rules.
                    return Response.success(rides, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JsonParseException e) {
                    // A malformed body reaches errorListener as a ParseError instead of reaching
                    // listener.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(List<RiderRide> response) {
                listener.onResponse(response);
            }
        };
    }
}
