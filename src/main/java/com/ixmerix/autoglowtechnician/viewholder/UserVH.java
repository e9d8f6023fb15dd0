/*
 * Holds the four views of a chat-partner row. It looks them up once when the row is created so
 * that binding reuses them.
 */
package com.ixmerix.autoglowtechnician.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.autoglowtechnician.R;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Chat partner row: photo, name and last message, with the whole row clickable.
 */
public class UserVH extends RecyclerView.ViewHolder {
    public final TextView tvName;
    public final TextView tvMessage;
    public final CircularImageView civProfile;
    public final LinearLayout llContainer;

    public UserVH(@NonNull View itemView) {
        super(itemView);

        tvName = itemView.findViewById(R.id.tv_name);
        tvMessage = itemView.findViewById(R.id.tv_message);
        // Typed as the library's circular image view, so the layout's view with this id must be of
        // that class or the assignment throws.
        civProfile = itemView.findViewById(R.id.civ_profile);
        llContainer = itemView.findViewById(R.id.ll_container);
    }
}
