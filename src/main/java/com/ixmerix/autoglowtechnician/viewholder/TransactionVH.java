/*
 * Holds the five views of a transaction row. It looks them up once in the constructor so that
 * binding a recycled row reuses them without searching the layout again.
 */
package com.ixmerix.autoglowtechnician.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;

/**
 * Transaction row: name, transaction id, price and date, with the whole row clickable.
 */
public class TransactionVH extends RecyclerView.ViewHolder {
    public final TextView tvName;
    public final TextView tvTransactionId;
    public final TextView tvPrice;
    public final TextView tvDate;
    public final LinearLayout llContainer;

    public TransactionVH(@NonNull View itemView) {
        super(itemView);

        // findViewById returns null when the row layout lacks an id, and the final field then
        // stays null for the life of the holder.
        tvName = itemView.findViewById(R.id.tv_name);
        tvTransactionId = itemView.findViewById(R.id.tv_transaction_id);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvDate = itemView.findViewById(R.id.tv_date);
        llContainer = itemView.findViewById(R.id.ll_container);
    }
}
