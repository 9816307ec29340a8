/*
 * Binds a ListView of travel goods, where each row has an image, title, price and an apply button
 * whose tap sends the good's id to an ApplyOrderListener. update swaps in a new list, passes the
 * ListView to the height helper and then notifies. getView reuses rows through a holder kept in
 * each view's tag and reads every row from the shared data list.
 */
package com.cylaria.xhlx.ui.adapter.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.HomeGoodDetailsBean;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.widget.ListViewHeightBasedOnChildrenUtil;

import java.util.List;

public class HomeTravelListViewAdapter extends BaseAdapter {

    private Context context;
    private ApplyOrderListener mListener;
    //list数据
    private List<HomeGoodDetailsBean> data;
    private ListView mListView;

    public HomeTravelListViewAdapter(Context context, ListView listView,
            ApplyOrderListener listener) {
        mListener = listener;
        mListView = listView;
        this.context = context;
    }

    /**
     * 供外界调用，更新数据(刷新)
     *  @param goodsList 商品datas
     */
    public void update(List<HomeGoodDetailsBean> goodsList) {
        // The list is held by reference, so later changes by the caller appear at the next layout.
        data = goodsList;
        ListViewHeightBasedOnChildrenUtil.setListViewHeightBasedOnChildren(mListView);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until update is first called there is no list, so no rows are shown.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so rows are reached only through the list given to
        // update.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeTravelListViewViewHolder holder;
        // A null convertView means a fresh row: it is inflated and its holder is stored as its
        // tag. A recycled row gets that holder back without new findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.list_item_home_travel_list, parent, false);
            holder = new HomeTravelListViewViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeTravelListViewViewHolder) convertView.getTag();
        }
        HomeGoodDetailsBean homeGoodDetailsBean = data.get(position);

        // A null entry skips all binding, and the row is returned as it is.
        if (homeGoodDetailsBean != null) {
            holder.mTitleTextView.setText(String.valueOf(homeGoodDetailsBean.getDetail()));
            holder.mPriceTextView.setText(String.valueOf(homeGoodDetailsBean.getMoney()));
            String imgurl = homeGoodDetailsBean.getImg_url();
            // With no image path a pending load is cancelled and the placeholder shows, so a
            // recycled row does not keep an earlier row's picture.
            if (!StringUtil.isEmpty(imgurl)) {
                // The image path is appended to the upload base URL; if the load fails, the error
                // icon is shown.
                Picasso.with(context)
                        .load("http://upload.example/" + imgurl)
                        .error(R.drawable.icon_preview_error)
                        .into(holder.mImageView);
            } else {
                Picasso.with(context).cancelRequest(holder.mImageView);
                holder.mImageView.setImageResource(R.drawable.icon_placeholder);
            }
            // A new listener replaces the old one on each bind. It looks the id up in data at tap
            // time, so it reads the list that update last set. mListener must be non-null.
            holder.mApplyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.apply(data.get(position).getId());
                }
            });
        }
        return convertView;
    }

    public interface ApplyOrderListener {
        void apply(String id);
    }

    class HomeTravelListViewViewHolder {
        private ImageView mImageView;
        private TextView mTitleTextView;
        private TextView mPriceTextView;
        private TextView mApplyTextView;

        HomeTravelListViewViewHolder(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.list_item_travel_iv);
            mTitleTextView = (TextView) itemView.findViewById(R.id.list_item_travel_title_tv);
            mPriceTextView = (TextView) itemView.findViewById(R.id.list_item_travel_price_tv);
            mApplyTextView = (TextView) itemView.findViewById(R.id.list_item_travel_apply_tv);
        }
    }
}
