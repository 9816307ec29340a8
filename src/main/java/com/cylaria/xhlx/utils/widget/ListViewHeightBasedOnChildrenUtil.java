package com.cylaria.xhlx.utils.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView to the total height of its rows, so it shows all of them inside a scroll view.
 * A row whose layout gives a fixed height is counted at that height.
 */
public class ListViewHeightBasedOnChildrenUtil {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Once laid out, rows are capped at the list width. Before that the width is 0, so rows
        // measure unconstrained.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView, so every row is inflated afresh on each call.
            View item = adapter.getView(i, null, listView);
            ViewGroup.LayoutParams itemParams = item.getLayoutParams();
            // Rows with a fixed layout height measure exactly at it. Others measure at their
            // natural height.
            item.measure(widthSpec, itemParams != null && itemParams.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(itemParams.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only between rows: 3 rows of 50px with a 2px divider give 150 + 2*2 = 154. List
        // padding is not added.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
