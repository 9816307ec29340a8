/*
 * Shows the user's travel cards in a RecyclerView. Each row shows a title, an image loaded with
 * Picasso, a detail text and the add time. update replaces the list and redraws. Every row view
 * shares this adapter as its click listener, and the position stored in the item tag lets onClick
 * find the card's bid and pass it, with the position, to the OnItemCheckIDListener.
 */
package com.cylaria.xhlx.ui.adapter.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.UserTravelCardListBean;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;
import com.cylaria.xhlx.utils.StringUtil;

import java.util.List;

/**
 * 个人中心——旅行卡列表
 */

public class UserTravelCardListRecycleViewAdapter extends RecyclerView.Adapter<UserTravelCardListRecycleViewAdapter.UserTravelCardListRecycleViewHolder> implements View.OnClickListener {
    /**
     * Null until update is called; getItemCount counts null as zero rows.
     */
    private List<UserTravelCardListBean> data;
    /**
     * Set in the constructor and called from onClick.
     */
    private RecycleItemCheckInterface.OnItemCheckIDListener mListener;
    /**
     * Passed to Picasso.with for each image load or cancel.
     */
    private Context context;

    public UserTravelCardListRecycleViewAdapter(Context context, RecycleItemCheckInterface.OnItemCheckIDListener onItemCheckIDListener) {
        this.mListener = onItemCheckIDListener;
        this.context = context;
    }

    public void update(List<UserTravelCardListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public UserTravelCardListRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_travel_card, parent, false);
        // The listener is attached once per created view; each click is resolved through the
        // position tag set on bind.
        view.setOnClickListener(this);
        return new UserTravelCardListRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserTravelCardListRecycleViewHolder holder, int position) {
        UserTravelCardListBean userTravelCardListBean = data.get(position);
        // String.valueOf turns a null title object into the text null. The detail and add time
        // lines behave the same way.
        holder.mTitleTextView.setText(String.valueOf(userTravelCardListBean.getTitle()));
        String imgurl = userTravelCardListBean.getImgurl();
        // The image is requested only for a non-empty imgurl, which is appended to a fixed upload
        // prefix. When imgurl is empty, a pending load is cancelled and the placeholder shows, so a
        // recycled row does not keep another card's picture.
        if (!StringUtil.isEmpty(imgurl)) {
            Picasso.with(context)
                    .load("http://upload.example/" + imgurl)
                    .into(holder.mImageView);
        } else {
            Picasso.with(context).cancelRequest(holder.mImageView);
            holder.mImageView.setImageResource(R.drawable.icon_placeholder);
        }
        holder.mBodyTextView.setText(String.valueOf(userTravelCardListBean.getDetail()));
        holder.mDateTextView.setText(String.valueOf(userTravelCardListBean.getAddtime()));
        // The position is stored as an Integer; onClick casts it back to index data.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View view) {
        // The position from the tag selects the card in the current list, and its bid is what the
        // listener receives.
        int position = (Integer) view.getTag();
        String bid = data.get(position).getBid();
        mListener.onItemClick(view, position, bid);
    }

    /**
     * Caches the image view and three text views of one row, found once per created view.
     */
    class UserTravelCardListRecycleViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTitleTextView;
        private TextView mBodyTextView;
        private TextView mDateTextView;

        UserTravelCardListRecycleViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.list_item_user_travel_card_iv);
            mTitleTextView = itemView.findViewById(R.id.list_item_user_travel_card_title_tv);
            mBodyTextView = itemView.findViewById(R.id.list_item_user_travel_card_body_tv);
            mDateTextView = itemView.findViewById(R.id.list_item_user_travel_card_date_tv);
        }
    }
}
