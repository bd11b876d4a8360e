package com.beldano.sdk.ui.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView.Adapter 基类：持有数据列表（从不为 null）和条目点击回调。
 * The adapter keeps its own copy of the list, so removing an element never touches the caller's
 * list.
 */
public abstract class RecyclerAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<F> {
    protected Context context;
    protected List<T> data = new ArrayList<>();
    protected RecyclerItemCallback<T, F> recItemClick;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换全部数据；null 清空列表
     */
    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据到列表末尾
     */
    public void addData(List<T> data) {
        int start = this.data.size();
        this.data.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public List<T> getDataSource() {
        return data;
    }

    /**
     * Rebinds every row, because rows keep the position they were bound with and may depend on
     * the list size.
     */
    public void removeElement(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setRecItemClick(RecyclerItemCallback<T, F> recItemClick) {
        this.recItemClick = recItemClick;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
