/*
 * Shows the user's bank cards in a RecyclerView, one row per BankInfoDetailsBean, with the card
 * number, the holder name and the bank, each after a fixed label. update swaps in the whole list
 * and redraws. Rows are then bound on demand by position.
 */
package com.cylaria.xhlx.ui.adapter.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.BankInfoDetailsBean;

import java.util.List;

/**
 * 个人中心个人银行卡列表
 */

public class UserBankInfoAdapter extends RecyclerView.Adapter<UserBankInfoAdapter.UserBankInfoViewHolder> {
    /**
     * Null until update is called; getItemCount counts null as zero rows.
     */
    private List<BankInfoDetailsBean> data;

    public void update(List<BankInfoDetailsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public UserBankInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_bank_info, parent, false);
        return new UserBankInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserBankInfoViewHolder holder, int position) {
        BankInfoDetailsBean bankInfoDetailsBean = data.get(position);
        // Each value is joined to its label by string concatenation, so a null field shows as the
        // text null after the label. The bank line shows whatever getBankId returns.
        holder.mBankCardTV.setText("银行卡号：" + bankInfoDetailsBean.getBankcard());
        holder.mUserNameTV.setText("开户人：" + bankInfoDetailsBean.getUsername());
        holder.mBankNameTV.setText("所属银行：" + bankInfoDetailsBean.getBankId());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the three text views of one row, found once when the holder is created.
     */
    class UserBankInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView mBankCardTV;
        private TextView mUserNameTV;
        private TextView mBankNameTV;

        public UserBankInfoViewHolder(View itemView) {
            super(itemView);
            mBankCardTV = itemView.findViewById(R.id.list_item_user_bank_info_bank_card_tv);
            mUserNameTV = itemView.findViewById(R.id.list_item_user_bank_info_user_name_tv);
            mBankNameTV = itemView.findViewById(R.id.list_item_user_bank_info_bank_name_tv);
        }
    }
}
