package com.ixmerix.autoglowtechnician;

import android.content.Intent;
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
        assertEquals("Omar " + EMAIL + " 971 501234567", text(contact, R.id.et_name) + " " + text(contact, R.id.et_email)
                + " " + text(contact, R.id.et_code) + " " + text(contact, R.id.et_phone));

        click(contact, R.id.btn_submit);
        assertEquals("Enter message", ShadowToast.getTextOfLatestToast());
        type(contact, R.id.et_message, "The app froze on the map");
        click(contact, R.id.btn_submit);
        waitFor(() -> contact.isFinishing());
        assertEquals("Submitted Successfully", ShadowToast.getTextOfLatestToast());
        JsonArray reports = StubServer.state().getAsJsonArray("reports");
        assertEquals(1, reports.size());
        JsonObject report = reports.get(0).getAsJsonObject();
        assertEquals("11", report.get("customer_id").getAsString());
        assertEquals(EMAIL, report.get("email").getAsString());
        assertEquals("The app froze on the map", report.get("message").getAsString());
    }

    private static String text(ContactUsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
