/*
 * Caches the views of one trip row: date, weight, price, pickup and delivery texts, a category
 * text, a container, and an accept/reject button group. Each one is found once by resource id.
 */
package com.ixmerix.autoglowtechnician.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;

public class TripVH extends RecyclerView.ViewHolder {

    public final TextView tvDate;
    public final TextView tvWeight;
    public final TextView tvPrice;
    public final TextView tvPickUpLocation;
    public final TextView tvDeliveryLocation;
    public final LinearLayout llContainer;
    public final TextView tvCategory;
    public final LinearLayout llAcceptReject;
    public final Button btnAccept;
    public final Button btnReject;

    /**
     * Runs once per holder, not per bind. A reused holder shows old values until binding
     * overwrites them.
     */
    public TripVH(@NonNull View itemView) {
        super(itemView);

        // If the inflated layout lacks any of these ids, findViewById returns null and the field
        // stays null for the holder's life.
        tvDate = itemView.findViewById(R.id.tv_date);
        tvWeight = itemView.findViewById(R.id.tv_weight);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvPickUpLocation = itemView.findViewById(R.id.tv_pickup_location);
        tvDeliveryLocation = itemView.findViewById(R.id.tv_delivery_location);

        llContainer = itemView.findViewById(R.id.ll_container);
        tvCategory = itemView.findViewById(R.id.tv_category);
        llAcceptReject = itemView.findViewById(R.id.ll_accept_reject);
        btnAccept = itemView.findViewById(R.id.btn_accept);
        btnReject = itemView.findViewById(R.id.btn_reject);
    }
}
