/*
 * Renders one row per car, each with a caption built from the car's vehicle type and plate, and a
 * nested vertical list of that car's sub-categories driven by a new SubCategoryAdapter. Binding
 * stores the current item and its sub-category list in the carSubCategory and subCategoryList
 * fields and then calls the setup helper, which reads subCategoryList, so those steps must stay in
 * that order. Checkbox clicks inside a nested row come up through SubCategoryListener and become
 * onSelectComplete or onDisSelectComplete on the outer CarSubCategoryListener, chosen by the
 * sub-category's selectComplete flag.
 */
package com.ixmerix.autoglowtechnician.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.listener.CarSubCategoryListener;
import com.ixmerix.autoglowtechnician.listener.SubCategoryListener;
import com.ixmerix.autoglowtechnician.model.CarSubCategory;
import com.ixmerix.autoglowtechnician.model.SubCategory;
import com.ixmerix.autoglowtechnician.viewholder.CarSubCategoryVH;

import java.util.List;

public class CarSubCategoryAdapter extends RecyclerView.Adapter<CarSubCategoryVH> {
    private Context context;
    private List<CarSubCategory> carSubCategoryList;
    /**
     * Replaced by the setup helper on every bind, so it holds only the nested adapter of the most
     * recently bound row.
     */
    private SubCategoryAdapter subCategoryAdapter;
    /**
     * Scratch slot written by onBindViewHolder just before the setup helper reads it.
     */
    private List<SubCategory> subCategoryList;
    private CarSubCategoryListener carSubCategoryListener;
    /**
     * Item of the most recently bound position, rewritten on every bind.
     */
    private CarSubCategory carSubCategory;

    public CarSubCategoryAdapter(Context context, List<CarSubCategory> carSubCategoryList, CarSubCategoryListener carSubCategoryListener) {
        this.context = context;
        this.carSubCategoryList = carSubCategoryList;
        this.carSubCategoryListener = carSubCategoryListener;
    }

    @NonNull
    @Override
    public CarSubCategoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_car_subcategory, parent, false);
        return new CarSubCategoryVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarSubCategoryVH holder, final int position) {

        carSubCategory = carSubCategoryList.get(position);
        if (carSubCategory != null) {

            // Vehicle type codes map to captions: "0" SUV, "1" SEDAN, "2" BIKE; for example type
            // "1", plate code "A" and number "123" show "SEDAN (A - 123)". Any other code, or a
            // missing plate code or number, leaves tvCar untouched.
            if (carSubCategory.getCar() != null && carSubCategory.getCar().getVehicleType() != null) {
                if (carSubCategory.getCar().getVehicleType().equalsIgnoreCase("0")) {
                    if (carSubCategory.getCar().getPlateCode() != null && carSubCategory.getCar().getPlateNumber() != null) {
                        holder.tvCar.setText("SUV (" + carSubCategory.getCar().getPlateCode() + " - " + carSubCategory.getCar().getPlateNumber() + ")");
                    }
                } else if (carSubCategory.getCar().getVehicleType().equalsIgnoreCase("1")) {
                    if (carSubCategory.getCar().getPlateCode() != null && carSubCategory.getCar().getPlateNumber() != null) {
                        holder.tvCar.setText("SEDAN (" + carSubCategory.getCar().getPlateCode() + " - " + carSubCategory.getCar().getPlateNumber() + ")");
                    }
                } else if (carSubCategory.getCar().getVehicleType().equalsIgnoreCase("2")) {
                    if (carSubCategory.getCar().getPlateCode() != null && carSubCategory.getCar().getPlateNumber() != null) {
                        holder.tvCar.setText("BIKE (" + carSubCategory.getCar().getPlateCode() + " - " + carSubCategory.getCar().getPlateNumber() + ")");
                    }
                }
            }
            // The nested list is set up only when the item carries a sub-category list.
            if (carSubCategory.getSubCategoryList() != null) {
                subCategoryList = carSubCategory.getSubCategoryList();
                onSetUpRecyclerViewToShowSubCategory(holder.rvSubCategory, position);
            }
        }
    }

    /**
     * Gives the nested view a fresh LinearLayoutManager and SubCategoryAdapter on every bind,
     * taking the data from the subCategoryList field rather than from a parameter.
     */
    private void onSetUpRecyclerViewToShowSubCategory(RecyclerView rvSubCategory, int position) {
        rvSubCategory.setLayoutManager(new LinearLayoutManager(context));
        subCategoryAdapter = new SubCategoryAdapter(context, subCategoryList, new SubCategoryListener() {
            @Override
            public void onClickComplete(int position, SubCategory subCategory) {
                // SubCategoryAdapter writes the checkbox state into the flag before calling back,
                // so the flag already holds the new state.
                if (subCategory.isSelectComplete()) {
                    if (carSubCategoryListener != null) {
                        carSubCategoryListener.onSelectComplete(position, subCategory);
                    }
                } else {
                    if (carSubCategoryListener != null) {
                        carSubCategoryListener.onDisSelectComplete(position, subCategory);
                    }
                }
            }
        });
        rvSubCategory.setAdapter(subCategoryAdapter);
        subCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return carSubCategoryList.size();
    }
}
