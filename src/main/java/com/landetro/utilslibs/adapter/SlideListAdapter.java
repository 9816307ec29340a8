/*
 * Binds a list of slide-delete beans to adapter rows, showing each bean's two content strings and
 * a delete view. The adapter keeps the caller's list reference, so removeOne and setmData change
 * what getCount and getView read, and each of them triggers a refresh. Delete clicks go to an
 * optional listener with the row position and bean. The adapter itself removes nothing until
 * removeOne is called.
 */
package com.landetro.utilslibs.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetro.utilslibs.R;
import com.landetro.utilslibs.bean.AbstractSlideDeleteBean;

import java.util.List;

public class SlideListAdapter extends BaseAdapter {

    public interface OnDeleteClickListener<T extends AbstractSlideDeleteBean>{
        void onClick(int position, T bean);
    }

    private List<? extends AbstractSlideDeleteBean> mData;
    private OnDeleteClickListener listener;

    public SlideListAdapter(List<? extends AbstractSlideDeleteBean> mData) {
        this.mData = mData;
    }

    public void setmData(List<? extends AbstractSlideDeleteBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * This removes from the caller's own list, so that list shrinks too. The position must be
     * within 0 to size-1, or List.remove throws.
     */
    public void removeOne(int position){
        if (mData==null){
            return;
        }

        mData.remove(position);
        notifyDataSetChanged();
    }

    public void setListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mData==null?0:mData.size();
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
        // Only new rows are inflated and have their three views cached in a holder. Recycled rows
        // reuse the holder stored in their tag.
        if (convertView==null){
            convertView  = View.inflate(parent.getContext(), R.layout.list_slide_delete,null);

            ViewHolder holder = new ViewHolder();

            holder.tvListContentOne = (TextView) convertView.findViewById(R.id.tv_list_contentOne);
            holder.tvListContentTwo = (TextView) convertView.findViewById(R.id.tv_list_contentTwo);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        final AbstractSlideDeleteBean bean = mData.get(position);
        holder.tvListContentOne.setText(bean.getContentOne());
        holder.tvListContentTwo.setText(bean.getContentTwo());

        // The click handler is replaced on every bind, so a recycled row reports its current
        // position and bean. The listener field is read at click time, so a listener set later
        // still takes effect.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(position,bean);
                }
            }
        });

        return convertView;
    }


    private static class ViewHolder{
        TextView tvListContentOne;
        TextView tvListContentTwo;
        TextView delete;
    }



}
