/*
 * Runs the home screen of a signed-in user: a navigation drawer of links, a map, and pickup and
 * delivery address fields that are handed to a confirmation screen. Creation, and each resume
 * after a pause, runs initViews, which binds views, asks the server for verification status,
 * starts device location updates and wires the listeners. Device locations move the map camera,
 * and each camera stop reverse-geocodes the map centre into one address field. Typing in a field
 * fetches place suggestions, and tapping one moves the camera back. Boolean fields shared by these
 * callbacks decide which field a result lands in and when typing should query.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.adapter.PlaceSuggestionAdapter;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.listener.PlaceSuggestionListener;
import com.ixmerix.autoglowtechnician.mapapi.MapJsonServiceHandler;
import com.ixmerix.autoglowtechnician.mapmodels.MapPlacesResponse;
import com.ixmerix.autoglowtechnician.mapmodels.PlaceSuggestion;
import com.ixmerix.autoglowtechnician.model.CarrierVerifiedRequest;
import com.ixmerix.autoglowtechnician.model.CarrierVerifiedResponse;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.LogoutRequest;
import com.ixmerix.autoglowtechnician.model.LogoutResponse;
import com.ixmerix.autoglowtechnician.service.LocUpdateService;
import com.ixmerix.autoglowtechnician.utility.AppSharedPreference;
import com.ixmerix.autoglowtechnician.utility.AppUtils;
import com.ixmerix.autoglowtechnician.utility.VersionChecker;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every registered view, dispatching on view id in onClick. It is
 * also the map-ready callback that receives the map from the fragment found in initViews.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback {

    /**
     * Tags the location permission request so onRequestPermissionsResult can match its answer;
     * both sides must use this same field.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private NavigationView navView;
    private LinearLayout llWorks, llAboutUs, llLegal, llTerms, llPrivacy, llContactUs, llRequests, llNotofication,
            llPayment, llChat, llBankDetail, llShare, llRateUs, llHelp, llLogOut, llMyTrips, llDocuments, llEarnings, llMap;
    private DrawerLayout drawerLayout;
    private ImageView ivNav, ivNotification, ivClosePickUp, ivCloseDelivery, ivMarker, ivLocation;
    private TextView tvNotificationCount, tvUserName, tvAlert, tvBody, tvContent;
    private CircularImageView civProfile;
    private Customer customer;
    private Dialog dialogLogOut;
    private Button btnYes, btnNo, btnOkay, btnGo, btnOk, btnToGo;
    /**
     * allowRefresh is false on the first resume after creation, so the initViews run by onCreate
     * is not repeated; onPause sets it, and the next onResume clears it and rebuilds the screen.
     * isValid is only written and returned by validate.
     */
    private boolean isValid, allowRefresh = false;
    /**
     * firstLoad and isSelected govern the delivery field, and firstLoadP and isSelectedP the
     * pickup field. isSelectedDelivery chooses which of the two receives the camera-idle address
     * and a suggestion tap. All start true, so results go to delivery until the pickup field is
     * tapped, and onResume resets them to these values.
     */
    private boolean firstLoad = true;
    /**
     * cameraMove is cleared when a field is tapped, so that typing queries suggestions. It is set
     * again when a camera-idle address arrives, so the setText that follows does not start a query
     * of its own.
     */
    private boolean cameraMove = true;
    private boolean firstLoadP = true;
    private boolean isSelected = true;
    private boolean isSelectedP = true;
    private boolean isSelectedDelivery = true;
    private ProgressBar pbLoad;
    /**
     * address holds the last camera-centre address. documentStatus and bankDetailStatus come from
     * the carrier check and stay null until it succeeds. The currentLoc values come from device
     * location updates.
     */
    private String mLatestVersionName, address, bankDetailStatus, documentStatus, currentLocAddress, currentLocLatitude, currentLocLongitude;
    private EditText etDeliveryLocation, etPickUpLocation;
    private FusedLocationProviderClient fusedLocationClient;
    private Location location;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Holds the most recently created instance; each onCreate overwrites it.
     */
    public static Activity homeActivityObject;
    /**
     * Last device position from mLocationCallback; the location button recentres on it and does
     * nothing while it is null.
     */
    private LatLng latLng;
    private RelativeLayout rlPickup, rlDelivery;
    private Thread thread;
    private final Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();

        // The version check runs on every resume that has a network, not only the first, so the
        // upgrade dialog can appear again after returning to this screen.
        if (AppUtils.isNetworkConnected(this)) {
            checkAppVersion();

        }
        // Skipped on the first resume, since onCreate has just run initViews; after a pause the
        // screen is rebuilt from scratch.
        if (allowRefresh) {
            allowRefresh = false;

            // The customer is reread from shared preferences here, even if onCreate took it from
            // the intent, so the header shows whatever is saved at this moment.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
            customer = new Gson().fromJson(sharedPreferences.getString("sp_customer", ""), Customer.class);

            // Restoring the starting values makes the next camera-idle results behave as on a
            // fresh screen: the first is skipped and the second fills the delivery field, as
            // traced in onMapReady.
            firstLoad = true;
            cameraMove = true;
            firstLoadP = true;
            isSelected = true;
            isSelectedP = true;
            isSelectedDelivery = true;


            // The rebuild also restarts the location service and updates stopped in onStop, and it
            // repeats the carrier check.
            initViews();


        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Every pause marks the screen for a rebuild on the next resume.
        if (!allowRefresh) {
            allowRefresh = true;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // The location service and this screen's location updates run only while the activity is
        // visible; initViews starts them again on the next resume.
        stopService(new Intent(HomeActivity.this, LocUpdateService.class));
        // mFusedLocationClient is assigned in initViews, which onCreate runs, so it is set by the
        // time the activity stops.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        homeActivityObject = this;

        // A serialized customer in the intent takes precedence; otherwise the customer is rebuilt
        // from the JSON stored under sp_customer. Either way it must be non-null before initViews,
        // which reads its id for the carrier check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customer = (Customer) bundle.getSerializable("customer");
            Log.e("CUST", new Gson().toJson(customer));

        } else {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
            customer = new Gson().fromJson(sharedPreferences.getString("sp_customer", ""), Customer.class);

        }

        initViews();
    }

    /**
     * Binds every view and starts the screen's work. onCreate and onResume both call it, so each
     * step here runs again on every rebuild.
     */
    private void initViews() {

        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        ivNav = findViewById(R.id.iv_nav);
        llEarnings = findViewById(R.id.ll_earnings);
        llMyTrips = findViewById(R.id.ll_my_trips);
        llDocuments = findViewById(R.id.ll_documents);
        llNotofication = findViewById(R.id.ll_notification);
        llPayment = findViewById(R.id.ll_payment);
        llShare = findViewById(R.id.ll_share);
        llRateUs = findViewById(R.id.ll_rate_us);
        llHelp = findViewById(R.id.ll_help);
        llLogOut = findViewById(R.id.ll_log_out);
        civProfile = findViewById(R.id.civ_profile);
        tvUserName = findViewById(R.id.tv_user_name);
        llBankDetail = findViewById(R.id.ll_bank_detail);
        llChat = findViewById(R.id.ll_chat);
        pbLoad = findViewById(R.id.pb_load);
        llContactUs = findViewById(R.id.ll_contact_us);
        llRequests = findViewById(R.id.ll_requests);
        llAboutUs = findViewById(R.id.ll_about_us);
        llTerms = findViewById(R.id.ll_t_c);
        llPrivacy = findViewById(R.id.ll_privacy);
        llWorks = findViewById(R.id.ll_works);
        ivNotification = findViewById(R.id.iv_notification);
        tvNotificationCount = findViewById(R.id.tv_notification_count);
        etDeliveryLocation = findViewById(R.id.et_delivery_location);
        etPickUpLocation = findViewById(R.id.et_pickup_location);
        ivClosePickUp = findViewById(R.id.iv_close_pickup);
        ivCloseDelivery = findViewById(R.id.iv_close_delivery);
        rvPlace = findViewById(R.id.rv_place);
        llMap = findViewById(R.id.ll_map);
        ivMarker = findViewById(R.id.iv_marker);
        btnSelect = findViewById(R.id.btn_select);
        ivLocation = findViewById(R.id.iv_location);
        tvAlert = findViewById(R.id.tv_alert);
        rlPickup = findViewById(R.id.rl_pickup);
        rlDelivery = findViewById(R.id.rl_delivery);
        llLegal = findViewById(R.id.ll_legal);




        // The spinner stays up until the carrier check below answers, fails, or is skipped for
        // lack of a device token.
        pbLoad.setVisibility(View.VISIBLE);

        onApiCallCarrierVerifiedBeforeMakingRequest();

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // The map is requested asynchronously just above, so onMapReady may arrive before or after
        // the first location. This client must exist before initLocationServices uses it and
        // before onStop removes updates.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Location services being off takes priority over a missing network, so with both off only
        // the location dialog shows. Updates start only when both are available. Each dialog just
        // opens settings, and the change takes effect at the rebuild on the next resume after that
        // pause.
        if (!AppUtils.isLocationEnabled(this)) {
            showLocationSettings(1);
        } else if (AppUtils.isNetworkConnected(this)) {

            initLocationServices();

        } else {
            showLocationSettings(2);
        }


        // Header, text, click and touch listeners are set after the views above are bound, since
        // each uses those fields.
        onSetNavigationHeaderData();

        onTextChangeListeners();

        registerListeners();

        onEdittextTouch();
    }


    /*Show an upgrade dialog when a newer version is published*/
    public void checkAppVersion() {

        // The store page is read in the background; onPostExecute then runs on the main thread.
        new VersionChecker() {
            @Override
            protected void onPostExecute(String latestVersionName) {
                mLatestVersionName = latestVersionName;

                // The installed version is this fixed text, so it must match the released build
                // for the comparison to mean anything.
                String versionName = "1.3";
                // A failed check gives null, and no dialog is shown; nor is one shown on a screen
                // that is finishing, or for a store text that is not a version, such as "Varies
                // with device".
                if (mLatestVersionName != null && mLatestVersionName.matches("\\d+(\\.\\d+)*") && !isFinishing()) {
                    // Versions are compared part by part as numbers, a missing part counting as 0:
                    // with "1.3" installed, a store version of "1.4" or "1.3.1" shows the dialog,
                    // while "1.3" or lower does not.
                    String[] installedParts = versionName.split("\\."), latestParts = mLatestVersionName.split("\\.");
                    // newer ends as the sign of the first differing part, latest minus installed,
                    // and the loop stops at that part. Parts are parsed as numbers, so "1.10"
                    // counts as newer than "1.9" because 10 is greater than 9.
                    int newer = 0;
                    for (int i = 0; newer == 0 && i < Math.max(installedParts.length, latestParts.length); i++) {
                        newer = Long.compare(i < latestParts.length ? Long.parseLong(latestParts[i]) : 0, i < installedParts.length ? Long.parseLong(installedParts[i]) : 0);
                    }
                    if (newer > 0) {

                        // Touching outside does not close this dialog; its button sends the user
                        // to the store listing.
                        final Dialog dialog = new Dialog(HomeActivity.this);
                        dialog.setContentView(R.layout.dialog_upgrade);
                        dialog.setCanceledOnTouchOutside(false);
                        btnOkay = dialog.findViewById(R.id.btn_ok);

                        btnOkay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String appPackageName = getPackageName();
                                // The market: link needs a store app. When none is installed,
                                // startActivity throws ActivityNotFoundException and the web page
                                // of the listing opens instead.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    dialog.dismiss();
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    dialog.dismiss();
                                }
                            }
                        });

                        dialog.show();
                    }
                }
            }
        }.execute();
    }

    private void initLocationServices() {

        // Updates need either fine or coarse access. The user is asked only when both are missing,
        // and onRequestPermissionsResult then performs the same start as below.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // ask permissions here using below code
            requestPermission();
        } else {

            // LocUpdateService runs alongside this screen's own updates; onStop stops both.
            startService(new Intent(HomeActivity.this, LocUpdateService.class));

            // create() gives the library's default interval and priority, as nothing is set on the
            // request.
            LocationRequest mLocationRequest = LocationRequest.create();


            // Looper.myLooper() is the main looper here, since this runs from lifecycle and
            // permission callbacks. So mLocationCallback runs on the main thread and may touch
            // views and the map directly.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    /**
     * errorType 1 means device location is off and 2 means there is no network. The dialog text
     * and the settings screen the button opens follow that value. Any other value keeps the
     * layout's text, and the button only closes the dialog.
     */
    private void showLocationSettings(final int errorType) {

        final Dialog dialogobj = new Dialog(this);
        dialogobj.setContentView(R.layout.dialog_device_location_access);
        dialogobj.setCanceledOnTouchOutside(false);
        btnGo = dialogobj.findViewById(R.id.btn_go);
        tvContent = dialogobj.findViewById(R.id.tv_content);

        if (errorType == 1) {
            tvContent.setText("Your Device Location is OFF.Go To Settings,Turn it ON");
        } else if (errorType == 2) {
            tvContent.setText("Turn on Internet");
        }

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (errorType == 1) {
                    Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                } else if (errorType == 2) {
                    Intent myIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivity(myIntent);
                }

                // The dialog closes once settings open. Nothing here rechecks; the rebuild on the
                // next resume does.
                dialogobj.dismiss();

            }
        });

        dialogobj.show();
    }

    /**
     * Both address fields turn a touch into a click so that onClick's case for the field runs.
     * That case clears pickup or marks delivery as the target, and it makes the cursor visible
     * again.
     */
    private void onEdittextTouch() {

        etDeliveryLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor is hidden on each touch event until onClick shows it. Returning false
                // leaves the touch to the field itself, so it still gets focus.
                etDeliveryLocation.setCursorVisible(false);
                etDeliveryLocation.performClick();
                return false;
            }
        });

        etPickUpLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etPickUpLocation.setCursorVisible(false);
                etPickUpLocation.performClick();
                return false;
            }
        });
    }

    /**
     * Wires the keyboard Done action of the pickup field and a watcher on each address field; the
     * watchers are what turn typing into place-suggestion queries.
     */
    private void onTextChangeListeners() {

        etPickUpLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done on an empty pickup field puts back the device address and returns to the
                // map. Clearing firstLoadP means the next camera-idle address fills pickup while
                // isSelectedP is set. Returning false lets the keyboard's default Done handling
                // continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (etPickUpLocation.getText().toString().isEmpty()) {

                        etPickUpLocation.setText(currentLocAddress);

                        llMap.setVisibility(View.VISIBLE);
                        rvPlace.setVisibility(View.GONE);
                        ivMarker.setVisibility(View.VISIBLE);
                        ivLocation.setVisibility(View.VISIBLE);

                        firstLoadP = false;
                    }
                }
                return false;
            }
        });

        etPickUpLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // The clear icon shows for text of one character or more and hides when the field
                // is empty.
                if (s.toString().length() >= 1) {

                    ivClosePickUp.setVisibility(View.VISIBLE);

                } else {
                    ivClosePickUp.setVisibility(View.GONE);
                }

                // A query starts only when pickup is the target (isSelectedDelivery false) and
                // isSelectedP is set. The change must also not come from a camera-idle address,
                // which sets cameraMove first. Each query swaps the map for the suggestion list.
                if (!isSelectedDelivery && isSelectedP) {

                    if (!cameraMove) {
                        llMap.setVisibility(View.GONE);
                        rvPlace.setVisibility(View.VISIBLE);
                        ivMarker.setVisibility(View.GONE);
                        ivLocation.setVisibility(View.GONE);

                        onApiCallToGetPlaceSuggestions(s.toString());

                    }
                }


            }
        });

        etDeliveryLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() >= 1) {

                    ivCloseDelivery.setVisibility(View.VISIBLE);

                } else {
                    ivCloseDelivery.setVisibility(View.GONE);
                }

                // Delivery changes query only while isSelected is set and cameraMove is clear,
                // which tapping the delivery field arranges.
                if (isSelected) {

                    if (!cameraMove) {
                        llMap.setVisibility(View.GONE);
                        rvPlace.setVisibility(View.VISIBLE);
                        ivMarker.setVisibility(View.GONE);
                        ivLocation.setVisibility(View.GONE);


                        onApiCallToGetPlaceSuggestions(s.toString());

                    }
                }


            }
        });

    }

    /**
     * Sends the typed text to the places service with the map key from resources and English
     * results. Only a 200 reply with a body and a non-null list replaces the suggestion list and
     * rebuilds the list view. Other replies and failures leave the previous suggestions showing.
     */
    private void onApiCallToGetPlaceSuggestions(String input) {

        MapJsonServiceHandler.getMapJsonApiService().onGetPlaces("en",
                getApplicationContext().getResources().getString(R.string.google_maps_key), input)
                .enqueue(new Callback<MapPlacesResponse>() {
                    @Override
                    public void onResponse(Call<MapPlacesResponse> call, Response<MapPlacesResponse> response) {

                        if (response.code() == 200) {

                            MapPlacesResponse mapPlacesResponse = response.body();

                            if (mapPlacesResponse != null) {

                                if (mapPlacesResponse.getPlaceSuggestionList() != null) {

                                    placeSuggestionList = mapPlacesResponse.getPlaceSuggestionList();
                                    onSetUpRecyclerviewToShowPlaceSuggestions();

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MapPlacesResponse> call, Throwable t) {

                    }
                });

    }

    /**
     * Replaced by each successful suggestion reply and given to a new adapter each time.
     */
    private List<PlaceSuggestion> placeSuggestionList = new ArrayList<>();
    private PlaceSuggestionAdapter placeSuggestionAdapter;
    private RecyclerView rvPlace;
    private Button btnSelect;


    /**
     * Builds a fresh layout manager and adapter for every reply rather than updating an existing
     * one. The tap handler routes the chosen place by isSelectedDelivery.
     */
    private void onSetUpRecyclerviewToShowPlaceSuggestions() {

        LinearLayoutManager mLayoutManager;

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPlace.setLayoutManager(mLayoutManager);


        placeSuggestionAdapter = new PlaceSuggestionAdapter(this, placeSuggestionList, new PlaceSuggestionListener() {
            @Override
            public void onClickPlace(int pos, PlaceSuggestion placeSuggestion) {

                // A tap writes the description into the target field and moves the camera to its
                // geocoded point when one is found. It then hides the keyboard and brings the map
                // back.
                if (isSelectedDelivery) {

                    etDeliveryLocation.setText(placeSuggestion.getDescription());

                    LatLng latLng = AppUtils.getInstance().getLocationFromAddress(placeSuggestion.getDescription(), HomeActivity.this);

                    if (latLng != null) {

                        // Delivery zooms to 17 and pickup to 15. When no point is found for the
                        // description, the camera stays where it is.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                    }

                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etDeliveryLocation.getWindowToken(), 0);

                    rvPlace.setVisibility(View.GONE);
                    llMap.setVisibility(View.VISIBLE);
                    ivMarker.setVisibility(View.VISIBLE);
                    ivLocation.setVisibility(View.VISIBLE);

                    // These flags are set after the camera move, before the camera stop it causes
                    // is handled. With both true, that stop only clears isSelected, so the chosen
                    // description is not overwritten by the reverse-geocoded address. The stop
                    // after it fills the field again.
                    isSelected = true;
                    firstLoad = true;

                } else {

                    etPickUpLocation.setText(placeSuggestion.getDescription());

                    LatLng latLng = AppUtils.getInstance().getLocationFromAddress(placeSuggestion.getDescription(), HomeActivity.this);

                    if (latLng != null) {

                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    }

                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etPickUpLocation.getWindowToken(), 0);

                    rvPlace.setVisibility(View.GONE);
                    llMap.setVisibility(View.VISIBLE);
                    ivMarker.setVisibility(View.VISIBLE);
                    ivLocation.setVisibility(View.VISIBLE);

                    // Works as for delivery: the camera stop caused by the tap only clears
                    // isSelectedP, so the chosen pickup text stays.
                    isSelectedP = true;
                    firstLoadP = true;
                }

            }
        });

        rvPlace.setAdapter(placeSuggestionAdapter);

        placeSuggestionAdapter.notifyDataSetChanged();
    }


    /* Set customer data in navigation header*/
    private void onSetNavigationHeaderData() {

        if (customer != null) {

            // The name is only set when both parts are present. First and last names are joined
            // with one space, e.g. "Ann" and "Lee" show as "Ann Lee".
            if (customer.getFirstName() != null && customer.getLastName() != null) {
                tvUserName.setText(customer.getFirstName() + " " + customer.getLastName());
            }


            // Glide loads the stored image reference into the round view; without one the layout's
            // own image stays.
            if (customer.getProfileImg() != null) {
                Glide.with(this).load(customer.getProfileImg()).into(civProfile);
            }

        }
    }

    /**
     * Asks for fine and coarse location together under PERMISSION_REQUEST_CODE; the answer arrives
     * in onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        if (requestCode == PERMISSION_REQUEST_CODE) {

            // Only the first result, for fine location, is checked. When it is granted, the same
            // three steps as in initLocationServices start the service and the updates.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                if (ActivityCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                }

                startService(new Intent(HomeActivity.this, LocUpdateService.class));

                LocationRequest mLocationRequest = LocationRequest.create();

                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

            } else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {

                // When access is denied, the request is repeated only if the platform says a
                // rationale should be shown. It says not to once the user has chosen not to be
                // asked again, and location then stays off here.
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);

                if (showRationale) {

                    if (permissions.length > 0 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {

                        requestPermission();
                    }
                }
            }

        }

    }

    /**
     * Every view uses this activity as listener, so each id registered here needs a case in
     * onClick. A repeat call on rebuild just replaces the same listener.
     */
    private void registerListeners() {
        ivNav.setOnClickListener(this);
        llEarnings.setOnClickListener(this);
        llMyTrips.setOnClickListener(this);
        llDocuments.setOnClickListener(this);
        llNotofication.setOnClickListener(this);
        llPayment.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llRateUs.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        llLogOut.setOnClickListener(this);
        llBankDetail.setOnClickListener(this);
        llChat.setOnClickListener(this);
        llContactUs.setOnClickListener(this);
        llRequests.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        llTerms.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        llWorks.setOnClickListener(this);
        ivNotification.setOnClickListener(this);
        civProfile.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
        etDeliveryLocation.setOnClickListener(this);
        etPickUpLocation.setOnClickListener(this);
        ivCloseDelivery.setOnClickListener(this);
        ivClosePickUp.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        tvAlert.setOnClickListener(this);
        llLegal.setOnClickListener(this);
    }

    /**
     * Checks pickup before delivery and shows at most one toast: with both fields empty, only the
     * pickup message appears.
     */
    private boolean validate() {
        isValid = true;

        if (etPickUpLocation.getText().toString().isEmpty()) {
            isValid = false;
            Toast.makeText(this, "Enter Pickup Location...", Toast.LENGTH_SHORT).show();
        } else if (etDeliveryLocation.getText().toString().isEmpty()) {
            isValid = false;
            Toast.makeText(this, "Enter Delivery Location...", Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    @Override
    public void onClick(View v) {

        // Drawer entries open their screen and close the start drawer; the profile image and the
        // bell open screens without touching the drawer.
        switch (v.getId()) {

            case R.id.iv_nav:

                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;

            case R.id.ll_earnings:

                startActivity(new Intent(HomeActivity.this, EarningActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_my_trips:

                startActivity(new Intent(HomeActivity.this, MyTripActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_documents:

                // from_where "0" for documents and "1" for bank details is passed to the opened
                // screen; the alert link passes the same values.
                startActivity(new Intent(HomeActivity.this, DocumentActivity.class)
                        .putExtra("from_where", "0"));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_notification:

                startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_payment:

                startActivity(new Intent(HomeActivity.this, EarningActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_share:

                drawerLayout.closeDrawer(GravityCompat.START);
                onSetUpShare();
                break;

            case R.id.ll_rate_us:

                drawerLayout.closeDrawer(GravityCompat.START);
                onSetUpRateUs();
                break;

            case R.id.ll_help:

                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_log_out:

                showDialogForLogOut();
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_bank_detail:

                startActivity(new Intent(HomeActivity.this, BankDetailsActivity.class)
                        .putExtra("from_where", "1"));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.civ_profile:

                startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_chat:

                startActivity(new Intent(HomeActivity.this, ChatListActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_about_us:

                // nav_type 1 to 4 tell AboutUsActivity which entry was picked: about, terms,
                // privacy or works.
                startActivity(new Intent(HomeActivity.this, AboutUsActivity.class)
                        .putExtra("nav_type", "1"));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_t_c:

                startActivity(new Intent(HomeActivity.this, AboutUsActivity.class)
                        .putExtra("nav_type", "2"));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_privacy:

                startActivity(new Intent(HomeActivity.this, AboutUsActivity.class)
                        .putExtra("nav_type", "3"));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_works:

                startActivity(new Intent(HomeActivity.this, AboutUsActivity.class)
                        .putExtra("nav_type", "4"));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_contact_us:

                // An empty request_id or my_trip_id is passed when these screens are opened from
                // the drawer.
                startActivity(new Intent(HomeActivity.this, ContactUsActivity.class)
                        .putExtra("request_id", ""));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_requests:

                startActivity(new Intent(HomeActivity.this, RequestActivity.class)
                        .putExtra("my_trip_id", ""));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.iv_notification:

                startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
                break;

            case R.id.btn_select:


                // Both addresses go to ConfirmActivity as plain text. Only that they are non-empty
                // is checked, not that they were resolved to map points.
                if (validate()) {

                    startActivity(new Intent(HomeActivity.this, ConfirmActivity.class)
                            .putExtra("pickup_address", etPickUpLocation.getText().toString())
                            .putExtra("delivery_address", etDeliveryLocation.getText().toString()));
                }
                break;

            // Tapping pickup clears it, shows the map and makes pickup the target of camera-idle
            // results. Clearing cameraMove lets the next typing query suggestions.
            case R.id.et_pickup_location:

                etPickUpLocation.setText("");

                llMap.setVisibility(View.VISIBLE);
                rvPlace.setVisibility(View.GONE);

                ivMarker.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);
                etPickUpLocation.setSelectAllOnFocus(true);
                etPickUpLocation.setCursorVisible(true);

                isSelectedDelivery = false;
                isSelectedP = true;
                cameraMove = false;

                break;

            // Tapping delivery makes it the target again and lets typing query, while keeping its
            // text and the current view.
            case R.id.et_delivery_location:

                etDeliveryLocation.setCursorVisible(true);

                isSelectedDelivery = true;

                etDeliveryLocation.setSelectAllOnFocus(true);
                isSelected = true;
                cameraMove = false;

                break;

            // Each clear icon empties its field, returns to the map and points isSelectedDelivery
            // at that field, so later camera stops fill the field just cleared.
            case R.id.iv_close_pickup:

                isSelectedDelivery = false;

                etPickUpLocation.setText("");

                rvPlace.setVisibility(View.GONE);
                llMap.setVisibility(View.VISIBLE);

                ivMarker.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);

                break;


            case R.id.iv_close_delivery:

                isSelectedDelivery = true;

                etDeliveryLocation.setText("");

                rvPlace.setVisibility(View.GONE);
                llMap.setVisibility(View.VISIBLE);

                ivMarker.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);

                break;

            // Recentres at zoom 17 on the last device position. The camera stop this causes then
            // geocodes it into the target field under the usual flag rules.
            case R.id.iv_location:

                if (mMap != null) {
                    if (latLng != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                    }
                }

                break;

            case R.id.tv_alert:

                // A status of "0" sends the user to the screen that completes that detail. With
                // both at "0", the document screen opens without a from_where extra. With neither
                // at "0", or before the carrier check has answered with them, the tap does nothing.
                if ("0".equalsIgnoreCase(documentStatus) && "0".equalsIgnoreCase(bankDetailStatus)) {

                    startActivity(new Intent(HomeActivity.this, DocumentActivity.class));

                } else if ("0".equalsIgnoreCase(documentStatus)) {

                    startActivity(new Intent(HomeActivity.this, DocumentActivity.class)
                            .putExtra("from_where", "0"));

                } else if ("0".equalsIgnoreCase(bankDetailStatus)) {

                    startActivity(new Intent(HomeActivity.this, BankDetailsActivity.class)
                            .putExtra("from_where", "1"));

                }
                break;

            case R.id.ll_legal:

                startActivity(new Intent(HomeActivity.this, LegalActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
        }
    }


    /*Api call to verify carrier before making request*/
    private void onApiCallCarrierVerifiedBeforeMakingRequest() {

        // The request carries only the customer id and goes through the service built with the
        // saved device token. Without a token no request is sent and the spinner is hidden.
        CarrierVerifiedRequest carrierVerifiedRequest = new CarrierVerifiedRequest();
        carrierVerifiedRequest.setCustomerId(customer.getCustomerId());

        String savedDeviceToken = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);

        if (savedDeviceToken != null) {

            JsonServiceHandler.getJsonApiService(savedDeviceToken).onGetCarrierVerfied(carrierVerifiedRequest)
                    .enqueue(new Callback<CarrierVerifiedResponse>() {
                        @Override
                        public void onResponse(Call<CarrierVerifiedResponse> call, Response<CarrierVerifiedResponse> response) {

                            // Every reply hides the spinner; a non-200 reply shows the failure
                            // message.
                            pbLoad.setVisibility(View.GONE);
                            if (response.code() == 200) {

                                CarrierVerifiedResponse carrierVerifiedResponse = response.body();

                                if (carrierVerifiedResponse != null) {

                                    if (carrierVerifiedResponse.getGeneralResponse() != null) {

                                        // Only a true status with a result updates the count and
                                        // the two statuses. Any other 200 reply leaves them as
                                        // they were and shows no message.
                                        if (carrierVerifiedResponse.getGeneralResponse().getStatus()) {

                                            if (carrierVerifiedResponse.getCarrierVerifiedResult() != null) {

                                                tvNotificationCount.setText(carrierVerifiedResponse.getCarrierVerifiedResult().getNotificationCount());
                                                // Only the value "0" carries meaning, checked by the
                                                // alert link in onClick.
                                                documentStatus = carrierVerifiedResponse.getCarrierVerifiedResult().getDocumentStatus();
                                                bankDetailStatus = carrierVerifiedResponse.getCarrierVerifiedResult().getBankDetailStatus();

                                            }
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(HomeActivity.this, "Service Failure, Please try again..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CarrierVerifiedResponse> call, Throwable t) {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(HomeActivity.this, "Service Failure, Please try again..", Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {
            pbLoad.setVisibility(View.GONE);
        }

    }

    /*Dialog to show log out alert*/
    private void showDialogForLogOut() {

        // A new dialog is built on each logout tap and kept in a field so the logout reply can
        // close it.
        dialogLogOut = new Dialog(this);
        dialogLogOut.setContentView(R.layout.dialog_log_out);
        Window window = dialogLogOut.getWindow();

        // Full width, with the height fitted to the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        btnYes = dialogLogOut.findViewById(R.id.btn_yes);
        btnNo = dialogLogOut.findViewById(R.id.btn_no);

        dialogLogOut.show();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog stays open while the request runs; it closes only on a successful
                // logout or through No.
                onApiCallToLogOut();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogLogOut.dismiss();
            }
        });

    }

    /*Api call to log out*/
    private void onApiCallToLogOut() {
        // Sends the customer id through the service built with the saved device token; without a
        // token nothing is sent and the dialog stays open.
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setCustomerId(customer.getCustomerId());

        String savedDeviceToken = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);

        if (savedDeviceToken != null) {

            JsonServiceHandler.getJsonApiService(savedDeviceToken).onLogOut(logoutRequest)
                    .enqueue(new Callback<LogoutResponse>() {
                        @Override
                        public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {

                            if (response.code() == 200) {

                                LogoutResponse logoutResponse = response.body();

                                if (logoutResponse != null) {

                                    if (logoutResponse.getGeneralResponse().getStatus()) {

                                        // remove followed by clear empties the whole customer
                                        // preference file, and commit writes it synchronously, so
                                        // the file is already empty when the login screen starts.
                                        getSharedPreferences("shared_pref_customer",
                                                MODE_PRIVATE).edit().remove("sp_customer").clear().commit();

                                        startActivity(new Intent(HomeActivity.this, LogInActivity.class));
                                        // finish ends this screen, so going back from the login
                                        // screen does not return to it.
                                        finish();
                                        dialogLogOut.dismiss();

                                    } else {
                                        // A false status shows the server's message and leaves the
                                        // dialog open.
                                        Toast.makeText(HomeActivity.this, logoutResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<LogoutResponse> call, Throwable t) {

                        }
                    });

        }
    }

    /**
     * Opens this app's store page through the market: scheme. Without a store app it only shows a
     * toast; unlike the upgrade dialog, there is no web fallback.
     */
    private void onSetUpRateUs() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares a plain-text recommendation holding the store link for the fixed package id, through
     * a chooser. Any exception is dropped and nothing is shown.
     */
    private void onSetUpShare() {
        try {


            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "XCARGO");
            String sAux = "\nLet me recommend you this application\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.ixmerix.autoglowtechnician" + "\n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {
        }

    }


    private void onShowDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.home_dialog);
        dialog.setCanceledOnTouchOutside(false);
        tvBody = dialog.findViewById(R.id.tv_content);
        btnToGo = dialog.findViewById(R.id.btn_to_go);

        if (documentStatus.equalsIgnoreCase("0") && bankDetailStatus.equalsIgnoreCase("0")) {

            tvBody.setText("Before proceeding to request, make sure that document details and bank details are updated");
            btnToGo.setVisibility(View.VISIBLE);
            btnToGo.setText("Document and Bank detail");

            btnToGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(HomeActivity.this, DocumentActivity.class));
                    dialog.dismiss();
                }
            });

        } else if (documentStatus.equalsIgnoreCase("0")) {

            btnToGo.setVisibility(View.VISIBLE);
            btnToGo.setText("Document detail");

            tvBody.setText("Before proceeding to request, make sure that document details are uploaded");

            btnToGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(HomeActivity.this, DocumentActivity.class)
                            .putExtra("from_where", "0"));
                    dialog.dismiss();
                }
            });

        } else if (bankDetailStatus.equalsIgnoreCase("0")) {


            btnToGo.setVisibility(View.VISIBLE);
            btnToGo.setText("Bank detail");

            tvBody.setText("Before proceeding to request, make sure that bank details are updated");

            btnToGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(HomeActivity.this, BankDetailsActivity.class)
                            .putExtra("from_where", "1"));
                    dialog.dismiss();
                }
            });
        }

        dialog.show();

    }

    @Override
    public void onBackPressed() {

        // Back closes the start drawer, which the navigation button opens, when it is open;
        // otherwise the default back handling runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private GoogleMap mMap;


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        try {
            // Assigned first, so other callbacks can use the map even if styling fails.
            mMap = googleMap;

            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                    this, R.raw.style_json));

            // Each camera stop, whether from a drag, a location update, the location button or a
            // suggestion tap, reverse-geocodes the map centre into one field. The camera target is
            // read here on the main thread, where map calls must be made.
            googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    // The lookup may go over the network, so it runs on its own thread and its
                    // result is applied on the main thread.
                    final LatLng target = googleMap.getCameraPosition().target;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // getFromLocation blocks, hence the worker thread, and it asks for at
                            // most one address. An IOException is printed and leaves every field
                            // and flag as it was.
                            Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                            try {
                                final List<Address> addressList = geocoder.getFromLocation(target.latitude,
                                        target.longitude, 1);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty result changes nothing, cameraMove included.
                                        if (addressList.size() > 0) {
                                            address = addressList.get(0).getAddressLine(0);
                                            // Set before setText, so the address field's watcher
                                            // sees a camera-made change and sends no suggestion
                                            // query.
                                            cameraMove = true;

                                            if (isSelectedDelivery) {

                                                // While firstLoad is set, stops alternate: with
                                                // isSelected true a stop only clears it, and with it
                                                // false the stop fills the field and ends the
                                                // first-load phase. From the starting flags, the
                                                // first stop after a rebuild is skipped and the
                                                // second fills delivery. After that, every stop
                                                // fills delivery while isSelected stays true.
                                                if (firstLoad) {

                                                    if (!isSelected) {
                                                        etDeliveryLocation.setText(address);
                                                        firstLoad = false;
                                                        isSelected = true;

                                                    } else {
                                                        isSelected = false;
                                                    }

                                                } else {

                                                    if (isSelected) {
                                                        etDeliveryLocation.setText(address);
                                                    }
                                                }

                                            } else {

                                                // Pickup follows the same pattern with firstLoadP
                                                // and isSelectedP, so after a pickup suggestion tap
                                                // the stop it causes is skipped and the next one
                                                // fills pickup.
                                                if (firstLoadP) {

                                                    if (!isSelectedP) {
                                                        etPickUpLocation.setText(address);
                                                        firstLoadP = false;
                                                        isSelectedP = true;

                                                    } else {
                                                        isSelectedP = false;
                                                    }

                                                } else {

                                                    if (isSelectedP) {

                                                        etPickUpLocation.setText(address);

                                                    }
                                                }

                                            }

                                        }
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });

        } catch (Resources.NotFoundException e) {

        }
    }

    /**
     * Receives device locations on the main looper. For each batch it recentres the map on the
     * newest fix, records the coordinates and reverse-geocodes that point into the pickup field.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            if (locationList.size() > 0) {
                //The last location in the list is the newest
                Location newestLocation = locationList.get(locationList.size() - 1);

                // Saved for the location button. Moving the camera here also ends in onCameraIdle,
                // which may write the same spot into the target field.
                latLng = new LatLng(newestLocation.getLatitude(), newestLocation.getLongitude());
                // The map may not be ready yet when the first location arrives
                if (mMap != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }

                currentLocLatitude = String.valueOf(newestLocation.getLatitude());
                currentLocLongitude = String.valueOf(newestLocation.getLongitude());

                // The lookup may go over the network, so it runs on its own thread and its result
                // is applied on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                        try {
                            final List<Address> addressList = geocoder.getFromLocation(newestLocation.getLatitude(),
                                    newestLocation.getLongitude(), 1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (addressList.size() > 0) {
                                        // The device address is kept for the pickup Done action.
                                        // It is written into pickup on every update that geocodes
                                        // to an address, replacing what the field holds. The
                                        // pickup watcher then queries only if pickup is the target
                                        // and cameraMove is clear.
                                        currentLocAddress = addressList.get(0).getAddressLine(0);

                                        etPickUpLocation.setText(currentLocAddress);
                                    }
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }else {

                if (locationResult.getLastLocation() != null) {

                    latLng = new LatLng(locationResult.getLastLocation().getLatitude(),
                            locationResult.getLastLocation().getLongitude());

                    if (latLng != null) {
                        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

                        currentLocLatitude = String.valueOf(location.getLatitude());
                        currentLocLongitude = String.valueOf(location.getLongitude());

                        Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                        try {
                            List<Address> addressList = geocoder.getFromLocation(location.getLatitude(),
                                    location.getLongitude(), 1);
                            if (addressList.size() > 0) {
                                currentLocAddress = addressList.get(0).getAddressLine(0);
                                etPickUpLocation.setText(currentLocAddress);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    };
    private GoogleMap gMap;
    private Marker marker;
    private LocationManager locationManager;
}
