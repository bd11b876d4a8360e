/*
 * Shows a modal waiting indicator: a white-tinted spinning drawable plus an optional tip message
 * and a center label, styled by a translucent theme. The setters only store fields, and onCreate
 * reads those fields once to fill the views, so callers must set text, visibility, color and
 * listener before the dialog is first shown. The spinner starts in onCreate and is halted by
 * stop(). cancel() closes the dialog and also notifies the listener.
 */
package com.beldano.sdk.ui.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;

import io.reactivex.rxjava3.annotations.NonNull;

public class TranslucentLoadingDialog extends Dialog {
    private boolean newTextGone;//设置新文本是否隐藏
    private String mNewText;
    private ProgressDialogUtil.DismissListener mDismissListener;
    private ImageView mProgressBar;
    private String mMessage;
    private ProgressDrawable mProgressDrawable;
    /**
     * Integer.MIN_VALUE marks that no tip color was set; any other value is applied to the tip
     * text in onCreate.
     */
    private int color = Integer.MIN_VALUE;

    public TranslucentLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }


    /**
     * 使用透明主题构建等待对话框
     *
     * @param context 上下文
     */
    public TranslucentLoadingDialog(@NonNull Context context) {
        // The theme is looked up from its resource name string rather than from an R constant.
        this(context, ResourceUtil.getStyleId(context, "aw_TranslucentDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name; if a view is absent from that layout,
        // findViewById returns null and the calls below on it fail.
        setContentView(ResourceUtil.getLayoutId(getContext(), "aw_loadingdialog_layout"));
        TextView tvTips = findViewById(ResourceUtil.getId(getContext(), "loadingdialog_msg"));
        TextView tvNewText = findViewById(ResourceUtil.getId(getContext(), "aw_tv_loading"));
        mProgressBar = findViewById(ResourceUtil.getId(getContext(), "aw_common_empty_progressbar_iv"));


        mProgressDrawable = new ProgressDrawable();
        // The spinner is tinted with a color resource, also looked up by name, before it is
        // attached to the ImageView.
        mProgressDrawable.setColor(ContextCompat.getColor(getContext(), ResourceUtil.getColorId(getContext(), "aw_color_white")));
        mProgressBar.setImageDrawable(mProgressDrawable);
        if (mProgressDrawable != null) {
            // The animation starts as soon as the views exist, so the spinner already turns when
            // the dialog appears.
            mProgressDrawable.start();
        }
        else {
            final Drawable drawable = mProgressBar.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
            else {
                mProgressBar.animate().rotation(36000).setDuration(100000L);
            }
        }
        // This can only hide the label; false leaves the layout's own visibility in place rather
        // than forcing the label visible.
        if (newTextGone){
            tvNewText.setVisibility(View.GONE);
        }
        // A null or empty message hides the tip line entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(mMessage)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(mMessage);
        }
        // A null or empty new text keeps whatever text the layout defines for the center label.
        if (!TextUtils.isEmpty(mNewText)){
            tvNewText.setText(mNewText);
        }
        if (color!=Integer.MIN_VALUE) tvTips.setTextColor(color);
    }

    /**
     * 取消时通知关闭监听
     */
    @Override
    public void cancel() {
        // The listener fires after the base cancel; a direct dismiss() does not pass through here,
        // so it does not notify the listener.
        super.cancel();
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }
    }


    public void setText(String message) {
        mMessage = message;
    }

    /**
     * @description  设置中心控件的文本
     */
    public void setNewText(String mNewText) {
        this.mNewText = mNewText;
    }

    /**
     * True hides the center text.
     */
    public void setNewTextGone(boolean gone) {
        newTextGone = gone;
    }

    /**
     * The string is resolved now from the dialog's context, and the call then behaves like
     * setText(String); an unknown id throws Resources.NotFoundException.
     */
    public void setText(int resId) {
        String message = this.getContext().getResources().getString(resId);
        this.setText(message);
    }

    /**
     * @description  设置提示的字体颜色
     */
    public void setTextColor(int color){
        this.color = color;
    }

    /**
     * 设置对话框关闭监听
     */
    public void setDismissListener(ProgressDialogUtil.DismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    /**
     * Halts the spinner without closing the dialog; mProgressBar and mProgressDrawable are only
     * assigned once onCreate has run.
     */
    public void stop(){
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        }
        else {
            final Drawable drawable = mProgressBar.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
            else {
                mProgressBar.animate().rotation(0).setDuration(300L);
            }
        }
    }

}
