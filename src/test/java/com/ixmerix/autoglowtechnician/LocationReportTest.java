/*
 * Feeds simulated GPS fixes to the location-reporting service and checks what the stub server
 * records for its first technician. The home screen must start the service; the test then builds
 * the service from that same intent. Each fix should update latitude, longitude and a resolved
 * address, and a fix sent after the service is destroyed must leave the record as it was.
 */
package com.ixmerix.autoglowtechnician;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.service.LocUpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LocationReportTest extends AppTestBase {

    /**
     * Builds a GPS Location whose wall-clock time and elapsed-realtime come from the same
     * milliseconds (300000 ms becomes 300000000000 ns) and sends it through the shadow
     * LocationManager, which hands it to the registered listeners.
     */
    private void fix(double latitude, double longitude, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Returns null while the server still holds JSON null for the first technician's last
     * location, so waitFor can poll until the first report arrives.
     */
    private static JsonObject lastLocation() {
        JsonElement last = StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject().get("last_location");
        return last.isJsonNull() ? null : last.getAsJsonObject();
    }

    @Test
    public void eachFixIsRecordedWithItsAddress() throws InterruptedException {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(LocUpdateService.class.getName(), started.getComponent().getClassName());
        // The service is built from the intent home started, then run through onCreate and
        // onStartCommand with flags 0 and startId 1.
        ServiceController<LocUpdateService> service = Robolectric.buildService(LocUpdateService.class, started).create().startCommand(0, 1);

        long now = System.currentTimeMillis();
        fix(25.0785, 55.1380, now);
        waitFor(() -> lastLocation() != null);
        assertEquals("25.0785", lastLocation().get("latitude").getAsString());
        // The expected longitude has no trailing zero, matching how the double 55.1380 prints.
        assertEquals("55.138", lastLocation().get("longitude").getAsString());
        assertEquals("Dubai Marina Walk, Dubai Marina, Dubai, United Arab Emirates", lastLocation().get("address").getAsString());

        fix(25.3255, 55.3855, now + 300000);
        // The test waits on the new address prefix, because a check on the record alone would pass
        // right away on the first fix's data.
        waitFor(() -> lastLocation().get("address").getAsString().startsWith("Al Majaz Waterfront"));
        assertEquals("25.3255", lastLocation().get("latitude").getAsString());

        // Once stopped, the service reports no more fixes.
        service.destroy();
        fix(25.1972, 55.2796, now + 600000);
        // Idling the main looper and sleeping one second gives any report still in flight time to
        // reach the server before the latitude is checked against the second fix.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertEquals("25.3255", lastLocation().get("latitude").getAsString());
    }
}
