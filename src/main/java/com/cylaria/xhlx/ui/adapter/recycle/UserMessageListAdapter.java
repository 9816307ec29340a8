/*
 * Lists messages in one of two modes, chosen by the type passed to the constructor. Type 1 uses
 * the platform-message layout with click handling, and any other type uses the user-message layout
 * without it. Because type sets the view type of every row, one adapter instance never mixes
 * layouts. Binding fills the title and time on all rows and the content only for type 2. Clicks
 * report the row position and the message id to the OnItemCheckIDListener.
 */
package com.cylaria.xhlx.ui.adapter.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.MessageDetails;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;
import com.cylaria.xhlx.utils.DateFormatUtil;

import java.util.List;

/**
 * 个人中心消息列表
 */

public class UserMessageListAdapter extends RecyclerView.Adapter<UserMessageListAdapter.UserMessageListHolder> implements View.OnClickListener {
    private List<MessageDetails> data;
    /**
     * Fixed at construction and read by getItemViewType, onBindViewHolder and onClick.
     */
    private int type;
    /**
     * Stays null with the one-argument constructor, in which case onClick does nothing even for
     * type 1.
     */
    private RecycleItemCheckInterface.OnItemCheckIDListener mListener;

    public UserMessageListAdapter(int type) {
        this.type = type;
    }

    public UserMessageListAdapter(int type, RecycleItemCheckInterface.OnItemCheckIDListener onItemCheckIDListener) {
        this.type = type;
        this.mListener = onItemCheckIDListener;
    }

    public void update(List<MessageDetails> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * The result ignores position and depends only on type. For example, type 1 gives 1, type 2
     * gives 2 and type 3 gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.type == 1) {
            return 1;
        } else if (this.type == 2) {
            return 2;
        }
        return 0;
    }

    @Override
    public UserMessageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only view type 1 rows get the click listener, so for other types no row view calls
        // onClick.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_message_platform, parent, false);
            view.setOnClickListener(this);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_message_user, parent, false);
        }
        return new UserMessageListHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(UserMessageListHolder holder, int position) {
        MessageDetails messageDetails = data.get(position);
        holder.mTitleTextView.setText(String.valueOf(messageDetails.getTitle()));
        // For types other than 2, the body view is not set here.
        if (type == 2) {
            holder.mBodyTextView.setText(String.valueOf(messageDetails.getContent()));
        }
        // The time is set only when create_time is present and converts without throwing.
        // Otherwise the time view is left empty.
        holder.mTimeTextView.setText("");
        String date = messageDetails.getCreate_time();
        if (date != null) {
            try {
                String time = DateFormatUtil.unixTransferJava(date);
                holder.mTimeTextView.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The position is stored as an Integer so that onClick can cast the tag back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag written at bind time and indexes the current data list
        // to fetch the id handed to the listener.
        if (type == 1) {
            int position = (Integer) view.getTag();
            String id = data.get(position).getId();
            if (mListener != null) {
                mListener.onItemClick(view, position, id);
            }
        }
    }

    class UserMessageListHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTitleTextView;
        private TextView mTimeTextView;
        private TextView mBodyTextView;

        /**
         * Looks up the same four ids in whichever layout was inflated.
         */
        UserMessageListHolder(View itemView, int viewType) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.list_item_user_message_iv);
            mTitleTextView = itemView.findViewById(R.id.list_item_user_message_title_tv);
            mTimeTextView = itemView.findViewById(R.id.list_item_user_message_time_tv);
            mBodyTextView = itemView.findViewById(R.id.list_item_user_message_body_tv);
        }
    }
}
