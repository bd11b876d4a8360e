/*
 * Binds saved login accounts into RecyclerView rows, each showing the account's display text, an
 * icon picked by its login type, and a delete icon. Taps on the row or on the delete icon both go
 * to the inherited recItemClick listener with the position, the bean and TAG_SELECT or TAG_DELETE,
 * so one callback handles both actions. The delete icon appears only while the list holds more
 * than one account.
 */
package com.beldano.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.base.BaseAdapter;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.ResourceUtil;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

/**
 * 账号列表。
 */
public class AccountListAdapter extends BaseAdapter<LoginResultBean.DataBean, AccountListAdapter.ViewHolder> {

    /**
     * Action codes passed as the third argument of onItemClick, so the listener can tell a row tap
     * (0) from a delete tap (1).
     */
    public static int TAG_SELECT = 0;
    public static int TAG_DELETE = 1;

    public AccountListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<LoginResultBean.DataBean> data) {
        super.addData(data);
    }

    @Override
    public AccountListAdapter.ViewHolder newViewHolder(View view) {
        return new AccountListAdapter.ViewHolder(view);
    }

    @Override
    public String getLayoutName() {
        // Row layout is given by resource name rather than by an R constant.
        return "aw_adapter_accoun_item";
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LoginResultBean.DataBean dataBean = data.get(position);

        // Visibility depends on the size of the whole list, not on this row. With one account the
        // icon is GONE, so the last account cannot be deleted here. Rows that are already bound
        // keep their old visibility until they are rebound.
        if (data.size() > 1) {
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }

        holder.tvAccount.setText(dataBean.show_account);

        // Any other type sets no image, so a reused holder keeps the icon it last showed.
        switch (dataBean.type) {
            case "LOGIN_VISITOR":
                holder.ivLoginType.setImageResource(ResourceUtil.getMipmapId(context, "aw_icon_account_visitor"));
                break;
            case "LOGIN_USER":
                holder.ivLoginType.setImageResource(ResourceUtil.getMipmapId(context, "aw_icon_account_user"));
                break;
            case "LOGIN_PHONE":
                holder.ivLoginType.setImageResource(ResourceUtil.getMipmapId(context, "aw_icon_account_phone"));
                break;
            case "LOGIN_WEIXIN":
                holder.ivLoginType.setImageResource(ResourceUtil.getMipmapId(context, "aw_icon_account_weixin"));
                break;
        }


        //删除
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and dataBean are captured when the row is bound, so the listener
                // receives the values from that bind.
                if (recItemClick != null) recItemClick.onItemClick(position, dataBean, TAG_DELETE, holder);
            }
        });

        //选择账号
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recItemClick != null) recItemClick.onItemClick(position, dataBean, TAG_SELECT, holder);
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivLoginType;
        private final TextView tvAccount;
        private final ImageView ivDelete;

        /**
         * The three views are found once by id name through ResourceUtil, so binding only has to
         * set their content.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_login_type"));
            tvAccount = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_account"));
            ivDelete = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_delete"));
        }
    }
}
