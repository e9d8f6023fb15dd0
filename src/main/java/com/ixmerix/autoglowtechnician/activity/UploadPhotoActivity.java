/*
 * Lets the technician replace one verification document image. onCreate reads the document type
 * and the loaded DocumentDetail from the Intent, and the stored Customer from preferences, then
 * initViews shows the current image through Glide. Choosing a photo needs storage and camera
 * permissions first; a dialog then sends either a camera or a gallery request, and
 * onActivityResult stores the result in documentImage, the one piece of state that links picking
 * to uploading. Upload won't run until documentImage is set, then writes it to a private JPEG file
 * and posts it as multipart through Retrofit, with the progress bar visible until either callback
 * runs.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.Manifest;
import android.app.Activity;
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
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.DocumentDetail;
import com.ixmerix.autoglowtechnician.model.UploadDocumentResponse;
import com.ixmerix.autoglowtechnician.utility.AppConstant;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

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

/**
 * Shows one document's current image and uploads a new one taken with the camera or picked from
 * the gallery. document_type is "0" personal photo, "1" ID front, "2" ID back, "3" licence front,
 * "4" licence back, as DocumentActivity sends it.
 */
public class UploadPhotoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Public and static, so BankDetailsActivity can finish this screen.
     */
    public static Activity uploadPhotoActivityObject;
    private ImageView ivBack, ivDocument;
    private Button btnChoose, btnUpload;
    private ProgressBar pbLoad;
    private LinearLayout llCamera, llGallery;
    private Customer customer;
    private String documentType;
    private DocumentDetail documentDetail;
    /**
     * Last picked or captured image. It stays null until onActivityResult succeeds, and each later
     * pick replaces it; while it is null the upload button only shows a toast.
     */
    private Bitmap documentImage;
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult. The three values
     * must stay distinct, or a camera result would be read as a gallery one.
     */
    private final int IMAGE_PICKER_CAMERA = 101;
    private final int IMAGE_PICKER_GALLERY = 102;
    private final int PERMISSION_REQUEST_CODE = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);
        // Reassigned on every onCreate, so only the most recent instance can be reached through
        // it.
        uploadPhotoActivityObject = this;

        // Either extra may be absent; getDocumentImageUrl then returns null and no current image
        // is loaded.
        documentType = getIntent().getStringExtra(AppConstant.DOCUMENT_TYPE);
        documentDetail = (DocumentDetail) getIntent().getSerializableExtra(AppConstant.DOCUMENT_DETAIL);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        // Read here but used only later, for the customer_id part of the upload.
        customer = new Gson().fromJson(sharedPreferences.getString("sp_customer", ""), Customer.class);

        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        ivDocument = findViewById(R.id.iv_document);
        btnChoose = findViewById(R.id.btn_choose);
        btnUpload = findViewById(R.id.btn_upload);
        pbLoad = findViewById(R.id.pb_load);

        String imageUrl = getDocumentImageUrl();
        // Glide is skipped when no URL matches, so the image view keeps whatever the layout gives
        // it.
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).into(ivDocument);
        }
        registerListener();
    }

    /**
     * The current image of the document of this type, or null when the detail has not loaded.
     */
    private String getDocumentImageUrl() {
        // With either extra missing there is nothing to look up.
        if (documentDetail == null || documentType == null) {
            return null;
        }
        // Trace: type "2" with a loaded detail returns getIdentityBackURL(); an unknown type such
        // as "5" matches no case and falls through to null.
        switch (documentType) {
            case "0":
                return documentDetail.getProfileImg();
            case "1":
                return documentDetail.getIdentityFrontURL();
            case "2":
                return documentDetail.getIdentityBackURL();
            case "3":
                return documentDetail.getDriveryFrontURL();
            case "4":
                return documentDetail.getDriveryBackURL();
        }
        return null;
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        btnChoose.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_choose:
                // Both permissions must already be held to open the picker. Otherwise both are
                // requested together, and the answer arrives in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    showAlertToUploadImage();
                } else {
                    requestPermission();
                }
                break;
            case R.id.btn_upload:
                // Uploading needs a picked image; without one only a toast appears and no request
                // is made.
                if (documentImage == null) {
                    Toast.makeText(this, "Choose Photo", Toast.LENGTH_SHORT).show();
                } else {
                    // The spinner is shown before the call starts and hidden only inside the
                    // Retrofit callbacks.
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToUploadDocument();
                }
                break;
        }
    }

    private void requestPermission() {
        // Storage is first in this array, so its answer is grantResults[0].
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked: granted storage opens the dialog even if the
            // camera was refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showAlertToUploadImage();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission();
                    }
                }
            }
        }
    }

    private void showAlertToUploadImage() {
        // A new dialog is built on each press, and llCamera and llGallery are reassigned to its
        // views each time.
        final Dialog dialog = new Dialog(UploadPhotoActivity.this);
        dialog.setContentView(R.layout.dialog_upload_image);
        llCamera = dialog.findViewById(R.id.ll_camera);
        llGallery = dialog.findViewById(R.id.ll_gallery);
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadImageFromCamera();
                // The intent is sent before the dialog is dismissed; the result comes back through
                // onActivityResult, not through the dialog.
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
        // On API 24 and later, StrictMode's disableDeathOnFileUriExposure is looked up by name and
        // invoked through reflection. If the lookup or call throws, the trace is printed and the
        // camera still opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No EXTRA_OUTPUT is set, so the camera app returns only a small thumbnail Bitmap in the
        // "data" extra instead of writing a full-size file.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, IMAGE_PICKER_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results leave documentImage unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_PICKER_CAMERA:
                if (resultCode == RESULT_OK) {
                    // This thumbnail is the image that later gets uploaded.
                    documentImage = (Bitmap) data.getExtras().get("data");
                    ivDocument.setImageBitmap(documentImage);
                }
                break;
            case IMAGE_PICKER_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    try {
                        // Decodes the full image behind the content URI. On IOException the
                        // previous documentImage and preview stay as they were.
                        documentImage = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), imageUri);
                        ivDocument.setImageBitmap(documentImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Sends the image as the "document" file part with document_type and customer_id. Status true
     * closes the screen, so DocumentActivity's onResume shows the new status; false shows the
     * server's message.
     */
    private void onApiCallToUploadDocument() {
        // saveToInternalStorage writes the bitmap to one fixed file, overwriting the copy from the
        // previous upload, and returns its path.
        File documentFile = new File(saveToInternalStorage(documentImage));
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), documentFile);
        // The form field name "document" and the file name documentImage.jpg go into this part's
        // Content-Disposition header.
        MultipartBody.Part documentMP = MultipartBody.Part.createFormData("document", documentFile.getName(), requestFile);
        // Type and customer id travel as separate text/plain parts; for example, "3" is sent for a
        // licence front.
        RequestBody documentTypeRB = RequestBody.create(MediaType.parse("text/plain"), documentType);
        RequestBody customerIdRB = RequestBody.create(MediaType.parse("text/plain"), customer.getCustomerId());

        // enqueue runs the call off the main thread. Retrofit on Android delivers both callbacks
        // back on the main thread, so they can touch views.
        JsonServiceHandler.getJsonApiService().onUploadDocument(documentMP, documentTypeRB, customerIdRB)
                .enqueue(new Callback<UploadDocumentResponse>() {
                    @Override
                    public void onResponse(Call<UploadDocumentResponse> call, Response<UploadDocumentResponse> response) {
                        pbLoad.setVisibility(View.GONE);
                        // Only HTTP 200 is inspected. Any other code, a null body or a missing
                        // envelope just hides the spinner with no message.
                        if (response.code() == 200) {
                            UploadDocumentResponse uploadDocumentResponse = response.body();
                            if (uploadDocumentResponse != null && uploadDocumentResponse.getGeneralResponse() != null) {
                                if (uploadDocumentResponse.getGeneralResponse().getStatus()) {
                                    finish();
                                } else {
                                    Toast.makeText(UploadPhotoActivity.this, uploadDocumentResponse.getGeneralResponse().getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadDocumentResponse> call, Throwable t) {
                        // On a network or conversion failure the picked image is kept, so pressing
                        // Upload again resends it.
                        pbLoad.setVisibility(View.GONE);
                        Toast.makeText(UploadPhotoActivity.this, "Service Failure. Please try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir creates the app-private directory if it doesn't exist yet.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "documentImage.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // JPEG at quality 100, the highest setting, keeps the most detail at the largest file
            // size.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle whether compression succeeds or throws.
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }
}
