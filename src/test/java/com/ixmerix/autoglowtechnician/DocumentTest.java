/*
 * Exercises the technician document and bank-detail screens against the stub server. The server's
 * first technician record holds a "document" object of per-document approval codes and a
 * "bank_detail" object. Tests edit that record directly to set up each case, then drive the
 * screens with clicks, typed text and simulated activity results. They check both the labels on
 * screen and what the server holds afterwards. The sign-up path differs from the Home path in
 * which buttons are visible.
 */
package com.ixmerix.autoglowtechnician;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixmerix.autoglowtechnician.activity.BankDetailsActivity;
import com.ixmerix.autoglowtechnician.activity.DocumentActivity;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.UploadPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentTest extends AppTestBase {

    @Test
    public void eachStatusShowsItsLabelAndColour() {
        logInSaved();
        // Only the identity card back is forced to "0"; the other codes keep their seeded values,
        // as listed with the expected texts.
        document().addProperty("identity_cardb_approved", "0");
        DocumentActivity screen = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        // The statuses arrive from a network call, so the test waits for the last label to change
        // before reading all five.
        waitFor(() -> "REJECTED".equals(text(screen, R.id.tv_license_front_status)));
        int[] labels = {R.id.tv_personal_photo_status, R.id.tv_id_front_status, R.id.tv_id_back_status,
                R.id.tv_license_front_status, R.id.tv_license_back_status};
        // Seeded as "2", "2", "0" (set above), "1" and "" (nothing uploaded).
        String[] texts = {"CONFIRMED", "CONFIRMED", "PENDING", "REJECTED", "PENDING"};
        // The three arrays line up index by index: code "2" gives CONFIRMED, "1" gives REJECTED,
        // and "0" or an empty value gives PENDING, each with its own colour resource.
        int[] colours = {R.color.colorConfirmed, R.color.colorConfirmed, R.color.colorPending, R.color.colorRejected, R.color.colorPending};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(texts[i], text(screen, labels[i]));
            // The background must be a ColorDrawable for this cast. Its colour is compared with
            // the colour resolved from the resource, not with the resource id.
            assertEquals(app.getResources().getColor(colours[i]),
                    ((ColorDrawable) screen.findViewById(labels[i]).getBackground()).getColor());
        }
    }

    @Test
    public void aServerErrorIsShownAndTheSpinnerStops() {
        logInSaved();
        // The server fails on the document details (HTTP 500).
        StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject().remove("document");
        DocumentActivity screen = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        waitForToast("Service Failure. Load Page again..");
        // The toast and the hidden spinner are the only visible signs of the failure, so both are
        // checked.
        assertEquals(View.GONE, screen.findViewById(R.id.pb_load).getVisibility());
    }

    @Test
    public void tileUploadsAGalleryPhotoAndTheStatusShowsOnReturn() throws Exception {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_documents);
        ActivityController<DocumentActivity> controller =
                Robolectric.buildActivity(DocumentActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        DocumentActivity documents = controller.get();
        // When the screen is opened from Home, the Continue button used on the sign-up path stays
        // hidden.
        assertEquals(View.GONE, documents.findViewById(R.id.btn_continue).getVisibility());
        waitFor(() -> "REJECTED".equals(text(documents, R.id.tv_license_front_status)));
        click(documents, R.id.rl_license_front);
        Intent tile = shadowOf(documents).getNextStartedActivity();
        // The licence front tile sends document_type "3" and passes the loaded details to the
        // upload screen as a Serializable extra.
        assertEquals("3", tile.getStringExtra("document_type"));
        assertNotNull(tile.getSerializableExtra("document_detail"));

        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, tile).setup().get();
        click(upload, R.id.btn_choose);
        // Choosing Gallery starts a picker. The test answers that started intent with RESULT_OK
        // and a file Uri for a 40 by 30 PNG written to the cache directory, as if the user had
        // picked it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_gallery).performClick();
        File photo = new File(app.getCacheDir(), "licence.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        click(upload, R.id.btn_upload);
        waitFor(upload::isFinishing);
        // After the upload, the server has reset this document's approval code to "0". It stores a
        // file name that begins with document_3_, which matches the type that was sent.
        assertEquals("0", document().get("licence_front_approved").getAsString());
        assertTrue(document().get("drivery_licence_front").getAsString().startsWith("document_3_"));

        // The label changes from REJECTED to PENDING only after the same screen is paused and
        // resumed, so the statuses are read again on resume.
        controller.pause().resume();
        waitFor(() -> "PENDING".equals(text(documents, R.id.tv_license_front_status)));
    }

    @Test
    public void bankDetailsShowEditAndUpdate() {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_bank_detail);
        BankDetailsActivity bank = Robolectric.buildActivity(BankDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> "Omar Haddad".equals(text(bank, R.id.tv_account_holder_name)));
        assertEquals("Emirates NBD", text(bank, R.id.tv_bank_name));
        // As with documents, Continue is hidden when bank details are reached from Home.
        assertEquals(View.GONE, bank.findViewById(R.id.btn_continue).getVisibility());
        click(bank, R.id.btn_edit);
        type(bank, R.id.et_account_number, "AE460260001015333439101");
        type(bank, R.id.et_bank_name, "Mashreq Bank");
        click(bank, R.id.btn_update);
        waitForToast("Bank details has been updated Succcessfully");
        // The update is checked on the server record, not just on screen.
        JsonObject saved = StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject().getAsJsonObject("bank_detail");
        assertEquals("Mashreq Bank", saved.get("bank_name").getAsString());
        assertEquals("AE460260001015333439101", saved.get("account_number").getAsString());

        // The screen restarts itself with its own intent and shows what the server now holds.
        BankDetailsActivity again = Robolectric.buildActivity(BankDetailsActivity.class, shadowOf(bank).getNextStartedActivity()).setup().get();
        waitFor(() -> "Mashreq Bank".equals(text(again, R.id.tv_bank_name)));
        assertEquals("AE460260001015333439101", text(again, R.id.tv_account_num));
    }

    @Test
    public void bankDetailsAskForTheFirstEmptyFieldInOrder() {
        logInSaved();
        BankDetailsActivity bank = Robolectric.buildActivity(BankDetailsActivity.class).setup().get();
        waitFor(() -> "Omar Haddad".equals(text(bank, R.id.tv_account_holder_name)));
        click(bank, R.id.btn_edit);
        int[] fields = {R.id.et_account_holder_name, R.id.et_account_code, R.id.et_account_number, R.id.et_bank_name};
        String[] toasts = {"Enter Account Holder Name", "Enter Account Code", "Enter Account Number", "Enter Name of the Bank"};
        // All four fields are cleared first, so each submit fails on the earliest field that is
        // still empty.
        for (int field : fields) {
            type(bank, field, "");
        }
        // Each round expects the toast for field i and focus on that field, then fills it with "x"
        // so the next submit moves on. For example, once the holder name and account code are
        // filled, the third click asks for the account number.
        for (int i = 0; i < fields.length; i++) {
            click(bank, R.id.btn_update);
            waitForToast(toasts[i]);
            assertTrue(bank.findViewById(fields[i]).hasFocus());
            type(bank, fields[i], "x");
        }
        // No update reached the server, because the bank name there is still the seeded one.
        assertEquals("Emirates NBD", StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject()
                .getAsJsonObject("bank_detail").get("bank_name").getAsString());
    }

    @Test
    public void signUpPathContinuesThroughBankDetailsToHome() {
        logInSaved();
        DocumentActivity documents = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        // Documents built without an intent show Continue, which leads to bank details with their
        // own Continue button visible.
        click(documents, R.id.btn_continue);
        BankDetailsActivity bank = Robolectric.buildActivity(BankDetailsActivity.class, shadowOf(documents).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, bank.findViewById(R.id.btn_continue).getVisibility());
        click(bank, R.id.btn_continue);
        assertEquals(HomeActivity.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
        // Going on to Home finishes both sign-up screens, so Back cannot return to them.
        assertTrue(bank.isFinishing());
        assertTrue(documents.isFinishing());
    }

    /**
     * The returned object is the server's live record, so edits made through it change what the
     * next screen load receives.
     */
    private static JsonObject document() {
        return StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject().getAsJsonObject("document");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
