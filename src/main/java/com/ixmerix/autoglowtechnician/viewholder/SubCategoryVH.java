/*
 * Caches one sub-category row's views: two check boxes, name, price and offer texts, and info and
 * logo images.
 */
package com.ixmerix.autoglowtechnician.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;

public class SubCategoryVH extends RecyclerView.ViewHolder {

    public final CheckBox cbSelect;
    public final TextView tvName;
    public final TextView tvPrice;
    public final TextView tvOffer;
    public final ImageView ivInfo;
    public final ImageView ivLogo;
    public final CheckBox cbSelectComplete;

    public SubCategoryVH(@NonNull View itemView) {
        super(itemView);
        // With recycling off, the holder is not put in the shared pool for reuse at another
        // position. A check-box state set on it is therefore not carried into another row, at the
        // cost of inflating more views.
        setIsRecyclable(false);
        cbSelect = itemView.findViewById(R.id.cb_select);
        tvName = itemView.findViewById(R.id.tv_name);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvOffer = itemView.findViewById(R.id.tv_offer);
        ivInfo = itemView.findViewById(R.id.iv_info);
        ivLogo = itemView.findViewById(R.id.iv_logo);
        cbSelectComplete = itemView.findViewById(R.id.cb_select_complete);
    }
}
