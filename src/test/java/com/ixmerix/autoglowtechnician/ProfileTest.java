/*
 * Checks the profile and change-password screens. The profile form shows the saved customer,
 * including a record with no gender, and a successful update changes both the local copy and the
 * server. A server failure hides the spinner and shows a message, and an empty first name is
 * refused before any request. A photo picked from the gallery, once permissions are granted, shows
 * in the profile image and is uploaded on update. Changing the password with the old one lets the
 * new one log in, while a mismatch or a wrong old password is refused.
 */
package com.ixmerix.autoglowtechnician;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixmerix.autoglowtechnician.activity.ChangePasswordActivity;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.ProfileActivity;
import com.ixmerix.autoglowtechnician.model.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    @Test
    public void profileShowsTheCustomerAndUpdateSavesIt() {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.civ_profile);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        // All five fields are joined into one string, with the country code and phone number as
        // separate views.
        assertEquals("Omar Haddad " + EMAIL + " 971 501234567", text(profile, R.id.et_first_name) + " " + text(profile, R.id.et_last_name)
                + " " + text(profile, R.id.tv_email) + " " + text(profile, R.id.tv_code) + " " + text(profile, R.id.tv_phone));
        // White text on the male option marks it as the selected gender for this customer.
        assertEquals(ContextCompat.getColor(app, R.color.colorWhite), ((TextView) profile.findViewById(R.id.tv_male)).getCurrentTextColor());

        type(profile, R.id.et_first_name, "Omer");
        // Choosing female must be saved as gender "1", as the checks below show.
        click(profile, R.id.tv_female);
        click(profile, R.id.btn_update);
        waitFor(() -> profile.isFinishing());
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        // The updated customer is stored as JSON under "sp_customer" and parsed back with Gson so
        // its fields can be checked.
        Customer saved = new Gson().fromJson(app.getSharedPreferences("shared_pref_customer", 0).getString("sp_customer", ""), Customer.class);
        assertEquals("Omer", saved.getFirstName());
        assertEquals("1", saved.getGender());
        assertEquals("Omer", StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject().get("first_name").getAsString());
    }

    @Test
    public void customerWithoutGenderOpensTheProfileAndUpdatesIt() {
        // logInSaved returns the saved customer; it is turned into JSON with "gender" removed and
        // written back with commit, which is synchronous, so the screen built next reads the
        // record without a gender.
        JsonObject customer = new Gson().toJsonTree(logInSaved()).getAsJsonObject();
        customer.remove("gender");
        app.getSharedPreferences("shared_pref_customer", 0).edit().putString("sp_customer", customer.toString()).commit();
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(profile, R.id.btn_update);
        waitFor(() -> profile.isFinishing());
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileUpdateTheServerFailsHidesTheSpinnerAndSaysSo() {
        logInSaved();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        StubServer.state().remove("technicians"); // the server's accounts store is gone, so it answers 500
        click(profile, R.id.btn_update);
        waitForToast("Service Failure. Please try again..");
        // After a failed update the spinner must be hidden, not left spinning.
        assertEquals(View.GONE, profile.findViewById(R.id.pb_load).getVisibility());
    }

    @Test
    public void emptyFirstNameIsRefused() {
        logInSaved();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // An empty first name is refused locally, so the toast is there right after the click and
        // the screen stays open.
        type(profile, R.id.et_first_name, "");
        click(profile, R.id.btn_update);
        assertEquals("Enter First Name", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void photoRowOffersCameraOrGalleryOncePermittedAndUpdateSendsTheGalleryPick() throws Exception {
        logInSaved();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Denying both permissions first makes the photo click ask for them instead of showing the
        // chooser.
        shadowOf(app).denyPermissions(permissions);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(profile, R.id.rl_profile);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(profile).getLastRequestedPermission();
        shadowOf(app).grantPermissions(permissions);
        // The result is sent by hand with the request code the screen used; the permissions are
        // granted just before, so any check inside the callback also passes.
        profile.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing() && chooser.findViewById(R.id.ll_camera) != null);
        chooser.findViewById(R.id.ll_gallery).performClick();
        // Choosing gallery closes the chooser before the pick starts.
        assertFalse(chooser.isShowing());

        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The started intent is a chooser that wraps the ACTION_GET_CONTENT intent in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        // Writes a real 40 by 30 PNG to the cache so the screen has an actual file to decode from
        // the returned URI.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        Uri picked = Uri.fromFile(photo);
        // Returns the picked URI as the result of the pick request the screen started.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) profile.findViewById(R.id.civ_profile)).getDrawable();
        // A Robolectric bitmap's description includes its source, so finding the URI there shows
        // the picked file was decoded into the profile image.
        assertTrue(shadowOf(shown.getBitmap()).getDescription().contains(picked.toString()));

        click(profile, R.id.btn_update);
        waitFor(() -> profile.isFinishing());
        // Builds the public URL of the uploaded image from the server base, with
        // "Technicianservices/" swapped for "files/", followed by the stored profile_image path.
        String served = StubServer.start().replace("Technicianservices/", "files/") + StubServer.state().getAsJsonArray("technicians")
                .get(0).getAsJsonObject().getAsJsonObject("document").get("profile_image").getAsString();
        Customer saved = new Gson().fromJson(app.getSharedPreferences("shared_pref_customer", 0).getString("sp_customer", ""), Customer.class);
        assertEquals(served, saved.getProfileImg());
        // The served bytes must equal requestImage.jpg in the app's imageDir, which shows that the
        // uploaded file is the one written there.
        try (InputStream in = new URL(served).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(app.getDir("imageDir", 0), "requestImage.jpg").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void changedPasswordClosesTheScreenAndLogsIn() {
        logInSaved();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(profile, R.id.rl_change_password);
        final ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        type(change, R.id.et_old_password, PASSWORD);
        type(change, R.id.et_new_password, "Fresh@456");
        type(change, R.id.et_confirm_password, "Fresh@456");
        click(change, R.id.btn_update);
        waitFor(() -> change.isFinishing());
        assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());
        // The password change is confirmed by logging in with the new password through the
        // forgot-password test helper.
        assertTrue(ForgotPasswordTest.logsIn(EMAIL, "Fresh@456"));
    }

    @Test
    public void changePasswordRefusesAMismatchThenAWrongOldPassword() {
        logInSaved();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_old_password, "Wrong@123");
        type(change, R.id.et_new_password, "Fresh@456");
        type(change, R.id.et_confirm_password, "Fresh@457");
        click(change, R.id.btn_update);
        // The mismatch is caught locally before any request, so the toast is already there.
        assertEquals("Password Mismatch", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_confirm_password, "Fresh@456");
        click(change, R.id.btn_update);
        // Once the confirmation matches, the request is sent and the server rejects the wrong old
        // password asynchronously.
        waitForToast("Old password is incorrect");
        assertFalse(change.isFinishing());
    }

    @Test
    public void changePasswordTheServerFailsHidesTheSpinnerAndSaysSo() {
        logInSaved();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_old_password, PASSWORD);
        type(change, R.id.et_new_password, "Fresh@456");
        type(change, R.id.et_confirm_password, "Fresh@456");
        StubServer.state().remove("technicians"); // the server's accounts store is gone, so it answers 500
        click(change, R.id.btn_update);
        waitForToast("Service Failure. Please try again..");
        // The spinner must be hidden after the server failure, as on the profile screen.
        assertEquals(View.GONE, change.findViewById(R.id.pb_load).getVisibility());
    }

    /**
     * Reads the current text of a TextView, or of any subclass such as an EditText, by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
