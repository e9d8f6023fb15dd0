/*
 * Turns Firebase Cloud Messaging pushes into system notifications for the technician app and keeps
 * the device's current push token. onNewToken saves each new token in the default shared
 * preferences, and the location service checks for it there before uploading. onMessageReceived
 * copies the routing fields from the data payload into instance fields. Then, only when the push
 * also carries a notification payload, sendNotification reads those fields to choose the screen,
 * posts the notification and sends a local broadcast. The fields are state shared by the two
 * methods, so they must be filled before sendNotification runs.
 */
package com.ixmerix.autoglowtechnician.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.activity.ChatActivity;
import com.ixmerix.autoglowtechnician.activity.HomeActivity;
import com.ixmerix.autoglowtechnician.activity.ReqDetailsActivity;
import com.ixmerix.autoglowtechnician.activity.RequestActivity;
import com.ixmerix.autoglowtechnician.model.User;
import com.ixmerix.autoglowtechnician.utility.AppConstant;
import com.ixmerix.autoglowtechnician.utility.AppSharedPreference;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseAutoGlowTechService extends FirebaseMessagingService {

    /**
     * Each field is written only when its key is present in a push, so it keeps the value from an
     * earlier message when a later one omits that key.
     */
    private String identifier, requestId, tripId, receiverId, receiverName, receiverImage;
    private Intent intent;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Stored under the "device_token" key of the default preferences; LocUpdateService sends
        // nothing until this value exists.
        AppSharedPreference.putString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage.getData() != null) {
            if (remoteMessage.getData().get("identifier") != null) {
                identifier = remoteMessage.getData().get("identifier");
            }
            if (remoteMessage.getData().get("request_id") != null) {
                requestId = remoteMessage.getData().get("request_id");
            }
            if (remoteMessage.getData().get("receiver_id") != null) {
                receiverId = remoteMessage.getData().get("receiver_id");
            }
            if (remoteMessage.getData().get("receiver_name") != null) {
                receiverName = remoteMessage.getData().get("receiver_name");
            }
            if (remoteMessage.getData().get("receiver_image") != null) {
                receiverImage = remoteMessage.getData().get("receiver_image");
            }
            if (remoteMessage.getData().get("trip_id") != null) {
                tripId = remoteMessage.getData().get("trip_id");
            }
        }

        // A data-only push updates the fields above but shows no notification and sends no
        // broadcast.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }
    }


    /**
     * Builds the tap target from the fields saved by onMessageReceived, posts the notification,
     * then broadcasts. For example, identifier "2" with trip_id "7" opens RequestActivity with "7"
     * under the "my_trip_id" extra.
     */
    private void sendNotification(String message, String title) {
        // The identifier picks the screen: "1" opens request details, "2" the trip's requests and
        // "3" a chat with the sender. With no identifier or any other one, home opens.
        if (identifier != null) {
            if (identifier.equals("1")) {
                intent = new Intent(this, ReqDetailsActivity.class);
                intent.putExtra(AppConstant.REQUEST_ID, requestId);
            } else if (identifier.equals("2")) {
                intent = new Intent(this, RequestActivity.class);
                intent.putExtra(AppConstant.MY_TRIP_ID, tripId);
            } else if (identifier.equals("3")) {
                // The chat screen receives the other party as a serializable User, built from the
                // receiver fields and stored under the "user" key.
                User user = new User();
                user.setUserId(receiverId);
                user.setUserName(receiverName);
                user.setProfileImage(receiverImage);

                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConstant.USER, user);

                intent = new Intent(this, ChatActivity.class);
                intent.putExtras(bundle);
            } else {
                intent = new Intent(this, HomeActivity.class);
            }
        } else {
            intent = new Intent(this, HomeActivity.class);
        }

        // FLAG_ONE_SHOT lets this PendingIntent fire only once. FLAG_UPDATE_CURRENT puts this push's
        // extras into a pending intent still held from an earlier push.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        if (ChatActivity.chatActivityObj != null) {
            if (getApplicationContext() == ChatActivity.chatActivityObj) {
                pendingIntent.cancel();
            }
        }

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_autoglow)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true).setSound(defaultSound)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means each new push replaces the notification still on screen instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());

        //LOCAL BROADCAST SO A RUNNING SCREEN CAN REACT TO THE NOTIFICATION
        Intent mIntent = new Intent(AppConstant.PUSH_NOTIFICATION);
        // Screens listening for the "push_notification" action get the request id, which may be
        // null or left over from an earlier push.
        mIntent.putExtra(AppConstant.REQUEST_ID, requestId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }
}
