/*
 * Shows users in a RecyclerView with two kinds of row, chosen by name. Entries named "fb",
 * ignoring case, become ad rows; all others become user rows with a photo, "name, age", profession
 * and a super-like button. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder branches on the holder class. Row taps and super-like taps
 * go to the shared listener with the row's current position.
 */
package com.alvalix.shaadiswipe.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvalix.shaadiswipe.Listener.CustomItemClickListenerUserList;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.NativeAdsManager;

import java.util.List;

/**
 * The user list: a row a user with a super-like button, and the ad slots (entries named "fb"),
 * which stay empty while the ads manager has no ad.
 */
public class UserListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type keys returned by getItemViewType and read in onCreateViewHolder; any two distinct
     * ints would work.
     */
    private static final int TYPE_USER = 0;
    private static final int TYPE_AD = 1;
    FragmentActivity activity;
    List<UserDataModel> users;
    CustomItemClickListenerUserList listener;
    NativeAdsManager adsManager;

    public UserListAdapter2(FragmentActivity activity, List<UserDataModel> users, CustomItemClickListenerUserList listener,
                            NativeAdsManager adsManager) {
        this.activity = activity;
        this.users = users;
        this.listener = listener;
        this.adsManager = adsManager;
    }

    @Override
    public int getItemViewType(int position) {
        // The type must agree with the holder class tested in onBindViewHolder, because
        // RecyclerView only reuses a holder for rows of the same type.
        return users.get(position).getName().equalsIgnoreCase("fb") ? TYPE_AD : TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ad, parent, false));
        }
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            // GONE collapses the ad row while no ad is loaded, so the list shows no gap. Nothing
            // else is bound to an ad row here.
            holder.itemView.setVisibility(adsManager != null && adsManager.isLoaded() ? View.VISIBLE : View.GONE);
            return;
        }
        // The cast holds because only TYPE_USER rows are given a UserViewHolder.
        UserViewHolder userHolder = (UserViewHolder) holder;
        UserDataModel user = users.get(position);
        userHolder.txtName.setText(user.getName() + ", " + user.getAge());
        userHolder.txtMsg.setText(user.getProfession());
        // Uses an empty path when the photo list is null or empty, so index 0 is only read when a
        // photo exists; ic_user is the placeholder.
        String photo = user.getImgDataList() != null && user.getImgDataList().size() > 0 ? user.getImgDataList().get(0).getImg() : "";
        Glide.with(activity)
                .load(photo)
                .placeholder(R.drawable.ic_user)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(userHolder.imgProfile);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProfile, ivSuperLike;
        CustomTextView txtName, txtMsg;

        /**
         * Listeners are attached once, when the holder is created, and they read the position at
         * click time, so they follow inserts and removals.
         */
        public UserViewHolder(final View view) {
            super(view);
            imgProfile = (ImageView) view.findViewById(R.id.imgProfile);
            ivSuperLike = (ImageView) view.findViewById(R.id.ivSuperLike);
            txtName = (CustomTextView) view.findViewById(R.id.txtName);
            txtMsg = (CustomTextView) view.findViewById(R.id.txtMsg);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(view, getAdapterPosition());
                }
            });
            ivSuperLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole row view rather than the button, so the listener gets the
                    // same view for both kinds of tap.
                    listener.onSuperLikeClick(view, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Has no fields because ad rows only ever have their visibility set.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }
    }
}
