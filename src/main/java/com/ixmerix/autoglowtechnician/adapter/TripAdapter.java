/*
 * Shows a list of Trip objects as row_trip rows with category, formatted schedule date and pickup
 * location. Taps on a row, its accept button and its reject button go to the TripListener as
 * onClick, onConfirm and onReject, each with the row's position and trip. The accept/reject bar is
 * visible only when the status passed to the constructor is "0", ignoring case. It also drives
 * paging: binding the last row while the total count exceeds the loaded count calls onScrollClick,
 * so the caller can fetch more trips and add them to the shared list.
 */
package com.ixmerix.autoglowtechnician.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.listener.TripListener;
import com.ixmerix.autoglowtechnician.model.Trip;
import com.ixmerix.autoglowtechnician.viewholder.TripVH;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TripAdapter extends RecyclerView.Adapter<TripVH> {

    private Context context;
    private List<Trip> tripList;
    private TripListener tripListener;
    private String tripStatus;
    private String totalCount;

    public TripAdapter(Context context,List<Trip> tripList,
                       String tripStatus, String totalCount,
                       TripListener tripListener) {
        this.context = context;
        this.tripList = tripList;
        this.tripStatus = tripStatus;
        this.totalCount = totalCount;
        this.tripListener = tripListener;
        // Item IDs come from getItemId, which returns the position itself, so an ID names a slot
        // rather than a particular trip.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public TripVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trip,parent,false);
        TripVH vh = new TripVH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull TripVH holder, int position) {

        // With a null status the bar keeps whatever visibility the layout or an earlier bind gave
        // it.
        if (tripStatus != null){
            if (tripStatus.equalsIgnoreCase("0")){
                holder.llAcceptReject.setVisibility(View.VISIBLE);
            }else {
                holder.llAcceptReject.setVisibility(View.GONE);
            }
        }

        final Trip trip = tripList.get(position);
        if (trip != null){

            if (trip.getCategoryName() != null){
                holder.tvCategory.setText("Category: "+trip.getCategoryName());
            }

            if (trip.getScheduleDate() != null){
                holder.tvDate.setText("Schedule Date: "+onFormatDate(trip.getScheduleDate()));
            }

            if (trip.getLocation() != null){
                holder.tvPickUpLocation.setText(trip.getLocation());
            }

            // All three click handlers are set again on each bind, so a recycled holder reports
            // the trip it now shows.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tripListener != null){
                        tripListener.onClick(position,trip);
                    }
                }
            });

            holder.btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tripListener != null){
                        tripListener.onConfirm(position,trip);
                    }
                }
            });

            holder.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tripListener != null){
                        tripListener.onReject(position,trip);
                    }
                }
            });

            // totalCount must parse as an integer, since Integer.valueOf throws
            // NumberFormatException on null or non-numeric text. Example: with a total of "25" and
            // 10 trips loaded, binding row 9 calls onScrollClick(9); once all 25 are loaded the
            // check stops firing.
            if (Integer.valueOf(totalCount)>tripList.size()) {
                if (position == tripList.size()-1) {
                    if (tripListener != null){
                        tripListener.onScrollClick(position);
                    }
                }
            }
        }

    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and renders it as "E, dd MMM yyyy HH:mm:ss" in the default
     * locale. Returns the input unchanged when it does not parse.
     */
    private String onFormatDate(String date){
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsedDate = null;
        String fDate = date;
        try {
            parsedDate = simpleDateFormat.parse(date);
            SimpleDateFormat newSimpleFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss");
            fDate = newSimpleFormat.format(parsedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return fDate;
    }

    @Override
    public int getItemCount() {
        return tripList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so the RecyclerView only hands a recycled holder back to
     * the same position and creates a new holder for every other one.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
