/*
 * Boots the whole app under Robolectric with native graphics and reports what a user would see,
 * without asserting anything. RideApiServer serves the ride file on the port named in the app's
 * base URL, a stored access token skips signing in, and then MainActivity loads. After waiting for
 * rows or for the empty notice, it prints each ride, any notice or banner, and a PNG path. It then
 * taps the first row and prints the Segment payloads queued for that event. The server is opened
 * in try-with-resources, so its port is freed however the run ends.
 */
package com.lantara.android.template;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;

import rideapi.RideApiServer;

/**
 * Starts the app as a user would (README: mvn -q test -Dtest=AppLauncher): the ride API stand-in
 * on the app's port, a stored access token in place of signing in, then the launcher Activity.
 * Prints what the screen shows, saves a screenshot, taps the first row and prints what Segment
 * queued for it. The default test run does not pick this class up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (RideApiServer server = new RideApiServer(AppTestSupport.apiPort(app), Paths.get("stubs/server/rides.json"))) {
            AppTestSupport.signIn(app, "launcher-token");
            // setup() drives the activity through create, start and resume, so the screen is
            // showing before its views are looked up.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            TextView notice = activity.findViewById(R.id.message);
            TextView banner = activity.findViewById(R.id.ride_history_textview_miles);
            // Either a laid-out row or a visible notice ends the wait, so an empty history still
            // reaches the printing below instead of timing out.
            AppTestSupport.waitFor(() -> list.getChildCount() > 0 || notice.getVisibility() == View.VISIBLE);

            System.out.println("Ride history (" + list.getAdapter().getItemCount() + " rides loaded):");
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Every adapter position is bound into a fresh holder rather than read from the
                // list's children, so rides beyond the visible screen are printed as well; these
                // holders are never attached to the list.
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                System.out.println(String.format("  %-28s %-8s %-20s -> %s", text(row, R.id.dr_ride_history_date),
                        text(row, R.id.dr_ride_history_price), text(row, R.id.dr_ride_history_start), text(row, R.id.dr_ride_history_end)));
            }
            if (notice.getVisibility() == View.VISIBLE) System.out.println("Notice: " + notice.getText());
            if (banner.getVisibility() == View.VISIBLE) System.out.println("Banner: " + banner.getText());
            System.out.println("Screenshot: " + screenshot(activity.getWindow().getDecorView()));

            // An empty history leaves no child to tap, so the Segment step is skipped.
            if (list.getChildCount() > 0) {
                list.getChildAt(0).performClick();
                AppTestSupport.waitForSegment(app, MainActivity.EVENT_RIDE_SELECTED);
                System.out.println("Tapped the first row; Segment queued:");
                // segmentQueue returns every queued payload, one per line, so only the lines
                // naming the ride-selected event are printed.
                for (String payload : AppTestSupport.segmentQueue(app).split("\n")) {
                    if (payload.contains(MainActivity.EVENT_RIDE_SELECTED)) System.out.println("  " + payload);
                }
            }
        }
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static String screenshot(View view) throws IOException {
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory and the file is overwritten on each run;
        // the absolute form is returned so the printed path can be opened directly.
        File file = new File("target/ride-history.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
