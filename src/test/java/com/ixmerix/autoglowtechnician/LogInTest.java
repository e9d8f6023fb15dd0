package com.ixmerix.autoglowtechnician;

import android.widget.EditText;

import com.ixmerix.autoglowtechnician.activity.LogInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    @Test
    public void invalidEmailIsRefused() {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText("not-an-email");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Valid Email Id", ShadowToast.getTextOfLatestToast());
    }
}
