/*
 * Tests the Home map screen and its menu. It covers a simulated GPS location filling the pickup
 * address, place suggestions filling the delivery address, and Select opening confirmation. It
 * also covers the alert that sends the technician to missing documents or bank details, the share
 * and rate links, and the store-version upgrade dialog. Helpers build a fully loaded Home, wait
 * for the map to be ready and pick the first suggestion. Each case is set up by editing the stub
 * server's state or shared preferences before a Home is built, so the order of edits and builds
 * decides what each screen sees.
 */
package com.ixmerix.autoglowtechnician;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.ixmerix.autoglowtechnician.activity.BankDetailsActivity;
import com.ixmerix.autoglowtechnician.activity.ConfirmActivity;
import com.ixmerix.autoglowtechnician.activity.DocumentActivity;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.service.FirebaseAutoGlowTechService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeMapTest extends AppTestBase {

    /**
     * MALL is the address expected for the simulated position 25.1975, 55.2790; MARINA is the
     * first suggestion expected for the query "marina".
     */
    private static final String MALL = "Dubai Mall, Financial Centre Road, Downtown Dubai, Dubai, United Arab Emirates";
    private static final String MARINA = "Dubai Marina Walk, Dubai Marina, Dubai, United Arab Emirates";

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView count = home.findViewById(R.id.tv_notification_count);
        // Home counts as loaded once the notification count has text and the spinner is hidden
        // again.
        waitFor(() -> count.getText().length() > 0 && home.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        return home;
    }

    static GoogleMap map(AppCompatActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** Waits for the store checks started so far, which AsyncTask runs one after another, and their results. */
    private static void storeChecked() throws Exception {
        FutureTask<Void> after = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks in submission order, so get on this empty task returns only
        // after every earlier store check has run. Idling the main looper then delivers their
        // results to the screen.
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(RecyclerView list, String text) {
        // The adapter fills rows only after the suggestions arrive, so the first holder may not
        // exist yet.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_place);
        assertEquals(text, row.getText().toString());
        row.performClick();
    }

    @Test
    public void fixFillsPickupSuggestionFillsDeliveryAndSelectOpensConfirm() {
        logInSaved();
        HomeActivity home = home();
        assertEquals("3", ((TextView) home.findViewById(R.id.tv_notification_count)).getText().toString());
        GoogleMap map = map(home);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.1975);
        fix.setLongitude(55.2790);
        fix.setTime(System.currentTimeMillis());
        // Feeding a GPS location through the shadow LocationManager is what leads to the pickup
        // field being filled with MALL.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TextView pickup = home.findViewById(R.id.et_pickup_location);
        waitFor(() -> pickup.getText().toString().equals(MALL));
        // The camera moves to the simulated location; a 1e-9 tolerance requires the exact
        // latitude.
        assertEquals(25.1975, map.getCameraPosition().target.latitude, 1e-9);

        click(home, R.id.btn_select);
        // Select with only a pickup address is refused with this toast and starts nothing.
        assertEquals("Enter Delivery Location...", ShadowToast.getTextOfLatestToast());

        click(home, R.id.et_delivery_location);
        type(home, R.id.et_delivery_location, "marina");
        RecyclerView places = home.findViewById(R.id.rv_place);
        assertEquals(View.VISIBLE, places.getVisibility());
        pick(places, MARINA);
        // Picking the suggestion moves the camera to Marina's latitude, and the list is then
        // hidden.
        assertEquals(25.0781, map.getCameraPosition().target.latitude, 1e-9);
        waitFor(() -> places.getVisibility() == View.GONE);
        assertEquals(MARINA, ((TextView) home.findViewById(R.id.et_delivery_location)).getText().toString());

        click(home, R.id.btn_select);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        // Both addresses reach the confirmation screen as string extras.
        assertEquals(MALL, next.getStringExtra("pickup_address"));
        assertEquals(MARINA, next.getStringExtra("delivery_address"));
    }

    @Test
    public void aStoppedHomeTakesNoFixesUntilResumed() {
        logInSaved();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView pickup = controller.get().findViewById(R.id.et_pickup_location);
        // While stopped, a simulated location leaves pickup empty, so updates are not delivered to
        // a stopped Home.
        controller.pause().stop();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.1975);
        fix.setLongitude(55.2790);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix);
        // The condition is already true, so this call only gives queued work its turn before the
        // field is checked.
        waitFor(() -> true);
        assertEquals("", pickup.getText().toString());

        // After restart and resume, the same location fills pickup again.
        controller.restart().resume();
        shadowOf(locations).simulateLocation(fix);
        waitFor(() -> pickup.getText().toString().equals(MALL));
    }

    @Test
    public void alertOpensTheScreenOfTheMissingDetail() {
        logInSaved();
        // No messaging token yet: the details are not asked for, and the alert has nothing to open.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("device_token").commit();
        HomeActivity early = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(early, R.id.tv_alert);
        // With no token, the alert starts no activity.
        assertNull(shadowOf(early).getNextStartedActivity());
        // Once a token arrives through the messaging service's onNewToken, the alert on each newly
        // built Home opens a screen.
        Robolectric.buildService(FirebaseAutoGlowTechService.class).create().get().onNewToken(TOKEN);
        JsonObject account = StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject();
        // Seed: a document missing, bank details present.
        assertAlertOpens(DocumentActivity.class, "0");
        JsonObject document = account.getAsJsonObject("document");
        document.addProperty("identity_card_back", "back.png");
        document.addProperty("drivery_licence_back", "back.png");
        document.addProperty("licence_front_approved", "2");
        account.remove("bank_detail");
        // With both backs uploaded and the bank details removed, the alert opens bank details with
        // from_where "1".
        assertAlertOpens(BankDetailsActivity.class, "1");
        document.addProperty("drivery_licence_back", "");
        // Emptying the licence back again sends the alert back to documents, this time with no
        // from_where extra.
        assertAlertOpens(DocumentActivity.class, null);
    }

    private void assertAlertOpens(Class<?> screen, String fromWhere) {
        HomeActivity home = home();
        click(home, R.id.tv_alert);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(fromWhere, next.getStringExtra("from_where"));
    }

    @Test
    public void shareSendsTheStoreLinkAndRateOpensTheMarket() {
        logInSaved();
        HomeActivity home = home();
        click(home, R.id.ll_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is wrapped in a chooser and must contain the app's Play Store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.ixmerix.autoglowtechnician"));

        // With checkActivities on, an intent that no activity resolves is not started, so Rate Us
        // shows a toast and the started-intent queue stays empty.
        shadowOf(app).checkActivities(true);
        click(home, R.id.ll_rate_us);
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast().trim());
        assertNull(shadowOf(home).getNextStartedActivity());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixmerix.autoglowtechnician"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        // Registering a resolver for the market URI lets the same click start the market intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        click(home, R.id.ll_rate_us);
        assertEquals(market.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void upgradeDialogOnlyWhenTheStoreHasANewerVersion() throws Exception {
        logInSaved();
        home();
        storeChecked();
        StubServer.state().getAsJsonObject("store").addProperty("version", "Varies with device");
        home();
        storeChecked();
        // Neither the seeded version nor "Varies with device" leads to an upgrade dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // With "1.3.1" the store check reports a newer version, and the dialog is shown.
        StubServer.state().getAsJsonObject("store").addProperty("version", "1.3.1");
        HomeActivity home = home();
        storeChecked();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // OK opens the market page for the app and dismisses the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("market://details?id=com.ixmerix.autoglowtechnician", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }
}
