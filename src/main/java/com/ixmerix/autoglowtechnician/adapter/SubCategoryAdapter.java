/*
 * Lists service sub-categories with name, logo, price and a completion checkbox, and writes
 * checkbox changes back into the SubCategory objects before reporting them through
 * SubCategoryListener.onClickComplete. Because the model holds the selected flag, the checked
 * state is restored from isSelectComplete on every bind and survives row recycling. Service status
 * "1" and "2" mark a sub-category as completed or cancelled: the price is redrawn to two decimals
 * with a coloured label and the checkbox is hidden.
 */
package com.ixmerix.autoglowtechnician.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.listener.SubCategoryListener;
import com.ixmerix.autoglowtechnician.model.SubCategory;
import com.ixmerix.autoglowtechnician.viewholder.SubCategoryVH;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryVH> {

    private Context context;
    private List<SubCategory> subCategoryList;
    private SubCategoryListener subCategoryListener;

    public SubCategoryAdapter(Context context, List<SubCategory> subCategoryList, SubCategoryListener subCategoryListener) {
        this.context = context;
        this.subCategoryList = subCategoryList;
        this.subCategoryListener = subCategoryListener;
    }

    @NonNull
    @Override
    public SubCategoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub_category, parent, false);
        return new SubCategoryVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubCategoryVH subCategoryVH,final int position) {
        final SubCategory subCategory = subCategoryList.get(position);
        if (subCategory != null) {
            if (subCategory.getSubCategoryName() != null) {
                subCategoryVH.tvName.setText(subCategory.getSubCategoryName());
            }

            // Plain price text as received, for example currency "X" and price "12.5" give "X
            // 12.5"; the status branches below may overwrite it.
            if (subCategory.getPrice() != null && subCategory.getCurrency() != null) {
                subCategoryVH.tvPrice.setText(subCategory.getCurrency() + " " + subCategory.getPrice());
            }
            if (subCategory.getLogo() != null) {
                Glide.with(context).load(subCategory.getLogo()).into(subCategoryVH.ivLogo);
            }

            // For status "2" or "1" the price is parsed as a double and formatted with %.2f, so
            // "12.5" becomes "12.50" followed by a red "(Cancelled)" or green "(Completed)"
            // rendered through Html.fromHtml; a price that is not a number throws
            // NumberFormatException.
            if (subCategory.getServiceStatus()!= null ) {
                if(subCategory.getServiceStatus().equalsIgnoreCase("2")) {
                    if (subCategory.getPrice() != null && subCategory.getCurrency() != null) {
                        // new BigDecimal(price) keeps the exact binary value of the double, and
                        // %.2f on a BigDecimal rounds half up.
                        Double price = Double.parseDouble(subCategory.getPrice());
                        subCategoryVH.tvPrice.setText(Html.fromHtml(subCategory.getCurrency() + " " + String.format("%.2f",new BigDecimal(price)) + " <font color='#FF0000'>(Cancelled)</font>"));
                    }
                }
                else if(subCategory.getServiceStatus().equalsIgnoreCase("1")){


                    if (subCategory.getPrice() != null && subCategory.getCurrency() != null) {
                        Double price = Double.parseDouble(subCategory.getPrice());
                        subCategoryVH.tvPrice.setText(Html.fromHtml(subCategory.getCurrency() + " " + String.format("%.2f",new BigDecimal(price)) + " <font color='#009900'>(Completed)</font>"));
                    }
                }
            }

            // Completed or cancelled items hide the checkbox so they can no longer be toggled. Any
            // other item shows it again, since a recycled row may have hidden it.
            if(subCategory.getServiceStatus()!= null && (subCategory.getServiceStatus().equalsIgnoreCase("1") || subCategory.getServiceStatus().equalsIgnoreCase("2"))){
                subCategoryVH.cbSelectComplete.setVisibility(View.GONE);
            }else{
                subCategoryVH.cbSelectComplete.setVisibility(View.VISIBLE);
            }

            // The checked state is set both ways because holders are reused and would otherwise
            // keep the previous row's tick.
            if(subCategory != null && subCategory.isSelectComplete()){
                subCategoryVH.cbSelectComplete.setChecked(true);
            }else{
                subCategoryVH.cbSelectComplete.setChecked(false);
            }

            // A click listener rather than a change listener, so the setChecked calls above do not
            // trigger the callback.
            subCategoryVH.cbSelectComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // By the time onClick runs the CheckBox has already toggled, so isChecked gives
                  // the new state, which is copied into the model.
                  if(subCategoryVH.cbSelectComplete.isChecked()){
                      subCategory.setSelectComplete(true);
                  }else{
                      subCategory.setSelectComplete(false);
                  }

                  if(subCategoryListener != null){
                      // position is the bind-time index captured as a final.
                      subCategoryListener.onClickComplete(position,subCategory);
                  }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }
}
