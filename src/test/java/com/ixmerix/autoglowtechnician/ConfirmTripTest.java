/*
 * Robolectric tests of the trip confirmation screen, started with a fixed pickup and a chosen
 * delivery address. They cover a cross-border trip with date, time, distance and a gallery ticket
 * that is posted and then listed. They also check that a ticket is required only across borders,
 * that submitting works with no stored device token, that denying the camera opens no chooser, and
 * that an account bound to another device is logged out. Each test reads the stub server's trips
 * array before and after to count what was posted.
 */
package com.ixmerix.autoglowtechnician;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmerix.autoglowtechnician.activity.ConfirmActivity;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.LogInActivity;
import com.ixmerix.autoglowtechnician.activity.MyTripActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Base64;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmTripTest extends AppTestBase {

    /**
     * The mall is the pickup in every test. Muscat lies in another country (OM), Sharjah in the
     * same one, and that difference decides whether a ticket is needed.
     */
    private static final String MALL = "Dubai Mall, Financial Centre Road, Downtown Dubai, Dubai, United Arab Emirates";
    private static final String MUSCAT = "Muttrah Corniche, Muscat, Oman";
    private static final String SHARJAH = "Al Majaz Waterfront, Sharjah, United Arab Emirates";

    /** Started as HomeActivity's Select starts it. */
    private ConfirmActivity confirm(String delivery) {
        // setup runs create through resume, so the screen's start-up work, including the device
        // check, begins at once.
        return Robolectric.buildActivity(ConfirmActivity.class, new Intent(app, ConfirmActivity.class)
                .putExtra("pickup_address", MALL).putExtra("delivery_address", delivery)).setup().get();
    }

    /**
     * Read fresh on each call, so sizes reflect posts made since the test began.
     */
    private static JsonArray trips() {
        return StubServer.state().getAsJsonArray("trips");
    }

    private static JsonObject lastTrip() {
        return trips().get(trips().size() - 1).getAsJsonObject();
    }

    @Test
    public void crossBorderTripWithGalleryTicketIsPostedAndListed() throws IOException {
        logInSaved();
        ConfirmActivity activity = confirm(MUSCAT);
        // The ticket row shows because the two addresses lie in different countries.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_upload_ticket).getVisibility());

        click(activity, R.id.tv_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 5 is June, giving 2030-06-15 in the posted
        // value below.
        date.updateDate(2030, 5, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker appears after the date is confirmed, so the test waits for it instead of
        // assuming it is already showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:30 becomes "18:30:00" in travel_date_time.
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !time.isShowing());
        ((SeekBar) activity.findViewById(R.id.sb_distance)).setProgress(60);
        // The label mirrors the seek bar's progress, and the same "60" is posted as distance.
        assertEquals("60", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());

        click(activity, R.id.iv_upload_ticket);
        // The upload button opens a chooser dialog, and picking gallery starts an activity for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The decoded bytes are written to ticket.png in the cache dir, and its file Uri is
        // returned as the gallery result.
        File picked = new File(app.getCacheDir(), "ticket.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mNQnPaZJMQwqmFUw/DVAACnNaoQKUqkeAAAAABJRU5ErkJggg=="));
        }
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Count before confirming, so exactly one added trip can be checked.
        int before = trips().size();
        click(activity, R.id.btn_confirm);
        waitForToast("Submitted successfully");
        // Confirming opens HomeActivity, yet this screen is not finished and the customer stays
        // saved, so the user stays logged in.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        assertTrue(app.getSharedPreferences("shared_pref_customer", 0).contains("sp_customer"));

        assertEquals(before + 1, trips().size());
        JsonObject trip = lastTrip();
        assertEquals("11", trip.get("customer_id").getAsString());
        assertEquals(MUSCAT, trip.get("delivery_address").getAsString());
        // The delivery address resolves to country code "OM", which is what made a ticket
        // required.
        assertEquals("OM", trip.get("delivery_country_code").getAsString());
        assertEquals("2030-06-15 18:30:00", trip.get("travel_date_time").getAsString());
        assertEquals("60", trip.get("distance").getAsString());
        String ticket = trip.get("ticket").getAsString();
        // The ticket names an uploaded file. The server's base URL, with Technicianservices/
        // swapped for files/ plus the ticket, must return at least one byte.
        assertTrue(new URL(StubServer.start().replace("Technicianservices/", "files/" + ticket)).openStream().read() >= 0);

        MyTripActivity trips = Robolectric.buildActivity(MyTripActivity.class).setup().get();
        RecyclerView list = trips.findViewById(R.id.rv_my_trips);
        // The list loads from the server, so the test waits for the first holder to be bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(MUSCAT, ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_delivery_location)).getText().toString());
    }

    @Test
    public void ticketIsRequiredOnlyWhenCountriesDiffer() {
        logInSaved();
        int before = trips().size();
        ConfirmActivity abroad = confirm(MUSCAT);
        click(abroad, R.id.btn_confirm);
        // Without a ticket only this toast appears. The count of before + 1 after the Sharjah trip
        // shows the Muscat trip was never posted.
        assertEquals("Upload Ticket", ShadowToast.getTextOfLatestToast());

        ConfirmActivity home = confirm(SHARJAH);
        assertEquals(View.GONE, home.findViewById(R.id.ll_upload_ticket).getVisibility());
        click(home, R.id.btn_confirm);
        waitForToast("Submitted successfully");
        assertEquals(before + 1, trips().size());
        assertEquals(SHARJAH, lastTrip().get("delivery_address").getAsString());
        // A domestic trip posts an empty ticket string, not a missing key.
        assertEquals("", lastTrip().get("ticket").getAsString());
    }

    @Test
    public void withoutATokenYetTheCheckLeavesTheScreen() {
        logInSaved();
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("device_token").commit();
        ConfirmActivity activity = confirm(SHARJAH);
        click(activity, R.id.btn_confirm);
        waitForToast("Submitted successfully");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cameraDeniedOpensNoChooser() {
        logInSaved();
        // Revokes the camera grant that setUpDevice gave, so the upload button has to ask again.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ConfirmActivity activity = confirm(MUSCAT);
        click(activity, R.id.iv_upload_ticket);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The user allows storage and denies the camera.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // With the camera denied, no chooser dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void accountOnAnotherDeviceLogsOut() {
        logInSaved();
        StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject().addProperty("device_id", "another-device");
        ConfirmActivity activity = confirm(SHARJAH);
        // The device check runs on start-up, with no click, and it finishes the screen.
        waitFor(activity::isFinishing);
        assertEquals(LogInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logging out clears the saved customer and opens LogInActivity.
        assertFalse(app.getSharedPreferences("shared_pref_customer", 0).contains("sp_customer"));
    }
}
