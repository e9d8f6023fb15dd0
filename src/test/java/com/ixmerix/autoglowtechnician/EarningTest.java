/*
 * Checks the earnings screen against the stub server's "transactions" data. It covers the total
 * with its currency, one list row per transaction with name, price and date, opening a row's
 * request details, and the image shown when the list is empty. Home's Payment and Earnings items
 * both open this same activity.
 */
package com.ixmerix.autoglowtechnician;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixmerix.autoglowtechnician.activity.EarningActivity;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.ReqDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EarningTest extends AppTestBase {

    @Test
    public void earningsAndPaymentListTransactionsWithTotalAndOpenTheirRequest() {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_payment);
        assertEquals(EarningActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity above removed the Payment intent, so the next call returns the
        // one started by Earnings.
        click(home, R.id.ll_earnings);
        EarningActivity earnings = Robolectric.buildActivity(EarningActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = earnings.findViewById(R.id.rv_transaction);
        // Rows are bound after an asynchronous load, so the test waits for both children before
        // reading them.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("AED", text(earnings.findViewById(R.id.tv_currency_code)));
        assertEquals("225.00", text(earnings.findViewById(R.id.tv_amount)));
        View newest = list.getChildAt(0);
        assertEquals("Rashid Al Mansoori", text(newest.findViewById(R.id.tv_name)));
        // Row 0 holds the most recent transaction, and its price carries the currency prefix and
        // two decimals.
        assertEquals("AED 75.00", text(newest.findViewById(R.id.tv_price)));
        // contains is used so that any text around the formatted timestamp does not matter.
        assertTrue(text(newest.findViewById(R.id.tv_date)).contains("08, Mar 2025 09:50:00"));
        assertEquals(View.GONE, earnings.findViewById(R.id.iv_no_results).getVisibility());
        newest.findViewById(R.id.ll_container).performClick();
        Intent details = shadowOf(earnings).getNextStartedActivity();
        assertEquals(ReqDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Opening a row passes that transaction's request id to the details screen as a string
        // extra.
        assertEquals("103", details.getStringExtra("request_id"));
    }

    @Test
    public void noTransactionsShowTheNoResultsImage() {
        logInSaved();
        // Replacing the array with an empty one before the screen loads gives the no-results case.
        StubServer.state().add("transactions", new JsonArray());
        EarningActivity earnings = Robolectric.buildActivity(EarningActivity.class).setup().get();
        waitFor(() -> earnings.findViewById(R.id.iv_no_results).getVisibility() == View.VISIBLE);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
