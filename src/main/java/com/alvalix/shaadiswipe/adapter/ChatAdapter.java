/*
 * Binds a list of chat Message objects to row_chat_list rows, each holding a left bubble, a right
 * bubble and a date header. onBindViewHolder picks the bubble by comparing the message's receiver
 * with receiverID and loads the matching avatar URL through Glide. It then shows the date header
 * only where the day changes from the row before. The message list is held by reference, so after
 * changing it the caller must call the adapter's notify methods.
 */
package com.alvalix.shaadiswipe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.models.Message;
import com.alvalix.shaadiswipe.support.SupportedClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.PersonViewHolder> {
    ArrayList<Message> chat;
    Context context;
    /**
     * Avatar URL drawn on every left-side row.
     */
    String userPic;
    /**
     * Avatar URL drawn on every right-side row.
     */
    String userPicRight;
    /**
     * Messages whose receiver equals this id, ignoring case, go in the right bubble; all others go
     * in the left one.
     */
    String receiverID;

    public ChatAdapter(ArrayList<Message> chats, String userPic, String userPicRight, String receiverID, Context mContext) {
        chat = chats;
        this.userPic = userPic;
        this.userPicRight = userPicRight;
        this.context = mContext;
        this.receiverID = receiverID;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_chat_list, viewGroup, false);
        PersonViewHolder pvh = new PersonViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {
        // Both branches set the visibility of every container because rows are recycled. relDate
        // is hidden here and shown again below only when a header is due.
        if (chat.get(i).getRecever().equalsIgnoreCase(receiverID)) {
            personViewHolder.relLeft.setVisibility(View.GONE);
            personViewHolder.relRight.setVisibility(View.VISIBLE);
            personViewHolder.relDate.setVisibility(View.GONE);
            personViewHolder.txtRightMessage.setText(chat.get(i).getMessage());

            // The placeholder shows until the image loads, and thumbnail(0.1f) first draws a
            // preview at a tenth of the size.
            Glide.with(context)
                    .load(userPicRight)
                    .placeholder(R.drawable.ic_user)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .dontAnimate()
                    .into(personViewHolder.imgRightUser);

            personViewHolder.txtRight_time.setText(chat.get(i).getTime());
        } else {

            personViewHolder.relLeft.setVisibility(View.VISIBLE);
            personViewHolder.relRight.setVisibility(View.GONE);
            personViewHolder.relDate.setVisibility(View.GONE);
            personViewHolder.txtLeftMessage.setText(chat.get(i).getMessage());
            personViewHolder.txtLeft_time.setText(chat.get(i).getTime());

            Glide.with(context)
                    .load(userPic)
                    .placeholder(R.drawable.ic_user)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .dontAnimate()
                    .into(personViewHolder.imgLeftUser);
        }

        // A date header appears at position 0 and wherever a message's date string differs,
        // ignoring case, from the one before it. For dates A, A, B, the headers show on rows 0 and
        // 2. Dates are compared as raw strings; they are formatted only for display.
        if (i != 0) {
            int oldposition = i - 1;
            if (!chat.get(i).getDate().equalsIgnoreCase(chat.get(oldposition).getDate())) {
                personViewHolder.relDate.setVisibility(View.VISIBLE);
                personViewHolder.text_date.setText(SupportedClass.getDateInDD_MMM_YYYYFormat(chat.get(i).getDate()));
            }
        } else if (i == 0) {
            personViewHolder.relDate.setVisibility(View.VISIBLE);
            personViewHolder.text_date.setText(SupportedClass.getDateInDD_MMM_YYYYFormat(chat.get(i).getDate()));
        } else {
            personViewHolder.relDate.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return chat.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding never repeats findViewById.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtLeftMessage;
        CustomTextView txtRightMessage;
        CustomTextView txtRight_time;
        CustomTextView txtLeft_time;
        CustomTextView text_date;
        RelativeLayout relLeft;
        RelativeLayout relRight;
        RelativeLayout relDate;
        CircleImageView imgLeftUser;
        CircleImageView imgRightUser;

        PersonViewHolder(View itemView) {
            super(itemView);
            txtLeftMessage = (CustomTextView) itemView.findViewById(R.id.txtLeft_message);
            txtRightMessage = (CustomTextView) itemView.findViewById(R.id.txtRight_message);
            txtRight_time = (CustomTextView) itemView.findViewById(R.id.txtRight_time);
            txtLeft_time = (CustomTextView) itemView.findViewById(R.id.txtLeft_time);
            text_date = (CustomTextView) itemView.findViewById(R.id.text_date);
            relLeft = (RelativeLayout) itemView.findViewById(R.id.relLeft);
            relRight = (RelativeLayout) itemView.findViewById(R.id.relRight);
            relDate = (RelativeLayout) itemView.findViewById(R.id.relDate);
            imgLeftUser = (CircleImageView) itemView.findViewById(R.id.img_left_user);
            imgRightUser = (CircleImageView) itemView.findViewById(R.id.img_right_user);
        }
    }
}
