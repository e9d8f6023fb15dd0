/*
 * Confirms a sign-up by comparing the code the user types with the one-time code received in the
 * launching intent, then sends the stored sign-up request to the server with its validate flag
 * set. The same sign-up endpoint is called with the flag cleared to fetch a fresh code, which
 * replaces the locally held `otp`. A successful registration stores the returned customer as JSON
 * in shared preferences, hands it to DocumentActivity, and finishes this screen along with the
 * sign-up and login screens. The progress bar is shown before each network call and hidden again
 * in that call's callbacks.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.SignUpRequest;
import com.ixmerix.autoglowtechnician.model.SignUpResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etOtp;
    private Button btnSubmit;
    private TextView tvResendOtp;
    private boolean isValid;
    /**
     * Expected code. It starts as the "otp" extra and is replaced whenever a resend returns a new
     * code.
     */
    private String otp;
    private ProgressBar pbLoad;
    /**
     * The request built on the sign-up screen, read from the "sign_up" extra. Both network calls
     * reuse this object and only flip its isvalidate flag, so they depend on that extra being
     * present.
     */
    private SignUpRequest signUpRequest;
    /**
     * Set only by a successful sign-up response, and read when the success dialog is confirmed.
     */
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Bundle bundle = getIntent().getExtras();
        // Without extras, both otp and signUpRequest stay null.
        if (bundle != null) {
            otp = bundle.getString("otp");
            signUpRequest = (SignUpRequest) bundle.getSerializable("sign_up");
        }
        initViews();
    }

    private void initViews() {
        etOtp = findViewById(R.id.et_otp);
        btnSubmit = findViewById(R.id.btn_submit);
        tvResendOtp = findViewById(R.id.tv_resend_otp);
        pbLoad = findViewById(R.id.pb_load);
        registerListeners();
    }

    private void registerListeners() {
        etOtp.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvResendOtp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (validate()) {
                    // The match ignores case, so a typed "ab12" matches a stored "AB12". If otp is
                    // null, equalsIgnoreCase returns false and the invalid-code toast is shown.
                    if (etOtp.getText().toString().equalsIgnoreCase(otp)) {
                        pbLoad.setVisibility(View.VISIBLE);
                        onApiCallToSignUp();
                    } else {
                        Toast.makeText(OtpActivity.this, "Invalid OTP. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_resend_otp:
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToResendOTP();
                break;
        }
    }

    private void onApiCallToResendOTP() {
        // With the flag cleared, the response is read only for a new code through getoTP, and
        // never for a customer.
        signUpRequest.setIsvalidate(false);
        Call<SignUpResponse> signUpResponseCall = JsonServiceHandler.getJsonApiService().onSignUp(signUpRequest);
        signUpResponseCall.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                pbLoad.setVisibility(View.GONE);
                if (response.code() == 200) {
                    SignUpResponse signUpResponse = response.body();
                    if (signUpResponse != null && signUpResponse.getGeneralResponse() != null) {
                        if (signUpResponse.getGeneralResponse().getStatus()) {
                            if (signUpResponse.getSignUpResult() != null && signUpResponse.getSignUpResult().getoTP() != null) {
                                pbLoad.setVisibility(View.GONE);
                                // Once this runs, a previously sent code no longer matches the
                                // check in onClick.
                                otp = signUpResponse.getSignUpResult().getoTP();
                                showAlert("OTP has been sent to your registered Email and Phone");
                            }
                        } else {
                            Toast.makeText(OtpActivity.this, signUpResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(OtpActivity.this, "Failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(OtpActivity.this, "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onApiCallToSignUp() {
        // With the flag set, the response is expected to carry the created customer.
        signUpRequest.setIsvalidate(true);
        Call<SignUpResponse> signUpResponseCall = JsonServiceHandler.getJsonApiService().onSignUp(signUpRequest);
        signUpResponseCall.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                pbLoad.setVisibility(View.GONE);
                // Any code other than 200 only hides the progress bar here; no message is shown.
                if (response.code() == 200) {
                    SignUpResponse signUpResponse = response.body();
                    if (signUpResponse != null && signUpResponse.getGeneralResponse() != null) {
                        if (signUpResponse.getGeneralResponse().getStatus()) {
                            // The dialog, and therefore the move to the next screen, happens only
                            // when a customer object is returned.
                            if (signUpResponse.getSignUpResult() != null && signUpResponse.getSignUpResult().getCustomer() != null) {
                                customer = signUpResponse.getSignUpResult().getCustomer();
                                pbLoad.setVisibility(View.GONE);
                                showAlertMsg("Registration has been done Successfully");
                            }
                        } else {
                            if (signUpResponse.getGeneralResponse().getMessage() != null) {
                                Toast.makeText(OtpActivity.this, signUpResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(OtpActivity.this, "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showAlertMsg(final String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Success");
        // The dialog cannot be cancelled, so pressing OK is the only way forward from a successful
        // registration.
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (customer != null) {
                            // This file name and the "sp_customer" key are what ProfileActivity
                            // reads back on startup.
                            SharedPreferences sharred_pref = getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
                            Gson gson = new Gson();
                            String sp_customer = gson.toJson(customer);
                            sharred_pref.edit().putString("sp_customer", sp_customer).commit();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("customer", customer);
                        Intent intent = new Intent(OtpActivity.this, DocumentActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        dialog.dismiss();
                        // Finishing this screen and both screens held in static fields means
                        // pressing Back from DocumentActivity does not return to the login or
                        // sign-up flow.
                        finish();
                        SignUpActivity.signUpActivityObject.finish();
                        LogInActivity.logInActivityObject.finish();
                    }
                });

        builder.show();
    }

    private void showAlert(final String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(OtpActivity.this);
        builder.setTitle("Success");
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    private boolean validate() {
        // Reset on every call, so an earlier failure does not carry over. The only check is that
        // the field is not empty; comparison with the expected code happens in onClick.
        isValid = true;
        if (etOtp.getText().toString().isEmpty()) {
            isValid = false;
            etOtp.requestFocus();
            Toast.makeText(OtpActivity.this, "Enter the Received OTP", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
