/*
 * Lists filter thumbnails as images and highlights the chosen one. The chosen index lives in the
 * static ThreeDApplication.SELECTED_FILTER, so other code can read it. A tap stores the index,
 * hands that row's Filter to the FilterCallback, and redraws every row.
 */
package com.cybero.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cybero.ThreeDApplication;
import com.cybero.interfaces.FilterCallback;
import com.cybero.utils.EffectThumbItems;
import com.speedoopapps.dphotocollagemaker.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    private Context mContext;
    private FilterCallback callback;
    private List<EffectThumbItems> thumbItems;

    public FilterAdapter(Context mContext, FilterCallback callback, List<EffectThumbItems> thumbItems) {
        this.mContext = mContext;
        this.callback = callback;
        this.thumbItems = thumbItems;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_edit_items, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        final EffectThumbItems thumbnailItem = thumbItems.get(position);

        // Every bind sets the background in both branches, since a recycled row keeps whatever it
        // had last.
        if (ThreeDApplication.SELECTED_FILTER == position) {
            holder.ivFilter.setBackgroundResource(R.color.colorAccent);
        } else {
            holder.ivFilter.setBackgroundResource(android.R.color.white);
        }

        holder.ivFilter.setImageBitmap(thumbnailItem.image);
        holder.ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the callback runs, so anything the callback triggers already sees
                // the new index.
                ThreeDApplication.SELECTED_FILTER = position;
                callback.applyFilter(thumbnailItem.filter);
                // Redraws all rows so the old highlight is cleared and the new one drawn.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbItems.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private ImageView ivSelected, ivFilter;

        public Holder(View itemView) {
            super(itemView);
            ivFilter = (ImageView) itemView.findViewById(R.id.ivFrames);
        }
    }
}
