/*
 * Starts password recovery. The user enters an email, validate checks that it is not empty, and
 * onApiCallForgotPassword sends it to the forgot-password endpoint with isvalidate set to false
 * and without a device token. On success, the returned OTP and customer id are passed to
 * ForgotPasswordOtpActivity together with the email. Otherwise the progress bar is hidden and a
 * toast shows the server's message or a generic failure. The running instance is also published
 * through a public static field.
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
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.ForgotPasswordRequest;
import com.ixmerix.autoglowtechnician.model.ForgotpasswordResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etEmail;
    private Button btnForgotPassword;
    private boolean isValid;
    private ProgressBar pbLoad;
    /**
     * Set in onCreate to the most recently created instance; because it is public and static,
     * other classes can reach it without being passed a reference.
     */
    public static Activity forgotPasswordActivityObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        forgotPasswordActivityObject = this;
        initViews();
    }

    private void initViews() {
        etEmail = findViewById(R.id.et_email);
        btnForgotPassword = findViewById(R.id.btn_forgot_password);
        pbLoad = findViewById(R.id.pb_load);
        registerListener();
    }

    private void registerListener() {
        btnForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forgot_password:
                if (validate()) {
                    // The spinner is shown only after validation passes, and each callback branch
                    // hides it again.
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallForgotPassword();
                }

                break;
            default:
                break;
        }
    }

    private void onApiCallForgotPassword() {

        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setEmail(etEmail.getText().toString());
        // This screen always sends false; ForgotPasswordOtpActivity builds the same request the
        // same way when resending a code.
        forgotPasswordRequest.setIsvalidate(false);

        JsonServiceHandler.getJsonApiService().onForgotPassword(forgotPasswordRequest).enqueue(new Callback<ForgotpasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotpasswordResponse> call, Response<ForgotpasswordResponse> response) {
                // A 200 code and a non-null body are both required; anything else falls through to
                // the generic failure toast.
                if (response.code() == 200 && response.body() != null) {
                    ForgotpasswordResponse forgotpasswordResponse = response.body();
                    if (forgotpasswordResponse != null) {
                        if (forgotpasswordResponse.getGeneralResponse().getStatus()) {
                            pbLoad.setVisibility(View.GONE);
                            // The email extra is read from the field when the response arrives,
                            // not when the request was sent, so any edit made in between is what
                            // gets passed on.
                            startActivity(new Intent(ForgotPasswordActivity.this, ForgotPasswordOtpActivity.class).putExtra("otp", forgotpasswordResponse.getForgotPasswordResult().getoTP()).putExtra("email", etEmail.getText().toString()).putExtra("customer_id", forgotpasswordResponse.getForgotPasswordResult().getCustomerId()));

                        } else {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(ForgotPasswordActivity.this, forgotpasswordResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(ForgotPasswordActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ForgotpasswordResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ForgotPasswordActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private boolean validate() {
        // Only emptiness is checked, with no format check; empty input focuses the field, shows a
        // toast and returns false.
        isValid = true;
        if (etEmail.getText().toString().isEmpty()) {
            etEmail.requestFocus();
            isValid = false;
            Toast.makeText(this, "Enter Email Id", Toast.LENGTH_SHORT).show();
            return isValid;
        }
        return isValid;
    }

}
