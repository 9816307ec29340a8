/*
 * Lists travel card codes in a ListView, one code per row, with a title shown only on the first
 * row. update stores the list, notifies, and then hands the ListView to the height helper. getView
 * reuses rows through a holder kept in the view's tag.
 */
package com.cylaria.xhlx.ui.adapter.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.UserTravelCardCodeBean;
import com.cylaria.xhlx.utils.widget.ListViewHeightBasedOnChildrenUtil;

import java.util.List;

public class UserTravelCardCodeAdapter extends BaseAdapter {

    /**
     * Held only so that update can pass it to the height helper.
     */
    private final ListView mListView;
    private List<UserTravelCardCodeBean> data;

    public UserTravelCardCodeAdapter(ListView listView) {
        mListView = listView;
    }

    /**
     * 供外界调用，更新数据(刷新)
     *
     * @param codes 券码datas
     */
    public void update(List<UserTravelCardCodeBean> codes) {
        data = codes;
        notifyDataSetChanged();
        // Runs after data is replaced and observers are notified, so getCount already returns the
        // new size when the helper is called.
        ListViewHeightBasedOnChildrenUtil.setListViewHeightBasedOnChildren(mListView);
    }

    @Override
    public int getCount() {
        if (data == null) return 0;
        return data.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserTravelCardCodeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_travel_card_code, parent, false);
            holder = new UserTravelCardCodeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserTravelCardCodeHolder) convertView.getTag();
        }

        UserTravelCardCodeBean cardCodeBean = data.get(position);
        // If the getter returns a null reference, String.valueOf shows it as the text "null".
        holder.mCardCodeTextView.setText(String.valueOf(cardCodeBean.getTravel_code()));
        // For three codes, row 0 shows the title and rows 1 and 2 hide it. INVISIBLE keeps the
        // title's space, so every row has the same layout. Because rows are recycled, this
        // visibility must be reset on every call.
        if (position == 0) {
            holder.mCardCodeTitleTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mCardCodeTitleTextView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class UserTravelCardCodeHolder {

        private TextView mCardCodeTextView;
        private TextView mCardCodeTitleTextView;

        UserTravelCardCodeHolder(View itemView) {
            mCardCodeTextView = (TextView) itemView.findViewById(R.id.list_item_travel_card_code_tv);
            mCardCodeTitleTextView = (TextView) itemView.findViewById(R.id.list_item_travel_card_code_title_tv);
        }
    }
}
