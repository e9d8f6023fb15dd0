/*
 * Application subclass whose onCreate adds nothing beyond the platform's default startup.
 */
package com.ixmerix.autoglowtechnician.global;

import android.app.Application;

public class XCargoCarrierApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
