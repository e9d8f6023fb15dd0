/*
 * Holds helpers for geocoding an address, checking whether location services and a network
 * connection are on, and validating email format.
 */
package com.ixmerix.autoglowtechnician.utility;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class AppUtils {

    private static AppUtils appUtils;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static AppUtils getInstance() {
        if (appUtils == null) {
            appUtils = new AppUtils();
        }
        return appUtils;
    }

    public LatLng getLocationFromAddress(String strAddress, Activity activity) {
        Geocoder coder = new Geocoder(activity);
        List<Address> address;
        LatLng latLng = null;
        try {
            // Requests up to five matches but uses only the first. Null comes back when there is
            // no match, when that match lacks coordinates, or when the lookup throws IOException.
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null || address.isEmpty()) {
                Log.e("INSIDE", "INSIDE");
                return null;
            } else {
                Address location = address.get(0);
                if (location.hasLatitude() && location.hasLongitude()) {
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    Log.e("INSIDE1", "INSIDE1");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return latLng;
    }

    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode;
            try {
                // From KitKat on, the location mode setting is read, where 0 means off; a missing
                // setting also counts as off.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != 0;
        } else {
            // Before KitKat, any non-empty list of allowed providers counts as enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo ni = null;
        try {
            ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ni != null && ni.isConnected();
    }

    public static boolean isValidEmail(String email) {
        // The whole string must match the platform's email pattern, so leading or trailing spaces
        // make it fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
