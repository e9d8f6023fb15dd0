/*
 * Keeps references to every view of one chat row, found once at construction. The row carries a
 * received-message group and a sent-message group, each with message text, a time and a location
 * image.
 */
package com.ixmerix.autoglowtechnician.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;

public class ChatVH extends RecyclerView.ViewHolder {

    public final LinearLayout llReceive;
    public final TextView tvMessage;
    public final TextView tvTime;
    public final ImageView ivLocation;
    public final LinearLayout llSend;
    public final TextView tvSendMessage;
    public final TextView tvSendTime;
    public final ImageView ivSendLocation;

    public ChatVH(@NonNull View itemView) {
        super(itemView);

        // These are the received-side views. A recycled holder keeps whatever content and
        // visibility a previous message left here until binding sets them again.
        llReceive = itemView.findViewById(R.id.ll_receive);
        tvMessage = itemView.findViewById(R.id.tv_message);
        tvTime = itemView.findViewById(R.id.tv_time);
        ivLocation = itemView.findViewById(R.id.iv_location);

        llSend = itemView.findViewById(R.id.ll_send);
        tvSendMessage = itemView.findViewById(R.id.tv_send_message);
        tvSendTime = itemView.findViewById(R.id.tv_send_time);
        ivSendLocation = itemView.findViewById(R.id.iv_send_location);

    }
}
