/*
 * Lets the user choose a pickup and a delivery address, either by typing into two fields and
 * tapping a place suggestion, or by panning a map whose centre is turned into an address for the
 * active field. Touching a field sets isSelectedPickUp or isSelectedDelivery, and every later
 * suggestion tap or map stop writes into that field. Each text change starts a places search, and
 * only the reply to the latest text rebuilds the suggestion list. Select checks that both fields
 * are non-empty and opens ConfirmActivity with both addresses. Optional intent extras latitude,
 * longitude and address seed the pickup field and the initial camera.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.adapter.PlaceSuggestionAdapter;
import com.ixmerix.autoglowtechnician.listener.PlaceSuggestionListener;
import com.ixmerix.autoglowtechnician.mapapi.MapJsonServiceHandler;
import com.ixmerix.autoglowtechnician.mapmodels.MapPlacesResponse;
import com.ixmerix.autoglowtechnician.mapmodels.PlaceSuggestion;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for back, select and the set-on-map row, and as the map-ready
 * callback for the fragment found in initViews.
 */
public class SelectLocationActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    private ImageView ivBack, ivMarker;
    private Button btnSelect;
    private LinearLayout llSelectLocationOnMap;
    private RelativeLayout rlMap;
    private EditText etDeliveryLocation, etPickUpLocation;
    private RecyclerView rvPlaceSuggestion;
    /**
     * Replaced as a whole by each accepted search reply rather than edited in place; the adapter
     * is rebuilt around the new list each time.
     */
    private List<PlaceSuggestion> placeSuggestionList = new ArrayList<>();
    private PlaceSuggestionAdapter placeSuggestionAdapter;
    private ScrollView svPlaces;
    /**
     * The touch listeners set the two selection flags as a pair, so at most one is true, and both
     * stay false until a field is touched. isValid only carries validate's result.
     */
    private boolean isSelectedPickUp=false,isSelectedDelivery=false,isValid;
    /**
     * The latitude and longitude strings are read only to centre the map; the two address strings
     * are what Select passes on.
     */
    private String pickUpLocAddress, pickUpLocLatitude, pickUpLocLongitude,
            deliveryLocAddress, deliveryLocLatitude, deliveryLocLongitude;
    private GoogleMap mMap;
    private Marker gMarker;
    private LinearLayout llMap;
    /**
     * The last address line produced by the map-centre lookup.
     */
    private String address;
    /**
     * The text of the latest place search; replies to older searches are ignored.
     */
    private String lastPlaceInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        // Each extra is read only when present, so a missing extra leaves its field null and the
        // map and pickup field keep their defaults.
        if (getIntent().getStringExtra("latitude") != null)
            pickUpLocLatitude = getIntent().getStringExtra("latitude");
        if (getIntent().getStringExtra("longitude") != null)
            pickUpLocLongitude = getIntent().getStringExtra("longitude");
        if (getIntent().getStringExtra("address") != null)
            pickUpLocAddress = getIntent().getStringExtra("address");
        // Runs after the extras are read because it fills the pickup field from pickUpLocAddress.
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        btnSelect = findViewById(R.id.btn_select);
        llSelectLocationOnMap = findViewById(R.id.ll_set_location_on_map);
        rlMap = findViewById(R.id.rl_map);
        etDeliveryLocation = findViewById(R.id.et_delivery_location);
        ivMarker = findViewById(R.id.iv_marker);
        rvPlaceSuggestion = findViewById(R.id.rv_place_suggestion);
        etPickUpLocation = findViewById(R.id.et_pickup_location);
        svPlaces = findViewById(R.id.sv_places);
        // The cast assumes the layout's map id holds a SupportMapFragment; getMapAsync later calls
        // onMapReady on the main thread, so mMap is null until then.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        registerListener();
        onTouchOfEditText();
        onTextChange();
        // Called after the text watchers are attached, so setting the pickup text here also fires
        // a place search for that address.
        onSetDataFromPreviousActivity();
    }

    private void onSetDataFromPreviousActivity() {
        if (pickUpLocAddress!=null)
            etPickUpLocation.setText(pickUpLocAddress);
    }


    private void onTextChange() {
        etPickUpLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit with the whole field text, so typing five letters sends five
                // requests; lastPlaceInput lets only the reply for the final text through.
                onApiCallToGetPlaceSuggestions(s.toString());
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
                // Shares the single suggestion list with the pickup field; which field a tapped
                // suggestion fills depends on the selection flags, not on which watcher started
                // the search.
                onApiCallToGetPlaceSuggestions(s.toString());
            }
        });
    }


    private void onApiCallToGetPlaceSuggestions(final String input) {
        // Recorded before the request is queued, so any reply still in flight for an earlier text
        // fails the equality check in onResponse. Example: typing "ab" then "abc" leaves
        // lastPlaceInput as "abc", and a late reply for "ab" is dropped.
        lastPlaceInput = input;
        // The language is fixed to English and the key comes from the google_maps_key string
        // resource; Retrofit's enqueue runs the call off the main thread and, on Android, delivers
        // the callback on the main thread.
        MapJsonServiceHandler.getMapJsonApiService()
                .onGetPlaces("en", getApplicationContext().getResources().getString(R.string.google_maps_key), input)
                .enqueue(new Callback<MapPlacesResponse>() {
                    @Override
                    public void onResponse(Call<MapPlacesResponse> call, Response<MapPlacesResponse> response) {
                        // Non-200 replies, stale replies, and null bodies or lists all leave the
                        // current suggestions showing.
                        if (response.code() == 200 && input.equals(lastPlaceInput)) {
                            MapPlacesResponse mapPlacesResponse = response.body();
                            if (mapPlacesResponse != null) {
                                if (mapPlacesResponse.getPlaceSuggestionList() != null) {
                                    placeSuggestionList = mapPlacesResponse.getPlaceSuggestionList();
                                    onSetUpRecyclerviewToShowPlaceSuggestions();
                                }
                            }
                        }
                    }

                    // Network failures are ignored, so the previous suggestions stay visible.
                    @Override
                    public void onFailure(Call<MapPlacesResponse> call, Throwable t) {

                    }
                });

    }

    /**
     * Sets a fresh vertical layout manager and a new adapter on every accepted reply, so the list
     * shows exactly the latest placeSuggestionList.
     */
    private void onSetUpRecyclerviewToShowPlaceSuggestions() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPlaceSuggestion.setLayoutManager(linearLayoutManager);
        placeSuggestionAdapter = new PlaceSuggestionAdapter(this, placeSuggestionList, new PlaceSuggestionListener() {
            @Override
            public void onClickPlace(int position, PlaceSuggestion place) {
                // When neither flag is set, for example when the pickup came from the intent and
                // no field has been touched, a tap changes nothing. setText also fires the field's
                // watcher, so a new search for the chosen description runs and its reply replaces
                // the list.
                if (isSelectedPickUp){
                    etPickUpLocation.setText(place.getDescription());
                    pickUpLocAddress=place.getDescription();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPickUpLocation.getWindowToken(), 0);
                }
                else if (isSelectedDelivery){
                    etDeliveryLocation.setText(place.getDescription());
                    deliveryLocAddress=place.getDescription();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etDeliveryLocation.getWindowToken(), 0);
                }
            }
        });
        rvPlaceSuggestion.setAdapter(placeSuggestionAdapter);
        placeSuggestionAdapter.notifyDataSetChanged();
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
        llSelectLocationOnMap.setOnClickListener(this);
    }

    /**
     * Each touch marks its own field active, clears the other flag, and switches from the map back
     * to the set-on-map row.
     */
    private void onTouchOfEditText() {
        etPickUpLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSelectedPickUp =true;
                isSelectedDelivery=false;
                llSelectLocationOnMap.setVisibility(View.VISIBLE);
                rlMap.setVisibility(View.GONE);
                // Returning false lets the EditText still handle the touch, so it gains focus and
                // opens the keyboard as usual.
                return false;
            }
        });

        etDeliveryLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSelectedDelivery=true;
                isSelectedPickUp=false;
                llSelectLocationOnMap.setVisibility(View.VISIBLE);
                rlMap.setVisibility(View.GONE);
                return false;
            }
        });
    }



    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // If the raw style resource cannot be loaded, Resources.NotFoundException is thrown before
        // the camera move and the idle listener are set, and the catch below swallows it.
        try {
            mMap = googleMap;
            googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.style_json));
            // Both coordinates must be present and parse as doubles; zoom 17 gives a close view of
            // the pickup point.
            if (pickUpLocLatitude != null && pickUpLocLongitude != null)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(pickUpLocLatitude),
                        Double.valueOf(pickUpLocLongitude)), 17));
            // Fill the focused field with the address at the map centre once the camera stops. The
            // lookup may go over the network, so it runs on its own thread; the field focused when
            // the camera stopped is filled on the main thread.
            googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    // Read on the main thread before the worker starts, because the map object
                    // must only be used on the main thread.
                    final LatLng target = googleMap.getCameraPosition().target;
                    // Copied into finals so the inner runnables can capture them.
                    final boolean selectedPickUp = isSelectedPickUp, selectedDelivery = isSelectedDelivery;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                            try {
                                // Asks for at most one result; an IOException, such as having no
                                // network, is only logged and both fields are left unchanged.
                                final List<Address> addresses = geocoder.getFromLocation(
                                        target.latitude, target.longitude, 1);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty result, for a point with no known address,
                                        // leaves both fields as they were. Writing a field fires
                                        // its watcher, so a place search for the new address
                                        // follows.
                                        if (addresses.size() > 0) {
                                            address = addresses.get(0).getAddressLine(0);
                                            if (selectedPickUp){
                                                etPickUpLocation.setText(address);
                                                pickUpLocAddress=address;
                                            }
                                            else if (selectedDelivery){
                                                etDeliveryLocation.setText(address);
                                                deliveryLocAddress=address;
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

        } catch (Resources.NotFoundException ex) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_select:
                if (validate()) {
                    // Both addresses are re-read from the fields, so text typed by hand, and not
                    // only text chosen from suggestions or the map, is what gets sent.
                    pickUpLocAddress=etPickUpLocation.getText().toString();
                    deliveryLocAddress=etDeliveryLocation.getText().toString();
                    startActivity(new Intent(SelectLocationActivity.this, ConfirmActivity.class)
                            .putExtra("pickup_address", pickUpLocAddress)
                            .putExtra("delivery_address", deliveryLocAddress)
                    );
                }
                break;
            case R.id.ll_set_location_on_map:
                // Hides the set-on-map row and shows the map; touching either field reverses this.
                llSelectLocationOnMap.setVisibility(View.GONE);
                rlMap.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Checks pickup before delivery and shows one toast, for the first empty field only.
     * Whitespace-only text counts as filled, since only isEmpty is tested.
     */
    private boolean validate() {
        isValid=true;
        if (etPickUpLocation.getText().toString().isEmpty()){
            isValid=false;
            Toast.makeText(this,"Enter Pickup Location...",Toast.LENGTH_SHORT).show();
        }else  if (etDeliveryLocation.getText().toString().isEmpty()){
            isValid=false;
            Toast.makeText(this,"Enter Delivery Location...",Toast.LENGTH_SHORT).show();
        }
            return isValid;
    }
}
