/*
 * Checks notifications in two ways. The list screen, opened from the home icon or the drawer,
 * shows the server's entries or a no-results image; tapping a row marks it read on the server and
 * opens the screen matching its type. A push handled by the messaging service posts a notification
 * whose tap intent depends on the "identifier" data key: 1 opens request details, 2 opens
 * requests, 3 opens chat, and anything else opens home. Each push also sends a local
 * "push_notification" broadcast.
 */
package com.ixmerix.autoglowtechnician;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmerix.autoglowtechnician.activity.ChatActivity;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.NotificationActivity;
import com.ixmerix.autoglowtechnician.activity.ReqDetailsActivity;
import com.ixmerix.autoglowtechnician.activity.RequestActivity;
import com.ixmerix.autoglowtechnician.model.User;
import com.ixmerix.autoglowtechnician.service.FirebaseAutoGlowTechService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTestBase {

    @Test
    public void notificationsAreListedAndATapMarksItReadAndOpensItsScreen() {
        NotificationActivity activity = openNotifications(R.id.iv_notification);
        RecyclerView list = activity.findViewById(R.id.rv_notification);
        // row waits for the first row to be bound, so the count and texts below are read after the
        // list has loaded.
        View first = row(list, 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("New service request from Priya Nair", text(first, R.id.tv_notification));
        assertTrue(text(first, R.id.tv_date_time).endsWith("14, Mar 2025 08:31:00"));

        first.performClick();
        // Tapping row 0 opens request details for id 107 and sets the "read" flag of the stored
        // notification at index 3 to "1".
        Intent details = started(activity);
        assertEquals(ReqDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("107", details.getStringExtra("request_id"));
        assertEquals("1", notification(3).get("read").getAsString());

        // Row 1 corresponds to the stored entry at index 2, and its tap opens the request list
        // instead.
        row(list, 1).performClick();
        assertEquals(RequestActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals("1", notification(2).get("read").getAsString());
    }

    @Test
    public void noNotificationsShowTheNoResultsImage() {
        // Replaces the server's notifications with an empty array before the screen loads.
        StubServer.state().add("notifications", new JsonArray());
        // Opening through ll_notification rather than iv_notification checks that the drawer entry
        // also reaches this screen.
        NotificationActivity activity = openNotifications(R.id.ll_notification);
        waitFor(() -> activity.findViewById(R.id.iv_no_results).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_notification)).getAdapter().getItemCount());
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensTheScreenOfItsIdentifier() {
        final List<String> broadcasts = new ArrayList<>();
        // Collects the request_id extra of every "push_notification" local broadcast, or null for
        // a push that has none.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("request_id"));
            }
        }, new IntentFilter("push_notification"));

        Intent details = tap(push("identifier", "1", "request_id", "104"));
        assertEquals(ReqDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("104", details.getStringExtra("request_id"));
        // For identifier 2, the trip_id value travels on as the "my_trip_id" extra.
        Intent requests = tap(push("identifier", "2", "trip_id", "211"));
        assertEquals(RequestActivity.class.getName(), requests.getComponent().getClassName());
        assertEquals("211", requests.getStringExtra("my_trip_id"));
        // For identifier 3, chat receives a User built from receiver_id and receiver_name.
        Intent chat = tap(push("identifier", "3", "receiver_id", "21", "receiver_name", "Sara Khan"));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        User user = (User) chat.getSerializableExtra("user");
        assertEquals("21", user.getUserId());
        assertEquals("Sara Khan", user.getUserName());
        // A push without an identifier, and one with identifier 4, both fall back to home.
        assertEquals(HomeActivity.class.getName(), tap(push()).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), tap(push("identifier", "4")).getComponent().getClassName());
        // The first push's notification was never tapped, so its pending intent is still held.
        assertEquals("105", tap(push("identifier", "1", "request_id", "105")).getStringExtra("request_id"));

        // Six pushes were sent and each gives one broadcast; the first carries request id 104.
        waitFor(() -> broadcasts.size() == 6);
        assertEquals("104", broadcasts.get(0));
    }

    private NotificationActivity openNotifications(int id) {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, id);
        return Robolectric.buildActivity(NotificationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Hands the message to a new service, as each push arrives, and answers the intent its notification's tap starts. */
    private Intent tap(RemoteMessage message) {
        // A new service is built for each message, so nothing carries over inside the service
        // between pushes.
        Robolectric.buildService(FirebaseAutoGlowTechService.class).create().get().onMessageReceived(message);
        // Reads the notification posted under id 0; its title and text must echo the message's
        // notification fields.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("AutoGlow", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You have an update", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent inside contentIntent, which is what a tap would start,
        // without launching anything.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    /**
     * Reads the varargs as key/value pairs, so ("identifier", "2", "trip_id", "211") becomes
     * {identifier=2, trip_id=211}; no arguments give an empty map, and an odd count throws on the
     * missing value.
     */
    private static RemoteMessage push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data, "AutoGlow", "You have an update");
    }

    private static Intent started(NotificationActivity activity) {
        // peek waits without consuming the intent, and get then consumes it, so the next call sees
        // only a newer start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static JsonObject notification(int index) {
        return StubServer.state().getAsJsonArray("notifications").get(index).getAsJsonObject();
    }

    private static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
