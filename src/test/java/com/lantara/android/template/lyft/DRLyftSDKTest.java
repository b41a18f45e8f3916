/*
 * Checks DRLyftSDK's client-token refresh against a local HttpServer, and checks the ride deep
 * link it starts. setUp clears the SDK's static lyftService, starts the server on a free port and
 * points the lyft.api.url property at it. The server records each request's method, URI,
 * Authorization header and body, and answers with a fixed token JSON at the current status. The
 * callback turns each outcome into a line in answers, which the tests poll with waitFor.
 */
package com.lantara.android.template.lyft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.lantara.android.template.AppTestSupport;
import com.lantara.android.template.model.DetailedService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Credentials;

@RunWith(RobolectricTestRunner.class)
public class DRLyftSDKTest {

    private HttpServer server;
    /**
     * The HTTP status the handler answers with; a test changes it before it triggers a request.
     */
    private int status = 200;
    /**
     * requests is filled on the server's thread and answers on the callback's; both are read only
     * after waitFor sees an answer.
     */
    private final List<String> requests = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();

    private final DRLyftSDK.TokenRefreshedCallback callback = new DRLyftSDK.TokenRefreshedCallback() {
        @Override
        public void onTokenRefreshed(String accessToken) {
            answers.add("token " + accessToken);
        }

        @Override
        public void onTokenRefreshFailed() {
            answers.add("failed");
        }
    };

    /** A local stand-in for Lyft's token endpoint, which the lyft.api.url setting points at. */
    @Before
    public void setUp() throws Exception {
        Field service = DRLyftSDK.class.getDeclaredField("lyftService");
        service.setAccessible(true);
        // Clearing the static service keeps a service built in an earlier test, against that
        // test's server, from being reused here.
        service.set(null, null);
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"access_token\":\"fresh-token\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The URL ends in a slash, and the token request arrives at /oauth/token under it.
        System.setProperty("lyft.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the property keeps this server's address out of later tests.
        System.clearProperty("lyft.api.url");
    }

    @Test
    public void refreshPostsClientCredentialsAndHandsBackTheToken() throws Exception {
        // getInstance throws until initialize has run.
        assertThrows(LyftSDKNotInitializedException.class, DRLyftSDK::getInstance);
        // initialize takes the secret first and the client id second, while the Basic header is
        // built from the id and then the secret.
        DRLyftSDK.initialize("secret", "client-id");
        DRLyftSDK.refreshClientToken(callback);
        AppTestSupport.waitFor(() -> !answers.isEmpty());

        assertEquals(List.of("token fresh-token"), answers);
        String request = requests.get(0);
        assertTrue(request, request.startsWith("POST /oauth/token " + Credentials.basic("client-id", "secret")));
        // The request body is JSON asking for client credentials with the public scope.
        assertTrue(request, request.contains("\"grant_type\":\"client_credentials\"") && request.contains("\"scope\":\"public\""));
        assertNotNull(DRLyftSDK.createPublicApi("client-id", "client-token"));
    }

    @Test
    public void refreshReportsAFailedAnswer() throws Exception {
        // With a 401 the callback reports failure even though the body still holds a token.
        status = 401;
        DRLyftSDK.initialize("wrong", "client-id");
        DRLyftSDK.refreshClientToken(callback);
        AppTestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("failed"), answers);
    }

    @Test
    public void scheduleRideOpensTheLyftDeepLink() {
        Application app = RuntimeEnvironment.getApplication();
        DetailedService service = new DetailedService(DetailedService.PROVIDER_LYFT);
        service.setType("lyft_line");
        // The service type becomes the id parameter and the client id becomes partner. Each
        // LatLng's latitude and longitude become their own query parameters in plain decimal text,
        // and the intent is recorded on the application's shadow rather than launched.
        DRLyftSDK.scheduleRide(app, "client-id", new LatLng(37.77, -122.41), new LatLng(37.8, -122.45), service);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri uri = intent.getData();
        assertEquals("lyft", uri.getScheme());
        assertEquals("lyft_line", uri.getQueryParameter("id"));
        assertEquals("client-id", uri.getQueryParameter("partner"));
        assertEquals("37.77", uri.getQueryParameter("pickup[latitude]"));
        assertEquals("-122.41", uri.getQueryParameter("pickup[longitude]"));
        assertEquals("37.8", uri.getQueryParameter("destination[latitude]"));
        assertEquals("-122.45", uri.getQueryParameter("destination[longitude]"));
    }
}
