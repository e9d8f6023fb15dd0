/*
 * Robolectric tests of the chat screens. One follows the path from home to the user list and into
 * a conversation. It checks how received, sent and location messages render, sends text and the
 * current location, and then confirms that closing the screen stops polling and location
 * listening. The other checks that a failing user list ends the progress spinner with an error
 * toast.
 */
package com.ixmerix.autoglowtechnician;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmerix.autoglowtechnician.activity.ChatActivity;
import com.ixmerix.autoglowtechnician.activity.ChatListActivity;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    @Test
    public void usersThenBubblesTextAndLocationMessages() throws InterruptedException {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_chat);
        // Robolectric records started activities without launching them, so the intent
        // HomeActivity started is built into a new activity here.
        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView users = list.findViewById(R.id.rv_user);
        // The seeded data has three chat partners, so three rows mean the list reply has been
        // bound.
        waitFor(() -> users.getChildCount() == 3);
        assertEquals("Sara Khan", text(users.getChildAt(0), R.id.tv_name));
        assertEquals("The car is on level 2 of the parking.", text(users.getChildAt(0), R.id.tv_message));
        users.getChildAt(0).findViewById(R.id.ll_container).performClick();

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Taken before the chat opens, so the final check proves the screen removed every location
        // listener it added.
        int listening = shadowOf(locations).getLocationUpdateListeners().size();
        // Only created, not started, so the test can see that messages load before the window is
        // attached.
        ActivityController<ChatActivity> controller =
                Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).create();
        // The screen's own thread starts the polling; the first messages arrive before the window is attached.
        RecyclerView messages = controller.get().findViewById(R.id.rv_chat);
        // Waits on the adapter count, not on rows, because rows are laid out only once the
        // activity is visible.
        waitFor(() -> messages.getAdapter().getItemCount() == 4);
        ChatActivity chat = controller.start().postCreate(null).resume().visible().get();
        // Rows exist only after layout, so the test waits for the fourth holder before reading any
        // of them.
        waitFor(() -> row(messages, 3) != null);
        // A received message shows the receive layout and a sent one hides it, which is how the
        // two sides are told apart.
        assertEquals(View.VISIBLE, row(messages, 0).findViewById(R.id.ll_receive).getVisibility());
        assertEquals("Hi, can you come a bit earlier on Wednesday?", text(row(messages, 0), R.id.tv_message));
        assertEquals(View.GONE, row(messages, 1).findViewById(R.id.ll_receive).getVisibility());
        assertEquals("Sure, I can be there by 10:30.", text(row(messages, 1), R.id.tv_send_message));
        // The third seeded message is a location, shown as a map icon.
        View location = row(messages, 2).findViewById(R.id.iv_location);
        assertEquals(View.VISIBLE, location.getVisibility());
        location.performClick();
        Intent maps = shadowOf(chat).getNextStartedActivity();
        // A location message opens Google Maps directions, with the stored coordinates as the
        // daddr destination.
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        assertTrue(maps.getDataString().contains("daddr=25.2522,55.3331"));

        // First press with an empty field. Nothing must reach the server, which the chat count and
        // the null toast below confirm.
        click(chat, R.id.iv_send);
        type(chat, R.id.et_message_text, "On my way");
        click(chat, R.id.iv_send);
        EditText field = chat.findViewById(R.id.et_message_text);
        // A cleared field together with a fifth row shows the text was sent and came back in the
        // list.
        waitFor(() -> field.getText().length() == 0 && row(messages, 4) != null);
        assertEquals("On my way", text(row(messages, 4), R.id.tv_send_message));

        // Before any fix there is no location to share, and nothing is sent.
        click(chat, R.id.iv_location);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2048);
        fix.setLongitude(55.2708);
        fix.setTime(System.currentTimeMillis());
        // Delivers a GPS position through the shadow location manager, and the idle that follows
        // hands it to the screen's listener.
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Second press, now with a position, sends it as a message.
        click(chat, R.id.iv_location);
        waitFor(() -> row(messages, 5) != null);
        assertEquals(View.VISIBLE, row(messages, 5).findViewById(R.id.iv_send_location).getVisibility());
        JsonArray chats = StubServer.state().getAsJsonArray("chats");
        JsonObject sent = chats.get(chats.size() - 1).getAsJsonObject();
        // A location is sent as "lat,lng" text with message_type "1".
        assertEquals("25.2048,55.2708", sent.get("message").getAsString());
        assertEquals("1", sent.get("message_type").getAsString());
        // An exact total, so any extra post, such as the empty message, would fail it.
        assertEquals(8, chats.size());
        // The empty field was never sent: the server would have refused it, shown as a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Closed: the screen's thread has ended, and it neither polls nor listens to the location.
        int shown = messages.getAdapter().getItemCount();
        // Takes the screen through pause, stop and destroy, so every teardown callback runs.
        controller.pause().stop().destroy();
        // A new chat with a fresh chat_id added after closing. If polling went on, it would show
        // up and change the count.
        JsonObject later = chats.get(0).getAsJsonObject().deepCopy();
        later.addProperty("chat_id", "99999");
        chats.add(later);
        // Ten rounds of looper and real time give any leftover poll timer or thread many chances
        // to fire.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, messages.getAdapter().getItemCount());
        assertEquals(listening, shadowOf(locations).getLocationUpdateListeners().size());
        // No live thread may be running ChatActivity code, and because inner class names start
        // with the outer name, this covers them too.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                assertFalse(frame.getClassName().startsWith(ChatActivity.class.getName()));
            }
        }
    }

    @Test
    public void aServerErrorEndsTheLoading() {
        logInSaved();
        // Without its users the server fails on the list and answers 500.
        StubServer.state().remove("users");
        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        // The toast text is how the app reports a failed call.
        waitForToast("Service Failure, please try again...");
        assertEquals(View.GONE, list.findViewById(R.id.pb_load).getVisibility());
    }

    /**
     * Returns null while the position has no bound holder, which lets waitFor poll on it.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Assumes the id names a TextView in the row, and a ClassCastException or NullPointerException
     * fails the test if it does not.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
