// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the service the messaging
// server hands new device tokens and incoming messages to. Here the run or test plays the server by
// calling onNewToken and onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
