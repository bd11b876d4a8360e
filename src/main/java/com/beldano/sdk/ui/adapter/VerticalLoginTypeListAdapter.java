/*
 * Lists login types vertically, each row a RelativeLayout holding an icon and a Chinese label
 * chosen by the type string. A tap on the row is reported through the inherited recItemClick with
 * TAG_SELECT and the type. Every row except the first gets a 10 dp top margin, so rows are spaced
 * apart but the first is not pushed down.
 */
package com.beldano.sdk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.base.BaseAdapter;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.ResourceUtil;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

/**
 * 竖向的登录类型列表。
 */
public class VerticalLoginTypeListAdapter extends BaseAdapter<String, VerticalLoginTypeListAdapter.ViewHolder> {

    /**
     * The only action code this adapter sends to onItemClick.
     */
    public static int TAG_SELECT = 0;

    public VerticalLoginTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> data) {
        super.addData(data);
    }

    @Override
    public VerticalLoginTypeListAdapter.ViewHolder newViewHolder(View view) {
        return new VerticalLoginTypeListAdapter.ViewHolder(view);
    }

    @Override
    public String getLayoutName() {
        // Row layout is given by resource name rather than by an R constant.
        return "aw_adapter_login_type_item_vertical";
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the first row drops its top margin, so the list starts flush with its top; the
        // layout params are changed in place, and a recycled row gets the layout's 10 dp back.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rlItem.getLayoutParams();
        // The cast only works while rl_item sits directly inside a RelativeLayout; any other
        // parent type throws ClassCastException at bind time.
        if (position == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = DensityUtil.dip2px(10);
        }
        final String type = data.get(position);
        Drawable icon = null;
        // An unknown type sets neither label nor icon, so a reused row keeps the text it showed
        // before.
        switch (type) {
            case "LOGIN_VISITOR":
                holder.tvLoginTypeName.setText("快速游戏");
                icon = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_visitor_vertical"));
                break;
            case "LOGIN_USER":
                holder.tvLoginTypeName.setText("账号登录");
                icon = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_account_vertical"));
                break;
            case "LOGIN_PHONE":
                holder.tvLoginTypeName.setText("手机号登录");
                icon = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_phone_vertical"));
                break;
            case "LOGIN_WEIXIN":
                holder.tvLoginTypeName.setText("微信登录");
                icon = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_weixin_vertical"));
                break;
        }

        // The null check keeps the previous image for unknown types instead of clearing it.
        if (icon != null) {
            holder.ivIcon.setImageDrawable(icon);
        }

        //选择登录方式
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and type are captured at bind time and passed to the listener
                // unchanged.
                if (recItemClick != null) recItemClick.onItemClick(position, type, TAG_SELECT, holder);
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rlItem;
        private final ImageView ivIcon;
        private final TextView tvLoginTypeName;

        /**
         * The three views are found once by id name through ResourceUtil, so binding only updates
         * them.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "rl_item"));
            ivIcon = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_icon"));
            tvLoginTypeName = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_login_type_name"));
        }
    }
}
