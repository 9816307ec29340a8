/*
 * Shows a list of menu rows, each with an icon beside its name, and forwards taps to a listener
 * together with the tapped row's card type. The list is supplied later through updata, so the
 * adapter is empty until then. Each row view gets the adapter as its click handler, and the bound
 * position is stored as the view tag. onClick reads that tag back to look up the row's card type
 * before notifying the listener. Only the first row shows an extra action label, whose text
 * depends on that row's card type.
 */
package com.cylaria.xhlx.ui.adapter.recycle.home;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.main.MyMenuListBean;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;

import java.util.List;

public class MyMenuListAdapter extends RecyclerView.Adapter<MyMenuListAdapter.MyMenuListViewHolder>
        implements View.OnClickListener{

    /**
     * Receives (position, cardType) for every tapped row; it is supplied once in the constructor.
     */
    private RecycleItemCheckInterface.OnViewCheckForTypeListener mListener;

    /**
     * Stays null until updata is called, and getItemCount reports 0 while it is null.
     */
    private List<MyMenuListBean>data;

    public MyMenuListAdapter(RecycleItemCheckInterface.OnViewCheckForTypeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Stores the caller's list reference itself and redraws every row. Later edits to that list
     * only appear after another notify call.
     */
    public void updata(List<MyMenuListBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyMenuListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_menu_list, parent, false);
        // One handler serves all rows; the row is identified by the tag set in onBindViewHolder.
        mView.setOnClickListener(this);
        return new MyMenuListViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyMenuListViewHolder holder, int position) {
        MyMenuListBean bean = data.get(position);

        // Recycled views may come from row 0, so other rows must hide the label explicitly. Card
        // type 0 gets the first text and any other value gets the second.
        if (position == 0) {
            int cardType = bean.getCardType();
            holder.mDisplayTextView.setVisibility(View.VISIBLE);
            if (cardType==0){
                holder.mDisplayTextView.setText("立即获取");
            }else {
                holder.mDisplayTextView.setText("立即查看");
            }

        }else{
            holder.mDisplayTextView.setVisibility(View.GONE);
        }

        Drawable drawable = bean.getDrawable();
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so bounds are
        // set to the drawable's minimum size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());

        holder.mMenuNameTextView.setCompoundDrawables(drawable, null, null, null);
        holder.mMenuNameTextView.setText(bean.getName());

        // Boxed as an Integer; onClick unboxes it, so every bound row view carries this tag.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        int clickPosition = (int) v.getTag();
        // For example, a tap on the row bound at position 2 sends onViewClick(2,
        // data.get(2).getCardType()).
        mListener.onViewClick(clickPosition,data.get(clickPosition).getCardType());
    }


    class MyMenuListViewHolder extends RecyclerView.ViewHolder{

        private TextView mMenuNameTextView;
        private TextView mDisplayTextView;

        MyMenuListViewHolder(View itemView) {
            super(itemView);
            mMenuNameTextView = (TextView) itemView.findViewById(R.id.list_item_my_menu_name_tv);
            mDisplayTextView = (TextView) itemView.findViewById(R.id.list_item_my_menu_display_tv);
        }
    }
}
