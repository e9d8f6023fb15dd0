/*
 * Lets the signed-in customer edit their profile. It loads the customer saved as JSON in shared
 * preferences, fills the form, and tracks a gender choice, where the two toggle views write "0" or
 * "1", plus an optional new photo taken with the camera or picked from the gallery. The photo
 * chooser opens only after storage and camera permissions are granted, through a permission
 * callback if needed. Update sends a multipart request made of text parts and, when a photo was
 * chosen, a JPEG written to app-private storage. A successful response replaces the stored
 * customer JSON and closes the screen; other outcomes hide the progress bar and show a toast.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.LogInResponse;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etFirstName;
    private EditText etLastName;
    private TextView tvMale;
    private TextView tvFemale;
    private TextView tvEmail;
    private TextView tvCode;
    private TextView tvPhone;
    private Button btnUpdate;
    private CircularImageView civProfile;
    private RelativeLayout rlProfile;
    private ImageView ivBack;
    /**
     * Holds "0" after the male view is chosen, "1" after the female view, otherwise whatever the
     * stored customer had, or null. A null value becomes a null gender part in the update request.
     */
    private String gender;
    private boolean isValid;
    private ProgressBar pbLoad;
    private Customer customer;
    private RelativeLayout rlChangePassword;
    /**
     * Last bitmap picked from the camera or gallery. While it stays null, the update sends no
     * image file.
     */
    private Bitmap profileImage;
    private LinearLayout llCamera, llGallery;
    /**
     * These three request codes route results in onRequestPermissionsResult and onActivityResult,
     * so they must stay distinct.
     */
    private final int PERMISSION_REQUEST_CODE = 103;
    private final int IMAGE_PICKER_CAMERA = 101;
    private final int IMAGE_PICKER_GALLERY = 102;
    /**
     * Kept as a field and only assigned when an image exists. Otherwise it stays null and is
     * passed as an absent part.
     */
    private MultipartBody.Part profileImageMP;
    private RequestBody customerIdRB, firstNameRB, lastNameRB, genderRB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        Gson gson = new Gson();
        String strCustomer = sharedPreferences.getString("sp_customer", "");
        // onPopulateData reads this object right away, so the screen relies on a customer having
        // been stored earlier by sign-up or a previous update.
        customer = gson.fromJson(strCustomer, Customer.class);
        initViews();
    }

    private void initViews() {
        etFirstName = findViewById(R.id.et_first_name);
        etLastName = findViewById(R.id.et_last_name);
        tvMale = findViewById(R.id.tv_male);
        tvFemale = findViewById(R.id.tv_female);
        tvEmail = findViewById(R.id.tv_email);
        tvCode = findViewById(R.id.tv_code);
        tvPhone = findViewById(R.id.tv_phone);
        btnUpdate = findViewById(R.id.btn_update);
        civProfile = findViewById(R.id.civ_profile);
        rlProfile = findViewById(R.id.rl_profile);
        ivBack = findViewById(R.id.iv_back);
        pbLoad = findViewById(R.id.pb_load);
        rlChangePassword = findViewById(R.id.rl_change_password);
        onPopulateData();
        registerListener();
    }

    private void onPopulateData() {
        etFirstName.setText(customer.getFirstName());
        if (customer.getLastName() != null) {
            etLastName.setText(customer.getLastName());
        }

        if (customer.getProfileImg() != null) {
            Glide.with(ProfileActivity.this).load(customer.getProfileImg()).into(civProfile);
        }

        // Only a stored non-null gender overrides the field.
        if (customer.getGender() != null)
            gender = customer.getGender();

        // Each known value highlights one view and resets the other. For any other value, such as
        // "2", neither branch runs, both views keep their layout colours, and gender keeps that
        // value.
        if ("1".equalsIgnoreCase(gender)) {
            tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            gender = "1";
        } else if ("0".equalsIgnoreCase(gender)) {
            tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            gender = "0";
        }

        if (customer.getEmail() != null)
            tvEmail.setText(customer.getEmail());
        if (customer.getPhoneCode() != null)
            tvCode.setText(customer.getPhoneCode());
        if (customer.getPhone() != null)
            tvPhone.setText(customer.getPhone());
        // Pressing Done on the last-name field hides the keyboard. Returning false leaves the
        // editor's default Done handling in place.
        etLastName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager in = (InputMethodManager) ProfileActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(etLastName.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    private void registerListener() {
        btnUpdate.setOnClickListener(this);
        tvMale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
        rlProfile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                if (validate()) {
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToUpdateProfile();
                }
                break;
            case R.id.tv_male:
                // Same highlight as the "0" branch in onPopulateData, so a tap and a loaded value
                // look the same.
                tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
                tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                gender = "0";
                break;
            case R.id.tv_female:
                tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
                tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                gender = "1";
                break;
            case R.id.rl_profile:
                // Both storage and camera must already be granted before the chooser dialog opens.
                // Otherwise they are requested, and the chooser may open from the permission
                // callback.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    showAlertToUploadImage();
                } else {
                    requestPermission();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(ProfileActivity.this, ChangePasswordActivity.class));
                break;
        }

    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only grantResults[0] decides the outcome. That entry is the storage permission,
            // listed first in requestPermission, while the camera result is not consulted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showAlertToUploadImage();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // The request is repeated only when the system reports that a rationale should be
                // shown, that is, after a denial without "don't ask again". Otherwise the denial
                // ends the flow silently.
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission();
                    }
                }

            }
        }
    }

    private void showAlertToUploadImage() {

        final Dialog dialog = new Dialog(ProfileActivity.this);
        dialog.setContentView(R.layout.dialog_upload_image);
        // These views come from the dialog's own layout, not the activity's, and are looked up
        // again each time the dialog opens.
        llCamera = dialog.findViewById(R.id.ll_camera);
        llGallery = dialog.findViewById(R.id.ll_gallery);
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadImageFromCamera();
                dialog.dismiss();
            }
        });
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_PICKER_GALLERY);
    }

    private void onUploadImageFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Reflection calls StrictMode's hidden disableDeathOnFileUriExposure on Android N
                // and later. If the method is missing or the call fails, the exception is only
                // printed.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No output URI is supplied, so the camera returns a small bitmap in the "data" extra,
        // which onActivityResult reads.
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, IMAGE_PICKER_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_PICKER_CAMERA:
                if (resultCode == RESULT_OK) {
                    // Reached only with RESULT_OK. A cancelled capture leaves profileImage and the
                    // shown picture unchanged.
                    profileImage = (Bitmap) data.getExtras().get("data");
                    civProfile.setImageBitmap(profileImage);
                }
                break;
            case IMAGE_PICKER_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    try {
                        // The gallery returns a content URI, which is decoded into a full-size
                        // bitmap. If reading fails, profileImage keeps its previous value and a
                        // toast is shown.
                        profileImage = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), imageUri);
                        civProfile.setImageBitmap(profileImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ProfileActivity.this, "Could not read the picture", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void onApiCallToUpdateProfile() {
        // Every text field is sent as its own text/plain part. The names come from the edit fields
        // at the moment Update is pressed.
        customerIdRB = RequestBody.create(MediaType.parse("text/plain"), customer.getCustomerId());
        firstNameRB = RequestBody.create(MediaType.parse("text/plain"), etFirstName.getText().toString());
        lastNameRB = RequestBody.create(MediaType.parse("text/plain"), etLastName.getText().toString());
        genderRB = gender == null ? null : RequestBody.create(MediaType.parse("text/plain"), gender);
        if (profileImage != null) {
            // The bitmap is written to one fixed file and then attached as the "profile_image"
            // part, using that file's name.
            File profileImageFile = new File(saveToInternalStorage(profileImage));
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), profileImageFile);
            profileImageMP = MultipartBody.Part.createFormData("profile_image", profileImageFile.getName(), requestFile);
        }

        Call<LogInResponse> logInResponseCall = JsonServiceHandler.getJsonApiService().
                onUpdateProifle(customerIdRB, firstNameRB, lastNameRB, genderRB, profileImageMP);
        logInResponseCall.enqueue(new Callback<LogInResponse>() {
            @Override
            public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {
                // Success needs a 200 code, a body, a true status and a returned customer. Only
                // that path saves the data and closes the screen; every other path hides the
                // progress bar and shows a toast.
                if (response.code() == 200 && response.body() != null) {
                    LogInResponse logInResponse = response.body();
                    if (logInResponse != null && logInResponse.getGeneralResponse() != null) {
                        if (logInResponse.getGeneralResponse().getStatus()) {
                            if (logInResponse.getLogInResult() != null && logInResponse.getLogInResult().getCustomer() != null) {
                                pbLoad.setVisibility(View.GONE);
                                customer = logInResponse.getLogInResult().getCustomer();
                                if (customer != null) {
                                    //Remove already data from SP and put the updated data
                                    getSharedPreferences("shared_pref_customer", MODE_PRIVATE).edit().remove("sp_customer").clear().commit();
                                    SharedPreferences storeToDb = getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
                                    Gson gson = new Gson();
                                    String sp_customer = gson.toJson(customer); //Convert the Class in to the JSON string
                                    storeToDb.edit().putString("sp_customer", sp_customer).commit();
                                    // The toast is created after finish(). The activity context
                                    // still exists at that point, so the message appears over the
                                    // previous screen.
                                    finish();
                                    Toast.makeText(ProfileActivity.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                pbLoad.setVisibility(View.GONE);
                                Toast.makeText(ProfileActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(ProfileActivity.this, logInResponse.getGeneralResponse().getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(ProfileActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LogInResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ProfileActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The bitmap is saved as JPEG at quality 100 to "imageDir/requestImage.jpg" in app-private
     * storage, so each upload overwrites the previous file. Exceptions are printed, and the
     * absolute path is returned either way.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // Get or create the private imageDir directory
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"requestImage.jpg");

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

    private boolean validate() {
        // Only the first name is required. An empty last name is still sent, as an empty text
        // part.
        isValid = true;
        if (etFirstName.getText().toString().isEmpty()) {
            etFirstName.requestFocus();
            isValid = false;
            Toast.makeText(ProfileActivity.this, "Enter First Name", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
