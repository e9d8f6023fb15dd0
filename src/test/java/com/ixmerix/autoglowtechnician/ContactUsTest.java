/*
 * Drives the Contact Us screen under Robolectric against the stub server. It reaches the screen
 * from Home, checks that a logged-in session prefills the form, submits a report and reads back
 * what the server stored in its "reports" array. Each screen is built from the intent the previous
 * one started, so the order of clicks and builds matters. Results show up in the latest toast, the
 * spinner's visibility and whether the activity is finishing.
 */
package com.ixmerix.autoglowtechnician;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmerix.autoglowtechnician.activity.ContactUsActivity;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsTest extends AppTestBase {

    @Test
    public void prefilledReportIsSubmittedAndHeldByTheServer() {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_contact_us);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), next.getComponent().getClassName());
        final ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, next).setup().get();
        // The name, email, country code and phone come from the session set up by logInSaved.
        // Joining the four field values with single spaces lets one assertion cover them all.
        assertEquals("Omar " + EMAIL + " 971 501234567", text(contact, R.id.et_name) + " " + text(contact, R.id.et_email)
                + " " + text(contact, R.id.et_code) + " " + text(contact, R.id.et_phone));

        click(contact, R.id.btn_submit);
        // The first submit, with an empty message, is refused with this toast and stores nothing,
        // as the report count of 1 below confirms.
        assertEquals("Enter message", ShadowToast.getTextOfLatestToast());
        type(contact, R.id.et_message, "The app froze on the map");
        click(contact, R.id.btn_submit);
        // The submit completes asynchronously, so the test polls until the screen finishes itself
        // rather than asserting right after the click.
        waitFor(() -> contact.isFinishing());
        assertEquals("Submitted Successfully", ShadowToast.getTextOfLatestToast());
        JsonArray reports = StubServer.state().getAsJsonArray("reports");
        assertEquals(1, reports.size());
        JsonObject report = reports.get(0).getAsJsonObject();
        // customer_id "11" is not a form field; it comes from the saved login.
        assertEquals("11", report.get("customer_id").getAsString());
        assertEquals(EMAIL, report.get("email").getAsString());
        assertEquals("The app froze on the map", report.get("message").getAsString());
    }

    @Test
    public void reportWithoutAStoredCustomerIsSubmitted() {
        // There is no logInSaved here, so nothing is prefilled and every field must be typed;
        // request_id is passed as an empty string.
        final ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
                new Intent(app, ContactUsActivity.class).putExtra("request_id", "")).setup().get();
        type(contact, R.id.et_name, "Omar");
        type(contact, R.id.et_email, EMAIL);
        type(contact, R.id.et_code, "971");
        type(contact, R.id.et_phone, "501234567");
        type(contact, R.id.et_message, "I cannot log in");
        click(contact, R.id.btn_submit);
        waitFor(() -> contact.isFinishing());
        assertEquals("I cannot log in", StubServer.state().getAsJsonArray("reports").get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void aServerErrorIsShownAndTheFormStaysOpen() {
        logInSaved();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
                new Intent(app, ContactUsActivity.class).putExtra("request_id", "")).setup().get();
        type(contact, R.id.et_message, "The app froze on the map");
        // The server fails on the report (HTTP 500).
        StubServer.state().remove("reports");
        click(contact, R.id.btn_submit);
        waitForToast("Service Failure. Please try again..");
        // On failure the spinner is hidden again and the activity does not finish, which leaves
        // the typed message in place for another try.
        assertEquals(View.GONE, contact.findViewById(R.id.pb_load).getVisibility());
        assertFalse(contact.isFinishing());
    }

    /**
     * The cast needs the id to name a TextView or a subclass such as EditText; the text is copied
     * out as a String.
     */
    private static String text(ContactUsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
