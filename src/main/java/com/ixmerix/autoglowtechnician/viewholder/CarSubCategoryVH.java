/*
 * Holds the two views of a list row that shows a car's name above a nested list, looking each one
 * up once by resource id when the holder is created.
 */
package com.ixmerix.autoglowtechnician.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;

public class CarSubCategoryVH extends RecyclerView.ViewHolder {

    public final TextView tvCar;
    public final RecyclerView rvSubCategory;

    public CarSubCategoryVH(@NonNull View itemView) {
        super(itemView);
        tvCar = itemView.findViewById(R.id.tv_car);
        rvSubCategory = itemView.findViewById(R.id.rv_sub_category);
    }
}
