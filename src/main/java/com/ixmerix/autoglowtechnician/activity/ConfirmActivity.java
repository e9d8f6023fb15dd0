/*
 * Builds and submits a carrier trip request. Pickup and delivery addresses come from the launching
 * intent and the customer from shared preferences. Both addresses are geocoded to coordinates and
 * country codes, and the ticket upload row is shown when the two countries differ. The user sets
 * date, time and distance on screen, and may attach a ticket image from the camera or gallery once
 * storage and camera permissions are granted. On confirm, validate gates the submit,
 * getCarrierRequestDetails turns the fields into multipart parts, and
 * onApiCallToSendCarrierRequest posts them. A device id check started during setup can log the
 * user out while the screen is open.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.CarrierTravelResponse;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.DeviceIdRequest;
import com.ixmerix.autoglowtechnician.model.DeviceIdResponse;
import com.ixmerix.autoglowtechnician.utility.AppSharedPreference;
import com.ixmerix.autoglowtechnician.utility.AppUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as the single click listener for every view wired in registerListener; onClick tells them
 * apart by view id.
 */
public class ConfirmActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView tvOrigin;
    private TextView tvDestination;
    private ImageView ivBack, ivUploadTicket,ivTicket;
    private SeekBar sbDistance;
    private TextView tvTime,tvDate,tvDistance;
    private Button btnCancel,btnConfirm;
    private String pickUpAddress,deliveryAddress;
    private String tripDate;
    private ProgressBar pbLoad;
    private Customer customer;
    private LinearLayout llCamera,llGallery,llUploadTicket;
    /**
     * Request codes that route results back into onActivityResult and onRequestPermissionsResult;
     * the three values must stay distinct.
     */
    private final int IMAGE_PICKER_CAMERA = 101;
    private final int IMAGE_PICKER_GALLERY = 102;
    private final int PERMISSION_REQUEST_CODE = 103;
    /**
     * Written only by validate, which also returns it.
     */
    private boolean isValid;
    private String pickUpCountry,deliveryCountry;
    /**
     * "0" means no ticket is needed and "1" means one is required; it stays "0" whenever either
     * country code could not be resolved.
     */
    private String typeTicketUpload="0";


    /**
     * Stays null until a ticket bitmap exists, yet is always passed to the submit call.
     */
    private MultipartBody.Part ticketMP;
    /**
     * Text parts filled by getCarrierRequestDetails; a part whose source string is null is skipped
     * and keeps whatever value it already held, which is null on the first submit.
     */
    private RequestBody pickUpAddressRB,pickUpLatitudeRB,pickUpLongitudeRB;
    private RequestBody deliveryAddressRB,deliveryLatitudeRB,deliveryLongitudeRB;
    private RequestBody distanceRB,travelDateTimeRB,customerRB;
    private RequestBody pickUpCountryCodeRB,deliveryCountryCodeRB;
    private Bitmap ticket;
    /**
     * String forms of the geocoded coordinates; each pair stays null when its address could not be
     * resolved.
     */
    private String pickUpLatitude,pickUpLongitude,deliveryLatitude,deliveryLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

        // Both extras are optional; when one is missing its address field stays null and later
        // steps skip it.
        if(getIntent().getStringExtra("pickup_address") != null){
            pickUpAddress = getIntent().getStringExtra("pickup_address");
        }
        Log.e("PICKUP",pickUpAddress);
        if(getIntent().getStringExtra("delivery_address") != null){
            deliveryAddress = getIntent().getStringExtra("delivery_address");
        }
        Log.e("DElievry",deliveryAddress);

        // The customer is stored as Gson JSON under "sp_customer"; it must be present, because the
        // device id check and the customer part both read its id.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        String customerString = prefs.getString("sp_customer","");
        customer = new Gson().fromJson(customerString,Customer.class);

        // Runs after the extras and customer are loaded, since setup reads both.
        initViews();
    }

    private void initViews() {
        tvOrigin = findViewById(R.id.tv_origin);
        tvDestination = findViewById(R.id.tv_destination);
        ivBack = findViewById(R.id.iv_back);
        sbDistance = findViewById(R.id.sb_distance);
        tvTime = findViewById(R.id.tv_time);
        tvDate = findViewById(R.id.tv_date);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        tvDistance = findViewById(R.id.tv_distance);
        pbLoad = findViewById(R.id.pb_load);
        llUploadTicket = findViewById(R.id.ll_upload_ticket);
        ivUploadTicket = findViewById(R.id.iv_upload_ticket);
        ivTicket = findViewById(R.id.iv_ticket);

        // Only queues the device id check; its result arrives later on the callback, after the
        // rest of this setup has run.
        onApiCallToGetDeviceId();

        // Defaults are now: tvTime shows "HH:mm", e.g. "09:05". tripDate keeps the numeric
        // "dd-MM-yyyy" form for the request, while tvDate shows a weekday and month name for
        // reading.
        Date date = Calendar.getInstance().getTime();
        tvTime.setText(onFormatDate(date,"HH:mm"));
        tripDate =onFormatDate(date,"dd-MM-yyyy") ;
        tvDate.setText(onFormatDate(date,"EE , dd MMM - yyyy"));
        if (pickUpAddress != null){
            tvOrigin.setText(pickUpAddress);
        }
        if (deliveryAddress != null){
            tvDestination.setText(deliveryAddress);
        }

        // The code treats a null result as an unresolved address, which leaves that address's
        // coordinate strings and country code null.
        LatLng pickUpLatLng = AppUtils.getInstance().getLocationFromAddress(pickUpAddress,ConfirmActivity.this);
        LatLng deliveryLatLng = AppUtils.getInstance().getLocationFromAddress(deliveryAddress,ConfirmActivity.this);

        if (pickUpLatLng != null){
            pickUpLatitude=String.valueOf(pickUpLatLng.latitude);
            pickUpLongitude=String.valueOf(pickUpLatLng.longitude);
        }

        if (deliveryLatLng != null){
            deliveryLatitude = String.valueOf(deliveryLatLng.latitude);
            deliveryLongitude = String.valueOf(deliveryLatLng.longitude);
        }

        if(pickUpLatLng != null) {
            // Reverse geocodes the pickup point and keeps the country code of the first match; an
            // empty list or an IOException leaves pickUpCountry null.
            Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(pickUpLatLng.latitude, pickUpLatLng.longitude, 1);
                if(addresses.size() > 0) {
                    pickUpCountry = addresses.get(0).getCountryCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        if(deliveryLatLng != null) {
            // Same lookup for the delivery point, filling deliveryCountry.
            Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(deliveryLatLng.latitude, deliveryLatLng.longitude, 1);
                if(addresses.size() > 0) {
                    deliveryCountry = addresses.get(0).getCountryCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A ticket upload is required only when the trip crosses a country border
        if(pickUpCountry != null && deliveryCountry != null) {
            // The comparison ignores case, so codes that differ only in letter case count as the
            // same country.
            if (pickUpCountry.equalsIgnoreCase(deliveryCountry)) {
                llUploadTicket.setVisibility(View.GONE);
                typeTicketUpload="0";
            } else {
                llUploadTicket.setVisibility(View.VISIBLE);
                typeTicketUpload="1";
            }
        }
       // Listeners are attached only after the fields and the ticket rule are set, so early taps
       // see initialised state.
       registerListener();

    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        ivUploadTicket.setOnClickListener(this);
        sbDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The label holds the raw progress digits, e.g. "25". getCarrierRequestDetails
                // sends this text, not the SeekBar value.
                tvDistance.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_back :
                finish();
                break;

            case R.id.tv_date :
                showDatePicker();
                break;

            case R.id.tv_time :
                showTimePicker();
                break;


            case R.id.btn_cancel :
                // CLEAR_TOP returns to an existing HomeActivity in the task and finishes the
                // activities above it, including this one.
                startActivity(new Intent(ConfirmActivity.this,HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case R.id.btn_confirm :
                // Nothing is sent unless every check in validate passes.
                if (validate()){
                    onApiCallToSendCarrierRequest();
                }

                break;

            case R.id.iv_upload_ticket :
                // Both permissions must already be held to open the chooser; otherwise they are
                // requested, and onRequestPermissionsResult opens the chooser once both are
                // granted.
                if (ActivityCompat.checkSelfPermission(ConfirmActivity.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(ConfirmActivity.this,CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    showAlertToUploadImage();
                } else {
                    requestPermission();
                }
                break;


        }
    }

    /**
     * Compares the device id the server holds for this customer with the token stored locally. On
     * a mismatch the saved customer is cleared and the user goes to login. Any non-200 response,
     * false status, missing id, missing local token or network failure leaves the screen as it is.
     */
    private void onApiCallToGetDeviceId(){
        // The request carries only the customer id; the server answers with the device id bound to
        // that account.
        DeviceIdRequest deviceIdRequest = new DeviceIdRequest();
        deviceIdRequest.setCustomerId(customer.getCustomerId());
        Call<DeviceIdResponse> call = JsonServiceHandler.getJsonApiService().onGetDeviceId(deviceIdRequest);
        call.enqueue(new Callback<DeviceIdResponse>() {
            @Override
            public void onResponse(Call<DeviceIdResponse> call, Response<DeviceIdResponse> response) {
                // Each nested check must pass in turn; if any fails, the callback does nothing.
                if (response.code() == 200){
                    DeviceIdResponse deviceIdResponse = response.body();
                    if (deviceIdResponse != null){
                        if (deviceIdResponse.getGeneralResponse().getStatus()){
                            if (deviceIdResponse.getDeviceIdResult() != null){
                                if (deviceIdResponse.getDeviceIdResult().getDeviceId() != null){
                                    String appDeviceId = AppSharedPreference.getString(ConfirmActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
                                    // Log out when the account is bound to another device
                                    if (appDeviceId != null && !appDeviceId.equalsIgnoreCase(deviceIdResponse.getDeviceIdResult().getDeviceId())){
                                        Toast.makeText(ConfirmActivity.this, deviceIdResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                        SharedPreferences sharedPreferences = getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
                                        // clear() empties the whole "shared_pref_customer" file,
                                        // not only the customer entry. commit writes it at once,
                                        // before LogInActivity starts.
                                        sharedPreferences.edit().remove("sp_customer").clear().commit();
                                        startActivity(new Intent(ConfirmActivity.this, LogInActivity.class));
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceIdResponse> call, Throwable t) {

            }
        });
    }


    /**
     * A new dialog is built on every tap, and llCamera and llGallery point at the latest one. Each
     * option launches its picker and then dismisses the dialog.
     */
    private void showAlertToUploadImage() {
        final Dialog dialog = new Dialog(ConfirmActivity.this);
        dialog.setContentView(R.layout.dialog_upload_image);
        llCamera = dialog.findViewById(R.id.ll_camera);
        llGallery = dialog.findViewById(R.id.ll_gallery);
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUploadImageFromCamera();
                dialog.dismiss();
            }

        });
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUploadImageFromGallery();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onUploadImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick any image source; the result returns under
        // IMAGE_PICKER_GALLERY.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_PICKER_GALLERY);
    }

    private void onUploadImageFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Turn off the file URI exposure check through reflection
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No EXTRA_OUTPUT is given, so the camera app returns a small thumbnail bitmap in the
        // "data" extra instead of writing a file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, IMAGE_PICKER_CAMERA);

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either branch replaces ticket and its preview, so the latest pick wins; a cancelled pick
        // keeps the previous ticket.
        switch (requestCode) {
            case IMAGE_PICKER_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the thumbnail bitmap that the capture intent returns in its extras.
                    ticket = (Bitmap) data.getExtras().get("data");
                    ivTicket.setImageBitmap(ticket);
                }
                break;

            case IMAGE_PICKER_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        // Decodes the chosen content URI into a full bitmap; on an IOException the
                        // previous ticket and preview are kept.
                        ticket = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), uri);
                        ivTicket.setImageBitmap(ticket);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void requestPermission() {
        // The order storage then camera matters, because the result handler reads grantResults[0]
        // as storage and grantResults[1] as camera.
        ActivityCompat.requestPermissions(ConfirmActivity.this, new String[]
                {WRITE_EXTERNAL_STORAGE, CAMERA}, PERMISSION_REQUEST_CODE);

    }

    /**
     * Marked for API 23 because Activity.shouldShowRequestPermissionRationale exists only from
     * that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestcode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestcode == PERMISSION_REQUEST_CODE) {
            // The chooser opens only when both storage and camera are granted.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                showAlertToUploadImage();
            } else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                if (showRationale) {
                    if (permissions.length > 0 && WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {

                        requestPermission();
                    }
                }
            }
        }
    }

    /**
     * The parts are rebuilt just before each call, so values edited after an earlier failed submit
     * are picked up. A non-200 code or a null body ends the callback without any toast.
     */
    private void onApiCallToSendCarrierRequest() {
        getCarrierRequestDetails();
        Call<CarrierTravelResponse> call = JsonServiceHandler.getJsonApiService().onSubmitCarrierRequest(ticketMP,pickUpAddressRB,pickUpLatitudeRB,pickUpLongitudeRB,
                deliveryAddressRB,deliveryLatitudeRB,deliveryLongitudeRB,distanceRB,travelDateTimeRB,customerRB,pickUpCountryCodeRB,deliveryCountryCodeRB);
        call.enqueue(new Callback<CarrierTravelResponse>() {
            @Override
            public void onResponse(Call<CarrierTravelResponse> call, Response<CarrierTravelResponse> response) {
                if (response.code() == 200){
                    CarrierTravelResponse carrierTravelResponse = response.body();
                    if (carrierTravelResponse != null){
                        if (carrierTravelResponse.getGeneralResponse() != null){
                            if (carrierTravelResponse.getGeneralResponse().getStatus()){
                                pbLoad.setVisibility(View.GONE);
                                Toast toast = Toast.makeText(ConfirmActivity.this, "Submitted successfully", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // After success the user returns to HomeActivity with CLEAR_TOP,
                                // as with the cancel button.
                                startActivity(new Intent(ConfirmActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                            }else{
                                // The server's own message explains a false status.
                                pbLoad.setVisibility(View.GONE);
                                Toast toast = Toast.makeText(ConfirmActivity.this, carrierTravelResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CarrierTravelResponse> call, Throwable t) {
                // Network or parsing failures land here with a generic retry message.
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ConfirmActivity.this, "Service Failure. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wraps each field as a "text/plain" part for the multipart call. Null country codes,
     * addresses and coordinates are skipped, so their parts keep prior values.
     */
    private void getCarrierRequestDetails() {

        if (pickUpCountry != null){
            pickUpCountryCodeRB = RequestBody.create(MediaType.parse("text/plain"),pickUpCountry);
        }

        if (deliveryCountry != null){
            deliveryCountryCodeRB = RequestBody.create(MediaType.parse("text/plain"),deliveryCountry);
        }

        if (pickUpAddress != null){
            pickUpAddressRB = RequestBody.create(MediaType.parse("text/plain"),pickUpAddress);
        }

        if (pickUpLatitude != null){
            pickUpLatitudeRB = RequestBody.create(MediaType.parse("text/plain"),pickUpLatitude);
        }

        if (pickUpLongitude != null){
            pickUpLongitudeRB = RequestBody.create(MediaType.parse("text/plain"),pickUpLongitude);
        }

        if (deliveryAddress != null){
            deliveryAddressRB = RequestBody.create(MediaType.parse("text/plain"),deliveryAddress);
        }

        if (deliveryLatitude != null){
            deliveryLatitudeRB = RequestBody.create(MediaType.parse("text/plain"),deliveryLatitude);
        }

        if (deliveryLongitude != null){
            deliveryLongitudeRB = RequestBody.create(MediaType.parse("text/plain"),deliveryLongitude);
        }

        // Sends the distance label text, e.g. "25" after the SeekBar reaches 25.
        distanceRB = RequestBody.create(MediaType.parse("text/plain"),tvDistance.getText().toString());

        // Joins the "dd-MM-yyyy" trip date with the "HH:mm" time text, e.g. "15-06-2030 09:05".
        String dateTime = tripDate+" "+tvTime.getText().toString();
        travelDateTimeRB = RequestBody.create(MediaType.parse("text/plain"),dateTime);

        // The customer id part is built on every submit and needs the customer loaded in onCreate.
        customerRB = RequestBody.create(MediaType.parse("text/plain"),customer.getCustomerId());

        // A ticket is written to a file only when one was picked. The form field name "ticket" and
        // the file's name go into the part.
        if (ticket != null) {
            String ticketPath = saveToInternalStorage(ticket);
            File ticketFile = new File(ticketPath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), ticketFile);
            ticketMP = MultipartBody.Part.createFormData("ticket", ticketFile.getName(), requestFile);
        }
    }

    /**
     * Writes to the app's private "imageDir" directory under the fixed name requestImage.jpg, so
     * each save overwrites the last. The bitmap is stored as JPEG at quality 100, and the path is
     * returned whether or not the write succeeded.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "requestImage.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }

    /**
     * The checks run in order and stop at the first failure, showing one toast. The ticket is
     * required only when typeTicketUpload is "1". Date and time get default text in initViews, so
     * they are empty only if that text was cleared.
     */
    private boolean validate(){
        isValid = true;
        if (tvDate.getText().toString().isEmpty()){
            isValid = false;
            Toast.makeText(this, "Select Travel Date", Toast.LENGTH_SHORT).show();
        }else if (tvTime.getText().toString().isEmpty()){
            isValid = false;
            Toast.makeText(this, "Select Travel Time", Toast.LENGTH_SHORT).show();
        }else if (typeTicketUpload.equalsIgnoreCase("1")){
            if (ticket == null){
                isValid = false;
                Toast.makeText(this, "Upload Ticket", Toast.LENGTH_SHORT).show();
            }
        }
        return isValid;
    }

    private void showTimePicker() {

        // The picker always opens at the current clock time, not at the time chosen earlier.
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        // The final true selects a 24-hour picker, matching the "HH:mm" format.
        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Zero-padded like the "HH:mm" text set in initViews, so 9:05 shows as "09:05".
                tvTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", selectedHour, selectedMinute));
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    private void showDatePicker() {

        // Opens on today's date. Choosing a day chains straight into the time picker, so date and
        // time are set together.
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        DatePickerDialog picker = new DatePickerDialog(ConfirmActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Only year, month and day change; the calendar keeps today's clock time, which is
                // ignored because just the date patterns are formatted.
                cldr.set(year,month,day);
                showTimePicker();
                // Updates both forms: tripDate for the request and tvDate for display.
                tripDate = onFormatDate(cldr.getTime(),"dd-MM-yyyy") ;
                tvDate.setText(onFormatDate(cldr.getTime(),"EE , dd MMM - yyyy"));
            }
        }, year, month, day);
        picker.show();
    }

    /**
     * Builds a formatter on each call using the default locale, so the weekday and month names in
     * tvDate follow the device language.
     */
    private String onFormatDate(Date date , String pattern){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }


}
