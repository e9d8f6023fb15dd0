/*
 * Covers the log-in screen: the order of its form checks, a password the server rejects, and a
 * successful log-in. A successful log-in should be visible in the saved customer preference, in
 * the server's device id for the first technician, and in the name shown on the home screen.
 */
package com.ixmerix.autoglowtechnician;

import android.content.Intent;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.LogInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogInTest extends AppTestBase {

    @Test
    public void loginFormChecksEmailThenPassword() {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        click(activity, R.id.btn_login);
        assertEquals("Enter Registered Email or Phone Number", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_email, "not-an-email");
        click(activity, R.id.btn_login);
        assertEquals("Enter Valid Email Id", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_email, EMAIL);
        click(activity, R.id.btn_login);
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        final LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(activity, R.id.et_email, EMAIL);
        type(activity, R.id.et_password, "Wrong@123");
        click(activity, R.id.btn_login);
        // The rejection comes from the server asynchronously, so the test waits for the toast
        // rather than reading it right after the click.
        waitForToast("Incorrect password");
        assertFalse(activity.isFinishing());
        // An empty string here means nothing was stored under "sp_customer", so a failed log-in
        // saves no customer.
        assertEquals("", app.getSharedPreferences("shared_pref_customer", 0).getString("sp_customer", ""));
    }

    @Test
    public void seededTechnicianLogsInAndHomeShowsTheName() {
        final LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(activity, R.id.et_email, EMAIL);
        type(activity, R.id.et_password, PASSWORD);
        click(activity, R.id.btn_login);
        // The log-in screen finishing is the signal that the server accepted the credentials and
        // the next screen was started.
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The stored customer is JSON text, so the test checks for the serialized customer_id "11"
        // fragment instead of parsing it.
        assertTrue(app.getSharedPreferences("shared_pref_customer", 0).getString("sp_customer", "").contains("\"customer_id\":\"11\""));
        // A successful log-in also registers TOKEN as the device_id of the first technician on the
        // server.
        assertEquals(TOKEN, StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject().get("device_id").getAsString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TextView name = home.findViewById(R.id.tv_user_name);
        // The user name is filled in asynchronously after home opens, so the test polls for it.
        waitFor(() -> name.getText().toString().equals("Omar Haddad"));
    }
}
