/*
 * Lists a user's orders in a RecyclerView with image, title, date and a status label; the label's
 * text and color and the "more" control depend on the order status code. update stores the list
 * and notifies. onBindViewHolder resets the "more" view to enabled, applies the case for the
 * status, and then installs a listener that passes the row's position, id and status to
 * OnLoadMoreIDListener. Here only the "more" view gets a click listener; the item view itself gets
 * none.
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
import com.cylaria.xhlx.bean.OrderDetails;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private RecycleItemCheckInterface.OnLoadMoreIDListener mListener;
    //list数据
    private List<OrderDetails> data;
    /**
     * Used for Picasso loads and for reading status colors from resources.
     */
    private Context context;

    public OrderAdapter(Context ctx, RecycleItemCheckInterface.OnLoadMoreIDListener listener) {
        context = ctx;
        mListener = listener;
    }

    /**
     * 供外界调用，更新数据(刷新)
     *
     * @param orders 订单datas
     */
    public void update(List<OrderDetails> orders) {
        data = orders;
        notifyDataSetChanged();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_order, parent, false);
        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        // data comes from update; getItemCount returns zero until then, so no bind happens without
        // a list.
        OrderDetails orderDetails = data.get(position);
        String imgurl = orderDetails.getImgurl();
        // Only a null path cancels a pending load and shows the placeholder; an empty path still
        // triggers a load of the bare base URL.
        if (imgurl != null) {
            Picasso.with(context).
                    load("http://upload.example/" + imgurl).
                    error(R.drawable.icon_preview_error).
                    into(holder.mImageView);
        } else {
            Picasso.with(context).cancelRequest(holder.mImageView);
            holder.mImageView.setImageResource(R.drawable.icon_placeholder);
        }
        // If a getter returns a null reference, String.valueOf shows it as the text "null".
        holder.mTitleTextView.setText(String.valueOf(orderDetails.getDetail()));
        holder.mDateTextView.setText(String.valueOf(orderDetails.getAddtime()));
        // Captured as final locals so the click listener below sends this bind's values, not
        // values read later from data.
        final int orderStatus = orderDetails.getOrder_status();
        final String id = orderDetails.getId();
        // Statuses 9, 11 and any value without a case get no label and no "more", so a reused
        // holder does not keep the previous row's.
        holder.mMoreView.setEnabled(true);
        switch (orderStatus) {
            // Statuses 1, 2, 3, 5 and 13 use the blue color, while 4, 6, 7, 8, 10 and 12 use
            // orange. The "more" text is visible for every listed status except 8 and 10.
            case 1:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_blue));
                holder.mStatusTextView.setText("审核中");
                holder.mMoreTextView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_blue));
                holder.mStatusTextView.setText("审核通过等待签约");
                holder.mMoreTextView.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_blue));
                holder.mStatusTextView.setText("放款中");
                holder.mMoreTextView.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_orange));
                holder.mStatusTextView.setText("还款中");
                holder.mMoreTextView.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_blue));
                holder.mStatusTextView.setText("已结清");
                holder.mMoreTextView.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_orange));
                holder.mStatusTextView.setText("资料不清请重新上传图片");
                holder.mMoreTextView.setVisibility(View.VISIBLE);
                break;
            case 7:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_orange));
                holder.mStatusTextView.setText("审核未通过");
                holder.mMoreTextView.setVisibility(View.VISIBLE);
                break;
            case 8:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_orange));
                holder.mStatusTextView.setText("取消借款");
                holder.mMoreTextView.setVisibility(View.INVISIBLE);
                // Disabling stops clicks on the "more" view; every bind enables it first, so a
                // recycled holder does not keep it disabled.
                holder.mMoreView.setEnabled(false);
                break;
            // Like status 8, status 10 hides the "more" text and disables the "more" view.
            case 10:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_orange));
                holder.mStatusTextView.setText("开户失败");
                holder.mMoreTextView.setVisibility(View.INVISIBLE);
                holder.mMoreView.setEnabled(false);
                break;
            case 12:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_orange));
                holder.mStatusTextView.setText("仲裁立案");
                holder.mMoreTextView.setVisibility(View.VISIBLE);
                break;
            case 13:
                holder.mStatusTextView.setTextColor(context.getResources().getColor(R.color.theme_blue));
                holder.mStatusTextView.setText("资金到账提现");
                holder.mMoreTextView.setVisibility(View.VISIBLE);
                break;
            // The text color stays as the previous bind left it, but the label is empty, so the
            // color does not show.
            default:
                holder.mStatusTextView.setText("");
                holder.mMoreTextView.setVisibility(View.INVISIBLE);
                break;
        }

        // A new listener replaces the previous one on every bind. For example, with an order at
        // position 2 with id "a" and status 4, a tap calls onItemClick(2, "a", 4). While the view
        // is disabled (status 8 or 10), it ignores taps. mListener must be non-null.
        holder.mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position, id, orderStatus);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until update is first called.
        if (data == null) return 0;
        return data.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mTitleTextView;
        private TextView mDateTextView;
        private TextView mStatusTextView;
        private TextView mMoreTextView;
        /**
         * The view that takes "more" clicks. Its enabled state is set separately from
         * mMoreTextView's visibility.
         */
        private View mMoreView;


        OrderViewHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.list_item_order_iv);
            mTitleTextView = (TextView) itemView.findViewById(R.id.list_item_order_title_tv);
            mDateTextView = (TextView) itemView.findViewById(R.id.list_item_order_date_tv);
            mStatusTextView = (TextView) itemView.findViewById(R.id.list_item_order_status_tv);
            mMoreTextView = (TextView) itemView.findViewById(R.id.list_item_order_more_tv);
            mMoreView = itemView.findViewById(R.id.list_item_order_more);
        }
    }
}
