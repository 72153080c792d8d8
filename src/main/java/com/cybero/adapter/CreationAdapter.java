/*
 * Shows the saved pictures from FileUtils.getGalleryImages as rows, each with an image and a
 * selection checkbox. The hosting MyCreation activity owns the selection: its tempArrayList holds
 * the checked paths, every bind reads it, checkbox clicks add or remove paths, and an image tap
 * asks the activity to open that position.
 */
package com.cybero.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cybero.activity.MyCreation;
import com.cybero.utils.FileUtils;
import com.speedoopapps.dphotocollagemaker.R;

import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.Holder> {

    private Context mContext;
    private MyCreation creation;
    private ArrayList<String> imagePath;

    /**
     * The context must be a MyCreation instance, or the cast throws ClassCastException. imagePath
     * is the same static list FileUtils fills, so later changes made there, such as by deleteFile,
     * show up here.
     */
    public CreationAdapter(Context mContext) {
        this.mContext = mContext;
        this.imagePath = FileUtils.getGalleryImages();
        this.creation = (MyCreation) mContext;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_list_gallary, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        Glide.with(mContext).load(imagePath.get(position))
                .placeholder(R.drawable.loading).into(holder.ivCreation);

        // Rows are recycled, so every bind sets the checkbox in both branches.
        if (creation.tempArrayList.contains(imagePath.get(position))) {
            holder.cbSelectImage.setChecked(true);
        } else {
            holder.cbSelectImage.setChecked(false);
        }

        holder.ivCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creation.creationViewerActivity(position);
            }
        });

        holder.cbSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled when its click listener runs, so this reads the
                // new state.
                boolean isChecked = holder.cbSelectImage.isChecked();
                if (isChecked)
                    creation.tempArrayList.add(imagePath.get(position));
                else
                    creation.tempArrayList.remove(imagePath.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePath.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private ImageView ivCreation;
        private CheckBox cbSelectImage;

        public Holder(View itemView) {
            super(itemView);
            cbSelectImage = (CheckBox) itemView.findViewById(R.id.cbSelectImage);
            ivCreation = (ImageView) itemView.findViewById(R.id.ivCreation);
        }
    }
}
