/*
 * Displays place suggestions by their description text and reports a tap on that text to
 * PlaceSuggestionListener.onClickPlace with the position and the suggestion.
 */
package com.ixmerix.autoglowtechnician.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.listener.PlaceSuggestionListener;
import com.ixmerix.autoglowtechnician.mapmodels.PlaceSuggestion;
import com.ixmerix.autoglowtechnician.viewholder.PlaceSuggestionVH;

import java.util.List;

public class PlaceSuggestionAdapter extends RecyclerView.Adapter<PlaceSuggestionVH> {
    private Context context;
    private List<PlaceSuggestion> placeSuggestionList;
    private PlaceSuggestionListener placeSuggestionListener;

    public PlaceSuggestionAdapter(Context context, List<PlaceSuggestion> placeSuggestionList, PlaceSuggestionListener placeSuggestionListener) {
        this.context = context;
        this.placeSuggestionList = placeSuggestionList;
        this.placeSuggestionListener = placeSuggestionListener;
    }

    @NonNull
    @Override
    public PlaceSuggestionVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_place_suggestion, parent, false);
        return new PlaceSuggestionVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceSuggestionVH holder, final int position) {
        final PlaceSuggestion placeSuggestion = placeSuggestionList.get(position);
        // A null suggestion or description leaves tvPlace with whatever text it already had.
        if (placeSuggestion != null && placeSuggestion.getDescription() != null) {
            holder.tvPlace.setText(placeSuggestion.getDescription());
        }
        // The callback reports the position and suggestion captured as finals at bind time.
        holder.tvPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placeSuggestionListener != null) {
                    placeSuggestionListener.onClickPlace(position, placeSuggestion);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return placeSuggestionList.size();
    }
}
