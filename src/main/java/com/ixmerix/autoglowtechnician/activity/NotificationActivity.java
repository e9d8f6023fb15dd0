/*
 * Lists the customer's notifications and opens the screen each one refers to. onCreate loads the
 * stored customer and runs initViews, which shows the progress bar and requests the list. The
 * response replaces the list, toggles the empty-state image and rebuilds the adapter. Tapping a
 * row first marks that notification read on the server, and only after that succeeds does it
 * navigate according to the notification's identifier. The onPause/onResume pair makes each return
 * to the screen reload the customer and the list.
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
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.adapter.NotificationAdapter;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.listener.NotificationListener;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.NotificationData;
import com.ixmerix.autoglowtechnician.model.NotificationDataRequest;
import com.ixmerix.autoglowtechnician.model.NotificationDataResponse;
import com.ixmerix.autoglowtechnician.model.NotificationReadRequest;
import com.ixmerix.autoglowtechnician.model.NotificationReadResponse;
import com.ixmerix.autoglowtechnician.utility.AppSharedPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvNotification;
    private NotificationAdapter notificationAdapter;
    private Customer customer;
    private List<NotificationData> notificationDataList = new ArrayList<>();
    private ImageView ivNoResults;
    private ProgressBar pbLoad;
    /**
     * Set by onPause and consumed by onResume. The first onResume after onCreate therefore skips
     * the reload, while each later one runs it once.
     */
    private boolean allowRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        // Trace: onCreate loads the list and the first onResume sees false and skips. After
        // onPause sets true, the next onResume reloads the customer, calls initViews again and
        // clears the flag.
        if (allowRefresh) {
            allowRefresh = false;
            SharedPreferences pre = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
            Gson gson = new Gson();
            customer = gson.fromJson(pre.getString("sp_customer", ""), Customer.class);
            initViews();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (!allowRefresh) {
            allowRefresh = true;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        SharedPreferences pre = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        Gson gson = new Gson();
        customer = gson.fromJson(pre.getString("sp_customer", ""), Customer.class);
        initViews();
    }

    /**
     * Runs on create and on each resumed return, so every call starts a fresh list request.
     */
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        rvNotification = findViewById(R.id.rv_notification);
        pbLoad = findViewById(R.id.pb_load);
        ivNoResults = findViewById(R.id.iv_no_results);
        pbLoad.setVisibility(View.VISIBLE);
        onApiCallToGetNotifications();
        registerListener();
    }

    private void onApiCallToGetNotifications() {
        NotificationDataRequest notificationDataRequest = new NotificationDataRequest();
        notificationDataRequest.setCustomerId(customer.getCustomerId());

        // The list call sends the stored device token as its device id. Without a token no request
        // is sent and the progress bar is hidden.
        String deviceToken = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (deviceToken != null) {
            // The device token is passed to getJsonApiService here, unlike the read call below,
            // which uses the no-argument service.
            Call<NotificationDataResponse> notificationDataResponseCall = JsonServiceHandler.getJsonApiService(deviceToken).onGetNotifications(notificationDataRequest);
            notificationDataResponseCall.enqueue(new Callback<NotificationDataResponse>() {
                @Override
                public void onResponse(Call<NotificationDataResponse> call, Response<NotificationDataResponse> response) {
                    // The progress bar is hidden as soon as any response arrives, including
                    // non-200 codes.
                    pbLoad.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        NotificationDataResponse notificationDataResponse = response.body();
                        if (notificationDataResponse != null) {
                            if (notificationDataResponse.getGeneralResponse().getStatus()) {
                                // A null result or a null list leaves the previous list and
                                // adapter in place.
                                if (notificationDataResponse.getNotificationDataResult() != null && notificationDataResponse.getNotificationDataResult().getNotificationDataList() != null) {
                                    pbLoad.setVisibility(View.GONE);
                                    // The server list replaces the field, and the empty-state
                                    // image is shown only when that list has no items.
                                    notificationDataList = notificationDataResponse.getNotificationDataResult().getNotificationDataList();
                                    if (notificationDataList.isEmpty()) {
                                        ivNoResults.setVisibility(View.VISIBLE);
                                    } else {
                                        ivNoResults.setVisibility(View.GONE);
                                    }
                                    onSetUpRecyclerViewToShowNotifications();
                                }
                            } else {
                                pbLoad.setVisibility(View.GONE);
                                // When the server reports failure, its message is shown and the
                                // list is left unchanged.
                                Toast.makeText(NotificationActivity.this, notificationDataResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(NotificationActivity.this, "Service Failure. Plaese try again..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<NotificationDataResponse> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(NotificationActivity.this, "Service Failure. Plaese try again..", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            pbLoad.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a new vertical adapter over the current list for each accepted list response. Row
     * taps go to onApiCallToReadNotification.
     */
    private void onSetUpRecyclerViewToShowNotifications() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvNotification.setLayoutManager(linearLayoutManager);
        notificationAdapter = new NotificationAdapter(NotificationActivity.this, notificationDataList, new NotificationListener() {
            @Override
            public void onClickNotification(int position, NotificationData notificationData) {
                onApiCallToReadNotification(notificationData);
            }
        });
        rvNotification.setAdapter(notificationAdapter);
        notificationAdapter.notifyDataSetChanged();
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
    }

    /**
     * Marks one notification read. Navigation waits for a 200 reply whose status is true, so a
     * failed or refused read leaves the user on this screen with no message.
     */
    private void onApiCallToReadNotification(final NotificationData notificationData) {
        NotificationReadRequest notificationReadRequest = new NotificationReadRequest();
        notificationReadRequest.setNotificationId(notificationData.getId());
        Call<NotificationReadResponse> notificationReadResponseCall = JsonServiceHandler.getJsonApiService().onNotifyRead(notificationReadRequest);
        notificationReadResponseCall.enqueue(new Callback<NotificationReadResponse>() {
            @Override
            public void onResponse(Call<NotificationReadResponse> call, Response<NotificationReadResponse> response) {
                if (response.code() == 200) {
                    NotificationReadResponse notificationReadResponse = response.body();
                    if (notificationReadResponse != null && notificationReadResponse.getGeneralResponse().getStatus()) {
                        // The identifier chooses the target: "1" opens ReqDetailsActivity with the
                        // notification's request id, "2" opens RequestActivity without extras, and
                        // any other value, including "3", opens nothing.
                        if (notificationData.getIdentifier().equalsIgnoreCase("1")) {
                            startActivity(new Intent(NotificationActivity.this, ReqDetailsActivity.class).putExtra("request_id", notificationData.getRequestId()));
                        } else if (notificationData.getIdentifier().equalsIgnoreCase("2")) {
                            startActivity(new Intent(NotificationActivity.this, RequestActivity.class));
                        } else if (notificationData.getIdentifier().equalsIgnoreCase("3")) {

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationReadResponse> call, Throwable t) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
