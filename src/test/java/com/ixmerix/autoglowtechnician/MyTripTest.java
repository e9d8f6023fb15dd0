/*
 * Checks the trips screen opened from the home drawer. The first page has ten rows showing a date
 * and the pickup and delivery places. Cancelling a trip through the confirmation dialog removes it
 * on the server and restarts the screen, and tapping a row opens the request screen for that trip.
 * The second test scrolls to the last loaded row, which fetches the remaining two trips, and
 * checks that no further page is requested.
 */
package com.ixmerix.autoglowtechnician;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.MyTripActivity;
import com.ixmerix.autoglowtechnician.activity.RequestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTripTest extends AppTestBase {

    @Test
    public void tripsAreListedCancelledAndOpenTheirRequests() {
        MyTripActivity activity = openMyTrips();
        RecyclerView list = activity.findViewById(R.id.rv_my_trips);
        View first = row(list, 0);
        assertEquals(10, list.getAdapter().getItemCount());
        // Only the end of the date text is checked, because the row shows more in front of the
        // date.
        assertTrue(text(first, R.id.tv_my_trip_date).endsWith("13, Mar 2025 07:15:00"));
        assertEquals("Al Majaz Waterfront, Sharjah, United Arab Emirates", text(first, R.id.tv_pickup_location));
        assertEquals("Al Ain Oasis, Al Ain, Abu Dhabi, United Arab Emirates", text(first, R.id.tv_delivery_location));

        first.findViewById(R.id.btn_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title embeds the trip's date followed by " ?", which ties the confirmation to
        // the row that was tapped.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_title)).getText().toString().endsWith("13, Mar 2025 07:15:00 ?"));
        dialog.findViewById(R.id.btn_yes).performClick();
        // A cancel finishes this screen and starts a fresh one, and the test builds that fresh
        // screen from the queued intent below.
        waitFor(activity::isFinishing);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // No trip with id 212 may remain in server state, which shows the first row was trip 212
        // and the cancel reached the server.
        for (JsonElement trip : StubServer.state().getAsJsonArray("trips")) {
            assertFalse(trip.getAsJsonObject().get("trip_id").getAsString().equals("212"));
        }

        MyTripActivity reloaded = Robolectric.buildActivity(MyTripActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        list = reloaded.findViewById(R.id.rv_my_trips);
        first = row(list, 0);
        // After the cancel, the next trip moves into the first row.
        assertTrue(text(first, R.id.tv_my_trip_date).endsWith("11, Mar 2025 10:45:00"));
        first.performClick();
        Intent next = shadowOf(reloaded).getNextStartedActivity();
        assertEquals(RequestActivity.class.getName(), next.getComponent().getClassName());
        // The trip id travels in the "my_trip_id" extra; here it is 211, the new first trip.
        assertEquals("211", next.getStringExtra("my_trip_id"));
    }

    @Test
    public void nextPageIsAskedAtTheLastRowWhileMoreRemainAndAppended() {
        MyTripActivity activity = openMyTrips();
        RecyclerView list = activity.findViewById(R.id.rv_my_trips);
        View progress = activity.findViewById(R.id.pb_load);
        // Waiting for row 0 ensures the first page is bound before the item count is read.
        row(list, 0);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, progress.getVisibility());

        // Scrolling to position 9, the last of ten rows, should ask for the next page; the test
        // waits until the two remaining trips are appended, giving 12.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // All 12 loaded: the last row asks for nothing more, so no spinner waits for a page.
        list.scrollToPosition(11);
        assertTrue(text(row(list, 11), R.id.tv_my_trip_date).endsWith("21, Feb 2025 07:00:00"));
        assertEquals(View.GONE, progress.getVisibility());
        // Scrolling back shows that appending kept the original first row in place rather than
        // replacing the list.
        list.scrollToPosition(0);
        assertTrue(text(row(list, 0), R.id.tv_my_trip_date).endsWith("13, Mar 2025 07:15:00"));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /**
     * Logs in, opens the trips screen from the home drawer, and builds it from the intent home
     * started.
     */
    private MyTripActivity openMyTrips() {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_my_trips);
        return Robolectric.buildActivity(MyTripActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not yet laid out, so this waits until
     * the row exists before returning its view.
     */
    private static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
