/*
 * Checks the log-out confirmation dialog opened from the home drawer. Yes removes the saved
 * customer, opens log-in and sets the server's device id to JSON null; no only closes the dialog
 * and keeps the saved customer.
 */
package com.ixmerix.autoglowtechnician;

import android.app.Dialog;

import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.LogInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogOutTest extends AppTestBase {

    @Test
    public void yesClearsTheSavedCustomerAndOpensLogIn() {
        logInSaved();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_log_out);
        // The latest dialog is the confirmation that the log-out click just showed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> home.isFinishing());
        assertFalse(app.getSharedPreferences("shared_pref_customer", 0).contains("sp_customer"));
        assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The device_id must still be present but set to JSON null; if the key were removed, get
        // would return null and the call would throw.
        assertTrue(StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject().get("device_id").isJsonNull());
    }

    @Test
    public void noClosesTheDialogOnly() {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_log_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_no).performClick();
        // One assertion covers both conditions: the dialog is closed and home keeps running.
        assertFalse(dialog.isShowing() || home.isFinishing());
        assertTrue(app.getSharedPreferences("shared_pref_customer", 0).contains("sp_customer"));
    }
}
