/*
 * Checks Gson's mapping of server JSON onto Waypoint, BillingSettings and PrePaySettings, and that
 * SingletonHolder keeps its first instance. The JSON uses unquoted names and single quotes, which
 * Gson's default fromJson accepts. A missing key must leave its field null rather than supplying
 * an empty value.
 */
package com.lantara.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.lantara.android.sdk.model.BillingSettings;
import com.lantara.android.sdk.model.MultiTransaction;
import com.lantara.android.sdk.model.PrePaySettings;
import com.lantara.android.sdk.model.Waypoint;
import com.lantara.android.shared.util.SingletonHolder;

import org.junit.Test;

import java.time.Instant;
import java.util.Arrays;

public class SdkModelsTest {

    private final Gson gson = new Gson();

    @Test
    public void waypointReadsFromTheServersJson() {
        // Only the requested geoJson is given, so the actual geoJson must stay null. Both time
        // strings must come back as the same instants; comparing via toInstant avoids time-zone
        // effects.
        Waypoint waypoint = gson.fromJson("{extra:{}, location:{address:{actual:'1 Main St', requested:'1 Main'},"
                + "geoJson:{requested:{type:'Point', coordinates:[-73.98, 40.75]}}},"
                + "time:{requested:'2026-01-01T10:00:00Z', actual:'2026-01-01T10:05:00Z'}}", Waypoint.class);
        assertEquals("1 Main St", waypoint.getLocation().getAddress().getActual());
        assertEquals("1 Main", waypoint.getLocation().getAddress().getRequested());
        assertEquals("Point", waypoint.getLocation().getGeoJson().getRequested().getType());
        assertEquals(Arrays.asList(-73.98, 40.75), waypoint.getLocation().getGeoJson().getRequested().getCoordinates());
        assertNull(waypoint.getLocation().getGeoJson().getActual());
        assertEquals(Instant.parse("2026-01-01T10:05:00Z"), waypoint.getTime().getActual().toInstant());
        assertEquals(Instant.parse("2026-01-01T10:00:00Z"), waypoint.getTime().getRequested().toInstant());
        // Absent from the JSON, so it must be null rather than defaulted.
        assertNull(waypoint.getTime().getEstimatedCurrent());
    }

    @Test
    public void settingsReadFromTheServersJson() {
        // assertEquals compares with equals, so these settings classes need value equality, not
        // identity.
        assertEquals(new BillingSettings(new MultiTransaction(true)),
                gson.fromJson("{multiTransaction:{enabled:true}}", BillingSettings.class));
        assertNull(gson.fromJson("{}", BillingSettings.class).getMultiTransaction());
        assertEquals(new PrePaySettings(true), gson.fromJson("{required:true}", PrePaySettings.class));
        // An explicit false must survive parsing, not only the true case.
        assertFalse(gson.fromJson("{required:false}", PrePaySettings.class).getRequired());
    }

    @Test
    public void singletonHolderKeepsTheFirstInstance() {
        // StringBuilder::new serves as a factory taking the String argument, so the first argument
        // becomes the builder's content.
        SingletonHolder<StringBuilder, String> holder = new SingletonHolder<>(StringBuilder::new);
        StringBuilder first = holder.getInstance("first");
        // The second argument is ignored once an instance exists, so the content stays "first".
        assertSame(first, holder.getInstance("second"));
        assertEquals("first", first.toString());
    }
}
