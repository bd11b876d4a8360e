/*
 * Called by an adapter when a row is clicked, with the row's position, its model, an
 * adapter-defined tag and the holder.
 */
package com.beldano.sdk.ui.view.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目点击回调；tag 由各 Adapter 定义，用来区分条目内被点击的控件。
 */
public interface RecyclerItemCallback<T, F extends RecyclerView.ViewHolder> {

    void onItemClick(int position, T model, int tag, F holder);
}
