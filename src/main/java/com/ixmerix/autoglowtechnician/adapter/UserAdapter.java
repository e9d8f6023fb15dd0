/*
 * Lists chat users as row_user rows with their name, their last message and a round profile
 * picture loaded by Glide, and sends taps to the UserListener as onClickChat with the user and
 * position. The picture comes from the profile image path unless that path is null, empty or ends
 * in "/". In those cases the user's default image is loaded instead.
 */
package com.ixmerix.autoglowtechnician.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.listener.UserListener;
import com.ixmerix.autoglowtechnician.model.User;
import com.ixmerix.autoglowtechnician.viewholder.UserVH;
import com.bumptech.glide.Glide;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserVH> {

    private Context context;
    private List<User> userList;
    private UserListener userListener;
    private String totalCount;

    public UserAdapter(Context context,List<User> userList,String totalCount,
                       UserListener userListener) {
        this.context = context;
        this.userList = userList;
        this.totalCount = totalCount;
        this.userListener = userListener;
    }

    @NonNull
    @Override
    public UserVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user,parent,false);
        UserVH vh = new UserVH(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull UserVH holder, int position) {
        final User user = userList.get(position);
        if (user != null){
            holder.tvName.setText(user.getUserName());
            holder.tvMessage.setText(user.getLastMessage());

            // Glide loads into the same image view on each bind, so a recycled row's earlier image
            // request is replaced by the new one.
            if (user.getProfileImage() != null){
                // An empty path, or one ending in "/", carries no file name, so the default image
                // is loaded instead.
                String lastChar = user.getProfileImage().isEmpty() ? "/" : user.getProfileImage().substring(user.getProfileImage().length() -1);
                if (lastChar.equalsIgnoreCase("/")){
                    Glide.with(context).load(user.getDefaultImage()).into(holder.civProfile);
                }else {
                    Glide.with(context).load(user.getProfileImage()).into(holder.civProfile);
                }
            }else {
                Glide.with(context).load(user.getDefaultImage()).into(holder.civProfile);
            }
        }

        // The click handler is set even when the list entry is null, in which case the listener is
        // called with a null user.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userListener != null){
                    userListener.onClickChat(user, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
}
