/*
 * Walks the password reset flow from the login screen through the email form, the OTP screen and
 * the new-password form. It proves the change by trying to log in with the old and then the new
 * password. Each screen is built from the intent the previous one started, and the OTP is read
 * back from what the stub server sent. A helper shared with other tests makes one login attempt
 * and reports whether it got through.
 */
package com.ixmerix.autoglowtechnician;

import android.content.Intent;

import com.ixmerix.autoglowtechnician.activity.ForgotPasswordActivity;
import com.ixmerix.autoglowtechnician.activity.ForgotPasswordOtpActivity;
import com.ixmerix.autoglowtechnician.activity.LogInActivity;
import com.ixmerix.autoglowtechnician.activity.NewPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordTest extends AppTestBase {

    @Test
    public void newPasswordFromTheResentOtpLogsInAndTheOldOneNoLonger() throws Exception {
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        click(logIn, R.id.tv_forgot_password);
        final ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(logIn).getNextStartedActivity()).setup().get();
        type(forgot, R.id.et_email, EMAIL);
        click(forgot, R.id.btn_forgot_password);
        // The OTP screen is started only after the server answers, so the test peeks until an
        // intent exists and leaves it for the get that follows.
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        final ForgotPasswordOtpActivity otpScreen = Robolectric.buildActivity(ForgotPasswordOtpActivity.class,
                shadowOf(forgot).getNextStartedActivity()).setup().get();
        click(otpScreen, R.id.tv_resend_otp);
        // The OTP is read only after the resend toast, so the code typed is the one from the
        // resend.
        waitFor(() -> "New OTP has been sent ".equals(ShadowToast.getTextOfLatestToast()));
        String otp = SignUpTest.sentOtp(EMAIL);
        type(otpScreen, R.id.et_otp, otp);
        click(otpScreen, R.id.btn_submit);
        final NewPasswordActivity newPassword = Robolectric.buildActivity(NewPasswordActivity.class,
                shadowOf(otpScreen).getNextStartedActivity()).setup().get();
        type(newPassword, R.id.et_new_password, "Fresh@456");
        type(newPassword, R.id.et_confirm_password, "Fresh@456");
        click(newPassword, R.id.btn_update);
        waitFor(() -> newPassword.isFinishing());
        // A successful update finishes all three reset screens, not just the last one.
        assertTrue(forgot.isFinishing() && otpScreen.isFinishing());

        // The old password is now refused, and the toast checked next shows why.
        assertFalse(logsIn(EMAIL, PASSWORD));
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(EMAIL, "Fresh@456"));
    }

    @Test
    public void newPasswordFormChecksEmptyFieldsThenTheMatch() {
        NewPasswordActivity newPassword = Robolectric.buildActivity(NewPasswordActivity.class,
                new Intent().putExtra("email", EMAIL).putExtra("customer_id", "11")).setup().get();
        click(newPassword, R.id.btn_update);
        // Validation stops at the first failure, in this order: empty new password, empty
        // confirmation, then a mismatch.
        assertEquals("Enter New password", ShadowToast.getTextOfLatestToast());
        type(newPassword, R.id.et_new_password, "Fresh@456");
        click(newPassword, R.id.btn_update);
        assertEquals("Enter Confirm Password", ShadowToast.getTextOfLatestToast());
        type(newPassword, R.id.et_confirm_password, "Fresh@457");
        click(newPassword, R.id.btn_update);
        assertEquals("Password mismatch", ShadowToast.getTextOfLatestToast());
        // No check passed, so the form stays open.
        assertFalse(newPassword.isFinishing());
    }

    /** Logs in through LogInActivity; true when it opens Home, false when the server refuses (its toast shows). */
    static boolean logsIn(String email, String password) {
        final LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(logIn, R.id.et_email, email);
        type(logIn, R.id.et_password, password);
        // Counting toasts before the click lets the wait end on a new toast even when its text
        // matches an earlier one.
        final int toasts = ShadowToast.shownToastCount();
        click(logIn, R.id.btn_login);
        waitFor(() -> logIn.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // Finishing means Home was opened; otherwise a refusal toast ended the wait.
        return logIn.isFinishing();
    }
}
