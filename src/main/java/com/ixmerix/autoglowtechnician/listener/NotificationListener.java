/*
 * Callback carrying a clicked notification together with its position in the list.
 */
package com.ixmerix.autoglowtechnician.listener;

import com.ixmerix.autoglowtechnician.model.NotificationData;

public interface NotificationListener {

    void onClickNotification(int position, NotificationData notificationData);
}
