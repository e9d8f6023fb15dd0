/*
 * Caches the views of one trip row: a container, the trip date, pickup and delivery location
 * texts, and a cancel button. Each one is found once by resource id when the holder is built.
 */
package com.ixmerix.autoglowtechnician.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;

public class MyTripVH extends RecyclerView.ViewHolder {

    public final LinearLayout llContainer;
    public final TextView tvMyTripDate;
    public final TextView tvPickUpLocation;
    public final TextView tvDeliveryLocation;
    public final Button btnCancel;

    public MyTripVH(@NonNull View itemView) {
        super(itemView);

        // Each lookup yields null if the inflated layout lacks that id, and the final field then
        // stays null.
        llContainer = itemView.findViewById(R.id.ll_container);
        tvMyTripDate = itemView.findViewById(R.id.tv_my_trip_date);
        tvPickUpLocation = itemView.findViewById(R.id.tv_pickup_location);
        tvDeliveryLocation = itemView.findViewById(R.id.tv_delivery_location);
        btnCancel = itemView.findViewById(R.id.btn_cancel);
    }
}
