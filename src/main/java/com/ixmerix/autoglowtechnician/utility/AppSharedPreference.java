/*
 * Reads and writes string values in the app's default shared preferences, with the enum limiting
 * which keys can be used.
 */
package com.ixmerix.autoglowtechnician.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSharedPreference {

    public enum PREF_KEY {

        DEVICE_TOKEN(AppConstant.DEVICE_TOKEN);

        public final String KEY;

        PREF_KEY(String key) {
            this.KEY = key;
        }
    }

    public static void putString(Context context, PREF_KEY pref, String value) {
        SharedPreferences.Editor uiprefs = PreferenceManager.getDefaultSharedPreferences(
                context).edit();
        uiprefs.putString(pref.KEY, value);
        // commit writes the value to disk before returning.
        uiprefs.commit();
        uiprefs.apply();
    }

    public static String getString(Context context, PREF_KEY pref) {
        SharedPreferences uiprefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when the key has never been written.
        return uiprefs.getString(pref.KEY, null);
    }
}
