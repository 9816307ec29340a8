/*
 * Callback interfaces that report a tapped item or child view by its position, with variants that
 * also pass the View, a view id, a line ID string or an int type.
 */
package com.cylaria.xhlx.buildinterface;

import android.view.View;

public interface RecycleItemCheckInterface {
    public interface OnItemCheckListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemCheckIDListener {
        void onItemClick(View view, int position, String lineID);
    }

    /**
     * This callback passes no View, only position, line ID and type, through a method named
     * onItemClick.
     */
    public interface OnLoadMoreIDListener {
        void onItemClick(int position, String lineID, int type);
    }

    public interface OnViewCheckListener {

        public void onViewClick(int viewId, int position);
    }

    public interface OnViewCheckForTypeListener {
        void onViewClick(int position, int type);
    }
}
