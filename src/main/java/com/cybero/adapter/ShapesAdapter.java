package com.cybero.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cybero.ThreeDApplication;
import com.cybero.activity.ImageProcessActivity;
import com.speedoopapps.dphotocollagemaker.R;

/**
 * Row of frames. The highlighted one is the index in the static ThreeDApplication.SELECTED_FRAME,
 * -1 for none.
 */
public class ShapesAdapter extends RecyclerView.Adapter<ShapesAdapter.Holder> {

    private static final int[] FRAMES = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4};

    private Context mContext;

    /**
     * The context must be the ImageProcessActivity that shows the frame.
     */
    public ShapesAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_edit_items, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        if (ThreeDApplication.SELECTED_FRAME == position) {
            holder.ivFrame.setBackgroundResource(R.color.colorAccent);
        } else {
            holder.ivFrame.setBackgroundResource(android.R.color.white);
        }

        holder.ivFrame.setImageResource(FRAMES[position]);
        holder.ivFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThreeDApplication.SELECTED_FRAME = position;
                ((ImageProcessActivity) mContext).setFrame(FRAMES[position]);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return FRAMES.length;
    }

    public class Holder extends RecyclerView.ViewHolder {

        private ImageView ivFrame;

        public Holder(View itemView) {
            super(itemView);
            ivFrame = (ImageView) itemView.findViewById(R.id.ivFrames);
        }
    }
}
