/*
 * Final step of a password reset. It takes the email and customer id passed in the intent and
 * checks that the two password fields are filled and equal. It then sends them with the new
 * password in a ForgotPasswordRequest whose validate flag is true. When the server accepts it, the
 * screen closes itself together with the earlier ForgotPasswordActivity and
 * ForgotPasswordOtpActivity, which it reaches through static fields on those classes.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.ForgotPasswordRequest;
import com.ixmerix.autoglowtechnician.model.ForgotpasswordResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etNewPassword, etConfirmPassword;
    private Button btnUpdate;
    private String email;
    private Customer customer;
    private boolean isValid;
    private ProgressBar pbLoad;
    private String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        // Each extra is kept only if present. A missing one leaves its field null, and null is
        // then passed to the request setter.
        if (getIntent().getStringExtra("email") != null) {
            email = getIntent().getStringExtra("email");
        }
        if (getIntent().getStringExtra("customer_id") != null) {
            customerId = getIntent().getStringExtra("customer_id");
        }
        initViews();
    }

    private void initViews() {
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        btnUpdate = findViewById(R.id.btn_update);
        pbLoad = findViewById(R.id.pb_load);
        registerListener();
    }

    private void registerListener() {
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // The network call starts only after validate succeeds, and validate itself shows
                // the reason for a failure.
                if (validate()) {
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallNewPassword();
                }
                break;
        }
    }

    /**
     * The request carries the email, the customer id, the new password text and the validate flag
     * set to true. The confirm field is not sent, since validate has already matched it.
     */
    private void onApiCallNewPassword() {
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setEmail(email);
        forgotPasswordRequest.setIsvalidate(true);
        forgotPasswordRequest.setPassword(etNewPassword.getText().toString());
        forgotPasswordRequest.setCustomerId(customerId);
        Call<ForgotpasswordResponse> forgotpasswordResponseCall = JsonServiceHandler.getJsonApiService().onForgotPassword(forgotPasswordRequest);
        forgotpasswordResponseCall.enqueue(new Callback<ForgotpasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotpasswordResponse> call, Response<ForgotpasswordResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    ForgotpasswordResponse forgotpasswordResponse = response.body();
                    if (forgotpasswordResponse != null) {
                        // On success the progress bar is not hidden, because all three reset
                        // screens are finished. The two earlier screens are finished through their
                        // static fields, so each field must refer to an instance by this point.
                        if (forgotpasswordResponse.getGeneralResponse().getStatus()) {
                            ForgotPasswordActivity.forgotPasswordActivityObject.finish();
                            ForgotPasswordOtpActivity.forgotPasswordOTPActivityObject.finish();
                            finish();
                        } else {
                            // A refused change keeps the user on this screen with the server's
                            // message, so they can try again.
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(NewPasswordActivity.this, forgotpasswordResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(NewPasswordActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ForgotpasswordResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(NewPasswordActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure, which focuses that field and shows one
     * message. Example: a filled new password with an empty confirm gives Enter Confirm Password;
     * two filled but differing values give Password mismatch, with focus on the new password. The
     * comparison is exact and case-sensitive, with no trimming.
     */
    private boolean validate() {
        // Reset on every call, so an earlier failure does not carry over.
        isValid = true;
        if (etNewPassword.getText().toString().isEmpty()) {
            isValid = false;
            etNewPassword.requestFocus();
            Toast.makeText(this, "Enter New password", Toast.LENGTH_SHORT).show();
        } else if (etConfirmPassword.getText().toString().isEmpty()) {
            isValid = false;
            etConfirmPassword.requestFocus();
            Toast.makeText(this, "Enter Confirm Password", Toast.LENGTH_SHORT).show();
        } else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            isValid = false;
            etNewPassword.requestFocus();
            Toast.makeText(this, "Password mismatch", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
