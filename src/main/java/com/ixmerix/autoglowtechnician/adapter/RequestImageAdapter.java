/*
 * Shows request images, one per row, by loading each item's full URL into the row's ImageView with
 * Glide; rows have no click handling.
 */
package com.ixmerix.autoglowtechnician.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerix.autoglowtechnician.R;
import com.ixmerix.autoglowtechnician.model.RequestImage;
import com.ixmerix.autoglowtechnician.viewholder.RequestImageVH;
import com.bumptech.glide.Glide;

import java.util.List;

public class RequestImageAdapter extends RecyclerView.Adapter<RequestImageVH> {
    private Context context;
    List<RequestImage> requestImageList;

    public RequestImageAdapter(Context context, List<RequestImage> requestImageList) {
        this.context = context;
        this.requestImageList = requestImageList;
    }

    @NonNull
    @Override
    public RequestImageVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_request_image, parent, false);
        return new RequestImageVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestImageVH holder, int position) {
        RequestImage requestImage = requestImageList.get(position);
        if (requestImage != null) {
            // Items without a full URL skip loading entirely.
            if (requestImage.getFileFullUrl() != null) {
                // Glide fetches and decodes the image off the main thread, sets it on the view and
                // ties the request to the given context.
                Glide.with(context).load(requestImage.getFileFullUrl()).into(holder.ivImages);
            }
        }
    }

    @Override
    public int getItemCount() {
        return requestImageList.size();
    }
}
