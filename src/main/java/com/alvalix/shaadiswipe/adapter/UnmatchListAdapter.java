/*
 * Shows each reason model as a RecyclerView row, binding its icon resource and message text. Taps
 * are caught by the holder and passed to the shared listener with the row's current adapter
 * position. The caller then looks the reason up in its own list.
 */
package com.alvalix.shaadiswipe.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvalix.shaadiswipe.Listener.CustomItemClickListener;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.models.UnmatchReason;

import java.util.List;

/**
 * The reasons offered for a report, a block or an unmatch: an icon and a text a row.
 */
public class UnmatchListAdapter extends RecyclerView.Adapter<UnmatchListAdapter.MyViewHolder> {
    Activity activity;
    List<UnmatchReason> reasons;
    CustomItemClickListener listener;

    public UnmatchListAdapter(Activity activity, List<UnmatchReason> reasons, CustomItemClickListener listener) {
        this.activity = activity;
        this.reasons = reasons;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_unmatch_reason, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getPhotoId must return a drawable resource id, since it goes straight to
        // setImageResource.
        holder.ivReason.setImageResource(reasons.get(position).getPhotoId());
        holder.tvReason.setText(reasons.get(position).getMsg());
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivReason;
        CustomTextView tvReason;

        /**
         * The click listener is set once per holder rather than on every bind. Because of that it
         * reads getAdapterPosition at click time, which keeps the index right after rows move.
         */
        public MyViewHolder(final View view) {
            super(view);
            ivReason = (ImageView) view.findViewById(R.id.ivReason);
            tvReason = (CustomTextView) view.findViewById(R.id.tvReason);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row that is
                    // being removed, and that value is passed on as is.
                    listener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}
