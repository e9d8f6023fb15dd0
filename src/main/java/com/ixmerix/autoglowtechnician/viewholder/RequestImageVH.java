/*
 * Holds the single image view of a request-image row, looked up once at construction so binding
 * can load an image into it directly.
 */
package com.ixmerix.autoglowtechnician.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixmerix.autoglowtechnician.R;

public class RequestImageVH extends RecyclerView.ViewHolder {
    public final ImageView ivImages;

    public RequestImageVH(@NonNull View itemView) {
        super(itemView);

        ivImages = itemView.findViewById(R.id.iv_images);
    }
}
