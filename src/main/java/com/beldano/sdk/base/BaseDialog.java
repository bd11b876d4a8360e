/*
 * Dialog assembled by its Builder, which finds a usable context, takes or inflates a content view,
 * and collects size, gravity, animation and outside-touch settings before build applies a theme
 * found by name. onCreate copies these onto the window with a 0.3 dim. show and dismiss register
 * and unregister the dialog in DialogManage under className, wrapping the platform call in a
 * temporary non-focusable flag and hiding the navigation bar again afterwards. When
 * AwSDKManage.mActivity is destroyed, show does nothing and dismiss only closes and unregisters.
 */
package com.beldano.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SystemBarUtil;

/**
 * dialog基类
 */
public class BaseDialog extends Dialog {
    /**
     * Window animation style resource id; 0, the builder default, sets no animation.
     */
    private final int styleAnimations;
    /**
     * Key under which show registers and dismiss removes this dialog in DialogManage.
     */
    public String className;
    public boolean isHidden;
    private final View view;
    private final boolean cancelTouchOut;
    /**
     * Pixel sizes or ViewGroup.LayoutParams constants such as WRAP_CONTENT, copied straight into
     * the window attributes in onCreate.
     */
    private final int height;
    private final int width;
    private final boolean isFullScreen = true;
    private final int gravity;
    //为true时dismiss不再从DialogManage中删除该dialog，由调用方负责删除
    public volatile boolean isRepeatDelete;

    private BaseDialog(Builder builder) {
        super(builder.mContext);
        view = builder.mView;
        cancelTouchOut = builder.cancelTouchOut;
        height = builder.height;
        width = builder.width;
        styleAnimations = builder.styleAnimations;
        gravity = builder.gravity;
        className = builder.className;
    }

    /**
     * @param resStyle :设置主题样式
     */
    private BaseDialog(Builder builder, int resStyle) {
        super(builder.mContext, resStyle);
        view = builder.mView;
        cancelTouchOut = builder.cancelTouchOut;
        height = builder.height;
        width = builder.width;
        styleAnimations = builder.styleAnimations;
        gravity = builder.gravity;
        className = builder.className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchOut);
        Window win = getWindow();
        if (win != null) {
            if (styleAnimations != 0) {
                //添加动画
                win.setWindowAnimations(styleAnimations);
            }
            WindowManager.LayoutParams lp = win.getAttributes();
            // 0.3 darkens the content behind the dialog by 30 percent; it only takes effect
            // because FLAG_DIM_BEHIND is set below.
            lp.dimAmount = 0.3f;
            lp.gravity = gravity;
            lp.height = this.height;
            lp.width = this.width;
            win.setAttributes(lp);
            win.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void show() {
        // A destroyed SDK activity returns before super.show, so the dialog is neither displayed
        // nor added to DialogManage.
        if (ContextUtil.isDestroy(AwSDKManage.mActivity)) {
            return;
        }
        Window window = getWindow();
        if (isFullScreen && window != null) {
            // The window is added as non-focusable so showing it does not take focus yet; the flag
            // is cleared once the navigation bar has been hidden.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (isFullScreen && window != null) {
            SystemBarUtil.hideBottomUIMenu(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        DialogManage.addDialog(this, className);
    }

    @Override
    public void dismiss() {
        Window window = getWindow();
        // Unlike show, dismiss always reaches super.dismiss; only the flag and navigation-bar
        // steps are skipped when the SDK activity is destroyed.
        if (!ContextUtil.isDestroy(AwSDKManage.mActivity) && isFullScreen && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.dismiss();
        if (!isRepeatDelete) {
            DialogManage.deleteDialog(className);
        }
        if (!ContextUtil.isDestroy(AwSDKManage.mActivity) && isFullScreen && window != null) {
            SystemBarUtil.hideBottomUIMenu(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Defaults: centered, WRAP_CONTENT in both directions, no animation, and touches outside do
     * not cancel.
     */
    public static final class Builder {
        private final boolean isFullScreen = true;
        private final String className;
        private View mView;
        private Context mContext;
        private boolean cancelTouchOut = false;
        private int gravity = Gravity.CENTER;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int styleAnimations;

        public Builder(Context context, View view, String className) {
            this.className = className;
            mContext = context;
            // A null or destroyed context falls back to AwSDKManage.mActivity; if that is
            // destroyed too, the constructor returns with mView null and mContext still the dead
            // one.
            if (ContextUtil.isDestroy(mContext)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(AwSDKManage.mActivity)) return;
                mContext = AwSDKManage.mActivity;
            }
            mView = view;
        }

        public Builder(Context context, String layoutName, String className) {
            this.className = className;
            mContext = context;
            if (ContextUtil.isDestroy(mContext)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(AwSDKManage.mActivity)) return;
                mContext = AwSDKManage.mActivity;
            }
            // Inflating with a null root drops the layout's own root width and height, so the
            // dialog size comes only from the builder's width and height.
            mView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, layoutName), null);
        }

        public Builder setWindowAnimations(int resId) {
            styleAnimations = resId;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Converted with DensityUtil.dp2px at call time; whichever of width or widthDp is called
         * last wins.
         */
        public Builder widthDp(int width) {
            this.width = DensityUtil.dp2px(width);
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * Binds on the current content view; a null view or an id not found in it is ignored
         * without error.
         */
        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            if (mView != null) {
                View viewById = mView.findViewById(viewId);
                if (viewById != null) {
                    viewById.setOnClickListener(listener);
                }
            }
            return this;
        }

        public Builder cancelTouchOut(boolean cancelTouchOut) {
            this.cancelTouchOut = cancelTouchOut;
            return this;
        }

        /**
         * 返回Dialog,调用show显示
         */
        public BaseDialog build() {
            return new BaseDialog(this, ResourceUtil.getStyleId(mContext, "aw_DialogAppTheme"));
        }
    }

}
