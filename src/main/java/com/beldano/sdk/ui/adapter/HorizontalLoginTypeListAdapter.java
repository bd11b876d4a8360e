/*
 * Shows login-type strings as a horizontal row of buttons, each with a Chinese label and a 43 dp
 * icon above it chosen by the type. Taps are reported through the inherited recItemClick with
 * TAG_SELECT and the type string. After binding, each button posts a task that splits its parent's
 * inner width evenly among all items. The result is cached in itemWidth and shared by every row,
 * so it is computed only once.
 */
package com.beldano.sdk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.base.BaseAdapter;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.ResourceUtil;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

/**
 * 横向的登录方式列表。
 */
public class HorizontalLoginTypeListAdapter extends BaseAdapter<String, HorizontalLoginTypeListAdapter.ViewHolder> {

    /**
     * The only action code this adapter sends to onItemClick.
     */
    public static int TAG_SELECT = 0;

    /**
     * 每个 item 的宽度。
     */
    private int itemWidth = 0;

    public HorizontalLoginTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> data) {
        super.addData(data);
    }

    @Override
    public HorizontalLoginTypeListAdapter.ViewHolder newViewHolder(View view) {
        return new HorizontalLoginTypeListAdapter.ViewHolder(view);
    }

    @Override
    public String getLayoutName() {
        // Row layout is given by resource name rather than by an R constant.
        return "aw_adapter_login_type_item_horizontal";
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String type = data.get(position);
        Drawable drawableTop = null;
        // An unknown type leaves drawableTop null, so the button keeps its previous text and
        // compound drawables.
        switch (type) {
            case "LOGIN_VISITOR":
                holder.btLoginType.setText("快速游戏");
                drawableTop = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_visitor"));
                break;
            case "LOGIN_USER":
                holder.btLoginType.setText("账号登录");
                drawableTop = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_account"));
                break;
            case "LOGIN_PHONE":
                holder.btLoginType.setText("手机号登录");
                drawableTop = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_phone"));
                break;
            case "LOGIN_WEIXIN":
                holder.btLoginType.setText("微信登录");
                drawableTop = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_weixin"));
                break;
        }

        if (drawableTop != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to a 43
            // dp square first; a freshly loaded drawable has empty bounds and would not show.
            int drawableSize = DensityUtil.dp2px(43);
            drawableTop.setBounds(0, 0, drawableSize, drawableSize);
            holder.btLoginType.setCompoundDrawables(null, drawableTop, null, null);
        }


        //选择登录方式
        holder.btLoginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and type are captured at bind time and passed to the listener
                // unchanged.
                if (recItemClick != null) recItemClick.onItemClick(position, type, TAG_SELECT, holder);
            }
        });

        //设置按钮宽度
        holder.btLoginType.post(new Runnable() {
            @Override
            public void run() {
                // Only the first run computes the width. For example, a parent 1080 px wide with
                // 30 px padding on each side and 4 types gives (1080 - 60) / 4 = 255 px, and
                // integer division drops any remainder. If the parent was still 0 wide, the result
                // is 0 and a later run tries again. Once set, the value does not follow later
                // changes in the item count or the parent's width.
                if (itemWidth == 0) {
                    int size = data.size();
                    // The button's direct parent provides the width that is shared out, minus its
                    // start and end padding.
                    ViewGroup parent = (ViewGroup) holder.btLoginType.getParent();
                    int viewWidth = parent.getWidth();
                    int paddingStart = parent.getPaddingStart();
                    int paddingEnd = parent.getPaddingEnd();
                    itemWidth = (viewWidth - paddingStart - paddingEnd) / size;
                }
                holder.btLoginType.setWidth(itemWidth);
            }
        });


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final Button btLoginType;

        /**
         * The button is found once by id name through ResourceUtil.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            btLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "bt_login_type"));
        }
    }
}
