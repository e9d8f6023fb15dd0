/*
 * Lists trips with a formatted travel date and pickup and delivery addresses, passing row taps and
 * cancel taps to MyTripListener with the trip and its position. It also drives paging: when the
 * last loaded row is bound and the total passed in as totalCount exceeds the number of loaded
 * trips, it calls onScrollClick so the caller can fetch more.
 */
package com.ixmerix.autoglowtechnician.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.listener.MyTripListener;
import com.ixmerix.autoglowtechnician.model.MyTrip;
import com.ixmerix.autoglowtechnician.viewholder.MyTripVH;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyTripAdapter extends RecyclerView.Adapter<MyTripVH> {
    private Context context;
    private List<MyTrip> myTripList;
    private MyTripListener myTripListener;
    /**
     * Total number of trips available, as a decimal string; it is parsed with Integer.valueOf on
     * every bind, so a non-numeric value throws NumberFormatException.
     */
    private String totalCount;

    public MyTripAdapter(Context context, List<MyTrip> myTripList, String totalCount, MyTripListener myTripListener) {
        this.context = context;
        this.myTripList = myTripList;
        this.totalCount = totalCount;
        this.myTripListener = myTripListener;
    }

    @NonNull
    @Override
    public MyTripVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_trip, parent, false);
        return new MyTripVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTripVH holder, final int position) {
        final MyTrip myTrip = myTripList.get(position);
        if (myTrip != null) {
            holder.tvMyTripDate.setText(onFormatDate(myTrip.getTravelDate()));
            holder.tvPickUpLocation.setText(myTrip.getPickupAddress());
            holder.tvDeliveryLocation.setText(myTrip.getDeliveryAddress());
        }
        // Click handlers are attached outside the null check, so a null item still reaches the
        // listener as a null trip.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myTripListener != null) {
                    myTripListener.onClick(myTrip, position);
                }
            }
        });
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myTripListener != null) {
                    myTripListener.onCancelClick(myTrip, position);
                }
            }
        });

        // Example: totalCount "25" with 10 loaded trips fires onScrollClick(9) when position 9 is
        // bound; once all 25 are loaded the check fails. It fires each time that last row is
        // bound, including rebinding after scrolling back.
        if (Integer.valueOf(totalCount) > myTripList.size() && position == (myTripList.size() - 1)) {
            if (myTripListener != null) {
                myTripListener.onScrollClick(position);
            }
        }
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" text into weekday abbreviation, two-digit day, month
     * abbreviation, year and full time, using the default locale's names. Returns null if parsing
     * fails.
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
        return myTripList.size();
    }
}
