/*
 * Shows a conversation as rows that are either outgoing or incoming bubbles, decided per message
 * by comparing its sender id with the id of the customer stored as JSON in shared preferences.
 * Each bubble is either a text message with an HH:mm time or, for message type "1", a location
 * icon whose tap goes to ChatListener.onClickLoc with the row position and message. The formatting
 * helper turns the stored "yyyy-MM-dd HH:mm:ss" timestamp into hours and minutes.
 */
package com.ixmerix.autoglowtechnician.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.listener.ChatListener;
import com.ixmerix.autoglowtechnician.model.Chat;
import com.ixmerix.autoglowtechnician.model.Customer;
import com.ixmerix.autoglowtechnician.viewholder.ChatVH;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatVH> {
    private Context context;
    private List<Chat> chatList;
    private Customer customer;
    private ChatListener chatListener;

    public ChatAdapter(Context context, List<Chat> chatList, ChatListener chatListener) {
        this.context = context;
        this.chatList = chatList;
        this.chatListener = chatListener;
    }

    @NonNull
    @Override
    public ChatVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat, parent, false);
        return new ChatVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatVH holder, final int position) {

        // The customer is reread from the "sp_customer" entry and parsed with Gson on every bind,
        // so each bind sees the currently saved profile.
        SharedPreferences spCustomer = context.getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String customerJson = spCustomer.getString("sp_customer", "");
        customer = gson.fromJson(customerJson, Customer.class);

        final Chat chat = chatList.get(position);
        if (chat != null) {

            // A case-insensitive id match selects the send layout and anything else is drawn as
            // received; exactly one of the two containers is visible per row.
            if (chat.getSenderId().equalsIgnoreCase(customer.getCustomerId())) {

                holder.llSend.setVisibility(View.VISIBLE);
                holder.llReceive.setVisibility(View.GONE);

                // Type "0" is text: message and time shown, location icon hidden. Type "1" hides
                // text and time and shows the icon. Other types change no child visibility.
                if (chat.getMessageType().equalsIgnoreCase("0")) {
                    holder.tvSendMessage.setText(chat.getMessage());
                    holder.tvSendTime.setText(onFormatDate(chat.getTimestamp()));
                    holder.tvSendMessage.setVisibility(View.VISIBLE);
                    holder.tvSendTime.setVisibility(View.VISIBLE);
                    holder.ivSendLocation.setVisibility(View.GONE);
                } else if (chat.getMessageType().equalsIgnoreCase("1")) {
                    holder.tvSendMessage.setVisibility(View.GONE);
                    holder.tvSendTime.setVisibility(View.GONE);
                    holder.ivSendLocation.setVisibility(View.VISIBLE);
                }
            } else {

                holder.llSend.setVisibility(View.GONE);
                holder.llReceive.setVisibility(View.VISIBLE);
                if (chat.getMessageType().equalsIgnoreCase("0")) {
                    holder.tvMessage.setText(chat.getMessage());
                    holder.tvTime.setText(onFormatDate(chat.getTimestamp()));
                    holder.tvMessage.setVisibility(View.VISIBLE);
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.ivLocation.setVisibility(View.GONE);
                } else if (chat.getMessageType().equalsIgnoreCase("1")) {
                    holder.tvMessage.setVisibility(View.GONE);
                    holder.tvTime.setVisibility(View.GONE);
                    holder.ivLocation.setVisibility(View.VISIBLE);
                }
            }
        }

        // Both icons get the same callback with the position and message captured at bind time;
        // only the icon in the visible container, for type "1", is shown.
        holder.ivSendLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatListener != null) {
                    chatListener.onClickLoc(position, chat);
                }
            }
        });

        holder.ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatListener != null) {
                    chatListener.onClickLoc(position, chat);
                }
            }
        });
    }

    /**
     * Parses the input with the pattern yyyy-MM-dd HH:mm:ss in the default time zone and reformats
     * it as HH:mm, so a time part of 14:05:30 becomes "14:05". On ParseException the stack trace
     * is printed and null is returned, which the TextView shows as empty.
     */
    private String onFormatDate(String indate) {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateToReturn = null;

        try {
            Date d = simpleDateFormat.parse(indate);
            dateToReturn = new SimpleDateFormat("HH:mm").format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToReturn;
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }
}
