/*
 * Shows notifications as rows with a formatted timestamp and message text, and reports a tap on a
 * row's container to NotificationListener with the position and the notification.
 */
package com.ixmerix.autoglowtechnician.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.listener.NotificationListener;
import com.ixmerix.autoglowtechnician.model.NotificationData;
import com.ixmerix.autoglowtechnician.viewholder.NotificationVH;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationVH> {
    private Context context;
    private List<NotificationData> notificationDataList;
    private NotificationListener notificationListener;

    public NotificationAdapter(Context context, List<NotificationData> notificationDataList, NotificationListener notificationListener) {
        this.context = context;
        this.notificationDataList = notificationDataList;
        this.notificationListener = notificationListener;
    }

    @NonNull
    @Override
    public NotificationVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new NotificationVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationVH holder, final int position) {
        final NotificationData notificationData = notificationDataList.get(position);
        if (notificationData != null) {
            // A null timestamp or message leaves its TextView unchanged instead of passing null to
            // the formatter or the view.
            if (notificationData.getTimestamp() != null) {
                holder.tvDateTime.setText(onFormatDate(notificationData.getTimestamp()));
            }
            if (notificationData.getMessage() != null) {
                holder.tvNotification.setText(notificationData.getMessage());
            }
        }
        // Attached outside the null check, so the callback receives the item even when it is null.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationListener != null) {
                    notificationListener.onClickNotification(position, notificationData);
                }
            }
        });
    }

    /**
     * Input pattern yyyy-MM-dd HH:mm:ss, output weekday, day, month name, year and full time in
     * the default locale; a ParseException is printed and yields null.
     */
    private String onFormatDate(String indate) {

        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateToReturn = null;

        try {

            Date d = simpleDateFormat.parse(indate);
            SimpleDateFormat sdf = new SimpleDateFormat("E dd, MMM yyyy HH:mm:ss");
            dateToReturn = sdf.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToReturn;
    }

    @Override
    public int getItemCount() {
        return notificationDataList.size();
    }
}
