/*
 * Shows the signed-in customer's trips in a paged list and lets them cancel a trip. onCreate reads
 * the customer from shared preferences, and its id goes into every list request. Each list
 * response either replaces the list and rebuilds the adapter, when the list is still empty, or is
 * appended to the same list. The adapter's listener drives the rest: a row tap opens the trip's
 * request screen, a scroll event fetches the next offset, and a cancel tap stores the trip id and
 * asks for confirmation. A confirmed cancel that succeeds restarts the activity, so the list
 * reloads from offset 0.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.adapter.MyTripAdapter;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.listener.MyTripListener;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.MyTrip;
import com.ixmerix.autoglowtechnician.model.MyTripCancelRequest;
import com.ixmerix.autoglowtechnician.model.MyTripCancelResponse;
import com.ixmerix.autoglowtechnician.model.MyTripRequest;
import com.ixmerix.autoglowtechnician.model.MyTripResponse;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTripActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvMyTrip;
    /**
     * Starts empty, and the response handler branches on it. While it is empty, the next page
     * replaces this reference; after that, results are appended to it in place.
     */
    private List<MyTrip> myTripList = new ArrayList<>();
    private Customer customer;
    private MyTripAdapter myTripAdapter;
    /**
     * Total trip count from the latest list response, kept as the server's string. The adapter
     * receives it only when it is constructed in onSetUpRecyclerViewToShowMyTrips.
     */
    private String totalCount;
    private Button btnNo, btnYes;
    /**
     * Set by each cancel tap and read by the dialog's Yes button, so it holds the trip from the
     * most recent cancel tap.
     */
    private String tripIdCancel;
    private ProgressBar pbLoad;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trip);
        // A customer must already be stored under this key, because getMyTripRequestDetails reads
        // its id for every list request.
        SharedPreferences pre = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        Gson gson = new Gson();
        customer = gson.fromJson(pre.getString("sp_customer", ""), Customer.class);
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        rvMyTrip = findViewById(R.id.rv_my_trips);
        pbLoad = findViewById(R.id.pb_load);
        regsiterListener();

        pbLoad.setVisibility(View.VISIBLE);
        // The call is asynchronous, so the adapter below is first built over the still-empty list.
        // The response later swaps in the real list.
        onApiCallToGetMyTrips("0");
        onSetUpRecyclerViewToShowMyTrips();
    }

    private void onApiCallToGetMyTrips(String page) {
        MyTripRequest myTripRequest = getMyTripRequestDetails(page);
        Call<MyTripResponse> myTripResponseCall = JsonServiceHandler.getJsonApiService().onGetMyTrips(myTripRequest);
        myTripResponseCall.enqueue(new Callback<MyTripResponse>() {
            @Override
            public void onResponse(Call<MyTripResponse> call, Response<MyTripResponse> response) {
                // Every answer hides the progress bar. Only HTTP 200 with a non-null body and
                // general response changes the list; other codes show the failure message.
                pbLoad.setVisibility(View.GONE);
                if (response.code() == 200) {
                    MyTripResponse myTripResponse = response.body();
                    if (myTripResponse != null && myTripResponse.getGeneralResponse() != null) {
                        if (myTripResponse.getGeneralResponse().getStatus()) {
                            if (myTripResponse.getMyTripResult() != null) {
                                totalCount = myTripResponse.getMyTripResult().getTotalTripCount();
                                // An empty list marks the first page. The field gets the server's
                                // list object, so the adapter is built again over it and picks up
                                // the fresh totalCount.
                                if (myTripList.isEmpty()) {
                                    myTripList = myTripResponse.getMyTripResult().getMyTripList();
                                    onSetUpRecyclerViewToShowMyTrips();
                                } else {
                                    // Later pages are added to the existing list object and the
                                    // current adapter is told to redraw. An empty or null page
                                    // leaves the list unchanged.
                                    List<MyTrip> tripList = myTripResponse.getMyTripResult().getMyTripList();
                                    if (tripList != null && tripList.size() > 0) {
                                        for (MyTrip myTrip : tripList) {
                                            myTripList.add(myTrip);
                                        }
                                        myTripAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(MyTripActivity.this, "Service Failure. Please try again ....", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MyTripResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(MyTripActivity.this, "Service Failure. Please try again ....", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds the paging request from the stored customer's id and the offset string: "0" for the
     * first load and position + 1 for each scroll request.
     */
    private MyTripRequest getMyTripRequestDetails(String offset) {
        MyTripRequest myTripRequest = new MyTripRequest();
        myTripRequest.setCustomerId(customer.getCustomerId());
        myTripRequest.setOffset(offset);
        return myTripRequest;
    }

    private void onSetUpRecyclerViewToShowMyTrips() {
        // Each call creates a new layout manager and adapter over whatever myTripList currently
        // references, together with the current totalCount.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMyTrip.setLayoutManager(linearLayoutManager);
        myTripAdapter = new MyTripAdapter(this, myTripList, totalCount, new MyTripListener() {
            @Override
            public void onClick(MyTrip myTrip, int position) {
                startActivity(new Intent(MyTripActivity.this, RequestActivity.class).putExtra("my_trip_id", myTrip.getTripId()));
            }

            @Override
            public void onScrollClick(int position) {
                pbLoad.setVisibility(View.VISIBLE);
                // The adapter-reported position plus one becomes the next offset; for example,
                // position 9 requests offset "10".
                onApiCallToGetMyTrips(String.valueOf(position + 1));
            }

            @Override
            public void onCancelClick(MyTrip myTrip, int position) {
                tripIdCancel = myTrip.getTripId();
                String mytripDate = onFormatDate(myTrip.getTravelDate());
                onShowCancelConfirmation(mytripDate);
            }
        });
        rvMyTrip.setAdapter(myTripAdapter);
        myTripAdapter.notifyDataSetChanged();

    }

    /**
     * A new dialog is built on each cancel tap, and the button and title fields are reassigned to
     * this dialog's views each time.
     */
    private void onShowCancelConfirmation(String mytripDate) {
        final Dialog dialog = new Dialog(MyTripActivity.this);
        dialog.setContentView(R.layout.dialog_cancel_trip);
        // Touches outside the dialog do not dismiss it, so the user answers with No or Yes.
        dialog.setCanceledOnTouchOutside(false);
        btnNo = dialog.findViewById(R.id.btn_no);
        btnYes = dialog.findViewById(R.id.btn_yes);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(mytripDate + " ?");

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar stays up until the cancel response arrives, while the dialog
                // closes at once without waiting for it.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToCancelMyTrip(tripIdCancel);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Converts a yyyy-MM-dd HH:mm:ss timestamp into a day name, day, month name, year and time
     * string for the dialog title, with names in the default locale. Returns null when the input
     * does not match the pattern.
     */
    private String onFormatDate(String travelDate) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date testDate = null;
        try {
            testDate = sdf.parse(travelDate);
            SimpleDateFormat formatter = new SimpleDateFormat("E dd, MMM yyyy HH:mm:ss");
            dateString = formatter.format(testDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Sends only the trip id. Success restarts the screen through refresh, while a refused or
     * failed call hides the progress bar and shows a message.
     */
    private void onApiCallToCancelMyTrip(String tripId) {
        MyTripCancelRequest myTripCancelRequest = new MyTripCancelRequest();
        myTripCancelRequest.setTripId(tripId);
        Call<MyTripCancelResponse> myTripCancelResponseCall = JsonServiceHandler.getJsonApiService().onCancelMyTrip(myTripCancelRequest);
        myTripCancelResponseCall.enqueue(new Callback<MyTripCancelResponse>() {
            @Override
            public void onResponse(Call<MyTripCancelResponse> call, Response<MyTripCancelResponse> response) {
                if (response.code() == 200) {
                    MyTripCancelResponse myTripCancelResponse = response.body();
                    if (myTripCancelResponse != null && myTripCancelResponse.getGeneralResponse() != null) {
                        if (myTripCancelResponse.getGeneralResponse().getStatus()) {
                            // The progress bar is left visible because refresh restarts the screen
                            // at once, and the new instance loads the list again from offset 0.
                            pbLoad.setVisibility(View.VISIBLE);
                            Toast.makeText(MyTripActivity.this, "Cancelled", Toast.LENGTH_SHORT).show();
                            refresh();
                        } else {
                            pbLoad.setVisibility(View.GONE);
                            // When the server refuses the cancel, its own message is shown.
                            Toast.makeText(MyTripActivity.this, myTripCancelResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(MyTripActivity.this, "Service Failed, Please try again...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MyTripCancelResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(MyTripActivity.this, "Service Failed, Please try again...", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Restarts this activity with its original intent. finish followed by startActivity creates a
     * fresh instance whose onCreate reloads the customer and the first page.
     * overridePendingTransition(0, 0) and FLAG_ACTIVITY_NO_ANIMATION suppress the close and open
     * animations, so the reload looks like it happens in place.
     */
    public void refresh() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    private void regsiterListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon is the only view registered with this listener, and it closes the
            // screen.
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
