/*
 * Shows the people the stored customer is connected with, fetched from the server into a
 * RecyclerView. Tapping a row opens ChatActivity with that User under the "user" extra. onCreate
 * loads the list once. Afterwards, onPause and onResume work together so that every return to the
 * screen re-reads the stored customer and runs initViews again, which rebuilds the adapter and
 * fetches the list anew.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.adapter.UserAdapter;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.listener.UserListener;
import com.ixmerix.autoglowtechnician.model.ConnectionListRequest;
import com.ixmerix.autoglowtechnician.model.ConnectionListResponse;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvUser;
    private ProgressBar pbLoad;
    private Customer customer;
    private List<User> userList = new ArrayList<>();
    /**
     * Passed unchanged to UserAdapter.
     */
    private String totalCount = "15";
    private UserAdapter userAdapter;
    /**
     * Starts false so the onResume that follows onCreate does not load a second time. onPause sets
     * it, and the next onResume clears it and reloads.
     */
    private boolean allowRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (allowRefresh) {
            allowRefresh = false;
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
            // Re-reading picks up any change to the stored customer made while this screen was
            // paused.
            customer = new Gson().fromJson(preferences.getString("sp_customer", ""), Customer.class);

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
        setContentView(R.layout.activity_chat_list);
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        customer = new Gson().fromJson(preferences.getString("sp_customer", ""), Customer.class);

        initViews();

    }

    /**
     * Each call creates a new adapter over the same userList and sends a new request.
     */
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        pbLoad = findViewById(R.id.pb_load);
        rvUser = findViewById(R.id.rv_user);
        onSetUpRecyclerViewToShowUsersList();
        // The progress bar is shown before the request; the response and failure callbacks each
        // hide it.
        pbLoad.setVisibility(View.VISIBLE);
        onApiCallToGetUserConnectionList();
        registerListener();
    }

    private void onApiCallToGetUserConnectionList() {
        ConnectionListRequest request = new ConnectionListRequest();
        // A stored customer is needed here, since its id is read with no null check.
        request.setCustomerId(customer.getCustomerId());
        JsonServiceHandler.getJsonApiService().onGetUsersConnections(request).enqueue(new Callback<ConnectionListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ConnectionListResponse> call, @NonNull Response<ConnectionListResponse> response) {
                // Every answer hides the progress bar; a non-200 code shows the failure message.
                pbLoad.setVisibility(View.GONE);
                if (response.code() == 200) {
                    ConnectionListResponse userListResponse = response.body();
                    if (userListResponse != null && userListResponse.getGeneralResponse() != null) {
                        if (userListResponse.getGeneralResponse().getStatus()) {
                            if (userListResponse.getConnectionListResult() != null && userListResponse.getConnectionListResult().getUserList() != null) {
                                // Clearing before adding makes each reload replace the list
                                // instead of duplicating rows.
                                if (userList != null)
                                    userList.clear();
                                userList.addAll(userListResponse.getConnectionListResult().getUserList());
                                userAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A false status shows the server's own message instead of the generic
                            // failure text.
                            Toast.makeText(ChatListActivity.this, userListResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(ChatListActivity.this, "Service Failure, please try again...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ConnectionListResponse> call, @NonNull Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ChatListActivity.this, "Service Failure, please try again...", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void onSetUpRecyclerViewToShowUsersList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvUser.setLayoutManager(linearLayoutManager);
        userAdapter = new UserAdapter(this, userList, totalCount, new UserListener() {
            @Override
            public void onClickChat(User user, int position) {
                Bundle bundle = new Bundle();
                // "user" is the key ChatActivity reads in onCreate to find its receiver.
                bundle.putSerializable("user", user);
                startActivity(new Intent(ChatListActivity.this, ChatActivity.class).putExtras(bundle));
            }

            @Override
            public void onScroll(int lastItemPosition) {

            }
        });
        rvUser.setAdapter(userAdapter);
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
