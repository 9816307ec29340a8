/*
 * Shows a fixed grid menu of icon-and-label cells built from two parallel arrays, and reports the
 * tapped cell's position to a listener. The adapter itself is the click listener for every cell.
 * onBindViewHolder stores each position as the view's tag, and onClick reads it back, so a cell
 * must be bound before its click can be reported.
 */
package com.cylaria.xhlx.ui.adapter.gridview;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylaria.xhlx.R;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;

public class HomeFragmentMenuAdapter extends RecyclerView.Adapter<HomeFragmentMenuAdapter.HomeMenuViewHolder>
        implements View.OnClickListener {

    /**
     * Icons indexed by position. This array's length sets the item count, so stringList must be at
     * least as long as it.
     */
    private Drawable[] drawableList;
    private String[] stringList;
    private RecycleItemCheckInterface.OnItemCheckListener mOnItemCheckListener;

    public HomeFragmentMenuAdapter(Drawable[] drawableList,
            String[] stringList, RecycleItemCheckInterface.OnItemCheckListener onItemCheckListener) {
        this.drawableList = drawableList;
        this.stringList = stringList;
        mOnItemCheckListener = onItemCheckListener;
    }

    @Override
    public HomeMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fr_home_menu, parent, false);
        itemView.setOnClickListener(this);
        return new HomeMenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HomeMenuViewHolder holder, int position) {
        Drawable drawable = drawableList[position];
        String label = stringList[position];
        // setCompoundDrawables draws with the drawable's current bounds, so they are first set to
        // its minimum size; without bounds the icon would draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //放在左上右下位置
        holder.mMenuTextView.setCompoundDrawables(null, drawable, null, null);
        holder.mMenuTextView.setText(label);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return drawableList.length == 0 ? 0 : drawableList.length;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps do nothing. The tag is the Integer boxed from the bound
        // position.
        if (mOnItemCheckListener != null) {
            mOnItemCheckListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    class HomeMenuViewHolder extends RecyclerView.ViewHolder {
        private TextView mMenuTextView;

        HomeMenuViewHolder(View itemView) {
            super(itemView);
            mMenuTextView = (TextView) itemView.findViewById(R.id.list_item_fr_home_menu_tv);
        }
    }
}
