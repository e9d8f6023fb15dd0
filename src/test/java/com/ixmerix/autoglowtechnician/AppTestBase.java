/*
 * Base for Robolectric tests that drive the app's screens against a local stub server. Before each
 * test it starts and resets the server, gives the messaging service a fixed token, grants
 * permissions and enables location. Tests then log in with logInSaved, act through type and click,
 * and use waitFor or waitForToast to spin the main looper until server replies, which arrive on
 * other threads, have been applied. logInSaved ties the saved customer to the same token
 * onNewToken received, and the device check depends on that match.
 */
package com.ixmerix.autoglowtechnician;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.service.FirebaseAutoGlowTechService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test as the device would be: the stand-in server freshly seeded, the messaging
 * token handed to the app, permissions granted and location on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Shared values: TOKEN is both what onNewToken receives and what logInSaved writes to the
     * server's technician.
     */
    protected static final String EMAIL = "tech@autoglow.test";
    protected static final String PASSWORD = "Tech@123";
    protected static final String TOKEN = "device-token-1";

    protected Application app;

    @Before
    public void setUpDevice() {
        // Reset follows start so each test sees the seeded data again, without trips or chats
        // added by an earlier test.
        StubServer.start();
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        // Runs onNewToken through a created service so the app records the token as it would on a
        // real device.
        Robolectric.buildService(FirebaseAutoGlowTechService.class).create().get().onNewToken(TOKEN);
        // Granted up front so screens that ask for location, camera or storage proceed without a
        // prompt, unless a test denies one again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    /** Idles the main looper until the condition holds (server answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        // The deadline is ten seconds ahead on SystemClock, checked only after the condition
        // fails.
        long end = SystemClock.uptimeMillis() + 10000;
        try {
            while (true) {
                // Runs pending main-thread work first, so a reply posted since the last pass is
                // applied before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (SystemClock.uptimeMillis() > end) {
                    // fail throws AssertionError, an Error and not an Exception, so it passes the
                    // catch below unchanged.
                    fail("condition not met");
                }
                // The real sleep lets server threads progress. idleFor then moves the looper clock
                // forward so delayed posts, such as polling timers, come due.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
        } catch (Exception e) {
            // Wraps an exception from the condition or an interrupted sleep, so the test fails
            // without throws clauses.
            throw new AssertionError(e);
        }
    }

    protected static void waitForToast(final String text) {
        // Looks only at the latest toast, so an earlier toast with the same text does not count,
        // and a null latest toast keeps it waiting.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the whole text at once. Text watchers fire, but no key events are sent.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the view's click listener on this thread as a tap would. An id missing
     * from the layout gives a NullPointerException.
     */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Saves the seeded technician, bound to this device, as a login would. */
    protected Customer logInSaved() {
        // Parsed from JSON so the object goes through Customer's own Gson mapping. customer_id
        // "11" is the id the trip tests later expect on posted trips.
        Customer customer = new Gson().fromJson("{\"customer_id\":\"11\",\"first_name\":\"Omar\",\"last_name\":\"Haddad\","
                + "\"email\":\"" + EMAIL + "\",\"phone_code\":\"971\",\"phone\":\"501234567\",\"gender\":\"0\"}", Customer.class);
        // commit writes synchronously, so the saved customer is in place before any activity built
        // afterwards reads it.
        app.getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE).edit()
                .putString("sp_customer", new Gson().toJson(customer)).commit();
        // Binds the first seeded technician to TOKEN. Setting another value here makes the app log
        // out, as accountOnAnotherDeviceLogsOut checks.
        StubServer.state().getAsJsonArray("technicians").get(0).getAsJsonObject().addProperty("device_id", TOKEN);
        return customer;
    }
}
