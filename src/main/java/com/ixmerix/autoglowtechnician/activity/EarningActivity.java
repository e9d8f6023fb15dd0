/*
 * Shows the logged-in customer's earnings. On creation it restores the customer that was saved as
 * JSON in shared preferences and shows the progress bar. It then asks the earnings endpoint for
 * the transaction list, using the stored device token. A successful reply replaces
 * transactionList, toggles the no-results image, rebuilds the RecyclerView adapter and fills in
 * the currency and total amount; failures hide the progress bar and show a toast. Tapping a row
 * opens ReqDetailsActivity for that transaction's request id, and the back icon finishes the
 * screen.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.adapter.TransactionAdapter;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.listener.TransactionListener;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.Transaction;
import com.ixmerix.autoglowtechnician.model.TransactionRequest;
import com.ixmerix.autoglowtechnician.model.TransactionResponse;
import com.ixmerix.autoglowtechnician.utility.AppSharedPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarningActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rvTransaction;
    private ImageView ivBack;
    private ProgressBar pbLoad;
    private Customer customer;
    private TextView tvCurrencyCode;
    private TextView tvAmount;
    private ImageView ivNoResults;
    private TransactionAdapter transactionAdapter;
    /**
     * Starts empty and is replaced, not appended to, by the list from a successful response; the
     * adapter is built from whichever list this field holds at that moment.
     */
    private List<Transaction> transactionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        // Reads the customer JSON that LogInActivity writes under the same preference file and key
        // after a successful login.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        String customerDetails = sharedPreferences.getString("sp_customer", "");
        customer = new Gson().fromJson(customerDetails, Customer.class);
        initViews();
    }

    private void initViews() {
        rvTransaction = findViewById(R.id.rv_transaction);
        ivBack = findViewById(R.id.iv_back);
        pbLoad = findViewById(R.id.pb_load);
        tvCurrencyCode = findViewById(R.id.tv_currency_code);
        tvAmount = findViewById(R.id.tv_amount);
        ivNoResults = findViewById(R.id.iv_no_results);
        // The progress bar is shown before the request is queued, and the token-missing, response
        // and failure paths of onApiCallToGetTransactionsList each hide it again.
        pbLoad.setVisibility(View.VISIBLE);
        onApiCallToGetTransactionsList();
        registerListener();
    }

    private void onApiCallToGetTransactionsList() {
        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setCustomerId(customer.getCustomerId());
        String token = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        // Without a stored device token no request is made; the spinner is simply hidden and the
        // list stays empty.
        if (token != null) {
            // The token is used to build the service; enqueue runs the call asynchronously, and
            // Retrofit on Android delivers the callbacks on the main thread, so they can update
            // views directly.
            JsonServiceHandler.getJsonApiService(token).onGetEarnings(transactionRequest).enqueue(new Callback<TransactionResponse>() {
                @Override
                public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                    // Hidden first so that every branch below, including a non-200 code, leaves
                    // the spinner off.
                    pbLoad.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        TransactionResponse transactionResponse = response.body();
                        if (transactionResponse != null) {
                            // A false status means the request was refused, and its message is
                            // shown as a toast instead of any data.
                            if (transactionResponse.getGeneralResponse().getStatus()) {
                                // Both the result and its list must be present; if either is
                                // missing, nothing appears beyond the hidden spinner.
                                if (transactionResponse.getTransactionResult() != null &&
                                        transactionResponse.getTransactionResult().getTransactionList() != null) {
                                    transactionList = transactionResponse.getTransactionResult().getTransactionList();
                                    // An empty list still builds the adapter, so the no-results
                                    // image appears over an empty RecyclerView.
                                    if (transactionList.isEmpty()) {
                                        ivNoResults.setVisibility(View.VISIBLE);
                                    } else {
                                        ivNoResults.setVisibility(View.GONE);
                                    }
                                    pbLoad.setVisibility(View.GONE);
                                    onSetUpRecylcerViewToShowTransactions();
                                    // The currency and amount are set only when both are non-null,
                                    // so a reply missing either leaves both text views at their
                                    // layout values.
                                    if (transactionResponse.getTransactionResult().getCurrencyCode() != null &&
                                            transactionResponse.getTransactionResult().getFinalAmount() != null) {
                                        tvCurrencyCode.setText(transactionResponse.getTransactionResult().getCurrencyCode());
                                        tvAmount.setText(transactionResponse.getTransactionResult().getFinalAmount());
                                    }
                                }
                            } else {
                                pbLoad.setVisibility(View.GONE);
                                Toast.makeText(EarningActivity.this, transactionResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(EarningActivity.this, "Service Failure. PLease try again..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<TransactionResponse> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(EarningActivity.this, "Service Failure. PLease try again..", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            pbLoad.setVisibility(View.GONE);
        }

    }

    /**
     * Creates a fresh layout manager and adapter on each call from the current transactionList,
     * replacing any adapter set before.
     */
    private void onSetUpRecylcerViewToShowTransactions() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvTransaction.setLayoutManager(layoutManager);

        transactionAdapter = new TransactionAdapter(this, transactionList, new TransactionListener() {

            @Override
            public void onClick(int pos, Transaction transaction) {

                // The clicked transaction's request id travels as the request_id extra to
                // ReqDetailsActivity.
                startActivity(new Intent(EarningActivity.this, ReqDetailsActivity.class).putExtra("request_id", transaction.getRequestId()));

            }
        });
        rvTransaction.setAdapter(transactionAdapter);
        transactionAdapter.notifyDataSetChanged();

    }

    private void registerListener() {
        ivBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Only the back icon is registered as a click source here, so no other id reaches this
        // switch.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
