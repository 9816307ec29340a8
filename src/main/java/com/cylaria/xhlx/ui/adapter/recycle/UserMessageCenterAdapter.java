/*
 * Shows the message centre entry list, a RecyclerView whose rows stand for the platform notices
 * and the personal messages. Every row view shares this adapter as its click listener.
 * onBindViewHolder stores the row position in the item view's tag, and onClick reads it back to
 * report the click to the OnItemCheckListener given at construction. Row content depends on
 * position: rows 0 and 1 each get a fixed icon, a fixed heading and the message's title, and the
 * extra view is visible only on row 0. The time comes from create_time on any row.
 */
package com.cylaria.xhlx.ui.adapter.recycle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
 * 消息中心列表
 */

public class UserMessageCenterAdapter extends RecyclerView.Adapter<UserMessageCenterAdapter.UserMessageCenterHolder> implements View.OnClickListener {
    /**
     * Null until update is called; getItemCount counts null as an empty list.
     */
    private List<MessageDetails> data;
    /**
     * May be null, in which case onClick ignores clicks.
     */
    private RecycleItemCheckInterface.OnItemCheckListener mListener;
    /**
     * Used to reach the resources that supply the row icons.
     */
    private Context context;

    public UserMessageCenterAdapter(Context context, RecycleItemCheckInterface.OnItemCheckListener onItemCheckListener) {
        this.mListener = onItemCheckListener;
        this.context = context;
        notifyDataSetChanged();
    }

    public void update(List<MessageDetails> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public UserMessageCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_message_center, parent, false);
        // The listener is attached once per created view, not on each bind. The position it
        // reports comes from the tag set in onBindViewHolder, so it follows whichever row the view
        // currently shows.
        view.setOnClickListener(this);
        return new UserMessageCenterHolder(view);
    }

    @Override
    public void onBindViewHolder(UserMessageCenterHolder holder, int position) {
        MessageDetails messageDetails = data.get(position);
        // The time is set only when create_time is present and converts without throwing.
        // Otherwise the time view is left empty, so a recycled row shows no other message's time.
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
        Resources resources = context.getResources();
        // Only positions 0 and 1 set the icon, heading, body and extra view. A row at position 2
        // or later keeps whatever its reused view last held for these.
        if (position == 0) {
            Drawable drawable = resources.getDrawable(R.drawable.icon_msg_center_1);
            holder.mImageView.setImageDrawable(drawable);
            holder.view.setVisibility(View.VISIBLE);
            holder.mTitleTextView.setText("平台公告");
            holder.mBodyTextView.setText(String.valueOf(messageDetails.getTitle()));
        } else if (position == 1) {
            Drawable drawable = resources.getDrawable(R.drawable.icon_msg_center_2);
            holder.mImageView.setImageDrawable(drawable);
            holder.view.setVisibility(View.GONE);
            holder.mTitleTextView.setText("个人消息");
            holder.mBodyTextView.setText(String.valueOf(messageDetails.getTitle()));
        }
        // The position is stored boxed as an Integer, and onClick casts it back, so the tag must
        // stay an Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View view) {
        // The clicked view is the item view the listener was attached to, so its tag is the
        // position written at bind time.
        int position = (Integer) view.getTag();
        if (mListener != null) {
            mListener.onItemClick(view, position);
        }
    }

    /**
     * Caches the child views of one row. The field view is the extra view that is shown for row 0
     * and hidden for row 1.
     */
    class UserMessageCenterHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTitleTextView;
        private TextView mTimeTextView;
        private TextView mBodyTextView;
        private View view;

        UserMessageCenterHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.list_item_user_message_center_iv);
            mTitleTextView = itemView.findViewById(R.id.list_item_user_message_center_title_tv);
            mTimeTextView = itemView.findViewById(R.id.list_item_user_message_center_time_tv);
            mBodyTextView = itemView.findViewById(R.id.list_item_user_message_center_body_tv);
            view = itemView.findViewById(R.id.list_item_user_message_center_view);
        }
    }
}
