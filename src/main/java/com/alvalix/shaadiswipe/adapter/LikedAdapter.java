/*
 * Shows profiles as image cards with a name and like and close buttons, each card sized from the
 * device width passed in. Taps on the picture, the like button and the close button go to a
 * CustomItemClickListenerLiked with the row's layout position. Changing the list and notifying the
 * adapter is left to the caller.
 */
package com.alvalix.shaadiswipe.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvalix.shaadiswipe.Listener.CustomItemClickListenerLiked;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.models.UserDataModel;

import java.util.List;

public class LikedAdapter extends RecyclerView.Adapter<LikedAdapter.MyViewHolder> {
    Context context;
    List<UserDataModel> userDataModel;
    CustomItemClickListenerLiked listener;
    /**
     * Width in pixels used to size every card.
     */
    int deviceWidth;

    public LikedAdapter(FragmentActivity activity, List<UserDataModel> userDataModel, int deviceWidth, CustomItemClickListenerLiked listener) {
        this.context = activity;
        this.userDataModel = userDataModel;
        this.listener = listener;
        this.deviceWidth = deviceWidth;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_liked_me, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each model must have a non-null image. override(500, 500) decodes at 500 by 500 whatever
        // the card size, and centerCrop fills the cell.
        Glide.with(context)
                .load(userDataModel.get(position).getImage().getImg())
                .thumbnail(0.1f)
                .placeholder(R.color.colorLightGray)
                .override(500, 500)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.imageUser);
        holder.tvName.setText(userDataModel.get(position).getName());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return userDataModel.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView tvName;
        ImageView iv_like, iv_close, imageUser;

        /**
         * Field initializers run after super(view) has set itemView, so this lookup sees the
         * inflated row.
         */
        RelativeLayout relRowLikedMe = (RelativeLayout) itemView.findViewById(R.id.relRowLikedMe);

        public MyViewHolder(final View view) {
            super(view);
            // The cast requires relRowLikedMe's parent to be a FrameLayout. Integer division makes
            // each card half the width wide and three quarters of it tall. A 1080 px width gives
            // 540 by 810, and 1082 gives 541 by 810, since 1082 / 4 is 270.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relRowLikedMe.getLayoutParams();
            params.height = (deviceWidth / 4) * 3;
            params.width = deviceWidth / 2;
            relRowLikedMe.setLayoutParams(params);

            tvName = (CustomTextView) itemView.findViewById(R.id.tvName);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
            imageUser = (ImageView) itemView.findViewById(R.id.imageUser);

            // All three handlers pass the whole row view, not the tapped child, and read the
            // position at tap time.
            imageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TAG", "clicked position:" + getLayoutPosition());
                    listener.onItemClick(view, getLayoutPosition());
                }
            });
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TAG", "Like position:" + getLayoutPosition());
                    listener.onItemLike(view, getLayoutPosition());
                }
            });
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TAG", "Close position:" + getLayoutPosition());
                    listener.onItemClose(view, getLayoutPosition());
                }
            });
        }
    }
}
