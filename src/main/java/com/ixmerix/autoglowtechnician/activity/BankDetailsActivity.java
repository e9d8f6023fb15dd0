/*
 * Shows the signed-in customer's bank account details and lets them be edited and saved. onCreate
 * stores the instance in a static field, then reads the "from_where" extra and the customer JSON
 * from shared preferences. initViews then fetches the current details and fills both the read-only
 * text views and the edit fields. Update validates the fields and sends them with the customer id.
 * On success, refresh() restarts the screen so the saved values are fetched again. Continue opens
 * HomeActivity and closes other screens held in static fields.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.model.BankDetail;
import com.ixmerix.autoglowtechnician.model.BankDetailsRequest;
import com.ixmerix.autoglowtechnician.model.BankDetailsResponse;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.UpdateBankDetailRequest;
import com.ixmerix.autoglowtechnician.model.UpdateBankDetailResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* this is Bank Detail where bank details show. In this activity customer/Technician can
* edit there bank detail by clicking Edit Button. here ll_view is for
* show bank details and ll_edit is for edit bank detail which are show
*  one by one clicking on Edit and View Button. */

public class BankDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnUpdate,btnEdit,btnView,btnContinue;
    private ImageView ivBack;
    private TextView tvAccountHolderName,tvAccountCode,tvAccountNumber,tvBankName;
    private EditText etAccountHolderName,etAccountCode,etAccountNumber,etBankName;
    /**
     * Written only by validate(); it holds the outcome of its latest run.
     */
    private boolean isValid;
    private ProgressBar pbLoad;
    private Customer customer;
    private LinearLayout llEdit,llView;
    /**
     * When it is "1", Continue stays hidden in every state. For any other value, Continue appears
     * in view mode after View or a successful update.
     */
    private String fromWhere;
    /**
     * Holds the most recently created instance so other activities can call finish() on this
     * screen; that instance's onDestroy clears it.
     */
    public static Activity bankDetailActivityObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        bankDetailActivityObject=this;

        if(getIntent().getStringExtra("from_where")!=null)
        {
            fromWhere=getIntent().getStringExtra("from_where");
        }

        // The customer is stored as Gson JSON under "sp_customer". Its customer id is the only
        // field this screen sends to the server.
        SharedPreferences preferences=getApplicationContext().getSharedPreferences
                ("shared_pref_customer",MODE_PRIVATE);
        customer=new Gson().fromJson(preferences.getString("sp_customer",""),Customer.class);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // refresh() finishes this instance and starts a new one, whose onCreate may store itself
        // here first. This check keeps the older instance's onDestroy from clearing the newer
        // reference.
        if(bankDetailActivityObject==this)
        {
            bankDetailActivityObject=null;
        }
    }

    private void initViews()
    {
        ivBack=findViewById(R.id.iv_back);
        etAccountHolderName=findViewById(R.id.et_account_holder_name);
        etAccountCode=findViewById(R.id.et_account_code);
        etAccountNumber=findViewById(R.id.et_account_number);
        etBankName=findViewById(R.id.et_bank_name);
        btnUpdate=findViewById(R.id.btn_update);
        pbLoad=findViewById(R.id.pb_load);
        llEdit=findViewById(R.id.ll_edit);
        btnEdit=findViewById(R.id.btn_edit);
        llView=findViewById(R.id.ll_view);
        btnView=findViewById(R.id.btn_view);
        tvAccountHolderName=findViewById(R.id.tv_account_holder_name);
        tvAccountCode=findViewById(R.id.tv_account_code);
        tvAccountNumber=findViewById(R.id.tv_account_num);
        tvBankName=findViewById(R.id.tv_bank_name);
        btnContinue=findViewById(R.id.btn_continue);

        if(fromWhere!=null)
        {
            // For "1", Continue is hidden from the start. For any other value, or no extra,
            // Continue keeps the visibility set in the layout.
            if(fromWhere.equalsIgnoreCase("1"))
            {
                btnContinue.setVisibility(View.GONE);
            }
        }
        // Shown before the fetch and hidden when it ends, except on a 200 response without a
        // general response.
        pbLoad.setVisibility(View.VISIBLE);

        onGetBankDetailsApi();

        registerListener();
    }

    // api call to Get Bank Details
    private void onGetBankDetailsApi()
    {
        // The fetch request carries only the customer id taken from the stored customer.
        BankDetailsRequest bankDetailsRequest=new BankDetailsRequest();
        bankDetailsRequest.setCustomerId(customer.getCustomerId());

        Call<BankDetailsResponse> call= JsonServiceHandler.getJsonApiService().onGetBankDetails
                (bankDetailsRequest);
        call.enqueue(new Callback<BankDetailsResponse>() {
            @Override
            public void onResponse(Call<BankDetailsResponse> call, Response<BankDetailsResponse> response) {

                // Three outcomes follow. Status true populates the fields when data is present,
                // and status false hides the spinner silently. A non-200 code or null body shows a
                // generic failure toast.
                if(response.code()==200 && response.body()!=null)
                {
                    BankDetailsResponse bankDetailsResponse=response.body();
                    if(bankDetailsResponse!=null && bankDetailsResponse.getGeneralResponse()!=null)
                    {
                        if(bankDetailsResponse.getGeneralResponse().getStatus())
                        {
                            // A true status with no result or no detail object leaves every field
                            // at its layout default but still hides the spinner below.
                            if(bankDetailsResponse.getBankDetailResult()!=null
                                    && bankDetailsResponse.getBankDetailResult().getBankDetail()!=null)
                            {
                                BankDetail bankDetail=bankDetailsResponse.getBankDetailResult().getBankDetail();
                                onPopulateBankDetail(bankDetail);
                            }
                            pbLoad.setVisibility(View.GONE);

                        }
                        else
                        {
                            // A false status hides the spinner without any message, unlike the
                            // non-200 branch.
                            pbLoad.setVisibility(View.GONE);

                        }
                    }
                }
                else
                {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(BankDetailsActivity.this, "Service Failure, Please try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<BankDetailsResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(BankDetailsActivity.this, "Service Failure, Please try again", Toast.LENGTH_SHORT).show();

            }
        });

    }

    // it is called when we get response in onGetBankDetail Api call
    private void onPopulateBankDetail(BankDetail bankDetail)
    {
        // Each non-null value goes to both the read-only view and the edit field, so the edit form
        // opens pre-filled. A null value leaves both widgets untouched.
        if(bankDetail.getAccountHolder()!=null)
        {
            tvAccountHolderName.setText(bankDetail.getAccountHolder());
            etAccountHolderName.setText(bankDetail.getAccountHolder());
        }
        if(bankDetail.getAccountCode()!=null)
        {
            tvAccountCode.setText(bankDetail.getAccountCode());
            etAccountCode.setText(bankDetail.getAccountCode());
        }
        if(bankDetail.getAccountNumber()!=null)
        {
            tvAccountNumber.setText(bankDetail.getAccountNumber());
            etAccountNumber.setText(bankDetail.getAccountNumber());
        }
        if(bankDetail.getBankName()!=null)
        {
            tvBankName.setText(bankDetail.getBankName());
            etBankName.setText(bankDetail.getBankName());
        }

    }

    private void registerListener()
    {
        ivBack.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnView.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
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
                // validate() shows its own message on failure, so nothing else happens here. The
                // spinner is shown only when a request is actually sent, and the update callback
                // hides it.
                if(validate())
                {
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToUpdateBankDetails();
                }



            }
            break;

            case R.id.btn_edit:
            {
                // Switches to edit mode. Continue is hidden here regardless of fromWhere and only
                // returns through View or a successful update.
                btnView.setVisibility(View.VISIBLE);
                llView.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.VISIBLE);
                btnContinue.setVisibility(View.GONE);

            }
            break;
            case R.id.btn_view:
            {
                btnEdit.setVisibility(View.VISIBLE);
                btnView.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                llEdit.setVisibility(View.GONE);
                llView.setVisibility(View.VISIBLE);

                // Same rule as in initViews and after a successful update: Continue shows in view
                // mode unless fromWhere is "1".
                if(fromWhere!=null && fromWhere.equalsIgnoreCase("1"))
                {
                    btnContinue.setVisibility(View.GONE);
                }
                else
                {
                    btnContinue.setVisibility(View.VISIBLE);
                }

            }
            break;
            case R.id.btn_continue :
            {
                // continue on Home Activity From bank Detail activity
                Bundle bundle=new Bundle();
                // Passes the customer read from preferences in onCreate to HomeActivity as a
                // Serializable extra.
                bundle.putSerializable("customer",customer);

                Intent intent=new Intent(BankDetailsActivity.this,
                        HomeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();

                // Each static reference is null-checked first because that screen may not be open
                // at this point.
                if(DocumentActivity.documentActivityObject!=null)
                {
                    DocumentActivity.documentActivityObject.finish();
                }
                if(UploadPhotoActivity.uploadPhotoActivityObject!=null)
                {
                    UploadPhotoActivity.uploadPhotoActivityObject.finish();
                }
                if(HomeActivity.homeActivityObject!=null)
                {
                    HomeActivity.homeActivityObject.finish();
                }

            }
            break;
        }
    }

    private boolean validate()
    {
        // Checks run in field order and stop at the first empty one, which gets focus and a toast.
        // For example, a filled holder name with an empty account code focuses the code field,
        // shows "Enter Account Code" and returns false. Only emptiness is tested, so a field
        // holding just spaces passes.
        isValid=true;

        if(etAccountHolderName.getText().toString().isEmpty())
        {
            isValid=false;
            etAccountHolderName.requestFocus();

            Toast.makeText(this,"Enter Account Holder Name",Toast.LENGTH_SHORT).show();

        }
        else if(etAccountCode.getText().toString().isEmpty())
        {
            isValid=false;
            etAccountCode.requestFocus();
            Toast.makeText(this,"Enter Account Code",Toast.LENGTH_SHORT).show();

        }
        else if(etAccountNumber.getText().toString().isEmpty())
        {
            isValid=false;
            etAccountNumber.requestFocus();
            Toast.makeText(this,"Enter Account Number",Toast.LENGTH_SHORT).show();

        }
        else if(etBankName.getText().toString().isEmpty())
        {
            isValid=false;
            etBankName.requestFocus();
            Toast.makeText(this,"Enter Name of the Bank",Toast.LENGTH_SHORT).show();

        }

        return isValid;
    }

    private void onApiCallToUpdateBankDetails()
    {
        // Values are taken from the edit fields, not the view labels, so unsaved edits in ll_edit
        // are what gets sent.
        UpdateBankDetailRequest updateBankDetailRequest=getUpdateBankDetailRequestDetails();

            Call<UpdateBankDetailResponse> call=JsonServiceHandler.getJsonApiService().
                onUpdateBankDetail(updateBankDetailRequest);
        call.enqueue(new Callback<UpdateBankDetailResponse>() {
            @Override
            public void onResponse(Call<UpdateBankDetailResponse> call, Response<UpdateBankDetailResponse> response) {

                // Status true confirms, restarts the screen and sets view mode. Status false shows
                // the server's own message, and a non-200 code or null body shows a generic toast.
                if(response.code()==200 && response.body()!=null)
                {
                    UpdateBankDetailResponse updateBankDetailResponse=response.body();
                    if(updateBankDetailResponse!=null && updateBankDetailResponse.getGeneralResponse()!=null)
                    {
                        if(updateBankDetailResponse.getGeneralResponse().getStatus())
                        {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(BankDetailsActivity.this,"Bank details has been updated Succcessfully"
                                    ,Toast.LENGTH_SHORT).show();

                            // refresh() restarts this screen with the same intent. The new
                            // instance starts in the layout's default mode and refetches the
                            // details, so the saved values reach both panels.
                            refresh();
                            llView.setVisibility(View.VISIBLE);
                            btnView.setVisibility(View.GONE);
                            btnEdit.setVisibility(View.VISIBLE);
                            llEdit.setVisibility(View.GONE);
                            btnUpdate.setVisibility(View.GONE);


                            if(fromWhere!=null && fromWhere.equalsIgnoreCase("1"))
                            {
                                btnContinue.setVisibility(View.GONE);
                            }
                            else
                            {
                                btnContinue.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            pbLoad.setVisibility(View.GONE);
                            // The server's message is shown as given, so the user sees the reason
                            // the update was rejected.
                            Toast.makeText(BankDetailsActivity.this,updateBankDetailResponse.getGeneralResponse().
                                    getMessage(),Toast.LENGTH_SHORT).show();

                        }
                    }

                }
                else
                {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(BankDetailsActivity.this, "Service Failed. Please try again.",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<UpdateBankDetailResponse> call, Throwable t) {

                pbLoad.setVisibility(View.GONE);
                Toast.makeText(BankDetailsActivity.this, "Service Failed. Please try again.",
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    // This is called to refresh the activity when bank details update
    public void refresh()
    {
        // Reusing getIntent() keeps the "from_where" extra, so the restarted screen applies the
        // same Continue rule. Passing zero to both overridePendingTransition calls and setting
        // FLAG_ACTIVITY_NO_ANIMATION suppress the close and open transitions, so the restart looks
        // like an in-place reload.
        Intent intent=getIntent();
        overridePendingTransition(0,0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0,0);
        startActivity(intent);
    }
    private UpdateBankDetailRequest getUpdateBankDetailRequestDetails()
    {
        UpdateBankDetailRequest updateBankDetail=new UpdateBankDetailRequest();
        // Text is sent as typed, without trimming, so any leading or trailing spaces reach the
        // server.
        updateBankDetail.setAccountHolderName(etAccountHolderName.getText().toString());
        updateBankDetail.setAccountCode(etAccountCode.getText().toString());
        updateBankDetail.setAccountNumber(etAccountNumber.getText().toString());
        updateBankDetail.setBankName(etBankName.getText().toString());
        updateBankDetail.setCustomerId(customer.getCustomerId());

        return updateBankDetail;
    }
}
