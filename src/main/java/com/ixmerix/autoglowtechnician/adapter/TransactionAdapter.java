/*
 * Turns a list of Transaction objects into row_transaction rows for a RecyclerView, showing the
 * user name, the transaction ID, the currency with the final amount, and the reformatted
 * timestamp. The adapter keeps the caller's list reference rather than a copy, so the caller
 * changes that list and then notifies the adapter to refresh rows. A tap on a row hands its
 * position and Transaction to the TransactionListener, if one was given.
 */
package com.ixmerix.autoglowtechnician.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.listener.TransactionListener;
import com.ixmerix.autoglowtechnician.model.Transaction;
import com.ixmerix.autoglowtechnician.viewholder.TransactionVH;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionVH> {

    private Context context;
    private List<Transaction> transactionList;
    private TransactionListener transactionListener;

    public TransactionAdapter(Context context,List<Transaction> transactionList,
                              TransactionListener transactionListener) {
        this.context = context;
        this.transactionList = transactionList;
        this.transactionListener = transactionListener;
    }

    @NonNull
    @Override
    public TransactionVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaction, parent, false);
        TransactionVH vh = new TransactionVH(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionVH holder, int position) {
        final Transaction transaction = transactionList.get(position);

        if (transaction != null){
            holder.tvName.setText(transaction.getUserName());
        }

        holder.tvTransactionId.setText("Transaction ID: "+transaction.getTransactionId());

        // The price is written only when both parts are non-null, joined by one space; currency
        // "USD" and amount "25.00" give "USD 25.00".
        if (transaction.getCurrencyCode() != null && transaction.getFinalAmount()!=null){
            holder.tvPrice.setText(transaction.getCurrencyCode()+" "+transaction.getFinalAmount());
        }

        if (transaction.getTimestamp() != null){
            holder.tvDate.setText(onFormatDate(transaction.getTimestamp()));
        }

        // The handler is replaced on each bind, so a recycled row reports the item it shows now
        // rather than the one it showed before.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transactionListener != null){
                    transactionListener.onClick(position,transaction);
                }
            }
        });

    }

    /**
     * Reads text in the form "yyyy-MM-dd HH:mm:ss" and writes it as day name, day with a trailing
     * comma, month abbreviation, year and time, in the default locale. When parsing fails it
     * prints the stack trace and returns null.
     */
    private String onFormatDate(String date){
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsedDate = null;
        String fDate = null;
        try {
            parsedDate = simpleDateFormat.parse(date);
            SimpleDateFormat newSimpleFormat = new SimpleDateFormat("E dd, MMM yyyy HH:mm:ss");
            fDate = newSimpleFormat.format(parsedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return fDate;
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }
}
