/*
 * Shows one service request to a technician and lets them mark the chosen services as done.
 * onCreate reads the request id and the stored customer, then initViews fetches the request
 * details. When they arrive, onPopulateData fills the views, rebuilds the sub-category list and
 * chooses which button shows. Selections in that list feed serviceModelList, which the complete
 * button sends to the server. Each successful update, and each push broadcast for the same
 * request, calls refresh, which restarts the activity with the same intent so everything is
 * fetched again.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.adapter.CarSubCategoryAdapter;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.listener.CarSubCategoryListener;
import com.ixmerix.autoglowtechnician.model.CarSubCategory;
import com.ixmerix.autoglowtechnician.model.CommonResponse;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.ReqDetailResponse;
import com.ixmerix.autoglowtechnician.model.Request;
import com.ixmerix.autoglowtechnician.model.RequestDetailRequest;
import com.ixmerix.autoglowtechnician.model.ServiceModel;
import com.ixmerix.autoglowtechnician.model.SubCategory;
import com.ixmerix.autoglowtechnician.model.UpdateRequestStatus;
import com.ixmerix.autoglowtechnician.model.UpdateRequestStatusResponse;
import com.ixmerix.autoglowtechnician.model.UpdateService;
import com.ixmerix.autoglowtechnician.utility.AppSharedPreference;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReqDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built once in onCreate, registered in onResume for two actions and unregistered in onPause.
     * It acts only on "push_notification" broadcasts whose request id matches this screen's.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Set on each pause and cleared by the next resume. The first resume after onCreate therefore
     * does not fetch a second time, but every later return reloads the customer and the details.
     */
    private boolean allowRefresh = false;
    /**
     * Taken from the "request_id" extra. When the extra is missing it stays null, the detail
     * request goes out without it, and no push broadcast can match.
     */
    private String requestId;
    private ImageView ivBack;
    private Button btnComplete, btnStatus, btnYes, btnNo,btnStatusCompleted;
    private ProgressBar pbLoad;
    private RecyclerView rvCarSubCategory;
    /**
     * Parsed from the JSON stored under "sp_customer"; its id is sent with each of the three
     * server calls.
     */
    private Customer customer;
    /**
     * The last request returned by the detail call. It is null until that call succeeds, and the
     * location click, the complete payload and the button choice all read it.
     */
    private Request request;
    private CircularImageView civUserImage;
    private TextView tvBody, tvUserName, tvUserPhone, tvLocation, tvPlateCode, tvPlateNumber, tvPaymentType, tvTotal;
    private LinearLayout llBottomContainer;
    /**
     * Replaced by the server's list in onPopulateData, after which a new adapter is created around
     * the new list instance.
     */
    private List<CarSubCategory> carSubCategoryList = new ArrayList<>();
    private CarSubCategoryAdapter carSubCategoryAdapter;
    private ImageView ivPlate, ivVehicle, ivPaymentType;
    /**
     * Services the technician has selected, one entry per select event, sent as the payload of the
     * complete call. While it is empty, the complete button only shows a toast.
     */
    private List<ServiceModel> serviceModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_req_details);
        if (getIntent().getStringExtra("request_id") != null) {
            this.requestId = getIntent().getStringExtra("request_id");
        }
        Log.e("ID", String.valueOf(requestId));
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        // The same parse runs again in onResume after a pause, so a changed stored customer is
        // picked up on return.
        this.customer = new Gson().fromJson(sharedPreferences.getString("sp_customer", ""), Customer.class);
        initViews();
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("push_notification")) {
                    String requestId = intent.getStringExtra("request_id");
                    // The ids are compared ignoring case, so a push for "ab12" refreshes a screen
                    // opened for "AB12"; pushes for other requests are ignored.
                    if (requestId != null && ReqDetailsActivity.this.requestId != null && ReqDetailsActivity.this.requestId.equalsIgnoreCase(requestId)) {
                        refresh();
                    }
                }
            }
        };
    }

    /**
     * Runs from onCreate and again from onResume after a pause. Each run finds the views again,
     * shows the spinner, fetches the details again and sets the click listeners again.
     */
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        btnComplete = findViewById(R.id.btn_complete);
        btnStatus = findViewById(R.id.btn_status);
        pbLoad = findViewById(R.id.pb_load);
        rvCarSubCategory = findViewById(R.id.rv_car_sub_category);
        tvLocation = findViewById(R.id.tv_location);
        tvPaymentType = findViewById(R.id.tv_payment_type);
        tvTotal = findViewById(R.id.tv_total);
        civUserImage = findViewById(R.id.civ_user_image);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvPlateCode = findViewById(R.id.tv_plate_code);
        tvPlateNumber = findViewById(R.id.tv_plate_number);
        ivPlate = findViewById(R.id.iv_plate);
        ivVehicle = findViewById(R.id.iv_vehicle);
        ivPaymentType = findViewById(R.id.iv_payment_type);
        llBottomContainer = findViewById(R.id.ll_bottom_container);
        pbLoad.setVisibility(View.VISIBLE);
        onApiCallToGetRequestDetails();
        registerListeners();
    }

    private void onSetUpRecyclerViewToShowSubCategories() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCarSubCategory.setLayoutManager(linearLayoutManager);
        carSubCategoryAdapter = new CarSubCategoryAdapter(this, carSubCategoryList, new CarSubCategoryListener() {
            @Override
            public void onSelectComplete(int position, SubCategory subCategory) {
                ServiceModel serviceModel = new ServiceModel();
                serviceModel.setPrice(subCategory.getPrice());
                serviceModel.setRservicesId(subCategory.getRservicesId());
                serviceModel.setServiceStatus("1");
                serviceModelList.add(serviceModel);
            }

            @Override
            public void onDisSelectComplete(int position, SubCategory subCategory) {
                if (serviceModelList != null && !serviceModelList.isEmpty()) {
                    // Walks from the end so that a removal does not shift entries not yet checked.
                    // Every entry with the deselected id is dropped; for example, [A, B, A] with A
                    // deselected leaves [B].
                    for (int i = serviceModelList.size() - 1; i >= 0; i--) {
                        if (subCategory.getRservicesId().equalsIgnoreCase(serviceModelList.get(i).getRservicesId())) {
                            serviceModelList.remove(serviceModelList.get(i));
                        }
                    }
                }
            }
        });
        rvCarSubCategory.setAdapter(carSubCategoryAdapter);
        carSubCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * The stored device token is handed to the service handler. Without a token no call is made
     * and the spinner is hidden.
     */
    private void onApiCallToGetRequestDetails() {
        // Carries the customer id and the request id, each set only when known.
        final RequestDetailRequest requestDetailRequest = getRequestDetailRequestDetails();
        Log.e("REQ",new Gson().toJson(requestDetailRequest));
        String deviceId = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (deviceId != null) {
            JsonServiceHandler.getJsonApiService(deviceId).onGetReqDetails(requestDetailRequest)
                    .enqueue(new Callback<ReqDetailResponse>() {
                        @Override
                        public void onResponse(Call<ReqDetailResponse> call, Response<ReqDetailResponse> response) {
                            // Every answer hides the spinner. Only HTTP 200 with a non-null body is
                            // shown; other codes show the failure message.
                            pbLoad.setVisibility(View.GONE);
                            if (response.code() == 200) {
                                ReqDetailResponse reqDetailResponse = response.body();
                                if (reqDetailResponse != null) {
                                    // A false status shows the server's own message in a toast and
                                    // leaves the views as they were.
                                    if (reqDetailResponse.getGeneralResponse().getStatus()) {
                                        // A true status with no request only hides the spinner.
                                        if (reqDetailResponse.getRequest() != null) {
                                            request = reqDetailResponse.getRequest();
                                            onPopulateData();
                                        }
                                    } else {
                                        Toast.makeText(ReqDetailsActivity.this, reqDetailResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                showMsgSnack("Service Failure. Please try again..");
                            }
                        }

                        @Override
                        public void onFailure(Call<ReqDetailResponse> call, Throwable t) {
                            pbLoad.setVisibility(View.GONE);
                            showMsgSnack("Service Failure. Please try again..");
                        }
                    });
        } else {
            pbLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Each text view is set only when its value is non-null, so a missing field keeps the layout's
     * text. Name and phone are also made visible only when present.
     */
    private void onPopulateData() {
        if (request != null) {
            if (request.getLocation() != null) {
                tvLocation.setText(request.getLocation());
            }
            // Payment type "1" shows Cash with the cash icon; any other value shows Card with the
            // card icon.
            if (request.getPaymentType().equalsIgnoreCase("1")) {
                tvPaymentType.setText("Cash");
                ivPaymentType.setImageResource(R.drawable.ic_cash);
            } else {
                tvPaymentType.setText("Card");
                ivPaymentType.setImageResource(R.drawable.ic_credit_card);
            }

            if (request.getTotalAmount() != null) {
                // The total string goes through a double and a BigDecimal to two decimals; for
                // example, "45.5" becomes "AED 45.50". A non-numeric total throws
                // NumberFormatException.
                Double val = Double.parseDouble(request.getTotalAmount());
                BigDecimal amount = new BigDecimal(val);
                tvTotal.setText("AED " + String.format("%.2f", amount));
            }
            if (request.getUserName() != null) {
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(request.getUserName());
            }
            if (request.getUserPhone() != null) {
                tvUserPhone.setVisibility(View.VISIBLE);
                tvUserPhone.setText(request.getUserPhone());
            }
            if (request.getUserImage() != null) {
                Glide.with(this)
                        .load(request.getUserImage())
                        .into(civUserImage);
            }
            if (request.getPlateCode() != null) {
                tvPlateCode.setText(request.getPlateCode());
            }
            if (request.getPlateNumber() != null) {
                tvPlateNumber.setText(request.getPlateNumber());
            }
            if (request.getStatusName() != null) {
                // The server's status name replaces the button caption.
                btnStatus.setText(request.getStatusName());
            }
            // The bottom bar appears once any request has loaded.
            llBottomContainer.setVisibility(View.VISIBLE);
            // The list is replaced and the adapter rebuilt only when the server sends categories.
            // The new list shows nothing ticked, so the ticks held for the old one are dropped.
            if (request.getCarSubCategoryList() != null) {
                this.carSubCategoryList = request.getCarSubCategoryList();
                serviceModelList.clear();
                onSetUpRecyclerViewToShowSubCategories();
            }
            // The button choice runs after each populate and reads the status from the same
            // request.
            onSetVisibilityViews();
        }
    }

    /**
     * Status "1" shows only the complete button, and status "3" only the status button. The status
     * update call sends "3", so a request marked completed lands in the second case. Any other
     * status leaves both buttons as they were.
     */
    private void onSetVisibilityViews() {
        if (request != null) {
            if (request.getRequestStatus().equalsIgnoreCase("1")) {
                btnStatus.setVisibility(View.GONE);
                btnComplete.setVisibility(View.VISIBLE);
            }
            if (request.getRequestStatus().equalsIgnoreCase("3")) {
                btnStatus.setVisibility(View.VISIBLE);
                btnComplete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A Snackbar needs a focused view to anchor it; with none, the message is dropped without any
     * notice.
     */
    public void showMsgSnack(String msg) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), msg, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Each field stays unset when the customer or the id is null.
     */
    private RequestDetailRequest getRequestDetailRequestDetails() {
        RequestDetailRequest requestDetailRequest = new RequestDetailRequest();
        if (customer != null) {
            requestDetailRequest.setCustomerId(customer.getCustomerId());
        }
        if (requestId != null) {
            requestDetailRequest.setRequestId(requestId);
        }
        return requestDetailRequest;
    }

    /**
     * Only these three views get this activity as their click listener; onClick dispatches by view
     * id.
     */
    private void registerListeners() {
        ivBack.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_complete:
                // Nothing is sent until at least one service is selected.
                if (validateComplete()) {
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToUpdateService();
                }
                break;

            case R.id.tv_location:
                if (request != null) {
                    // Opens a maps URL with the request's coordinates as destination. Parsing them
                    // as doubles normalises the text; for example, latitude "25.20" and longitude
                    // "55.30" give daddr=25.2,55.3. A non-numeric value throws
                    // NumberFormatException.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://maps.google.com/maps?daddr=" + Double.parseDouble(request.getLatitude()) + "," + Double.parseDouble(request.getLongitude())));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sends the selected services for this request. On success the activity restarts, so the
     * selections are cleared and the reloaded request decides the buttons.
     */
    private void onApiCallToUpdateService() {
        UpdateService updateService = onGetUpdateServiceDetails();
        Log.e("UPDATE",new Gson().toJson(updateService));
        String deviceId = AppSharedPreference.getString(ReqDetailsActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (deviceId != null) {
            JsonServiceHandler.getJsonApiService(deviceId).onUpdateService(updateService)
                    .enqueue(new Callback<CommonResponse>() {
                        @Override
                        public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                            // Every answer hides the spinner. Retrofit gives a null body for
                            // unsuccessful responses, so those show the failure message.
                            pbLoad.setVisibility(View.GONE);
                            CommonResponse commonResponse = response.body();
                            if (commonResponse != null && commonResponse.getGeneralResponse() != null) {
                                if (commonResponse.getGeneralResponse().getStatus()) {
                                    //refresh request details
                                    refresh();
                                } else {
                                    Toast.makeText(ReqDetailsActivity.this, commonResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showMsgSnack("Service Failure. Please try agin..");
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResponse> call, Throwable t) {
                            pbLoad.setVisibility(View.GONE);
                            showMsgSnack("Service Failure. Please try agin..");
                        }
                    });
        } else {
            pbLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Each id is set only when present; the selected list goes in as it stands.
     */
    private UpdateService onGetUpdateServiceDetails() {
        UpdateService updateService = new UpdateService();
        if (customer != null) {
            if (customer.getCustomerId() != null) {
                updateService.setCustomerId(customer.getCustomerId());
            }
        }
        if (request != null) {
            if (request.getRequestId() != null) {
                updateService.setRequestId(request.getRequestId());
            }
        }
        if (serviceModelList != null) {
            updateService.setServiceModelList(serviceModelList);
        }
        return updateService;
    }

    /**
     * Returns true when at least one service is selected or when the list is null. An empty list
     * shows "Select Service" and returns false.
     */
    private boolean validateComplete() {
        boolean validate = false;
        if (serviceModelList != null) {
            if (serviceModelList.isEmpty()) {
                Toast.makeText(this, "Select Service", Toast.LENGTH_SHORT).show();
            } else {
                validate = true;
            }
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * Asks for confirmation before marking the request completed. Touches outside the dialog do
     * not close it; Yes starts the status call and No only closes the dialog.
     */
    private void onShowDialogConfirmation() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.setCanceledOnTouchOutside(false);
        // Widens the dialog window to full width while its height follows the content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvBody = dialog.findViewById(R.id.tv_body);
        tvBody.setText("Are you sure want to update status to COMPLETED ?");
        btnYes = dialog.findViewById(R.id.btn_yes);
        btnNo = dialog.findViewById(R.id.btn_no);
        dialog.show();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before the call. The call hides it on every answer, or at
                // once when no device token is stored.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToUpdateRequestStatus();
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends status "3" with the request id from the intent rather than from the loaded request, so
     * this call does not wait for the details to load.
     */
    private void onApiCallToUpdateRequestStatus() {
        UpdateRequestStatus updateRequestStatus = new UpdateRequestStatus();
        updateRequestStatus.setCustomerId(this.customer.getCustomerId());
        updateRequestStatus.setRequestStatus("3");
        updateRequestStatus.setRequestId(this.requestId);
        String deviceId = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (deviceId != null) {
            JsonServiceHandler.getJsonApiService(deviceId).onUpdateRequestStatus(updateRequestStatus)
                    .enqueue(new Callback<UpdateRequestStatusResponse>() {
                        @Override
                        public void onResponse(Call<UpdateRequestStatusResponse> call, Response<UpdateRequestStatusResponse> response) {
                            // Every answer hides the spinner; a non-200 code shows the failure
                            // message.
                            pbLoad.setVisibility(View.GONE);
                            if (response.code() == 200) {
                                UpdateRequestStatusResponse updateRequestStatusResponse = response.body();
                                if (updateRequestStatusResponse != null && updateRequestStatusResponse.getGeneralResponse() != null) {
                                    if (updateRequestStatusResponse.getGeneralResponse().getStatus()) {
                                        // A success restarts the screen and shows a centred
                                        // confirmation toast.
                                        refresh();
                                        Toast toast = Toast.makeText(ReqDetailsActivity.this, "Request has been Completed", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                        toast.show();

                                    } else {
                                        Toast.makeText(ReqDetailsActivity.this, updateRequestStatusResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ReqDetailsActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateRequestStatusResponse> call, Throwable t) {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(ReqDetailsActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            pbLoad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both actions share one receiver, and only "push_notification" has any effect in
        // onReceive.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("push_notification"));
        // Skipped on the first resume after onCreate, since onCreate has already fetched.
        if (allowRefresh) {
            allowRefresh = false;
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
            this.customer = new Gson().fromJson(sharedPreferences.getString("sp_customer", ""), Customer.class);
            initViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records that the screen was left, so the next onResume reloads.
        if (!allowRefresh) {
            allowRefresh = true;
        }
        // Unregistered here, so broadcasts are not handled while the screen is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Restarts the activity with its own intent, so the request id extra is kept and onCreate
     * fetches fresh details. Clearing the transition around finish and startActivity, together
     * with the no-animation flag, suppresses the transition animations.
     */
    public void refresh() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
}
