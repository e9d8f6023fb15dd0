/*
 * Holds the single text view of a place-suggestion row, looked up once when the holder is built so
 * binding can set the text directly.
 */
package com.ixmerix.autoglowtechnician.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;

public class PlaceSuggestionVH extends RecyclerView.ViewHolder {

    public final TextView tvPlace;

    public PlaceSuggestionVH(@NonNull View itemView) {
        super(itemView);

        tvPlace = itemView.findViewById(R.id.tv_place);
    }
}
