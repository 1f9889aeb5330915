/*
 * Shows one row per chat conversation: the other user's name, the last message text, an unread dot
 * and the first profile image. The list and the click listener come from the caller. A row tap is
 * passed back with the row's current layout position, so the caller can fetch the conversation
 * with getItem.
 */
package com.alvalix.shaadiswipe.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvalix.shaadiswipe.Listener.CustomItemClickListener;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.models.ChatListModel;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.network.UserHelper;

import java.util.List;

public class ChatUserListAdapter extends RecyclerView.Adapter<ChatUserListAdapter.PersonViewHolder> {
    List<ChatListModel> chatListModels;
    Context context;
    /**
     * Must be non-null, because every row tap calls it.
     */
    CustomItemClickListener listener;

    public ChatUserListAdapter(Activity context, List<ChatListModel> chatListModels, CustomItemClickListener listener) {

        this.chatListModels = chatListModels;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The position must be in range, since there is no bounds check here.
     */
    public ChatListModel getItem(int position) {
        return chatListModels.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list, viewGroup, false);
        PersonViewHolder pvh = new PersonViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {

        // getConnectionUser must be non-null for every item; both the name and the images are read
        // from it.
        personViewHolder.txtName.setText(chatListModels.get(i).getConnectionUser().getName());

        // The unread dot shows only when there is a last message, its is_read flag is 0, and it
        // was sent by someone other than the logged-in user from UserHelper. A user's own unread
        // message shows no dot. Visibility is set on both paths because holders are recycled.
        if (chatListModels.get(i).getLastMsg() != null &&
                chatListModels.get(i).getLastMsg().getIs_read() == 0 &&
                !chatListModels.get(i).getLastMsg().getSender().equalsIgnoreCase(UserHelper.getUserId()))
            personViewHolder.notifierDot.setVisibility(View.VISIBLE);
        else
            personViewHolder.notifierDot.setVisibility(View.GONE);

        // With no last message, the text is cleared as well as hidden, so a recycled row shows
        // nothing stale.
        if(chatListModels.get(i).getLastMsg() == null) {
            personViewHolder.txtMsg.setText("");
            personViewHolder.txtMsg.setVisibility(View.GONE);
        } else {
            personViewHolder.txtMsg.setText(chatListModels.get(i).getLastMsg().getMessage());
            personViewHolder.txtMsg.setVisibility(View.VISIBLE);
        }

        List<ImageModel> imgDataList = chatListModels.get(i).getConnectionUser().getImgDataList();

        // Only the first image is used. A null or empty image list throws inside the try, the
        // exception is logged, and imgUrl stays empty.
        String imgUrl = "";
        try {
            imgUrl = imgDataList.get(0).getImg();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so scrolling
        // back reloads from the cache.
        Glide.with(context)
                .load(imgUrl)
                .placeholder(R.drawable.ic_user)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .into(personViewHolder.imgProfile);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return chatListModels != null ? chatListModels.size() : 0;
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtMsg;
        ImageView imgProfile;
        View notifierDot;

        PersonViewHolder(final View itemView) {
            super(itemView);
            notifierDot = itemView.findViewById(R.id.notifierDot);
            // Hidden at creation; onBindViewHolder decides per row whether it shows.
            notifierDot.setVisibility(View.GONE);
            txtName = (CustomTextView) itemView.findViewById(R.id.txtName);
            txtMsg = (CustomTextView) itemView.findViewById(R.id.txtMsg);
            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so it gives the row's current place
                    // even after the holder has been rebound.
                    listener.onItemClick(itemView, getLayoutPosition());
                }
            });
        }
    }
}
