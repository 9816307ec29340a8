/*
 * Lists travel goods in a RecyclerView with image, title and price, and reports the tapped item's
 * position and id to a listener. updata stores the list and notifies. Each bind tags the item view
 * with its position, and the adapter, which is the click listener for every item, reads the tag to
 * fetch the id from the current list.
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
import com.cylaria.xhlx.bean.HomeGoodDetailsBean;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;
import com.cylaria.xhlx.utils.StringUtil;

import java.util.List;

public class HomeTravelListAdapter extends RecyclerView.Adapter<HomeTravelListAdapter.HomeTravelListViewHolder>
        implements View.OnClickListener {

    private RecycleItemCheckInterface.OnItemCheckIDListener mListener;
    /**
     * Held by reference from updata; it is null until the first call, which gives zero items.
     */
    private List<HomeGoodDetailsBean> data;
    private Context context;

    public HomeTravelListAdapter(Context ctx, RecycleItemCheckInterface.OnItemCheckIDListener listener) {
        mListener = listener;
        context = ctx;
    }

    /**
     * 供外界调用，更新数据(刷新)
     *  @param goodsList 商品datas
     */
    public void updata(List<HomeGoodDetailsBean> goodsList) {
        data = goodsList;
        notifyDataSetChanged();
    }

    @Override
    public HomeTravelListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_home_travel_list, parent, false);
        itemView.setOnClickListener(this);
        return new HomeTravelListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HomeTravelListViewHolder holder, int position) {
        HomeGoodDetailsBean homeGoodDetailsBean = data.get(position);
        // A null entry skips text and image binding, but the position tag below is still set.
        if (homeGoodDetailsBean != null) {
            holder.mTitleTextView.setText(String.valueOf(homeGoodDetailsBean.getDetail()));
            holder.mPriceTextView.setText(String.valueOf(homeGoodDetailsBean.getMoney()));
            String imgurl = homeGoodDetailsBean.getImg_url();
            // With a path, the image is loaded from the upload base URL plus the path. With no
            // path, as StringUtil.isEmpty judges it, any pending load for this view is cancelled
            // and the placeholder shows, so a reused holder does not keep another item's picture.
            if (!StringUtil.isEmpty(imgurl)) {
                Picasso.with(context)
                        .load("http://upload.example/" + imgurl)
                        .into(holder.mImageView);
            } else {
                Picasso.with(context).cancelRequest(holder.mImageView);
                holder.mImageView.setImageResource(R.drawable.icon_placeholder);
            }
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from the last bind. The id is read from data at tap time, so
        // it comes from whatever list updata last set.
        int position = (int) v.getTag();
        mListener.onItemClick(v, position, data.get(position).getId());
    }

    class HomeTravelListViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mTitleTextView;
        private TextView mPriceTextView;

        public HomeTravelListViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.list_item_travel_iv);
            mTitleTextView = (TextView) itemView.findViewById(R.id.list_item_travel_title_tv);
            mPriceTextView = (TextView) itemView.findViewById(R.id.list_item_travel_price_tv);
        }
    }
}
