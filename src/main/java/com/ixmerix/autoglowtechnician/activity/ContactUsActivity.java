/*
 * Collects a contact message and posts it to the remote service. onCreate reads a customer saved
 * as JSON in shared preferences and an optional request id from the launching intent, then binds
 * the views, prefills name, email, phone and phone code from that customer, and wires the submit
 * and back controls. Submit runs validate first, and only when every field has text does it show
 * the progress bar and enqueue a request built from the current field values. The callback hides
 * the progress bar and either closes the screen with a success toast, shows the server's own
 * message, or shows a generic failure toast.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.ContactUsRequest;
import com.ixmerix.autoglowtechnician.model.ContactUsResponse;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etName, etEmail, etPhoneNum;
    /**
     * Stays null unless the launching intent carries "request_id", and it is sent in the request
     * as it stands.
     */
    private String requestId;
    /**
     * May be null when nothing usable was stored, so onPopulateData and getContactUsRequestDetails
     * both check it before reading from it.
     */
    private Customer customer;
    private EditText etCode, etMessage;
    private Button btnSubmit;
    /**
     * Reset to true at the start of every validate call and only read as that call's return value.
     */
    private boolean isValid;


    private ImageView ivBack;
    private ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        SharedPreferences sp = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        // The same preference file and key are read by DocumentActivity, so both screens see the
        // same stored customer.
        customer = new Gson().fromJson(sp.getString("sp_customer", ""), Customer.class);

        if (getIntent().getStringExtra("request_id") != null) {
            requestId = getIntent().getStringExtra("request_id");
        }


        initViews();
    }

    private void initViews() {
        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        etCode = findViewById(R.id.et_code);
        etPhoneNum = findViewById(R.id.et_phone);
        etMessage = findViewById(R.id.et_message);

        btnSubmit = findViewById(R.id.btn_submit);

        ivBack = findViewById(R.id.iv_back);

        pbLoad = findViewById(R.id.pb_load);

        // Runs after every findViewById above, because both calls use the fields they assign.
        onPopulateData();
        registerListener();


    }

    private void onPopulateData() {
        if (customer != null) {
            etName.setText(customer.getFirstName());
            etEmail.setText(customer.getEmail());
            etPhoneNum.setText(customer.getPhone());
            // The message field is never prefilled, so with a stored customer validate stops at
            // the message check until the user types one.
            etCode.setText(customer.getPhoneCode());

        }
    }

    private void registerListener() {
        btnSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // validate shows its own toast and focuses the empty field, so a failed check
                // needs no handling here.
                if (validate()) {
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToSubmitContactUs();
                }

                break;
        }
    }

    private void onApiCallToSubmitContactUs() {
        ContactUsRequest contactUsRequest = getContactUsRequestDetails();
        JsonServiceHandler.getJsonApiService().onReportAProblem(contactUsRequest).enqueue(new Callback<ContactUsResponse>() {
            @Override
            public void onResponse(Call<ContactUsResponse> call, Response<ContactUsResponse> response) {
                // Only HTTP 200 with a body and a general response is handled. Any other code, an
                // empty body or a missing general response is shown as a service failure.
                if (response.code() == 200) {
                    ContactUsResponse contactUsResponse = response.body();
                    if (contactUsResponse != null) {
                        if (contactUsResponse.getGeneralResponse() != null) {
                            if (contactUsResponse.getGeneralResponse().getStatus()) {
                                // finish only schedules the close, so the lines after it still run
                                // and the toast still appears.
                                finish();
                                pbLoad.setVisibility(View.GONE);
                                Toast.makeText(ContactUsActivity.this, "Submitted Successfully", Toast.LENGTH_SHORT).show();

                            } else {
                                pbLoad.setVisibility(View.GONE);
                                // The server's text is shown unchanged, whatever it contains.
                                Toast.makeText(ContactUsActivity.this, contactUsResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // The throwable passed is null; onFailure never reads it and only
                            // shows the generic message.
                            onFailure(call, null);
                        }
                    } else {
                        onFailure(call, null);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ContactUsResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ContactUsActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the request from the text fields as they are at submit time, so edits made after
     * prefilling are what get sent.
     */
    private ContactUsRequest getContactUsRequestDetails() {
        ContactUsRequest contactUsRequest = new ContactUsRequest();
        // Without a stored customer the id is sent as null, like an absent request id.
        contactUsRequest.setCustomerId(customer != null ? customer.getCustomerId() : null);
        contactUsRequest.setRequest_id(requestId);
        contactUsRequest.setName(etName.getText().toString());
        contactUsRequest.setEmail(etEmail.getText().toString());
        contactUsRequest.setPhone(etPhoneNum.getText().toString());
        contactUsRequest.setPhone_code(etCode.getText().toString());
        contactUsRequest.setMessage(etMessage.getText().toString());

        return contactUsRequest;
    }

    /**
     * Checks name, email, phone code, phone number and message in that order and stops at the
     * first empty one. With both email and message empty, only "Enter Email Id" shows and email
     * gets focus. Text made only of spaces is not empty and passes.
     */
    private boolean validate() {
        isValid = true;

        if (etName.getText().toString().isEmpty()) {
            etName.requestFocus();
            isValid = false;
            Toast.makeText(this, "Enter Name", Toast.LENGTH_SHORT).show();
        } else if (etEmail.getText().toString().isEmpty()) {
            etEmail.requestFocus();
            isValid = false;
            Toast.makeText(this, "Enter Email Id", Toast.LENGTH_SHORT).show();
        } else if (etCode.getText().toString().isEmpty()) {
            etCode.requestFocus();
            isValid = false;
            Toast.makeText(this, "Enter Phone Code", Toast.LENGTH_SHORT).show();
        } else if (etPhoneNum.getText().toString().isEmpty()) {
            etPhoneNum.requestFocus();
            isValid = false;
            Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
        } else if (etMessage.getText().toString().isEmpty()) {
            etMessage.requestFocus();
            isValid = false;
            Toast.makeText(this, "Enter message", Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }
}
