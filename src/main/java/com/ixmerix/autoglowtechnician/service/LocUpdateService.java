/*
 * Reports the technician's position to the server about every five minutes while the service runs.
 * onCreate registers mLocationCallback with the fused location provider, and onDestroy removes the
 * same callback object. Each fix becomes a latitude, longitude and reverse-geocoded address,
 * joined with the customer id read from saved JSON. It is then handed to onLocationUpdateToServer,
 * which posts it through Retrofit only after FirebaseAutoGlowTechService has stored a push token.
 * The last known values live in fields, so a failed geocode reuses the previous address.
 */
package com.ixmerix.autoglowtechnician.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.CommonResponse;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.UpdateLocation;
import com.ixmerix.autoglowtechnician.utility.AppConstant;
import com.ixmerix.autoglowtechnician.utility.AppSharedPreference;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocUpdateService extends Service {

    private FusedLocationProviderClient mFusedLocationClient;
    private LatLng latLng;
    private Customer customer;
    private String currentLocLatitude, currentLocLongitude, currentLocAddress;

    /**
     * Returning null means components can only start this service, not bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        LocationRequest mLocationRequest = LocationRequest.create();
        // 300000 ms is 5 × 60 × 1000, a five-minute target interval.
        mLocationRequest.setInterval(300000); //5*60*1000
        // Callbacks arrive on the looper of the thread running onCreate, which for a service is
        // the main thread, so the geocoding and preference reads below run there too.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal must use the same callback instance that was registered, or updates keep
        // arriving after the service stops.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            if (locationList.size() > 0) {
                //The last location in the list is the newest
                Location location = locationList.get(locationList.size() - 1);
                latLng = new LatLng(location.getLatitude(), location.getLongitude());

                currentLocLatitude = String.valueOf(location.getLatitude());
                currentLocLongitude = String.valueOf(location.getLongitude());

                //REVERSE GEOCODING
                Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                try {
                    // Asks for at most one address and keeps its first line. On IOException or no
                    // match, currentLocAddress keeps whatever an earlier fix set, possibly null.
                    List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addressList != null && addressList.size() > 0) {
                        currentLocAddress = addressList.get(0).getAddressLine(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The customer is stored as Gson JSON under "sp_customer" in the
                // "shared_pref_customer" file. It is re-read on every fix, so a change to the
                // saved customer takes effect at the next update.
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(AppConstant.SHARED_PREF_CUSTOMER, Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String customerDetail = sharedPreferences.getString(AppConstant.SP_CUSTOMER, "");
                customer = gson.fromJson(customerDetail, Customer.class);

                UpdateLocation updateLocation = new UpdateLocation();
                if (currentLocLatitude != null) {
                    updateLocation.setLatitude(currentLocLatitude);
                }
                if (currentLocLongitude != null) {
                    updateLocation.setLongitude(currentLocLongitude);
                }
                if (currentLocAddress != null) {
                    updateLocation.setAddress(currentLocAddress);
                }
                if (customer != null && customer.getCustomerId() != null) {
                    updateLocation.setCustomerId(customer.getCustomerId());
                }
                // Nothing is sent when no customer can be parsed, so updates begin only once a
                // customer has been saved.
                if (customer != null) {
                    onLocationUpdateToServer(updateLocation);
                }
            }
        }
    };


    private void onLocationUpdateToServer(UpdateLocation updateLocation) {
        Log.e("UPDATE", new Gson().toJson(updateLocation));
        // This is the same key onNewToken writes; until a token arrives, fixes are dropped rather
        // than queued.
        if (AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN) != null) {
            Call<CommonResponse> call = JsonServiceHandler.getJsonApiService().onUpdateLocation(updateLocation);
            // enqueue runs the request asynchronously; the response and failure handlers take no
            // further action on the result.
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (response.code() == 200) {
                        CommonResponse commonResponse = response.body();
                        if (commonResponse != null && commonResponse.getGeneralResponse() != null) {
                            boolean status = commonResponse.getGeneralResponse().getStatus();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {

                }
            });
        }
    }
}
