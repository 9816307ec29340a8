/*
 * Applies one setup to a RecyclerView: no overscroll effect, the given layout manager with
 * auto-measure, a fixed size, the default item animator, and a RecycleViewDivider built from
 * orientation, width and color.
 */
package com.cylaria.xhlx.utils.recycle;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewConfigUtil {

    public static void setRecycleViewConfig(Context context,
                                            RecyclerView recyclerView,
                                            RecyclerView.LayoutManager manager,
                                            int orientation,int width,int color){
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(manager);
        // setHasFixedSize tells the view that adapter changes never alter its own size, so item
        // updates do not relayout the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        manager.setAutoMeasureEnabled(true);
        // A fragment's kept view is configured again each time its tab is shown: one divider is enough.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new RecycleViewDivider(context, orientation, width, color));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
