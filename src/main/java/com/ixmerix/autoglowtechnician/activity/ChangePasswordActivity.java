/*
 * Lets the signed-in customer change their password. onCreate loads the customer from the Gson
 * JSON stored in shared preferences, and initViews wires the back icon and the Update button.
 * Update runs validate(). Only when it passes does the code show the spinner and send the old and
 * new passwords with the customer id. A successful reply closes the screen, while a rejected one
 * shows the server's message and keeps the form filled in.
 */
package com.ixmerix.autoglowtechnician.activity;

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
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.UpdatePasswordRequest;
import com.ixmerix.autoglowtechnician.model.UpdatePasswordResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * this is change password activity where customer change there password */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etOldPassword,etNewPassword,etConfirmPassword;
    private ImageView ivBack;
    private Button btnUpdate;
    /**
     * Written only by validate(); it holds the outcome of its latest run.
     */
    private boolean isValid;
    private ProgressBar pbLoad;
    private Customer customer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        SharedPreferences preferences=getApplicationContext().getSharedPreferences
                ("shared_pref_customer",MODE_PRIVATE);
        // Same preference file and key as the other screens. Only the customer id from this object
        // is used, in the update request.
        customer=new Gson().fromJson(preferences.getString
                ("sp_customer",""),Customer.class);

        initViews();
    }

    private void initViews()
    {
        ivBack=findViewById(R.id.iv_back);
        etOldPassword=findViewById(R.id.et_old_password);
        etNewPassword=findViewById(R.id.et_new_password);
        etConfirmPassword=findViewById(R.id.et_confirm_password);
        btnUpdate=findViewById(R.id.btn_update);
        pbLoad=findViewById(R.id.pb_load);

        registerListener();
    }

    private void registerListener()
    {
        ivBack.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.iv_back:
            {
                finish();
            }
            break;

            case R.id.btn_update:
            {
                // validate() shows its own toast on failure, so the spinner appears and the
                // request goes out only for valid input.
                if(validate()) {

                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallUpdatePassword();
                }


            }
            break;
        }

    }

    private boolean validate()
    {
        // Checks run in order: old, new and confirm must be non-empty, then new and confirm must
        // match. The first failing check focuses its field, shows a toast and stops the chain.
        isValid=true;
        if(etOldPassword.getText().toString().isEmpty())
        {
            etOldPassword.requestFocus();
            isValid=false;
            Toast.makeText(ChangePasswordActivity.this,"Enter Old Password",Toast.LENGTH_SHORT).show();
        }
        else if(etNewPassword.getText().toString().isEmpty())
        {
            isValid=false;
            etNewPassword.requestFocus();
            Toast.makeText(ChangePasswordActivity.this,"Enter New password",Toast.LENGTH_SHORT).show();

        }
        else if(etConfirmPassword.getText().toString().isEmpty())
        {
            etConfirmPassword.requestFocus();
            isValid=false;
            Toast.makeText(ChangePasswordActivity.this,"Enter Confirm Password",Toast.LENGTH_SHORT).show();

        }
        else if(!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString()))
        {
            // The comparison is exact and case-sensitive. For example, new "abc1" with confirm
            // "Abc1" fails here, and whitespace differences count too.
            etConfirmPassword.requestFocus();
            isValid=false;
            Toast.makeText(ChangePasswordActivity.this,"Password Mismatch",Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    // api call to update password
    private void onApiCallUpdatePassword() {
        // The confirm field is used only for validation and is never sent. The request holds just
        // the old password, the new password and the customer id.
        UpdatePasswordRequest updatePassword=new UpdatePasswordRequest();
        updatePassword.setOldPassword(etOldPassword.getText().toString());
        updatePassword.setNewPassword(etNewPassword.getText().toString());
        updatePassword.setCustomerId(customer.getCustomerId());

        Call<UpdatePasswordResponse> call= JsonServiceHandler.getJsonApiService().
                onUpdatePassword(updatePassword);

        call.enqueue(new Callback<UpdatePasswordResponse>() {
            @Override
            public void onResponse(Call<UpdatePasswordResponse> call, Response<UpdatePasswordResponse> response) {

                // HTTP 200 with a body goes on to the status check. Any other code, a null body or
                // a network failure shows the same generic retry toast.
                if(response.code()==200 && response.body()!=null)
                {
                    UpdatePasswordResponse updatePasswordResponse=response.body();
                    if(updatePasswordResponse!=null)
                    {
                        if(updatePasswordResponse.getGeneralResponse().getStatus())
                        {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(ChangePasswordActivity.this,"Password updated successfully",
                                    Toast.LENGTH_SHORT).show();
                            // The screen closes only on success. Closing returns to the screen
                            // that opened it, with the fields discarded.
                            finish();
                        }
                        else
                        {
                            pbLoad.setVisibility(View.GONE);
                            // On a false status the server's message is shown as given. The form
                            // stays filled so the user can correct it and retry.
                            Toast.makeText(ChangePasswordActivity.this,updatePasswordResponse.
                                    getGeneralResponse().getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                else
                {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(ChangePasswordActivity.this, "Service Failure. Please try again..",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpdatePasswordResponse> call, Throwable t) {

                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ChangePasswordActivity.this, "Service Failure. Please try again..",
                        Toast.LENGTH_SHORT).show();

            }
        });

    }

}
