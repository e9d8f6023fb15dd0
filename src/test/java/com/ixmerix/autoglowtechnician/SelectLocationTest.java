/*
 * Checks SelectLocationActivity's two address fields. The pickup field starts from the intent's
 * address. A place suggestion or a map camera move fills whichever field was last touched. Select
 * refuses while the delivery field is empty, then opens ConfirmActivity carrying both addresses.
 */
package com.ixmerix.autoglowtechnician;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.ixmerix.autoglowtechnician.activity.ConfirmActivity;
import com.ixmerix.autoglowtechnician.activity.SelectLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SelectLocationTest extends AppTestBase {

    private static final String MALL = "Dubai Mall, Financial Centre Road, Downtown Dubai, Dubai, United Arab Emirates";
    private static final String MARINA = "Dubai Marina Walk, Dubai Marina, Dubai, United Arab Emirates";
    private static final String SHARJAH = "Al Majaz Waterfront, Sharjah, United Arab Emirates";

    /**
     * Stands in for a user's tap: the screen fills whichever field got the last touch, so this
     * picks the target of the next suggestion or map move.
     */
    private static void touch(TextView field) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void suggestionAndMapFillTheFocusedFieldAndSelectOpensConfirm() {
        logInSaved();
        SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class,
                new Intent(app, SelectLocationActivity.class).putExtra("latitude", "25.1972")
                        .putExtra("longitude", "55.2796").putExtra("address", MALL)).setup().get();
        TextView pickup = activity.findViewById(R.id.et_pickup_location);
        TextView delivery = activity.findViewById(R.id.et_delivery_location);
        assertEquals(MALL, pickup.getText().toString());
        click(activity, R.id.btn_select);
        // Select with an empty delivery field only warns and starts nothing.
        assertEquals("Enter Delivery Location...", ShadowToast.getTextOfLatestToast());

        touch(delivery);
        type(activity, R.id.et_delivery_location, "sharjah");
        // The suggestion list appears from the typed text; the pick is the row matching the
        // Sharjah address.
        HomeMapTest.pick((RecyclerView) activity.findViewById(R.id.rv_place_suggestion), SHARJAH);
        assertEquals(SHARJAH, delivery.getText().toString());

        touch(pickup);
        click(activity, R.id.ll_set_location_on_map);
        // The camera moves at once and a posted idle call follows, after which the screen turns
        // the new centre into an address for the touched pickup field.
        HomeMapTest.map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.0790, 55.1390), 17));
        waitFor(() -> pickup.getText().toString().equals(MARINA));
        // The map move changed only the touched field, so the delivery field keeps its suggestion.
        assertEquals(SHARJAH, delivery.getText().toString());

        click(activity, R.id.btn_select);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MARINA, next.getStringExtra("pickup_address"));
        assertEquals(SHARJAH, next.getStringExtra("delivery_address"));
    }
}
