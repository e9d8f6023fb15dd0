/*
 * Signs a user in with email and password. A login tap first checks connectivity and validate,
 * then onLoginApiCall sends the credentials with the stored device token, which is used both as
 * the request's device id and to build the service. On success, the returned customer is saved as
 * JSON in shared preferences, where EarningActivity later reads it. It is also handed to
 * HomeActivity as a serializable extra before this screen finishes. The other controls open the
 * forgot-password and sign-up screens, and errors appear as toasts or snackbars.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.LogInRequest;
import com.ixmerix.autoglowtechnician.model.LogInResponse;
import com.ixmerix.autoglowtechnician.utility.AppSharedPreference;
import com.ixmerix.autoglowtechnician.utility.AppUtils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogInActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etEmail;
    private EditText etPassword;
    private Button btnLogIn;
    private Button btnSignUp;
    private TextView tvForgotPassword;
    private boolean isValid;
    private Customer customer;
    /**
     * Set in onCreate to the most recently created instance and reachable from other classes
     * because it is public and static.
     */
    public static Activity logInActivityObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        logInActivityObject = this;
        initViews();
    }

    private void initViews() {
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        btnLogIn = findViewById(R.id.btn_login);
        btnSignUp = findViewById(R.id.btn_signup);
        tvForgotPassword = findViewById(R.id.tv_forgot_password);
        registerListener();
    }

    private void registerListener() {
        btnLogIn.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Connectivity is checked before validation, so an offline user sees only the
                // no-internet snackbar and no field errors.
                if (AppUtils.isNetworkConnected(this)) {
                    if (validate()) {
                        onLoginApiCall();
                    }
                } else {
                    showMsgSnack("No Internet");
                }
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(LogInActivity.this, ForgotPasswordActivity.class));
                break;
            case R.id.btn_signup:
                startActivity(new Intent(LogInActivity.this, SignUpActivity.class));
                break;
        }

    }

    public void showMsgSnack(String msg) {
        // The snackbar is anchored to the focused view; when no view has focus, the message is not
        // shown at all.
        View view = getCurrentFocus();
        if (view != null) {
            Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
        }

    }

    private void onLoginApiCall() {
        LogInRequest logInRequest = getLoginRequestDetails();
        String token = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        // With no stored device token no request is sent and the user gets no message.
        if (token != null) {
            JsonServiceHandler.getJsonApiService(token).onLogIn(logInRequest).enqueue(new Callback<LogInResponse>() {
                @Override
                public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {
                    if (response.code() == 200 && response.body() != null) {
                        LogInResponse logInResponse = response.body();
                        // A body without a general response is ignored, so the screen stays as it
                        // was.
                        if (logInResponse != null && logInResponse.getGeneralResponse() != null) {
                            if (logInResponse.getGeneralResponse().getStatus()) {
                                if (logInResponse.getLogInResult() != null && logInResponse.getLogInResult().getCustomer() != null) {

                                    customer = logInResponse.getLogInResult().getCustomer();
                                    if (customer != null) {
                                        // Stored under the same file and key that EarningActivity
                                        // reads; commit writes synchronously, so the data is
                                        // persisted before HomeActivity starts.
                                        SharedPreferences sharedPreferences = getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
                                        String customerString = new Gson().toJson(customer);
                                        sharedPreferences.edit().putString("sp_customer", customerString).commit();
                                    }

                                    Bundle bundle = new Bundle();
                                    // putSerializable requires Customer to implement Serializable;
                                    // the same object also stays in the customer field.
                                    bundle.putSerializable("customer", customer);
                                    startActivity(new Intent(LogInActivity.this, HomeActivity.class).putExtras(bundle));
                                    // Finishing removes the login screen from the back stack, so
                                    // pressing back in HomeActivity does not return here.
                                    finish();
                                } else {
                                    showMsgSnack("Service Failure. Please try again..");
                                }
                            } else {
                                // A false status shows the server's message as a toast rather than
                                // a snackbar.
                                Toast.makeText(LogInActivity.this, logInResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        showMsgSnack("Service Failure. Please try again..");
                    }
                }

                @Override
                public void onFailure(Call<LogInResponse> call, Throwable t) {
                    showMsgSnack("Service Failure. Please try again..");
                }
            });
        }
    }

    private LogInRequest getLoginRequestDetails() {
        LogInRequest request = new LogInRequest();

        request.setUserName(etEmail.getText().toString());
        request.setPassword(etPassword.getText().toString());

        // When the token is absent the device id stays unset, though onLoginApiCall reads the same
        // key and sends nothing in that case.
        String deviceToken = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (deviceToken != null) {
            request.setDeviceId(deviceToken);
        }

        return request;
    }

    private boolean validate() {
        isValid = true;


        // Checks run in order and stop at the first failure, which focuses that field and shows a
        // toast: empty identifier, then AppUtils.isValidEmail, then empty password.
        if (etEmail.getText().toString().isEmpty()) {
            isValid = false;
            etEmail.requestFocus();
            Toast.makeText(this, "Enter Registered Email or Phone Number", Toast.LENGTH_SHORT).show();
            return isValid;
        } else if (!AppUtils.isValidEmail(etEmail.getText().toString())) {
            isValid = false;
            etEmail.requestFocus();
            Toast.makeText(this, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
            return isValid;
        } else if (etPassword.getText().toString().isEmpty()) {
            isValid = false;
            etPassword.requestFocus();
            Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
            return isValid;
        }


        return isValid;
    }


}
