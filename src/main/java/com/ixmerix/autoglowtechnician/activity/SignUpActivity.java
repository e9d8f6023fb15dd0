/*
 * Registers a new account: the form is validated field by field, turned into a SignUpRequest and
 * posted to the sign-up service, and a successful reply carrying an OTP opens OtpActivity with
 * that OTP and the request. Meanwhile, location updates are requested when permission allows, and
 * each fix is reverse-geocoded on a worker thread into countryCode, which is sent with the
 * request. Two text views act as a gender toggle that sets gender to "0" or "1". Location updates
 * are removed in onDestroy.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.SignUpRequest;
import com.ixmerix.autoglowtechnician.model.SignUpResponse;
import com.ixmerix.autoglowtechnician.utility.AppSharedPreference;
import com.ixmerix.autoglowtechnician.utility.AppUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etFirstName, etLastName, etEmail, etPhone, etCode, etVehicleNum,etPassword,etConfirmPassword;
    private TextView tvMale, tvFemale;
    private Button btnSignUp;
    private boolean isValid;
    /**
     * gender defaults to "0", the same value tapping male sets, so a form sent without touching
     * the toggle sends "0". countryCode stays empty until a geocoded fix supplies one.
     */
    private String gender="0", countryCode="";
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Matched in onRequestPermissionsResult to recognise the reply to requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 201;
    /**
     * Holds the most recently created instance of this screen; onCreate assigns it.
     */
    public static  Activity signUpActivityObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        signUpActivityObject=this;
        initViews();
    }


    private void initViews() {
        etFirstName = findViewById(R.id.et_name);
        etLastName = findViewById(R.id.et_last_name);
        etEmail = findViewById(R.id.et_email);
        tvMale = findViewById(R.id.tv_male);
        tvFemale = findViewById(R.id.tv_female);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        btnSignUp = findViewById(R.id.btn_signup);
        etVehicleNum = findViewById(R.id.et_vehicle_no);
        // Creates mFusedLocationClient, which onDestroy relies on, before the listeners are
        // registered.
        onGetCurrentCountryCode();
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action hides the keyboard; returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
                }
                return false;
            }
        });
        registerListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mFusedLocationClient is always created in initViews, so it is non-null here; removing
        // the callback stops further fixes reaching this destroyed screen.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    private void onGetCurrentCountryCode() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Permission is requested only when neither fine nor coarse location is granted. With
        // either one granted, updates start at once with LocationRequest defaults and are
        // delivered on this thread's looper, which is the main one here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
            LocationRequest locationRequest = LocationRequest.create();
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
        }
    }
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }
    /**
     * Initialised with the instance, before onCreate runs, so it already exists when initViews or
     * onDestroy use it.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            // An empty batch is skipped.
            if (locationList.size() > 0) {
                //The last location in the list is the newest
                final Location location = locationList.get(locationList.size() - 1);
                final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Geocoding may block on the network, so each fix gets its own new thread. Each
                // finished lookup overwrites countryCode, so whichever finishes last wins, and a
                // sign-up sent before any lookup finishes carries an empty country code.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Geocoder geocoder = new Geocoder(getBaseContext(), Locale
                                .getDefault());
                        try {
                            // Get just a single address.
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            // A fix with no address or no country code keeps the previous value;
                            // an IOException is only logged.
                            if (addresses.size() > 0) {
                                if (addresses.get(0).getCountryCode() != null) {
                                    countryCode = addresses.get(0).getCountryCode();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    };
    /**
     * The activity's shouldShowRequestPermissionRationale needs API 23, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only grantResults[0] decides the branch; it is the fine-location answer because
                // fine location comes first in the request. A granted answer starts the same
                // updates as onGetCurrentCountryCode.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                            .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission();
                    }
                    LocationRequest locationRequest = LocationRequest.create();
                    mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        if (permissions.length > 0) {
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]))
                                requestPermission();
                        }
                    }
                }
                break;
        }
    }
    private void registerListener() {
        btnSignUp.setOnClickListener(this);
        tvMale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Tapping male or female gives the chosen view the primary background with white text and
        // resets the other to black on white, so after the first tap exactly one looks selected.
        switch (v.getId()) {
            case R.id.tv_male:
                tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
                tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                gender="0";
                break;
            case R.id.tv_female:
                tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
                tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                gender="1";
                break;
            // The request is sent only when validate passes; otherwise validate has already shown
            // a toast.
            case R.id.btn_signup:
                if (validate())
                    onApiCallToSignUp();
                    break;
        }
    }

    private void onApiCallToSignUp() {
        // Built once and final so the callback can put this same request into the OtpActivity
        // bundle.
        final SignUpRequest signUpRequest=getSignUpDetails();
        JsonServiceHandler.getJsonApiService()
                .onSignUp(signUpRequest)
                .enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        // Outcomes: a non-200 reply or empty body shows the generic failure toast;
                        // status true with an OTP opens OtpActivity; status true without an OTP
                        // shows the generic toast; status false shows the server message when
                        // there is one; a null general response shows nothing.
                        if(response.code()==200 && response.body()!=null){
                            SignUpResponse signUpResponse=response.body();
                            if (signUpResponse!=null){
                                if (signUpResponse.getGeneralResponse()!=null){
                                       if (signUpResponse.getGeneralResponse().getStatus()){
                                          if (signUpResponse.getSignUpResult()!=null && signUpResponse.getSignUpResult().getoTP()!=null){
                                              if (signUpResponse.getSignUpResult().getoTP()!=null){
                                                  Bundle bundle=new Bundle();
                                                  bundle.putString("otp",signUpResponse.getSignUpResult().getoTP());
                                                  // putSerializable requires SignUpRequest to be
                                                  // Serializable; OtpActivity receives every entered
                                                  // field, including the password, alongside the OTP.
                                                  bundle.putSerializable("sign_up",signUpRequest);
                                                  startActivity(new Intent(SignUpActivity.this,OtpActivity.class).putExtras(bundle));
                                              }
                                          }
                                          else
                                              Toast.makeText(SignUpActivity.this,"Service Failure. Please try again..",Toast.LENGTH_SHORT).show();
                                       }
                                       else {
                                           if (signUpResponse.getGeneralResponse().getMessage()!=null)
                                                Toast.makeText(SignUpActivity.this,signUpResponse.getGeneralResponse().getMessage(),Toast.LENGTH_SHORT).show();
                                       }
                                }
                            }
                        }
                        else
                            Toast.makeText(SignUpActivity.this,"Service Failure. Please try again..",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        // Network errors and errors while building the request or reading the
                        // reply end here with the same generic toast.
                        Toast.makeText(SignUpActivity.this,"Service Failure. Please try again..",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Copies each field's current text as it is, without trimming, into a new request. Confirm
     * password is not copied, because validate has already checked that it matches.
     */
    private SignUpRequest getSignUpDetails() {
        SignUpRequest signUpRequest=new SignUpRequest();
        signUpRequest.setFirstName(etFirstName.getText().toString());
        signUpRequest.setLastName(etLastName.getText().toString());
        signUpRequest.setEmail(etEmail.getText().toString());
        signUpRequest.setGender(gender);
        signUpRequest.setVehicleNo(etVehicleNum.getText().toString());
        signUpRequest.setMobileCode(etCode.getText().toString());
        signUpRequest.setMobileNumber(etPhone.getText().toString());
        signUpRequest.setPassword(etPassword.getText().toString());
        signUpRequest.setCountryCode(countryCode);
        signUpRequest.setIsvalidate(false);
        // The device id is set only when a device token has been stored in preferences; otherwise
        // the request leaves it unset.
        String deviceToken=AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (deviceToken!=null)
            signUpRequest.setDeviceId(deviceToken);
        return signUpRequest;
    }

    /**
     * Checks in form order and stops at the first problem, focusing that field and showing one
     * toast. Example: a valid email with an empty phone code focuses etCode with "Enter Phone
     * Code", even if later fields are also empty. Gender is not checked, since it always has a
     * value.
     */
    private boolean validate() {
            isValid=true;
            if (etFirstName.getText().toString().isEmpty()){
                isValid=false;
                etFirstName.requestFocus();
                Toast.makeText(this,"Enter First Name",Toast.LENGTH_SHORT).show();
            }else if (etLastName.getText().toString().isEmpty()){
                isValid=false;
                etLastName.requestFocus();
                Toast.makeText(this,"Enter Last Name",Toast.LENGTH_SHORT).show();
            }
            else if (etEmail.getText().toString().isEmpty()){
                isValid=false;
                etEmail.requestFocus();
                Toast.makeText(this,"Enter Email",Toast.LENGTH_SHORT).show();
            }else if (!AppUtils.isValidEmail(etEmail.getText().toString())){
                isValid=false;
                etEmail.requestFocus();
                Toast.makeText(this,"Enter Valid Email Id",Toast.LENGTH_SHORT).show();
            }else if (etCode.getText().toString().isEmpty()){
                isValid=false;
                etCode.requestFocus();
                Toast.makeText(this,"Enter Phone Code",Toast.LENGTH_SHORT).show();
            }else if (etPhone.getText().toString().isEmpty()){
                isValid=false;
                etPhone.requestFocus();
                Toast.makeText(this,"Enter Phone Number",Toast.LENGTH_SHORT).show();
            }
            else if (etVehicleNum.getText().toString().isEmpty()){
                isValid=false;
                etVehicleNum.requestFocus();
                Toast.makeText(this,"Enter Vehicle Num",Toast.LENGTH_SHORT).show();
            }
            else if (etPassword.getText().toString().isEmpty()){
                isValid=false;
                etPassword.requestFocus();
                Toast.makeText(this,"Enter Password",Toast.LENGTH_SHORT).show();
            }
            else if (etConfirmPassword.getText().toString().isEmpty()){
                isValid=false;
                etConfirmPassword.requestFocus();
                Toast.makeText(this,"Enter Confirm Password",Toast.LENGTH_SHORT).show();
            }
            else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())){
                isValid=false;
                etConfirmPassword.requestFocus();
                Toast.makeText(this,"Password not matching",Toast.LENGTH_SHORT).show();
            }

        return isValid;
    }


}
