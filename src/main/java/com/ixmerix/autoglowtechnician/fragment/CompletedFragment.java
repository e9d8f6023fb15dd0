/*
 * Shows a paged, vertically scrolling list of the trips the server returns for status "2" for the
 * customer stored in shared preferences. onCreateView loads that customer and calls initViews,
 * which shows the progress bar and asks for offset "0". The Retrofit callback then either builds a
 * new TripAdapter around the first page or appends later pages to tripList. The adapter's listener
 * opens the details screen on a tap and asks for the next offset on its scroll callback. After the
 * first pause, each resume reloads the customer, empties tripList and fetches from offset "0"
 * again, so the list is rebuilt rather than kept.
 */
package com.ixmerix.autoglowtechnician.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletedFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Customer customer;
    private String myTripId;
    /**
     * Holds every trip shown so far. Its emptiness decides whether a response starts a new adapter
     * or is appended, and the first page's own list object replaces it.
     */
    private List<Trip> tripList = new ArrayList<>();
    private RecyclerView rvCompleted;
    /**
     * Built only when a first page arrives, so it is non-null whenever tripList holds items.
     */
    private TripAdapter tripAdapter;
    private ProgressBar pbLoad;
    /**
     * Latest total count from the server; the adapter gets the value held when it is built.
     */
    private String totalCount;
    /**
     * Starts false so the resume right after onCreateView does not fetch a second time; each pause
     * sets it so the next resume reloads.
     */
    private boolean allowRefresh = false;
    /**
     * Sent as the trip status with every request and passed to the adapter.
     */
    private String tripStatus = "2";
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
        // For example, opening the details screen pauses the fragment, and coming back resumes it
        // with allowRefresh true, so the flag is reset and the list is reloaded from offset "0".
        if (allowRefresh) {
            allowRefresh = false;
            // The customer is read again so the reload uses whatever is stored now.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
            String strCustomer = sharedPreferences.getString("sp_customer", "");
            customer = new Gson().fromJson(strCustomer, Customer.class);
            // tripAdapter is set here, because tripList only gains items after the adapter is
            // built. The list is cleared in place, which empties the object handed to the adapter,
            // and the notify removes the old rows before the reload.
            if (tripList != null && !tripList.isEmpty()) {
                tripList.clear();
                tripAdapter.notifyDataSetChanged();
            }
            // With tripList now empty, the reply takes the first-page branch and builds a new
            // adapter.
            initViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_completed, container, false);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        String strCustomer = sharedPreferences.getString("sp_customer", "");
        customer = new Gson().fromJson(strCustomer, Customer.class);
        // Needs an arguments bundle; without one getArguments() returns null and this call throws.
        myTripId = getArguments().getString("my_trip_id");
        // The customer must be loaded first, because building the request reads its id.
        initViews();
        return rootView;
    }

    private void initViews() {
        // Views are looked up again on each call, which works because rootView stays the same
        // between onCreateView and later resumes.
        rvCompleted = rootView.findViewById(R.id.rv_completed);
        pbLoad = rootView.findViewById(R.id.pb_load);
        ivNoResults = rootView.findViewById(R.id.iv_no_results);
        pbLoad.setVisibility(View.VISIBLE);
        // Offset "0" asks for the first page.
        onApiCallToGetCompletedTrips("0");
    }

    private void onApiCallToGetCompletedTrips(String offSet) {
        final TripRequest tripRequest = getTripRequestDetails(offSet);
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
                                // Stored before the adapter is set up, so a new adapter receives
                                // this response's count.
                                totalCount = tripResponse.getTripResult().getTotalTripCount();
                                // This is the first page after a fresh start, so the response list
                                // replaces tripList and a new adapter is built around it. An empty
                                // first page leaves tripList empty, so the next response takes
                                // this branch again. A null list keeps the empty tripList.
                                if (tripList.isEmpty()) {
                                    if (tripResponse.getTripResult().getTripList() != null)
                                        tripList = tripResponse.getTripResult().getTripList();
                                    onSetUpRecylerViewToShowCompletedTrips();
                                    pbLoad.setVisibility(View.GONE);
                                } else {
                                    // Later pages are appended. An empty or null page changes
                                    // nothing and triggers no notify.
                                    List<Trip> modifiedList = tripResponse.getTripResult().getTripList();
                                    if (modifiedList != null && modifiedList.size() > 0) {
                                        for (Trip item : modifiedList) {
                                            tripList.add(item);
                                        }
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
        // The trip id is sent empty; only the customer, offset and status narrow the results.
        request.setTripId("");
        request.setTripStatus(tripStatus);
        return request;
    }

    private void onSetUpRecylerViewToShowCompletedTrips() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvCompleted.setLayoutManager(linearLayoutManager);
        // A new adapter is built on each first page, around the current tripList object, the
        // status and the total count.
        tripAdapter = new TripAdapter(getContext(), tripList, tripStatus, totalCount, new TripListener() {
            @Override
            public void onClick(int position, Trip trip) {

                // A tap opens ReqDetailsActivity with the trip's request id under the "request_id"
                // extra.
                startActivity(new Intent(getContext(), ReqDetailsActivity.class).putExtra("request_id", trip.getRequestId()));

            }

            @Override
            public void onScrollClick(int offSet) {
                pbLoad.setVisibility(View.VISIBLE);
                // The next request uses the offset one past the adapter's value, e.g. 0 gives "1"
                // and 3 gives "4". Since tripList is not empty by then, the reply is appended.
                onApiCallToGetCompletedTrips(String.valueOf(offSet + 1));
            }

            @Override
            public void onConfirm(int position, Trip trip) {

            }

            @Override
            public void onReject(int position, Trip trip) {

            }
        });
        rvCompleted.setAdapter(tripAdapter);
        tripAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

    }
}
