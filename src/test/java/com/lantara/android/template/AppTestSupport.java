/*
 * Helpers that the ride-history tests and AppLauncher use to reach the app from outside. They find
 * the port of the app's configured API URL, store an access token in default preferences, and poll
 * a condition while stepping the main looper. They also read the Segment disk queue and clear the
 * analytics statics. waitForSegment combines waitFor with segmentQueue, and resetAnalytics is
 * called after each test.
 */
package com.lantara.android.template;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lantara.android.shared.analytics.AnalyticsHelper;
import com.segment.analytics.Analytics;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the start's tests and the launcher share: the API's port, sign-in, waiting, Segment's queue. */
public final class AppTestSupport {

    public static int apiPort(Context context) {
        // Uri.getPort gives -1 when the configured URL names no explicit port.
        return Uri.parse(context.getString(com.lantara.android.shared.R.string.ride_api_base_url)).getPort();
    }

    /** Stands in for signing in, which is outside this project. */
    public static void signIn(Context context, String token) {
        // commit writes before returning, so the token is stored before the caller builds the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("access_token", token).commit();
    }

    /** Runs the main looper until the condition holds, for up to 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is measured in wall-clock time because network answers arrive on real
        // threads. Each pass advances Robolectric's clock by 50 ms so that due main-thread work
        // runs, then sleeps 20 ms so those other threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until Segment has queued a payload that holds the text. */
    public static void waitForSegment(Context context, String text) throws InterruptedException {
        waitFor(() -> {
            try {
                return segmentQueue(context).contains(text);
            } catch (IOException e) {
                // An unreadable queue file fails the test at once instead of being polled until
                // the timeout.
                throw new AssertionError(e);
            }
        });
    }

    /** The JSON payloads that Segment has queued on disk (its queue file: a 16-byte header, then length-prefixed elements). */
    public static String segmentQueue(Context context) throws IOException {
        File file = new File(context.getDir("segment-disk-queue", Context.MODE_PRIVATE),
                context.getString(com.lantara.android.shared.R.string.segment_apikey));
        // No file yet means nothing has been queued, so the empty string makes waitForSegment keep
        // polling.
        if (!file.exists()) return "";
        ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        StringBuilder payloads = new StringBuilder();
        // The header int at offset 4 holds the element count and the one at offset 8 holds the
        // first element's position; elements are then read back to back. For example, a count of
        // 2, a position of 16 and a first length of 40 read bytes 20 to 59 as text, and the next
        // length is read at 60.
        int count = buffer.getInt(4);
        int position = buffer.getInt(8);
        for (int i = 0; i < count; i++) {
            int length = buffer.getInt(position);
            payloads.append(new String(buffer.array(), position + 4, length, StandardCharsets.UTF_8)).append('\n');
            position += 4 + length;
        }
        return payloads.toString();
    }

    /** The app sets these up once a process; Robolectric keeps static state between tests. */
    public static void resetAnalytics() throws ReflectiveOperationException {
        Field services = AnalyticsHelper.class.getDeclaredField("analyticsServices");
        services.setAccessible(true);
        ((List<?>) services.get(AnalyticsHelper.Companion.getInstance())).clear();
        Field singleton = Analytics.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Analytics analytics = (Analytics) singleton.get(null);
        // The static field is nulled first, and the old instance, if there was one, is shut down
        // only after it is no longer reachable through it.
        singleton.set(null, null);
        if (analytics != null) analytics.shutdown();
    }
}
