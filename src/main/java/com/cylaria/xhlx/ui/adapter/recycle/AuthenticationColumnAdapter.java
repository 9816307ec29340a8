/*
 * Lists verification items in a RecyclerView, each with its type text and a verified or unverified
 * status, and reports taps together with the item's status flag. update replaces the list and
 * notifies. onBindViewHolder tags each item view with its position, and the adapter, which is the
 * click listener for all items, reads that tag back to find the bean.
 */
package com.cylaria.xhlx.ui.adapter.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.AuthenticationColumnAdapterBean;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;

import java.util.List;

public class AuthenticationColumnAdapter
        extends RecyclerView.Adapter<AuthenticationColumnAdapter.AuthenticationColumnViewHolder>
        implements View.OnClickListener {

    private List<AuthenticationColumnAdapterBean> data;
    private RecycleItemCheckInterface.OnViewCheckForTypeListener mListener;
    /**
     * Used only to read the status colors from resources.
     */
    private Context context;

    public AuthenticationColumnAdapter(Context ctx,
            RecycleItemCheckInterface.OnViewCheckForTypeListener listener) {
        mListener = listener;
        context = ctx;
    }

    /**
     * 供外界调用，更新数据(刷新)
     *
     * @param columns 认证项datas
     */
    public void update(List<AuthenticationColumnAdapterBean> columns) {
        data = columns;
        notifyDataSetChanged();
    }

    @Override
    public AuthenticationColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_authentication_column, parent, false);
        itemView.setOnClickListener(this);
        return new AuthenticationColumnViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AuthenticationColumnViewHolder holder, int position) {
        AuthenticationColumnAdapterBean authenticationColumnAdapterBean = data.get(position);
        holder.mBodyTextView.setText(authenticationColumnAdapterBean.getAuthenticationType());
        // Only a flag of exactly 1 counts as verified; 0, 2 or any other value shows the
        // unverified label.
        if (authenticationColumnAdapterBean.getAuthenticationSuccess() == 1) {
            changeStatus(holder.mIsSuccessTextView, true);
        } else {
            changeStatus(holder.mIsSuccessTextView, false);
        }
        holder.itemView.setTag(position);
    }

    /**
     * Sets both text and color on every call, so a recycled holder never keeps the look of the
     * other state.
     */
    private void changeStatus(TextView textView, boolean isSuccess) {
        if (isSuccess) {
            textView.setText("已认证");
            textView.setTextColor(context.getResources().getColor(R.color.theme_blue));
        } else {
            textView.setText("未认证");
            textView.setTextColor(context.getResources().getColor(R.color.theme_gray));
        }
    }

    @Override
    public int getItemCount() {
        // Before the first update there is no list, which gives zero items.
        if (data == null) return 0;
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is a boxed Integer, unboxed here, holding the position from the last bind. The
        // listener receives that bean's raw flag, not the boolean that was displayed. mListener
        // must be non-null.
        int position = (int) v.getTag();
        int authenticationSuccess = data.get(position).getAuthenticationSuccess();
        mListener.onViewClick(position, authenticationSuccess);
    }

    class AuthenticationColumnViewHolder extends RecyclerView.ViewHolder {

        private TextView mBodyTextView;
        private TextView mIsSuccessTextView;

        AuthenticationColumnViewHolder(View itemView) {
            super(itemView);
            mBodyTextView = (TextView) itemView.findViewById(R.id.list_item_authentication_body_tv);
            mIsSuccessTextView = (TextView) itemView.findViewById(R.id.list_item_authentication_success_tv);
        }
    }
}
