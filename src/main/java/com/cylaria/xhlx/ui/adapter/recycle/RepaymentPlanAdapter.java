/*
 * Shows a repayment schedule in a RecyclerView, one row per period with its time, capital and
 * interest. updata stores the list by reference and notifies, and rows are bound straight from it.
 * No taps are handled.
 */
package com.cylaria.xhlx.ui.adapter.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.ContractRepaymentPlanBean;

import java.util.List;

/**
 * Has no constructor of its own, so it starts with no list and zero items until updata is called.
 */
public class RepaymentPlanAdapter extends RecyclerView.Adapter<RepaymentPlanAdapter.RepaymentPlanViewHolder> {

    private List<ContractRepaymentPlanBean.RepaymentPlanDetails> data;

    /**
     * 供外界调用，更新数据(刷新)()
     *  @param plans 还款计划datas
     */
    public void updata(List<ContractRepaymentPlanBean.RepaymentPlanDetails> plans) {
        data = plans;
        notifyDataSetChanged();
    }

    @Override
    public RepaymentPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_repayment_plan, parent, false);
        return new RepaymentPlanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RepaymentPlanViewHolder holder, int position) {
        ContractRepaymentPlanBean.RepaymentPlanDetails repaymentPlanDetails = data.get(position);
        // Each field passes through String.valueOf, so a null reference from a getter shows as
        // "null", and a double of 12.5 would show as "12.5".
        holder.mTimeTextView.setText(String.valueOf(repaymentPlanDetails.getTime()));
        holder.mCapitalTextView.setText(String.valueOf(repaymentPlanDetails.getCapital()));
        holder.mInterestTextView.setText(String.valueOf(repaymentPlanDetails.getInterest()));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    class RepaymentPlanViewHolder extends RecyclerView.ViewHolder {
        private TextView mTimeTextView;
        private TextView mCapitalTextView;
        private TextView mInterestTextView;

        public RepaymentPlanViewHolder(View itemView) {
            super(itemView);
            mTimeTextView = (TextView) itemView.findViewById(R.id.list_item_repayment_plan_time_tv);
            mCapitalTextView = (TextView) itemView.findViewById(R.id.list_item_repayment_plan_capital_tv);
            mInterestTextView = (TextView) itemView.findViewById(R.id.list_item_repayment_plan_interest_tv);
        }
    }
}
