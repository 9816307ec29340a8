/*
 * Binds a list of RepayInfo records to a ListView, with one row per record showing a time, the
 * capital and the interest. The caller passes the list and its ListView to updata, which stores
 * the list, hands the ListView to ListViewHeightBasedOnChildrenUtil and then asks for a redraw.
 * getView reuses row views through a holder stored in each view's tag. Row 0 is styled apart from
 * the rest: it uses a different green and shows the raw start time instead of a converted one.
 */
package com.cylaria.xhlx.ui.adapter.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.RepayInfo;
import com.cylaria.xhlx.utils.DateFormatUtil;
import com.cylaria.xhlx.utils.widget.ListViewHeightBasedOnChildrenUtil;

import java.util.List;

/**
 * 还款计划列表
 */

public class RepaymentPlanListAdapter extends BaseAdapter {
    /**
     * Null until updata is first called. getCount treats null as zero rows, so getView does not
     * run before then.
     */
    private List<RepayInfo> data;
    /**
     * Used only to look up the two row background colours.
     */
    private Context context;

    public RepaymentPlanListAdapter(Context context) {
        this.context = context;
    }

    public void updata(List<RepayInfo> data, ListView listView) {
        this.data = data;
        ListViewHeightBasedOnChildrenUtil.setListViewHeightBasedOnChildren(listView);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, a null list gives 0 rows and a list of 3 records gives 3 rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RepaymentPlanViewHolder repaymentPlanViewHolder;
        // A null convertView means a fresh row, so the layout is inflated and its holder stored as
        // the tag. Otherwise the tag from an earlier call already holds the holder, so
        // findViewById runs only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_repayment_plan, parent, false);
            repaymentPlanViewHolder = new RepaymentPlanViewHolder(convertView);
            convertView.setTag(repaymentPlanViewHolder);
        } else {
            repaymentPlanViewHolder = (RepaymentPlanViewHolder) convertView.getTag();
        }

        RepayInfo repayInfo = data.get(position);
        // Both branches set both the colour and the time text. This means a recycled view never
        // keeps the other branch's styling when its position changes between 0 and the rest.
        if (position == 0) {
            repaymentPlanViewHolder.mView.setBackgroundColor(context.getResources().getColor(R.color.repay_top_green));
            repaymentPlanViewHolder.mTimeTextView.setText(String.valueOf(repayInfo.getStart_time()));
        } else {
            String date = String.valueOf(repayInfo.getStart_time());

            repaymentPlanViewHolder.mTimeTextView.setText(DateFormatUtil.unixTransferJava(date));
            repaymentPlanViewHolder.mView.setBackgroundColor(context.getResources().getColor(R.color.repay_green));
        }
        repaymentPlanViewHolder.mCapitalTextView.setText(String.valueOf(repayInfo.getCapital()));
        repaymentPlanViewHolder.mInterestTextView.setText(String.valueOf(repayInfo.getInterest()));
        return convertView;
    }

    /**
     * Caches the four child views of one row layout. It is kept in the row view's tag and read
     * back by getView.
     */
    class RepaymentPlanViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView mTimeTextView;
        private TextView mCapitalTextView;
        private TextView mInterestTextView;

        public RepaymentPlanViewHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.list_item_repayment_plan);
            mTimeTextView = itemView.findViewById(R.id.list_item_repayment_plan_time_tv);
            mCapitalTextView = itemView.findViewById(R.id.list_item_repayment_plan_capital_tv);
            mInterestTextView = itemView.findViewById(R.id.list_item_repayment_plan_interest_tv);
        }
    }
}
