/*
 * Shows a paged list of the trips the server returns for status "0" for the stored customer, and
 * lets the user confirm or reject each one. onCreateView loads the customer and calls initViews,
 * which asks for offset "0". The callback builds a TripAdapter around the first page or appends
 * later pages to tripList, and the adapter's listener opens details, loads more, or opens a
 * confirmation dialog. A "Yes" in that dialog sends a status update with the device token. On
 * success, refresh empties tripList and reloads from offset "0", the same reset that each resume
 * after a pause performs.
 */
package com.ixmerix.autoglowtechnician.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.activity.ReqDetailsActivity;
import com.ixmerix.autoglowtechnician.adapter.TripAdapter;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.listener.TripListener;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.Trip;
import com.ixmerix.autoglowtechnician.model.TripRequest;
import com.ixmerix.autoglowtechnician.model.TripResponse;
import com.ixmerix.autoglowtechnician.model.UpdateRequestStatus;
import com.ixmerix.autoglowtechnician.model.UpdateRequestStatusResponse;
import com.ixmerix.autoglowtechnician.utility.AppSharedPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Customer customer;
    private String myTripId;
    /**
     * Holds every trip shown so far. Its emptiness decides whether a response builds a new adapter
     * or is appended, and the first page's list object replaces it.
     */
    private List<Trip> tripList = new ArrayList<>();
    private RecyclerView rvPending;
    /**
     * Built only when a first page arrives, so it is non-null whenever tripList has items.
     */
    private TripAdapter tripAdapter;
    private ProgressBar pbLoad;
    /**
     * Latest total count from the server; the adapter gets the value held when it is built.
     */
    private String totalCount;
    /**
     * Holds the most recently shown confirmation dialog; both button listeners dismiss the dialog
     * held here.
     */
    private Dialog dialog;
    private TextView tvBody;
    private Button btnYes, btnNo;
    /**
     * Starts false so the resume right after onCreateView does not fetch twice; each pause sets it
     * so the next resume reloads.
     */
    private boolean allowRefresh = false;
    /**
     * Sent as the trip status with every request and passed to the adapter.
     */
    private String tripStatus = "0";
    private ImageView ivNoResults;

    @Override
    public void onPause() {
        super.onPause();
        if (!allowRefresh)
            allowRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, returning from the details screen resumes with allowRefresh true, so the
        // flag is reset and the list is reloaded from offset "0".
        if (allowRefresh) {
            allowRefresh = false;
            // The customer is read again so the reload uses whatever is stored now.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
            String strCustomer = sharedPreferences.getString("sp_customer", "");
            customer = new Gson().fromJson(strCustomer, Customer.class);
            // tripAdapter is set here, because tripList gains items only after the adapter is
            // built. Clearing in place empties the object the adapter was given, and the notify
            // drops the old rows before the reload.
            if (tripList != null && !tripList.isEmpty()) {
                tripList.clear();
                tripAdapter.notifyDataSetChanged();
            }
            initViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pending, container, false);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        String strCustomer = sharedPreferences.getString("sp_customer", "");
        customer = new Gson().fromJson(strCustomer, Customer.class);
        // Needs an arguments bundle; if getArguments() returns null this call throws.
        myTripId = getArguments().getString("my_trip_id");
        // The customer must be loaded first, because the request reads its id.
        initViews();
        return rootView;
    }

    private void initViews() {
        // Views are looked up again on each call, which also serves refresh() and onResume since
        // rootView stays the same.
        rvPending = rootView.findViewById(R.id.rv_pending);
        pbLoad = rootView.findViewById(R.id.pb_load);
        ivNoResults = rootView.findViewById(R.id.iv_no_results);
        pbLoad.setVisibility(View.VISIBLE);
        // Offset "0" asks for the first page.
        onApiCallToGetPendingTrips("0");
        registerListener();
    }

    private void registerListener() {

    }

    private void onApiCallToGetPendingTrips(String offSet) {
        final TripRequest tripRequest = getTripRequestDetails(offSet);
        // Writes the outgoing request as JSON to the log under the tag "Trip".
        Log.e("Trip", new Gson().toJson(tripRequest));
        JsonServiceHandler.getJsonApiService().onGetTripDetails(tripRequest).enqueue(new Callback<TripResponse>() {
            @Override
            public void onResponse(Call<TripResponse> call, Response<TripResponse> response) {
                // Every reply hides the progress bar. Only an HTTP 200 with a body and a general
                // response is handled further. Another code shows the failure message; any other
                // reply leaves the other views unchanged.
                pbLoad.setVisibility(View.GONE);
                if (response.code() == 200) {
                    TripResponse tripResponse = response.body();
                    if (tripResponse != null && tripResponse.getGeneralResponse() != null) {
                        if (tripResponse.getGeneralResponse().getStatus()) {
                            if (tripResponse.getTripResult() != null) {
                                // The no-results image shows only for a non-null empty list; a
                                // null list hides it.
                                if (tripResponse.getTripResult().getTripList() != null && tripResponse.getTripResult().getTripList().isEmpty()) {
                                    ivNoResults.setVisibility(View.VISIBLE);
                                } else {
                                    ivNoResults.setVisibility(View.GONE);
                                }
                                // Stored before the adapter is set up, so a new adapter gets this
                                // response's count.
                                totalCount = tripResponse.getTripResult().getTotalTripCount();
                                // This is the first page after a fresh start, so the response list
                                // replaces tripList and a new adapter is built around it. An empty
                                // first page leaves tripList empty, so the next response takes
                                // this branch again. A null list keeps the empty tripList.
                                if (tripList.isEmpty()) {
                                    if (tripResponse.getTripResult().getTripList() != null)
                                        tripList = tripResponse.getTripResult().getTripList();
                                    Log.e("FIRST", new Gson().toJson(tripList));
                                    onSetUpRecylerViewToShowPendingTrips();
                                    pbLoad.setVisibility(View.GONE);
                                } else {
                                    // Later pages are appended. An empty or null page changes
                                    // nothing and triggers no notify.
                                    List<Trip> modifiedList = tripResponse.getTripResult().getTripList();
                                    if (modifiedList != null && modifiedList.size() > 0) {
                                        for (Trip item : modifiedList) {
                                            tripList.add(item);
                                        }
                                        Log.e("NEXT", new Gson().toJson(tripList));
                                        tripAdapter.notifyDataSetChanged();
                                        pbLoad.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // When the server's status is false, the list and no-results image
                            // stay as they were.
                            pbLoad.setVisibility(View.GONE);
                        }
                    }
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), "Service Failed. Please try again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TripResponse> call, Throwable t) {
                if (getContext() != null)
                    Toast.makeText(getContext(), "Service Failed. Please try again..", Toast.LENGTH_SHORT).show();
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

    private TripRequest getTripRequestDetails(String offSet) {
        TripRequest request = new TripRequest();
        // Needs customer to be non-null, since its id is read here.
        request.setCustomerId(customer.getCustomerId());
        request.setOffset(offSet);
        // The trip id is sent empty; the customer, offset and status narrow the results.
        request.setTripId("");
        request.setTripStatus(tripStatus);
        return request;
    }

    private void onSetUpRecylerViewToShowPendingTrips() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvPending.setLayoutManager(linearLayoutManager);
        // A new adapter is built on each first page, around the current tripList object, the
        // status and the total count.
        tripAdapter = new TripAdapter(getContext(), tripList, tripStatus, totalCount, new TripListener() {
            @Override
            public void onClick(int position, Trip trip) {

                startActivity(new Intent(getContext(), ReqDetailsActivity.class).putExtra("request_id", trip.getRequestId()));

            }

            @Override
            public void onScrollClick(int offSet) {
                pbLoad.setVisibility(View.VISIBLE);
                // The next request uses the offset one past the adapter's value, e.g. 2 gives "3".
                // Because tripList is not empty then, the reply is appended.
                onApiCallToGetPendingTrips(String.valueOf(offSet + 1));
            }

            @Override
            public void onConfirm(int position, Trip trip) {
                // "1" selects the confirm text in the dialog and is sent as the new request
                // status.
                onShowDialogConfirmation("1", trip.getRequestId());
            }

            @Override
            public void onReject(int position, Trip trip) {
                // "2" selects the reject text and is sent as the new request status.
                onShowDialogConfirmation("2", trip.getRequestId());
            }
        });
        rvPending.setAdapter(tripAdapter);
        tripAdapter.notifyDataSetChanged();
    }

    /**
     * Builds and shows a modal dialog only while the fragment has an activity; otherwise the tap
     * does nothing.
     */
    private void onShowDialogConfirmation(final String type, final String requestId) {

        if (getActivity() != null) {
            dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_confirmation);
            // Touching outside the dialog does not close it, so it ends only through Yes or No.
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is stretched to full width and sized to its content in height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvBody = dialog.findViewById(R.id.tv_body);
            // Any type other than "1" or "2" leaves the layout's own body text.
            if (type.equalsIgnoreCase("1")) {
                tvBody.setText("Are you sure want to Confirm this Request?");
            } else if (type.equalsIgnoreCase("2")) {
                tvBody.setText("Are you sure want to Reject this Request ?");
            }
            btnYes = dialog.findViewById(R.id.btn_yes);
            btnNo = dialog.findViewById(R.id.btn_no);
            dialog.show();

            // Yes shows the progress bar before the update is sent, so it stays up until the reply
            // handles it.
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToUpdateRequestStatus(type, requestId);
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
    }

    private void onApiCallToUpdateRequestStatus(final String type, String requestId) {
        UpdateRequestStatus updateRequestStatus = new UpdateRequestStatus();
        // The update carries the customer id, the chosen type as the new status, and the trip's
        // request id.
        updateRequestStatus.setCustomerId(customer.getCustomerId());
        updateRequestStatus.setRequestStatus(type);
        updateRequestStatus.setRequestId(requestId);

        // If no device token is stored, no update is sent and the progress bar is hidden. The token
        // is passed only to the service built for this call.
        String token = AppSharedPreference.getString(getActivity(), AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            JsonServiceHandler.getJsonApiService(token).onUpdateRequestStatus(updateRequestStatus).enqueue(new Callback<UpdateRequestStatusResponse>() {
                @Override
                public void onResponse(Call<UpdateRequestStatusResponse> call, Response<UpdateRequestStatusResponse> response) {
                    // Only an HTTP 200 with a body and a general response is handled; any other
                    // reply shows nothing.
                    if (response.code() == 200) {
                        UpdateRequestStatusResponse updateRequestStatusResponse = response.body();
                        if (updateRequestStatusResponse != null && updateRequestStatusResponse.getGeneralResponse() != null) {
                            if (updateRequestStatusResponse.getGeneralResponse().getStatus()) {
                                pbLoad.setVisibility(View.GONE);
                                // After a successful update the list is reloaded from offset "0",
                                // so the changed request is shown in its new state.
                                refresh();
                                if (getActivity() != null) {
                                    // The centred toast wording follows the type, "1" for
                                    // confirmed and "2" for rejected.
                                    if (type.equalsIgnoreCase("1")) {
                                        Toast toast = Toast.makeText(getActivity(), "Request has been Confirmed", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else if (type.equalsIgnoreCase("2")) {
                                        Toast toast = Toast.makeText(getActivity(), "Request has been Rejected", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            } else {
                                pbLoad.setVisibility(View.GONE);
                                if (getActivity() != null) {
                                    // The server's own message explains why the update was
                                    // refused.
                                    Toast.makeText(getActivity(), updateRequestStatusResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UpdateRequestStatusResponse> call, Throwable t) {
                    // On a network or parsing failure, the progress bar is hidden and a toast
                    // appears if the fragment is still attached.
                    pbLoad.setVisibility(View.GONE);
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Service Failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            pbLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Performs the same reset as onResume but keeps the current customer. tripAdapter is non-null
     * whenever tripList has items, and initViews fetches offset "0".
     */
    private void refresh() {
        if (tripList != null && !tripList.isEmpty()) {
            tripList.clear();
            tripAdapter.notifyDataSetChanged();
        }
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }
}
