/*
 * Drives the technician app's request screens under Robolectric against StubServer, whose
 * in-memory state the tests both seed and read back to check what the app sent. Most tests log in
 * with saved credentials, open HomeActivity and follow the intent it started into RequestActivity.
 * From there, helpers wait for each tab's list and each row to exist before touching them. Confirm
 * and reject go through a yes/no dialog, and the details screen's Complete button sends only
 * ticked services. Two tests hold StubServer's class lock so that server answers arrive at a
 * moment the test chooses.
 */
package com.ixmerix.autoglowtechnician;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.ReqDetailsActivity;
import com.ixmerix.autoglowtechnician.activity.RequestActivity;
import com.ixmerix.autoglowtechnician.service.FirebaseAutoGlowTechService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RequestTest extends AppTestBase {

    /**
     * In the seeded state three requests are pending, newest first: 107 on top, then 106, then
     * 105, whose date the last check reads.
     */
    @Test
    public void pendingRequestsAreConfirmedOrRejectedAndLeaveTheList() {
        RequestActivity activity = openRequests();
        RecyclerView pending = list(activity, R.id.rv_pending);
        View first = row(pending, 0);
        assertEquals(3, pending.getAdapter().getItemCount());
        assertEquals("Category: Car Wash", text(first, R.id.tv_category));
        assertTrue(text(first, R.id.tv_date).endsWith("16 Mar 2025 12:15:00"));

        // Confirming sets request_status to 1 on the server and the list reloads without that row.
        first.findViewById(R.id.btn_accept).performClick();
        answer("Are you sure want to Confirm this Request?");
        // The count falling from 3 to 2 marks the finished reload, so the toast and the server
        // state are read only after it.
        waitFor(() -> pending.getAdapter().getItemCount() == 2);
        assertEquals("Request has been Confirmed", ShadowToast.getTextOfLatestToast());
        // request reads StubServer's state directly, so this checks what the app actually sent,
        // not just what it shows.
        assertEquals("1", request("107").get("request_status").getAsString());

        // Row 0 is now 106, since 107 has left the list; rejecting it sets status 2.
        row(pending, 0).findViewById(R.id.btn_reject).performClick();
        answer("Are you sure want to Reject this Request ?");
        waitFor(() -> pending.getAdapter().getItemCount() == 1);
        assertEquals("Request has been Rejected", ShadowToast.getTextOfLatestToast());
        assertEquals("2", request("106").get("request_status").getAsString());
        // Only 105 is left after one confirm and one reject.
        assertTrue(text(row(pending, 0), R.id.tv_date).endsWith("14 Mar 2025 09:30:00"));
    }

    /**
     * Confirming empties the pending list while it reloads. Scrolling that empty list must not
     * keep the fresh page from showing once it arrives.
     */
    @Test
    public void theListScrolledWhileItReloadsAfterAConfirmShowsTheNewPage() throws InterruptedException {
        // Seven pending requests, more rows than the screen holds.
        for (String id : new String[]{"101", "102", "103", "104"}) {
            // Together with the seeded 107, 106 and 105 this makes seven pending requests.
            request(id).addProperty("request_status", "0");
        }
        RecyclerView pending = list(openRequests(), R.id.rv_pending);
        row(pending, 0).findViewById(R.id.btn_accept).performClick();
        answer("Are you sure want to Confirm this Request?");
        // Polls the server's state rather than the screen, so the lock below is taken only after
        // the confirm has reached the server.
        while (!request("107").get("request_status").getAsString().equals("1")) {
            Thread.sleep(20);
        }
        // The server holds the reload's list request until the emptied list has been scrolled.
        synchronized (StubServer.class) {
            // An empty adapter shows that the reload has begun and is waiting on its held list
            // request.
            waitFor(() -> pending.getAdapter().getItemCount() == 0);
            pending.scrollBy(0, 2000);
        }
        // After the lock is released the held request is answered: seven pending minus the
        // confirmed 107 gives 6 rows.
        waitFor(() -> pending.getAdapter().getItemCount() == 6);
    }

    @Test
    public void tabsLeftBeforeTheServerAnswersDoNotCrash() throws InterruptedException {
        // Logs in with saved credentials before the home screen is built, so the screen starts
        // signed in.
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // pb_load going away shows the home screen's own loading is done, so that loading is not
        // caught by the lock below.
        waitFor(() -> home.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        click(home, R.id.ll_requests);
        // The server answers later than the app waits (OkHttp's 10 s), so each tab's list request
        // fails, after the user has left the screen.
        synchronized (StubServer.class) {
            // Built inside the lock, so the first tab's list request and those of the two tabs
            // clicked next are all held unanswered.
            ActivityController<RequestActivity> controller =
                    Robolectric.buildActivity(RequestActivity.class, shadowOf(home).getNextStartedActivity()).setup();
            click(controller.get(), R.id.tv_scheduled);
            click(controller.get(), R.id.tv_completed);
            // Runs the main looper's pending work from the tab switches before the user leaves.
            shadowOf(Looper.getMainLooper()).idle();
            click(controller.get(), R.id.iv_back);
            // The activity is fully destroyed while all three list requests are still outstanding.
            controller.pause().stop().destroy();
            // 12 s is past the 10 s the app waits, so each held request fails only after its
            // screen is gone.
            Thread.sleep(12000);
        }
        // The condition is already true; this call lets the failure callbacks released with the
        // lock run, and the test passes only if none of them throws.
        waitFor(() -> true);
    }

    @Test
    public void tabsAndButtonsFollowTheRequestStatus() {
        // As the server holds them after 107 is confirmed, 106 rejected and 104 completed.
        request("107").addProperty("request_status", "1");
        request("106").addProperty("request_status", "2");
        request("104").addProperty("request_status", "3");
        RequestActivity activity = openRequests();
        // Tab id 0 reads the pending tab already shown; only pending rows show the accept/reject
        // pair.
        assertEquals("[105]", tab(activity, 0, R.id.rv_pending, View.VISIBLE));
        assertEquals("[107]", tab(activity, R.id.tv_scheduled, R.id.rv_scheduled, View.GONE));
        // Newest first; 103 and 102 are already completed in the seeded state.
        assertEquals("[104, 103, 102]", tab(activity, R.id.tv_completed, R.id.rv_completed, View.GONE));

        // A scheduled request offers Complete, while a completed one shows the status button
        // reading Completed instead.
        assertEquals("[Complete]", buttons("107"));
        assertEquals("[Completed]", buttons("104"));
    }

    @Test
    public void requestDetailsShowTheRequestAndCompleteTickedServices() {
        RequestActivity requests = openRequests();
        click(requests, R.id.tv_scheduled);
        // Row 0 of the scheduled tab is request 104, whose server copy is checked further down.
        row(list(requests, R.id.rv_scheduled), 0).performClick();
        ReqDetailsActivity activity = Robolectric.buildActivity(ReqDetailsActivity.class, shadowOf(requests).getNextStartedActivity()).setup().get();
        waitFor(() -> "Sara Khan".equals(text(activity, R.id.tv_user_name)));
        assertEquals("+971 55 210 4432", text(activity, R.id.tv_user_phone));
        assertEquals("Deira City Centre, Port Saeed, Dubai, United Arab Emirates", text(activity, R.id.tv_location));
        assertEquals("Card", text(activity, R.id.tv_payment_type));
        // The three services shown below add up: 80 + 120 + 60 = 260.
        assertEquals("AED 260.00", text(activity, R.id.tv_total));
        View car = row(activity.findViewById(R.id.rv_car_sub_category), 0);
        assertEquals("SUV (K - 20417)", text(car, R.id.tv_car));
        RecyclerView services = car.findViewById(R.id.rv_sub_category);
        assertEquals("Engine Bay Cleaning", text(row(services, 0), R.id.tv_name));
        // The first service is already done on the server, so its price carries the "(Completed)"
        // suffix.
        assertEquals("AED 80.00 (Completed)", text(row(services, 0), R.id.tv_price));
        assertEquals("AED 120.00", text(row(services, 1), R.id.tv_price));

        // With nothing ticked, Complete only warns and sends nothing.
        click(activity, R.id.btn_complete);
        assertEquals("Select Service", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_location);
        // Tapping the address starts a view intent for directions to the request's coordinates.
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?daddr=25.2522,55.3331", directions.getDataString());

        // Ticks the second service, the AED 120.00 one.
        row(services, 1).findViewById(R.id.cb_select_complete).performClick();
        click(activity, R.id.btn_complete);
        // After the server accepts, the screen finishes and restarts itself; the new instance is
        // built from its next started intent.
        waitFor(activity::isFinishing);
        // Index 1 of sub_categories is the ticked service, and service_status 1 marks it done.
        assertEquals("1", request("104").getAsJsonArray("cars").get(0).getAsJsonObject()
                .getAsJsonArray("sub_categories").get(1).getAsJsonObject().get("service_status").getAsString());
        ReqDetailsActivity reloaded = Robolectric.buildActivity(ReqDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The bottom bar showing means the reloaded request has arrived and been bound.
        waitFor(() -> reloaded.findViewById(R.id.ll_bottom_container).getVisibility() == View.VISIBLE);
        RecyclerView reloadedServices = row(reloaded.findViewById(R.id.rv_car_sub_category), 0).findViewById(R.id.rv_sub_category);
        assertEquals("AED 120.00 (Completed)", text(row(reloadedServices, 1), R.id.tv_price));
        // The third service was not ticked, so it stays open.
        assertEquals("AED 60.00", text(row(reloadedServices, 2), R.id.tv_price));
    }

    @Test
    public void ticksDoNotOutliveAReload() {
        logInSaved();
        ActivityController<ReqDetailsActivity> controller = Robolectric.buildActivity(ReqDetailsActivity.class,
                new Intent(app, ReqDetailsActivity.class).putExtra("request_id", "104")).setup();
        ReqDetailsActivity activity = controller.get();
        RecyclerView cars = activity.findViewById(R.id.rv_car_sub_category);
        RecyclerView services = row(cars, 0).findViewById(R.id.rv_sub_category);
        row(services, 1).findViewById(R.id.cb_select_complete).performClick();
        // Keeps the adapter holding the tick, so a different adapter instance shows that the
        // reload has replaced the list.
        RecyclerView.Adapter<?> ticked = cars.getAdapter();
        // Pausing and resuming makes the screen fetch the request again.
        controller.pause().resume();
        waitFor(() -> cars.getAdapter() != ticked);
        // The reloaded list shows nothing ticked, so nothing is sent.
        click(activity, R.id.btn_complete);
        assertEquals("Select Service", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushForTheShownRequestReloadsIt() {
        logInSaved();
        FirebaseAutoGlowTechService service = Robolectric.buildService(FirebaseAutoGlowTechService.class).create().get();
        // A push with identifier 1 for request 104 posts a notification whose tap intent opens
        // that request's details.
        service.onMessageReceived(push("104"));
        // Notification 0 is the one just posted, and the intent saved in its PendingIntent is what
        // a tap would start.
        Intent tapped = shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(0).contentIntent).getSavedIntent();
        ReqDetailsActivity activity = Robolectric.buildActivity(ReqDetailsActivity.class, tapped).setup().get();
        waitFor(() -> "Sara Khan".equals(text(activity, R.id.tv_user_name)));

        service.onMessageReceived(push("105"));
        // Gives the push for another request time to act; the shown screen must stay open.
        waitFor(() -> true);
        assertFalse(activity.isFinishing());
        // A push for the request on screen finishes the screen and starts it again for the same
        // id.
        service.onMessageReceived(push("104"));
        waitFor(activity::isFinishing);
        assertEquals("104", shadowOf(activity).getNextStartedActivity().getStringExtra("request_id"));
    }

    private RequestActivity openRequests() {
        // Logs in with saved credentials, then taps the home screen's requests entry and builds
        // the screen from the intent that tap started, showing the pending tab first.
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_requests);
        return Robolectric.buildActivity(RequestActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The bottom buttons the details screen shows for a request: Complete, or the status button's text. */
    private String buttons(String requestId) {
        // Opens the details screen directly with the id, as a tap on a list row would.
        Intent intent = new Intent(app, ReqDetailsActivity.class).putExtra("request_id", requestId);
        ReqDetailsActivity activity = Robolectric.buildActivity(ReqDetailsActivity.class, intent).setup().get();
        // The bottom bar showing means the request has loaded and its buttons are set. Both parts
        // are concatenated, so "[]" would mean neither shows.
        waitFor(() -> activity.findViewById(R.id.ll_bottom_container).getVisibility() == View.VISIBLE);
        TextView status = activity.findViewById(R.id.btn_status);
        return "[" + (activity.findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE ? "Complete" : "")
                + (status.getVisibility() == View.VISIBLE ? status.getText() : "") + "]";
    }

    /** Opens a tab (0: the one shown) and answers its request ids, checking the rows' accept/reject visibility. */
    private static String tab(Activity activity, int tabId, int listId, int buttons) {
        if (tabId != 0) {
            click(activity, tabId);
        }
        RecyclerView list = list(activity, listId);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Every row in the tab must have the same accept/reject visibility.
            assertEquals(buttons, row.findViewById(R.id.ll_accept_reject).getVisibility());
            // Each tap starts the details screen, and the id in that intent is collected, so rows
            // give ids in list order, for example "[104, 103, 102]".
            row.performClick();
            ids.append(ids.length() == 0 ? "" : ", ").append(shadowOf(activity).getNextStartedActivity().getStringExtra("request_id"));
        }
        return "[" + ids + "]";
    }

    private static void answer(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is compared exactly, including the space before "?" in the reject
        // prompt.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_body)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();
    }

    private static RemoteMessage push(String requestId) {
        Map<String, String> data = new HashMap<>();
        // The notification's data: identifier 1 with the request id. The other two constructor
        // arguments are the title and body.
        data.put("identifier", "1");
        data.put("request_id", requestId);
        return new RemoteMessage(data, "New request", "A customer sent a request");
    }

    private static JsonObject request(String id) {
        // Returns the live JsonObject inside StubServer's state, so tests can seed it with
        // addProperty and read back what the app changed.
        for (JsonElement request : StubServer.state().getAsJsonArray("requests")) {
            if (request.getAsJsonObject().get("request_id").getAsString().equals(id)) {
                return request.getAsJsonObject();
            }
        }
        // An unknown id fails the test, with the id as its message.
        throw new AssertionError(id);
    }

    /** A tab's list once its fragment is shown and its first page has arrived. */
    private static RecyclerView list(Activity activity, int id) {
        // Waits for both the view and its adapter, since a fragment's RecyclerView can exist
        // before the adapter is set.
        waitFor(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getAdapter() != null);
        return activity.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only once the row has been laid out, so positions off screen or past the
        // adapter's count keep this waiting.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        // Searches inside the given row only, so ids repeated in every row resolve to this one.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
