/*
 * Shows the review status of five driver documents and opens an upload screen for any of them.
 * onCreate stores itself in the static field, reads an optional "from_where" extra, loads the
 * stored customer, binds the views and starts a fetch of document details; onResume reloads the
 * customer and fetches again, so the labels refresh when the user returns from an upload. On first
 * launch onCreate and onResume both run, so two fetches are sent. A successful fetch stores the
 * detail in documentDetail, and onUpdateStatus turns each approval code into a label and colour.
 * onClick forwards that detail, when loaded, with a document type code to UploadPhotoActivity.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.DocumentDetail;
import com.ixmerix.autoglowtechnician.model.DocumentDetailRequest;
import com.ixmerix.autoglowtechnician.model.DocumentDetailResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Public and static, so other classes can reach the screen. Each onCreate overwrites it with
     * the newest instance, and that instance's onDestroy clears it.
     */
    public static Activity documentActivityObject;
    /**
     * Read in both onCreate and onResume; getDocumentDetailRequest reads its id directly without a
     * null check.
     */
    private Customer customer;
    private Button btnContinue;

    private RelativeLayout rlDriverPhoto, rlIdFront, rlIdBack, rlLicenseFront, rlLicenseBack;
    private ImageView ivBack;
    /**
     * Null unless the intent carries "from_where"; the only value acted on is "0", which hides the
     * continue button.
     */
    private String fromWhere;
    /**
     * Null until a fetch succeeds with a result. A failed fetch leaves the earlier value in place,
     * and onClick forwards whatever is stored at tap time.
     */
    private DocumentDetail documentDetail;
    private ProgressBar pbLoad;
    /**
     * Each label keeps its layout text until onUpdateStatus sets it from a recognised code.
     */
    private TextView tvPersonalPhotoStatus, tvIdFrontStatus, tvIdBackStatus, tvLicenseFrontStatus, tvLicenseBackStatus;

    /**
     * Runs after onCreate on first start and again on every return to this screen, so each visit
     * triggers a new fetch.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sp = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        // Reloading here picks up a customer saved by another screen while this one was in the
        // background.
        customer = new Gson().fromJson(sp.getString("sp_customer", ""), Customer.class);

        pbLoad.setVisibility(View.VISIBLE);
        onApiCallToGetDocumentDetails();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        // Set before anything else in onCreate; a later instance overwrites it.
        documentActivityObject = this;

        if (getIntent().getStringExtra("from_where") != null) {
            fromWhere = getIntent().getStringExtra("from_where");
        }

        SharedPreferences sp = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        customer = new Gson().fromJson(sp.getString("sp_customer", ""), Customer.class);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance being destroyed late from clearing the
        // reference to a newer one.
        if (documentActivityObject == this) {
            documentActivityObject = null;
        }
    }

    private void initViews() {
        btnContinue = findViewById(R.id.btn_continue);
        rlDriverPhoto = findViewById(R.id.rl_driver_photo);
        ivBack = findViewById(R.id.iv_back);
        rlIdFront = findViewById(R.id.rl_id_front);
        rlIdBack = findViewById(R.id.rl_id_back);
        rlLicenseFront = findViewById(R.id.rl_license_front);
        rlLicenseBack = findViewById(R.id.rl_license_back);
        pbLoad = findViewById(R.id.pb_load);

        tvPersonalPhotoStatus = findViewById(R.id.tv_personal_photo_status);
        tvIdFrontStatus = findViewById(R.id.tv_id_front_status);
        tvIdBackStatus = findViewById(R.id.tv_id_back_status);
        tvLicenseFrontStatus = findViewById(R.id.tv_license_front_status);
        tvLicenseBackStatus = findViewById(R.id.tv_license_back_status);

        // Codes here are digits, so equalsIgnoreCase acts like equals; with no extra the button
        // stays visible.
        if (fromWhere != null && fromWhere.equalsIgnoreCase("0")) {
            btnContinue.setVisibility(View.GONE);
        }

        pbLoad.setVisibility(View.VISIBLE);
        // The first fetch; onResume, which follows on first start, sends a second one.
        onApiCallToGetDocumentDetails();
        registerListener();
    }

    private void onApiCallToGetDocumentDetails() {

        DocumentDetailRequest documentDetailRequest = getDocumentDetailRequest();
        JsonServiceHandler.getJsonApiService().onGetDocumentDetail(documentDetailRequest).enqueue(new Callback<DocumentDetailResponse>() {
            @Override
            public void onResponse(Call<DocumentDetailResponse> call, Response<DocumentDetailResponse> response) {
                // Labels change only on HTTP 200 with a body, a general response, status true and
                // a non-null result. A 200 with status true but no result, an empty body or
                // another code is shown as a service failure.
                if (response.code() == 200) {
                    DocumentDetailResponse documentDetailResponse = response.body();
                    if (documentDetailResponse != null && documentDetailResponse.getGeneralResponse() != null) {
                        if (documentDetailResponse.getGeneralResponse().getStatus()) {
                            if (documentDetailResponse.getDocumentDetailResult() != null) {
                                pbLoad.setVisibility(View.GONE);
                                // Replaces the stored detail before the labels are redrawn from
                                // it.
                                documentDetail = documentDetailResponse.getDocumentDetailResult().getDocumentDetail();
                                onUpdateStatus();

                            } else {
                                onFailure(call, null);
                            }
                        } else {
                            // With status false the bar is hidden with no toast and the labels are
                            // left as they were.
                            pbLoad.setVisibility(View.GONE);
                        }
                    } else {
                        onFailure(call, null);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<DocumentDetailResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(DocumentActivity.this, "Service Failure. Load Page again..", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Each of the five approval codes is mapped the same way: null leaves the label untouched, ""
     * or "0" gives PENDING, "1" gives REJECTED and "2" gives CONFIRMED, each with its colour. Any
     * other code also leaves the label as it was. For example, a profile image code of "1" sets
     * the personal photo label to REJECTED on colorRejected.
     */
    private void onUpdateStatus() {
        if (documentDetail != null) {
            if (documentDetail.getProfileImgApproved() != null) {
                if (documentDetail.getProfileImgApproved().isEmpty()) {
                    tvPersonalPhotoStatus.setText("PENDING");
                    tvPersonalPhotoStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPending));
                } else if (documentDetail.getProfileImgApproved().equalsIgnoreCase("0")) {
                    tvPersonalPhotoStatus.setText("PENDING");
                    tvPersonalPhotoStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPending));
                } else if (documentDetail.getProfileImgApproved().equalsIgnoreCase("1")) {
                    tvPersonalPhotoStatus.setText("REJECTED");
                    tvPersonalPhotoStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorRejected));
                } else if (documentDetail.getProfileImgApproved().equalsIgnoreCase("2")) {
                    tvPersonalPhotoStatus.setText("CONFIRMED");
                    tvPersonalPhotoStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorConfirmed));
                }
            }

            // Identity card front, using the same mapping as the personal photo.
            if (documentDetail.getIdentityCardfApproved() != null) {
                if (documentDetail.getIdentityCardfApproved().isEmpty()) {
                    tvIdFrontStatus.setText("PENDING");
                    tvIdFrontStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPending));
                } else if (documentDetail.getIdentityCardfApproved().equalsIgnoreCase("0")) {
                    tvIdFrontStatus.setText("PENDING");
                    tvIdFrontStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPending));
                } else if (documentDetail.getIdentityCardfApproved().equalsIgnoreCase("1")) {
                    tvIdFrontStatus.setText("REJECTED");
                    tvIdFrontStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorRejected));
                } else if (documentDetail.getIdentityCardfApproved().equalsIgnoreCase("2")) {
                    tvIdFrontStatus.setText("CONFIRMED");
                    tvIdFrontStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorConfirmed));
                }
            }

            // Identity card back, using the same mapping.
            if (documentDetail.getIdentityCardbApproved() != null) {
                if (documentDetail.getIdentityCardbApproved().isEmpty()) {
                    tvIdBackStatus.setText("PENDING");
                    tvIdBackStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPending));
                } else if (documentDetail.getIdentityCardbApproved().equalsIgnoreCase("0")) {
                    tvIdBackStatus.setText("PENDING");
                    tvIdBackStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPending));
                } else if (documentDetail.getIdentityCardbApproved().equalsIgnoreCase("1")) {
                    tvIdBackStatus.setText("REJECTED");
                    tvIdBackStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorRejected));
                } else if (documentDetail.getIdentityCardbApproved().equalsIgnoreCase("2")) {
                    tvIdBackStatus.setText("CONFIRMED");
                    tvIdBackStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorConfirmed));
                }
            }

            // Licence front, using the same mapping.
            if (documentDetail.getLicenceFrontApproved() != null) {
                if (documentDetail.getLicenceFrontApproved().isEmpty()) {
                    tvLicenseFrontStatus.setText("PENDING");
                    tvLicenseFrontStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPending));
                } else if (documentDetail.getLicenceFrontApproved().equalsIgnoreCase("0")) {
                    tvLicenseFrontStatus.setText("PENDING");
                    tvLicenseFrontStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPending));
                } else if (documentDetail.getLicenceFrontApproved().equalsIgnoreCase("1")) {
                    tvLicenseFrontStatus.setText("REJECTED");
                    tvLicenseFrontStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorRejected));
                } else if (documentDetail.getLicenceFrontApproved().equalsIgnoreCase("2")) {
                    tvLicenseFrontStatus.setText("CONFIRMED");
                    tvLicenseFrontStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorConfirmed));
                }
            }

            // Licence back, using the same mapping.
            if (documentDetail.getLicenceBackApproved() != null) {
                if (documentDetail.getLicenceBackApproved().isEmpty()) {
                    tvLicenseBackStatus.setText("PENDING");
                    tvLicenseBackStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPending));
                } else if (documentDetail.getLicenceBackApproved().equalsIgnoreCase("0")) {
                    tvLicenseBackStatus.setText("PENDING");
                    tvLicenseBackStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPending));
                } else if (documentDetail.getLicenceBackApproved().equalsIgnoreCase("1")) {
                    tvLicenseBackStatus.setText("REJECTED");
                    tvLicenseBackStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorRejected));
                } else if (documentDetail.getLicenceBackApproved().equalsIgnoreCase("2")) {
                    tvLicenseBackStatus.setText("CONFIRMED");
                    tvLicenseBackStatus.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorConfirmed));
                }
            }
        }
    }

    /**
     * The only field sent is the customer id.
     */
    private DocumentDetailRequest getDocumentDetailRequest() {
        DocumentDetailRequest documentDetailRequest = new DocumentDetailRequest();
        documentDetailRequest.setCustomerId(customer.getCustomerId());

        return documentDetailRequest;
    }

    /**
     * The back icon, the continue button and all five document rows are handled by onClick.
     */
    private void registerListener() {
        btnContinue.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlDriverPhoto.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlIdFront.setOnClickListener(this);
        rlIdBack.setOnClickListener(this);
        rlLicenseBack.setOnClickListener(this);
        rlLicenseFront.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Shared by the row cases; it stays empty when no detail has loaded, and then putExtras
        // adds nothing.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_continue:
                // This screen is not finished, so it stays in the back stack and its static
                // reference stays set.
                startActivity(new Intent(this, BankDetailsActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_driver_photo:
                // Before any fetch succeeds, the upload screen gets only the document type.
                if (documentDetail != null) {
                    bundle.putSerializable("document_detail", documentDetail);
                }
                // Type codes follow the rows: "0" driver photo, "1" ID front, "2" ID back, "3"
                // licence front, "4" licence back.
                startActivity(new Intent(this, UploadPhotoActivity.class)
                        .putExtra("document_type", "0")
                .putExtras(bundle));
                break;
            case R.id.rl_id_front:
                if (documentDetail != null) {
                    bundle.putSerializable("document_detail", documentDetail);
                }
                // ID front row; detail forwarding works as for the driver photo.
                startActivity(new Intent(this, UploadPhotoActivity.class)
                        .putExtra("document_type", "1")
                        .putExtras(bundle));
                break;
            case R.id.rl_id_back:
                if (documentDetail != null) {
                    bundle.putSerializable("document_detail", documentDetail);
                }
                startActivity(new Intent(this, UploadPhotoActivity.class)
                        .putExtra("document_type", "2")
                        .putExtras(bundle));
                break;
            case R.id.rl_license_front:
                if (documentDetail != null) {
                    bundle.putSerializable("document_detail", documentDetail);
                }
                startActivity(new Intent(this, UploadPhotoActivity.class)
                        .putExtra("document_type", "3")
                        .putExtras(bundle));
                break;
            case R.id.rl_license_back:
                if (documentDetail != null) {
                    bundle.putSerializable("document_detail", documentDetail);
                }
                // Licence back row; each row case sends the same extras and differs only in its
                // type code.
                startActivity(new Intent(this, UploadPhotoActivity.class)
                        .putExtra("document_type", "4")
                        .putExtras(bundle));
                break;

        }
    }
}
