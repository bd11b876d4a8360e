/*
 * RecyclerView adapter base that inflates each row from a layout resolved by name and passes the
 * view to newViewHolder, so subclasses supply only a layout name and a holder factory.
 */
package com.beldano.sdk.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.ui.view.recycler.RecyclerAdapter;
import com.beldano.sdk.util.ResourceUtil;

import org.jetbrains.annotations.NotNull;

public abstract class BaseAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerAdapter<T, F> {

    public BaseAdapter(Context mContext) {
        super(mContext);
    }

    @NotNull
    @Override
    public F onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the parent's layout params without adding
        // the row to it.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(parent.getContext(), getLayoutName()), parent, false);
        return newViewHolder(inflate);
    }

    public abstract F newViewHolder(View view);

    public abstract String getLayoutName();

}
