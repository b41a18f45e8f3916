/*
 * Drives MainActivity against a local RideApiServer to check the ride history screen end to end.
 * The cases cover the first page and its row text, the empty notice, the points banner, paging on
 * scroll, row recycling, refresh after a stopped request, Segment tracking of a tapped ride and
 * the 401 message. launch starts the server on the app's API port, stores a token, then builds the
 * activity. tearDown closes the server and clears the analytics statics so the next test's
 * application starts fresh. The server's offsets list records the paging offset each ride request
 * asked for.
 */
package com.lantara.android.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lantara.android.sdk.model.temp.RiderRide;

import com.lantara.android.template.utils.FeatureUtils;
import com.lantara.android.template.utils.NotificationChannelsHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import rideapi.RideApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApplication.class)
public class RideHistoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final TemplateApplication app = (TemplateApplication) RuntimeEnvironment.getApplication();
    private RideApiServer server;
    private MainActivity activity;
    private RecyclerView list;

    @After
    public void tearDown() throws Exception {
        // server is still null when a test fails before launching it, hence the check.
        if (server != null) server.close();
        AppTestSupport.resetAnalytics();
    }

    private void launch(Path rides, String token) throws Exception {
        // The server and the token are set up first so both are in place when the activity starts
        // loading.
        server = new RideApiServer(AppTestSupport.apiPort(app), rides);
        AppTestSupport.signIn(app, token);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
    }

    private void launchWithRides() throws Exception {
        launch(Paths.get("stubs/server/rides.json"), "token");
        // The stub file yields a first page of 20 rides; waiting for a laid-out child as well
        // makes findViewHolderForAdapterPosition usable in text().
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
    }

    private String text(int position, int id) {
        // Returns null for positions that are not laid out, so only on-screen rows such as 0 and 1
        // can be read.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void startSetsUpChannelsAndShowsAPageOfRides() throws Exception {
        launchWithRides();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(NotificationChannelsHelper.Companion.getRideEventsId()));
        // A single request, at offset 0, shows the start loaded the first page exactly once.
        assertEquals(Arrays.asList(0), server.offsets);

        String date = text(0, R.id.dr_ride_history_date);
        assertTrue(date, date.contains(" at ") && date.contains("9:30") && date.endsWith(" EST"));
        assertEquals("$12.50", text(0, R.id.dr_ride_history_price));
        assertEquals("12 Market St", text(0, R.id.dr_ride_history_start));
        assertEquals("88 Harbor Rd", text(0, R.id.dr_ride_history_end));
        assertEquals("Driver 1 - Toyota Prius", text(0, R.id.dr_ride_history_driver_label));
        // The second stub ride has no destination, so its row shows the unspecified text.
        assertEquals(app.getString(com.lantara.android.shared.R.string.destination_unspecified), text(1, R.id.dr_ride_history_end));
        assertEquals(View.GONE, activity.findViewById(R.id.message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ride_history_textview_miles).getVisibility());
    }

    @Test
    public void emptyHistoryShowsTheNotice() throws Exception {
        Path empty = folder.newFile("rides.json").toPath();
        // An empty JSON array makes the server answer with no rides.
        Files.writeString(empty, "[]");
        launch(empty, "token");
        TextView message = activity.findViewById(R.id.message);
        AppTestSupport.waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_rides_received_title), message.getText().toString());
    }

    @Test
    public void thirdPartyDriversShowThePointsBanner() throws Exception {
        // The flag is written before launch so the activity sees it when it builds the screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(FeatureUtils.KEY_SHOW_THIRD_PARTY_DRIVERS, true).commit();
        launchWithRides();
        TextView banner = activity.findViewById(R.id.ride_history_textview_miles);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(app.getString(R.string.message_yaymiles, 2414), banner.getText().toString());
    }

    @Test
    public void scrollingToTheLastRowLoadsTheNextPage() throws Exception {
        launchWithRides();
        // Showing the last of the 20 rows asks for the next page at offset 20, which adds 3 rides
        // for a total of 23.
        list.scrollToPosition(19);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertEquals(Arrays.asList(0, 20), server.offsets);
    }

    @Test
    public void aRecycledRowKeepsNothingOfTheRideBefore() throws Exception {
        launchWithRides();
        RideHistoryAdapter adapter = (RideHistoryAdapter) list.getAdapter();
        RideHistoryAdapter.ViewHolder holder = (RideHistoryAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // Gson reads this single-quoted JSON leniently into a ride that has only an id. Rebinding
        // it into the holder that showed ride 0 must leave every text view empty rather than keep
        // the earlier ride's values.
        adapter.updateData(Arrays.asList(new Gson().fromJson("{id:'r0'}", RiderRide.class)));
        adapter.onBindViewHolder(holder, 0);
        for (int id : new int[] {R.id.dr_ride_history_driver_label, R.id.dr_ride_history_date, R.id.dr_ride_history_price,
                R.id.dr_ride_history_start, R.id.dr_ride_history_end}) {
            assertEquals("", ((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void refreshLoadsAgainAfterStopCancelledTheRequest() throws Exception {
        AppTestSupport.signIn(app, "token");
        ActivityController<MainActivity> screen;
        // A bare ServerSocket accepts the connection but never answers, so the first request hangs
        // until stop cancels it. Closing the socket at the end of the try frees the port for
        // RideApiServer.
        try (ServerSocket silent = new ServerSocket(AppTestSupport.apiPort(app))) {
            screen = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        }
        server = new RideApiServer(AppTestSupport.apiPort(app), Paths.get("stubs/server/rides.json"));
        activity = screen.start().resume().get();
        // SwipeRefreshLayout keeps its refresh listener private, so it is read by reflection and
        // called the way a pull-to-refresh would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        RecyclerView rides = activity.findViewById(R.id.recycler_view);
        // Twenty rides appear only if the refresh sends a new request after the cancelled one.
        AppTestSupport.waitFor(() -> rides.getAdapter().getItemCount() == 20);
    }

    @Test
    public void tappingARowTracksThatRide() throws Exception {
        launchWithRides();
        // The row at position 1 holds the stub ride with id r2, and the queued payload must carry
        // that id.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTestSupport.waitForSegment(app, MainActivity.EVENT_RIDE_SELECTED);
        String queued = AppTestSupport.segmentQueue(app);
        assertTrue(queued, queued.contains("\"ride_id\":\"r2\""));
    }

    @Test
    public void unauthorizedAnswerIsShownToTheUser() throws Exception {
        // A blank token makes the server answer 401, which the activity shows as a toast built
        // from error_server_status.
        launch(Paths.get("stubs/server/rides.json"), " ");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(com.lantara.android.shared.R.string.error_server_status, 401), ShadowToast.getTextOfLatestToast());
    }
}
