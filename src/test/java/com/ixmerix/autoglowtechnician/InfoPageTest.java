/*
 * Checks that each information entry in the home drawer opens the page screen with the expected
 * title and the server's HTML. It also checks that the legal screen opens that same screen with
 * the same page selector that home uses. The three arrays are read by the same index, so position
 * i pairs a drawer view id, the title expected on the page screen, and the key under the stub
 * server's "pages" object whose HTML must reach the WebView.
 */
package com.ixmerix.autoglowtechnician;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.activity.AboutUsActivity;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.LegalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InfoPageTest extends AppTestBase {

    /**
     * ITEMS, TITLES and PAGES must keep the same length and order; for example, index 2 pairs
     * ll_privacy with "Privacy Policy" and the "privacy_policy" page.
     */
    private static final int[] ITEMS = {R.id.ll_about_us, R.id.ll_t_c, R.id.ll_privacy, R.id.ll_works};
    private static final String[] TITLES = {"About Us", "Terms and Conditions", "Privacy Policy", "How It Works"};
    private static final String[] PAGES = {"about_us", "terms_and_conditions", "privacy_policy", "how_it_work"};

    @Test
    public void drawerItemsShowTheirPageTitleAndHtml() {
        logInSaved();
        // Replaces the privacy page with HTML holding a percent sign, a hash and a non-ASCII
        // letter, so the equality check below shows the markup reaches loadDataWithBaseURL
        // unchanged rather than escaped or re-encoded.
        StubServer.state().getAsJsonObject("pages").addProperty("privacy_policy", "<p>100% of your data stays in the UAE (see #3). Café</p>");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < ITEMS.length; i++) {
            click(home, ITEMS[i]);
            // getNextStartedActivity consumes the intent the click just queued, so the next loop
            // pass reads only the intent for its own item.
            AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            assertEquals(TITLES[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            WebView webView = page.findViewById(R.id.wv_load);
            // The page is loaded asynchronously, so the loop waits until the shadow records a
            // loadDataWithBaseURL call; reading it earlier would give null.
            waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
            ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
            assertEquals(StubServer.state().getAsJsonObject("pages").get(PAGES[i]).getAsString(), loaded.data);
            assertEquals("text/html", loaded.mimeType);
        }
    }

    @Test
    public void legalScreenOpensTheSamePages() {
        logInSaved();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_legal);
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        for (int item : ITEMS) {
            // Home and legal are each clicked for the same item before either queue is read, so
            // the two intents compared always belong to the same page.
            click(home, item);
            click(legal, item);
            Intent fromHome = shadowOf(home).getNextStartedActivity();
            Intent fromLegal = shadowOf(legal).getNextStartedActivity();
            assertEquals(AboutUsActivity.class.getName(), fromLegal.getComponent().getClassName());
            // Only the "nav_type" extra is compared, so the legal screen must pass exactly the
            // selector value that home passes for that item.
            assertEquals(fromHome.getStringExtra("nav_type"), fromLegal.getStringExtra("nav_type"));
        }
    }
}
