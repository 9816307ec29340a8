/*
 * Feeds an ExpandableListView with travel card records: each UserTravelCardListBean is a group row
 * (image, detail, date) and each entry of its traveldetails list is a child row (code, phone,
 * message). update swaps in a new list and refreshes; until then getGroupCount reports zero. The
 * adapter keeps the list view so a group row's "more" view can expand or collapse its own group.
 * Both row types are recycled through holder objects stored in the view tags.
 */
package com.cylaria.xhlx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.UserTravelCardListBean;
import com.cylaria.xhlx.utils.StringUtil;

import java.util.List;

public class UserTravelCardListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<UserTravelCardListBean> data;
    /**
     * Held only so group rows can toggle their own expansion state.
     */
    private ExpandableListView mExpandableListView;

    public UserTravelCardListAdapter(Context ctx, ExpandableListView expandableListView) {
        this.context = ctx;
        this.mExpandableListView = expandableListView;
    }

    /**
     * Keeps the given list itself; later changes to it appear only after another
     * notifyDataSetChanged.
     */
    public void update(List<UserTravelCardListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list means zero groups; the other lookups index data directly and are reached
        // only for positions below this count.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<UserTravelCardListBean.TraveldetailsBean> traveldetails = data.get(groupPosition).getTraveldetails();
        // A group whose traveldetails is null counts as having no children.
        return traveldetails == null ? 0 : traveldetails.size();
    }

    @Override
    public UserTravelCardListBean getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public UserTravelCardListBean.TraveldetailsBean getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getTraveldetails().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group 2 has id 2, and child 0 has id 0 in every group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // New rows get a holder stored in their tag; recycled rows reuse it, avoiding repeated
        // findViewById.
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_travel_card_group, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        UserTravelCardListBean bean = data.get(groupPosition);
        // String.valueOf lets non-string fields be shown; a null value appears as the text "null".
        groupViewHolder.mTitleTextView.setText(String.valueOf(bean.getDetail()));
        groupViewHolder.mDateTextView.setText(String.valueOf(bean.getAddtime()));
        // groupPosition is final so the listener expands or collapses the group this row was bound
        // for, whichever it is not now.
        groupViewHolder.mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mExpandableListView.isGroupExpanded(groupPosition)) {
                    mExpandableListView.expandGroup(groupPosition);
                } else {
                    mExpandableListView.collapseGroup(groupPosition);
                }
            }
        });

        // imgUrl is a relative path appended to the upload host. For example, "a/b.jpg" is loaded
        // from the host followed by "a/b.jpg". Empty paths cancel a pending load and show the
        // placeholder.
        String imgUrl = bean.getImgurl();
        if (!StringUtil.isEmpty(imgUrl)) {
            Picasso.with(context)
                    .load("http://upload.lender.example/" + imgUrl)
                    .error(R.drawable.icon_preview_error)
                    .into(groupViewHolder.mImageView);
        } else {
            // A recycled row may still have a load pending for its earlier group, which would
            // otherwise land over the placeholder.
            Picasso.with(context).cancelRequest(groupViewHolder.mImageView);
            groupViewHolder.mImageView.setImageResource(R.drawable.icon_placeholder);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Same recycling pattern as group rows, with a separate holder type.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_travel_card_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // traveldetails is non-null here, because a null list gives zero children and this view is
        // never requested.
        UserTravelCardListBean.TraveldetailsBean bean = data.get(groupPosition).getTraveldetails().get(childPosition);
        childViewHolder.mTravelCodeTextView.setText(String.valueOf(bean.getTravel_code()));
        childViewHolder.mTravelTellTextView.setText(String.valueOf(bean.getTel()));
        childViewHolder.mTravelPromptTextView.setText(String.valueOf(bean.getMsg()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report selectable so child click events reach the list.
        return true;
    }

    /**
     * Caches the four group-row views looked up once in the constructor.
     */
    private class GroupViewHolder {
        private ImageView mImageView;
        private TextView mTitleTextView, mDateTextView;
        private View mLoadMoreView;

        public GroupViewHolder(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.list_item_user_travel_card_group_iv);
            mTitleTextView = (TextView) itemView.findViewById(R.id.list_item_user_travel_card_group_title_tv);
            mDateTextView = (TextView) itemView.findViewById(R.id.list_item_user_travel_card_group_date_tv);
            mLoadMoreView = itemView.findViewById(R.id.list_item_user_travel_card_group_more);
        }
    }

    /**
     * Caches the three child-row text views.
     */
    private class ChildViewHolder {
        private TextView mTravelCodeTextView, mTravelTellTextView, mTravelPromptTextView;

        public ChildViewHolder(View itemView) {
            mTravelCodeTextView = (TextView) itemView.findViewById(R.id.list_item_user_travel_card_child_code_tv);
            mTravelTellTextView = (TextView) itemView.findViewById(R.id.list_item_user_travel_card_child_tell_tv);
            mTravelPromptTextView = (TextView) itemView.findViewById(R.id.list_item_user_travel_card_child_prompt_tv);
        }
    }
}
