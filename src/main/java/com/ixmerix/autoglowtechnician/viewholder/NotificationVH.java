/*
 * Caches one notification row's message text, date-time text and container, looked up once by id.
 */
package com.ixmerix.autoglowtechnician.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;

public class NotificationVH extends RecyclerView.ViewHolder {
    public final TextView tvNotification;
    public final TextView tvDateTime;
    public final LinearLayout llContainer;

    /**
     * Runs once per holder, not per bind. An id missing from itemView's layout leaves its field
     * null.
     */
    public NotificationVH(@NonNull View itemView) {
        super(itemView);

        tvNotification = itemView.findViewById(R.id.tv_notification);
        tvDateTime = itemView.findViewById(R.id.tv_date_time);
        llContainer = itemView.findViewById(R.id.ll_container);
    }
}
