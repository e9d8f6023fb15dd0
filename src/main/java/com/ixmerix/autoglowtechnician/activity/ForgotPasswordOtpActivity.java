/*
 * Checks the one-time code from the forgot-password step and lets the user ask for a new one. The
 * expected code, the email and the customer id arrive as intent extras from
 * ForgotPasswordActivity. Submitting compares the typed code with the stored one and, on an exact
 * match, opens NewPasswordActivity with the email and customer id. Resending repeats the
 * forgot-password request for the same email; on success it replaces the stored code and customer
 * id, so later submits are checked against the new values.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.ForgotPasswordRequest;
import com.ixmerix.autoglowtechnician.model.ForgotpasswordResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordOtpActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etOtp;
    private Button btnSubmit;
    private TextView tvResendOtp;
    private String otp;
    private String email;
    private boolean isValid;
    private ProgressBar pbLoad;
    /**
     * Set in onCreate to the most recently created instance and reachable from other classes
     * because it is public and static.
     */
    public static Activity forgotPasswordOTPActivityObject;
    private String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_otp);
        forgotPasswordOTPActivityObject = this;
        // Each extra is copied only when present, so a missing extra leaves its field null.
        if (getIntent().getStringExtra("otp") != null) {
            otp = getIntent().getStringExtra("otp");
        }
        if (getIntent().getStringExtra("email") != null) {
            email = getIntent().getStringExtra("email");
        }
        if (getIntent().getStringExtra("customer_id") != null) {
            customerId = getIntent().getStringExtra("customer_id");
        }
        initViews();
    }

    private void initViews() {
        etOtp = findViewById(R.id.et_otp);
        btnSubmit = findViewById(R.id.btn_submit);
        tvResendOtp = findViewById(R.id.tv_resend_otp);
        pbLoad = findViewById(R.id.pb_load);
        registerListener();
    }

    private void registerListener() {

        tvResendOtp.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:

                if (validate()) {
                    // String.equals gives an exact, case-sensitive match with no trimming; when
                    // the codes differ the user simply stays on this screen.
                    if (otp.equals(etOtp.getText().toString())) {
                        startActivity(new Intent(this, NewPasswordActivity.class).putExtra("email", email).putExtra("customer_id", customerId));

                    }
                }


                break;
            case R.id.tv_resend_otp:
                // Shown before the resend request; the success, error-status and failure paths
                // hide it.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToResendOTP();
                break;
        }
    }

    private void onApiCallToResendOTP() {

        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        // Uses the email received from the previous screen and the same false flag, matching the
        // request that produced the first code.
        forgotPasswordRequest.setEmail(email);
        forgotPasswordRequest.setIsvalidate(false);

        JsonServiceHandler.getJsonApiService().onForgotPassword(forgotPasswordRequest).enqueue(new Callback<ForgotpasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotpasswordResponse> call, Response<ForgotpasswordResponse> response) {
                if (response.code() == 200) {
                    ForgotpasswordResponse forgotpasswordResponse = response.body();
                    if (forgotpasswordResponse != null) {
                        if (forgotpasswordResponse.getGeneralResponse().getStatus()) {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(ForgotPasswordOtpActivity.this, "New OTP has been sent ", Toast.LENGTH_SHORT).show();

                            // Overwriting otp means the code received earlier no longer passes the
                            // comparison in onClick; the customer id is refreshed from the same
                            // result.
                            otp = forgotpasswordResponse.getForgotPasswordResult().getoTP();
                            customerId = forgotpasswordResponse.getForgotPasswordResult().getCustomerId();

                        } else {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(ForgotPasswordOtpActivity.this, forgotpasswordResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ForgotpasswordResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ForgotPasswordOtpActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private boolean validate() {
        isValid = true;

        // An empty code focuses the field, shows a toast and stops the submit before any
        // comparison.
        if (etOtp.getText().toString().isEmpty()) {
            etOtp.requestFocus();
            isValid = false;
            Toast.makeText(this, "Enter OTP", Toast.LENGTH_SHORT).show();
            return isValid;
        }

        return isValid;
    }

}
