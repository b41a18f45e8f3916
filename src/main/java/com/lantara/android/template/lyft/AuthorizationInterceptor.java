/*
 * OkHttp interceptor that sets one precomputed Basic Authorization header on every outgoing
 * request, replacing any existing one.
 */
package com.lantara.android.template.lyft;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds HTTP Basic authorization from the client id and token to every request.
 */
public class AuthorizationInterceptor implements Interceptor {

    private final String credentials;

    public AuthorizationInterceptor(String token, String clientId) {
        // Credentials.basic takes username then password, so clientId is the user and token the
        // password. The header is encoded once, here.
        credentials = Credentials.basic(clientId, token);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build());
    }
}
