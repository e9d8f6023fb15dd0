/*
 * Checks sign-up end to end against StubServer. A filled form goes to the server, which sends an
 * OTP. The OTP screen must match that code before the account is registered, saved to shared
 * preferences and the documents screen opened. FORM drives both the field-by-field validation test
 * and every full submission, while the otp field carries the code from submitForm into the test.
 */
package com.ixmerix.autoglowtechnician;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.ixmerix.autoglowtechnician.activity.DocumentActivity;
import com.ixmerix.autoglowtechnician.activity.LogInActivity;
import com.ixmerix.autoglowtechnician.activity.OtpActivity;
import com.ixmerix.autoglowtechnician.activity.SignUpActivity;
import com.ixmerix.autoglowtechnician.model.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestBase {

    private static final String NEW_EMAIL = "nadia@autoglow.test";
    /** The sign-up form in its check order: the toast shown while a field is still missing, then its value. */
    private static final Object[][] FORM = {
            {"Enter First Name", R.id.et_name, "Nadia"},
            {"Enter Last Name", R.id.et_last_name, "Karim"},
            {"Enter Email", R.id.et_email, "nadia@"},
            {"Enter Valid Email Id", R.id.et_email, NEW_EMAIL},
            {"Enter Phone Code", R.id.et_code, "971"},
            {"Enter Phone Number", R.id.et_phone, "509876543"},
            {"Enter Vehicle Num", R.id.et_vehicle_no, "D 11223"},
            {"Enter Password", R.id.et_password, "Nadia@123"},
            {"Enter Confirm Password", R.id.et_confirm_password, "Nadia@124"},
            {"Password not matching", R.id.et_confirm_password, "Nadia@123"}};

    /**
     * Set by submitForm from the OTP screen's intent extra; it stays null in tests that never call
     * submitForm.
     */
    private String otp;

    @Test
    public void rightOtpRegistersSavesTheCustomerAndOpensDocuments() {
        // Sign-up is started from the login screen so the test can check that login also finishes.
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        click(logIn, R.id.btn_signup);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, shadowOf(logIn).getNextStartedActivity()).setup().get();
        OtpActivity otpScreen = submitForm(signUp);
        type(otpScreen, R.id.et_otp, otp);
        click(otpScreen, R.id.btn_submit);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Registration has been done Successfully", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's OK button posted, which starts the documents screen and
        // finishes the earlier screens.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DocumentActivity.class.getName(), shadowOf(otpScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(otpScreen.isFinishing() && signUp.isFinishing() && logIn.isFinishing());
        // The saved customer is the JSON under sp_customer in the preferences file
        // shared_pref_customer, opened with mode 0 (private).
        Customer saved = new Gson().fromJson(app.getSharedPreferences("shared_pref_customer", 0).getString("sp_customer", ""), Customer.class);
        JsonArray technicians = StubServer.state().getAsJsonArray("technicians");
        // Index 1 is the new technician, added after the single seeded one.
        assertEquals(saved.getCustomerId(), technicians.get(1).getAsJsonObject().get("customer_id").getAsString());
        assertEquals(NEW_EMAIL, saved.getEmail());
    }

    @Test
    public void signUpFormChecksEachFieldInOrder() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each click happens while the step's field still holds a missing or bad value, so the
        // toast names that step; typing the value then moves the check on to the next row.
        for (Object[] step : FORM) {
            click(signUp, R.id.btn_signup);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(signUp, (Integer) step[1], (String) step[2]);
        }
        // The last row's value is typed but never submitted, so no screen has been started.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void wrongOtpIsRefused() {
        OtpActivity otpScreen = submitForm(Robolectric.buildActivity(SignUpActivity.class).setup().get());
        // Picks a code sure to differ from the one actually sent.
        type(otpScreen, R.id.et_otp, otp.equals("0000") ? "1111" : "0000");
        click(otpScreen, R.id.btn_submit);
        assertEquals("Invalid OTP. Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Only the seeded technician remains, so nothing was registered.
        assertEquals(1, StubServer.state().getAsJsonArray("technicians").size());
    }

    @Test
    public void resentOtpIsTheOneAccepted() throws Exception {
        final OtpActivity otpScreen = submitForm(Robolectric.buildActivity(SignUpActivity.class).setup().get());
        click(otpScreen, R.id.tv_resend_otp);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The resend replaced the code in the server's outbox, so this reads the new one rather
        // than the one in the intent.
        String resent = sentOtp(NEW_EMAIL);
        assertEquals("OTP has been sent to your registered Email and Phone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        type(otpScreen, R.id.et_otp, resent);
        click(otpScreen, R.id.btn_submit);
        waitFor(() -> "Registration has been done Successfully".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void signUpTheServerFailsSaysSo() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        for (Object[] step : FORM) {
            type(signUp, (Integer) step[1], (String) step[2]);
        }
        // Filling every field first makes the click pass validation and reach the server.
        StubServer.state().remove("technicians"); // the server's accounts store is gone, so it answers 500
        click(signUp, R.id.btn_signup);
        waitForToast("Service Failure. Please try again..");
    }

    @Test
    public void leavingSignUpStopsItsLocationUpdates() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<SignUpActivity> signUp = Robolectric.buildActivity(SignUpActivity.class).setup();
        // The screen asks for location updates while it is shown.
        assertFalse(shadowOf(locationManager).getRequestLocationUpdateListeners().isEmpty());
        signUp.pause().stop().destroy();
        // Destroying the screen removes every listener it registered with LocationManager.
        assertTrue(shadowOf(locationManager).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void deniedLocationIsNotAskedForAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(signUp).getLastRequestedPermission();
        // Reports both permissions denied, as the system would after the prompt is refused.
        signUp.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The last request is still the same object, so the screen made no new permission request.
        assertSame(request, shadowOf(signUp).getLastRequestedPermission());
    }

    /** Sends a rightly filled form and opens the OTP screen started; otp is the one it got. */
    private OtpActivity submitForm(final SignUpActivity signUp) {
        for (Object[] step : FORM) {
            type(signUp, (Integer) step[1], (String) step[2]);
        }
        click(signUp, R.id.btn_signup);
        // Peeking leaves the intent queued for getNextStartedActivity below.
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(OtpActivity.class.getName(), next.getComponent().getClassName());
        // The OTP screen receives the code sent as an extra, which is kept so tests can type the
        // right one.
        otp = next.getStringExtra("otp");
        return Robolectric.buildActivity(OtpActivity.class, next).setup().get();
    }

    /** The OTP that the server last sent to this email. */
    static String sentOtp(String email) {
        // outbox maps each email to the last code sent; for an email with no entry, get returns
        // null and getAsString throws NullPointerException.
        return StubServer.state().getAsJsonObject("outbox").get(email).getAsString();
    }
}
