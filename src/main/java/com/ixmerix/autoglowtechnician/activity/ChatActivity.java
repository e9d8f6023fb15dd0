/*
 * Runs a one-to-one chat screen: onCreate takes the receiver from the "user" extra and the sender
 * from the stored customer, then initViews wires the views, starts location updates, sets up the
 * list and starts polling. Each poll is posted 200 ms after the previous response on the main
 * handler, appends the returned messages, remembers the last chat id and schedules the next poll
 * with that id. Sending text or a location only posts multipart fields. The new message appears
 * when a later poll returns it. The location callback keeps the newest fix in two string fields
 * that the location button reads.
 */
package com.ixmerix.autoglowtechnician.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.adapter.ChatAdapter;
import com.ixmerix.autoglowtechnician.api.JsonServiceHandler;
import com.ixmerix.autoglowtechnician.listener.ChatListener;
import com.ixmerix.autoglowtechnician.model.Chat;
import com.ixmerix.autoglowtechnician.model.ChatListRequest;
import com.ixmerix.autoglowtechnician.model.ChatListResponse;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.model.SendMessageResponse;
import com.ixmerix.autoglowtechnician.model.User;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chat screen between the stored customer (sender) and the user passed in the "user" extra
 * (receiver). After the first load it keeps asking the server for newer messages until the screen
 * is destroyed.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvChat;
    private EditText etMessageText;
    private TextView tvUser;
    private ImageView ivSend;
    private ProgressBar pbLoad;
    private CircularImageView civProfile;
    private Customer customer;
    private String senderId;
    private String receiverId;
    private List<Chat> chatList = new ArrayList<>();
    private User user;
    private Thread thread;
    private final Handler handler = new Handler();
    /**
     * Last chat id reported by the server; it is sent back as lastChatId on the next poll.
     */
    private String id;
    private ChatAdapter chatAdapter;
    /**
     * True only until the first poll runs: the posted runnable passes it, then clears it, so only
     * the first response takes the server's id unconditionally.
     */
    private boolean isLoadingFirstTime = true;
    private RequestBody senderIdRB;
    private RequestBody receiverIdRB;
    private RequestBody messageRB;
    private RelativeLayout rlContainer;
    private boolean isKeyboardOpen = false;
    private ImageView ivLocation;
    /**
     * "0" for typed text and "1" for a location message; reassigned just before every send.
     */
    private String messageType = "0";
    private RequestBody messageTypeRB;
    /**
     * Set to the newest instance in onCreate and not cleared anywhere here.
     */
    public static Activity chatActivityObj;
    /**
     * Latest fix as decimal strings; both stay null until the first location result, and while
     * null the location button sends nothing.
     */
    private String currentLocLatitude;
    private String currentLocLongitude;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private FusedLocationProviderClient mFusedLocationClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatActivityObj = this;
        Bundle bundle = this.getIntent().getExtras();
        // Without the extra, user stays null, so receiverId stays null and the header is left
        // empty.
        if (bundle != null) {
            user = (User) bundle.getSerializable("user");
        }
        if (user != null) {
            receiverId = user.getUserId();
        }
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        // The customer is stored as JSON under "sp_customer"; if nothing deserializes, senderId
        // stays null.
        customer = new Gson().fromJson(preferences.getString("sp_customer", ""), Customer.class);
        if (customer != null) {
            senderId = customer.getCustomerId();
        }
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        ivSend = findViewById(R.id.iv_send);
        rvChat = findViewById(R.id.rv_chat);
        etMessageText = findViewById(R.id.et_message_text);
        pbLoad = findViewById(R.id.pb_load);
        civProfile = findViewById(R.id.civ_profile);
        tvUser = findViewById(R.id.tv_user);
        rlContainer = findViewById(R.id.rl_container);
        ivLocation = findViewById(R.id.iv_location);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Permission is requested only when both fine and coarse are denied. If either is granted,
        // updates start at once with a default LocationRequest, and results are delivered on the
        // main looper because this runs on the UI thread.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
            LocationRequest locationRequest = LocationRequest.create();
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());

        }
        // The adapter must exist before the poll thread starts, because the first response calls
        // chatAdapter.notifyDataSetChanged().
        onSetUpRecyclerview();
        rlContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Root height minus container height grows when the keyboard shrinks the layout.
                // For example, 1920 - 1100 = 820 counts as open, while 1920 - 1880 = 40 counts as
                // closed; exactly 100 leaves the flag unchanged.
                int heightDiff = rlContainer.getRootView().getHeight() - rlContainer.getHeight();
                if (heightDiff > 100) { // Value should be less than keyboard's height
                    // The flag limits the scroll to the last message to once per keyboard opening,
                    // not once per layout pass.
                    if (!isKeyboardOpen) {
                        if (chatList.size() > 0) {
                            rvChat.scrollToPosition(chatList.size() - 1);
                        }
                        isKeyboardOpen = true;
                    }
                } else if (heightDiff < 100) {
                    isKeyboardOpen = false;
                }
            }
        });
        // handler was created with the activity on the main thread, so the fetch posted from here
        // runs on the main looper, as does the progress bar's change. The first request uses last
        // chat id "0". Nothing is posted to this thread's own looper, so it is quit before it loops
        // and the thread ends.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pbLoad.setVisibility(View.VISIBLE);
                    }
                });
                doTheAutoRefresh("0");
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
        thread.start();
        // The header is filled straight from the extra; it does not wait for the first poll.
        onPopulateData();
        registerListener();
    }

    /**
     * Stops the polling and the location updates started in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked, which is fine location because of the order
                // used in requestPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission();

                    }
                    LocationRequest locationRequest = LocationRequest.create();

                    mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());

                } else {
                    // After a denial, the app asks again only when the system still wants a
                    // rationale shown and the first permission is fine location. Once the user
                    // blocks further prompts, the rationale check turns false and the requests
                    // stop.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && shouldShowRequestPermissionRationale(permissions[0])) {
                        if (permissions.length > 0 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
                            requestPermission();
                        }
                    }
                }
                break;
        }
    }



    private void doTheAutoRefresh(final String lastChatId) {
        // onDestroy removes only callbacks that are already posted. This check keeps a response
        // that arrives after destruction from scheduling another poll.
        if (isDestroyed()) {
            return;
        }
        // The next request is sent 200 ms after the previous response, so the polling rate is
        // network time plus 200 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onApiCallToGetChats(lastChatId, isLoadingFirstTime);
                isLoadingFirstTime = false;

            }
        }, 200);
    }

    private void onPopulateData() {
        if (user != null) {
            tvUser.setText(user.getUserName());
            if (user.getProfileImage() != null) {
                // A URL ending in "/" is replaced by the default image. For example,
                // ".../profile/" loads getDefaultImage(), while ".../profile/a.jpg" loads itself.
                // A null profile image leaves the view unchanged.
                if (user.getProfileImage().substring(user.getProfileImage().length() - 1).equalsIgnoreCase("/")) {
                    Glide.with(this)
                            .load(user.getDefaultImage())
                            .into(civProfile);
                } else {
                    Glide.with(this)
                            .load(user.getProfileImage())
                            .into(civProfile);
                }
            }
        }
    }

    /**
     * Each result overwrites both coordinate fields, so a location message always uses the newest
     * fix.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            if (locationList.size() > 0) {
                //The last location in the list is the newest
                Location location = locationList.get(locationList.size() - 1);

                currentLocLatitude = String.valueOf(location.getLatitude());
                currentLocLongitude = String.valueOf(location.getLongitude());

            }
        }
    };


    /**
     * The parameter shadows the field of the same name; the callback uses this captured value, not
     * the field.
     */
    private void onApiCallToGetChats(String lastChatId, final Boolean isLoadingFirstTime) {
        ChatListRequest request = new ChatListRequest();
        request.setSenderId(senderId);
        request.setReceiverId(receiverId);
        request.setLastChatId(lastChatId);
        Log.e("REQUEST", new Gson().toJson(request));
        JsonServiceHandler.getJsonApiService().onGetChats(request).enqueue(new Callback<ChatListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChatListResponse> call, @NonNull Response<ChatListResponse> response) {
                // Every answer hides the progress bar; a non-200 code shows the failure message.
                pbLoad.setVisibility(View.GONE);
                if (response.code() == 200) {
                    ChatListResponse listResponse = response.body();
                    if (listResponse != null) {
                        if (listResponse.getGeneralResponse().getStatus()) {
                            if (listResponse.getChatListResult() != null) {
                                // New messages are appended to those already shown; nothing here
                                // clears or de-duplicates the list.
                                chatList.addAll(listResponse.getChatListResult().getChatList());
                                chatAdapter.notifyDataSetChanged();
                                // The first load always takes the server's id. Later polls keep
                                // the old id when the page is empty, so an id of "57" stays "57"
                                // through any number of empty polls.
                                if (isLoadingFirstTime) {
                                    id = listResponse.getChatListResult().getLastChatId();
                                    rvChat.scrollToPosition(chatList.size() - 1);
                                } else {
                                    if (!listResponse.getChatListResult().getChatList().isEmpty()) {
                                        id = listResponse.getChatListResult().getLastChatId();
                                        rvChat.scrollToPosition(chatList.size() - 1);
                                    }
                                }
                                // This is the only place that schedules the next poll. A non-200
                                // code, null body, false status, null result, a failure or the
                                // screen's destruction ends the chain.
                                doTheAutoRefresh(id);
                            }
                        }
                    }
                } else {
                    Toast.makeText(ChatActivity.this, "Service Failure. please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChatListResponse> call, @NonNull Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ChatActivity.this, "Service Failure. please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_location:
                // Nothing is sent until the first fix has arrived.
                if (currentLocLatitude != null && currentLocLongitude != null) {
                    messageType = "1";
                    // The message body is "latitude,longitude", e.g. "12.97,77.59", the form
                    // onClickLoc splits back apart.
                    String message = currentLocLatitude+","+currentLocLongitude;
                    onApiCallToSendMessage(messageType, message);
                }
                break;
            case R.id.iv_send:
                // validate only rejects an empty box, so whitespace-only text is still sent.
                if (validate()) {
                    messageType = "0";
                    onApiCallToSendMessage(messageType, etMessageText.getText().toString());
                }
                break;
        }
    }

    private boolean validate() {
        if (etMessageText.getText().toString().isEmpty()) {
            etMessageText.requestFocus();
            return false;
        }
        return true;

    }

    private void onApiCallToSendMessage(final String messageType, String messg) {
        // The four fields go as text/plain parts; the sender and receiver come from the ids fixed
        // in onCreate.
        senderIdRB = RequestBody.create(MediaType.parse("text/plain"), senderId);
        receiverIdRB = RequestBody.create(MediaType.parse("text/plain"), receiverId);
        messageRB = RequestBody.create(MediaType.parse("text/plain"), messg);
        messageTypeRB = RequestBody.create(MediaType.parse("text/plain"), messageType);


        JsonServiceHandler.getJsonApiService().onSendMessage(senderIdRB, receiverIdRB,
                messageRB, messageTypeRB).enqueue(new Callback<SendMessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<SendMessageResponse> call, @NonNull Response<SendMessageResponse> response) {
                // Success only clears the input box; the sent message reaches chatList only
                // through a later poll. A non-200 code is silently ignored.
                if (response.code() == 200) {
                    SendMessageResponse sendMessageResponse = response.body();
                    if (sendMessageResponse != null) {
                        if (sendMessageResponse.getGeneralResponse().getStatus()) {
                            etMessageText.setText("");
                        } else {
                            Toast.makeText(ChatActivity.this, sendMessageResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SendMessageResponse> call, @NonNull Throwable t) {
                Toast.makeText(ChatActivity.this, "Service Failed. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onSetUpRecyclerview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvChat.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatAdapter(this, chatList, new ChatListener() {
            @Override
            public void onClickLoc(int position, Chat chat) {
                if (chat.getMessage() != null) {
                    // "12.97,77.59" splits into "12.97" and "77.59". These become the destination
                    // of a maps directions URI, and setPackage limits the intent to the Google
                    // Maps app.
                    List<String> latlongList = Arrays.asList(chat.getMessage().split(","));
                    String lat = latlongList.get(0);
                    String lon = latlongList.get(1);
                    if (lat != null && lon != null) {
                        final String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=" + lat + "," + lon + "()");
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    }
                }
            }
        });
        rvChat.setAdapter(chatAdapter);
    }
}
