/*
 * Exercises RideListAdapterNew in a plain RecyclerView hosted by a minimal activity that records
 * the tapped ride. The checks cover row text, selection by click, selectView and deselectView, and
 * clearing on rebind. The list is never attached to a window, so layout measures and places it at
 * 320 by 800 by hand. Each selection change is followed by another layout so the rows are rebound
 * before they are read.
 */
package com.lantara.android.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantara.android.sdk.model.temp.RiderRide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RideListAdapterNewTest {

    /** A screen that lists rides and takes the one tapped. */
    public static class Host extends AppCompatActivity implements RideListAdapterNew.Callbacks {
        /**
         * The last ride passed to onRideClicked; it stays null until a row is tapped.
         */
        RiderRide clicked;

        @Override
        public void onRideClicked(RiderRide ride) {
            clicked = ride;
        }
    }

    private RecyclerView list;

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 800);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowScheduleAndPickupAndOneRowIsSelected() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // A scheduled time of 14:15 UTC with an offset of -300 shows as 9:15 local time, and an
        // empty from shows as N/A.
        RiderRide[] rides = new Gson().fromJson("[{id:'a', scheduledTime:'2026-01-01T14:15:00Z', startTimeUTCOffset:-300, from:'12 Market St'},"
                + "{id:'b', from:''}]", RiderRide[].class);
        RideListAdapterNew adapter = new RideListAdapterNew(host, Arrays.asList(rides));
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        layout();

        String date = text(0, R.id.tv_ride_date);
        assertTrue(date, date.startsWith("1/1/26 ") && date.contains("9:15"));
        assertEquals("From: 12 Market St", text(0, R.id.tv_ride_from));
        assertEquals("From: N/A", text(1, R.id.tv_ride_from));

        row(1).performClick();
        layout();
        // assertSame checks that the callback receives the list's own ride object, not a copy.
        assertSame(rides[1], host.clicked);
        assertTrue(row(1).isSelected());
        assertFalse(row(0).isSelected());

        adapter.selectView(0);
        layout();
        assertTrue(row(0).isSelected());
        assertFalse(row(1).isSelected());
        adapter.deselectView();
        layout();
        assertFalse(row(0).isSelected());

        // Binding the data at index 1, which has no scheduled time, into row 0's holder must blank
        // the date that row showed.
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertEquals("", text(0, R.id.tv_ride_date));
    }
}
