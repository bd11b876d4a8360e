/*
 * Shows a three-second countdown dialog after a fast login and then hands off to the floating
 * ball, or back to the login dialog when no local user is stored. show builds the dialog, fills in
 * the stored account and the decrypted password, and starts a once-per-second Handler tick. The
 * tick updates the same views and the counter `time`, and closes the dialog at zero. When storage
 * permission is granted, show also schedules saveAccountInfo half a second later. That method
 * crops the account area out of the dialog's drawing cache and saves it as an image.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.FileUtil;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.permissions.XXPermissionUtils;
import com.beldano.sdk.util.xxeta.XXTeaUtil;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * 快速登录成功弹框
 * */
public class FastLoginSuccessDialog {

    /**
     * Taken from AwSDKManage.mActivity when this object is built; a later change to that static
     * field does not reach this instance.
     */
    private final Activity mActivity;
    private LoginResultBean.DataBean userInfo;
    private BaseDialog fastLoginSuccessDialog;
    private TextView tvAccount, tvPW, tvNum, tvTag, tvTag2;
    private ImageView ivLogo;
    /**
     * Seconds left on the countdown; show resets it to 3 and each handler tick takes one off.
     */
    private int time = 3;

    public FastLoginSuccessDialog() {
        this.mActivity = AwSDKManage.mActivity;
    }

    public void show(String pw) {
        // Closes any dialog this instance showed earlier before a new one is built over it.
        dismiss();
        time = 3;
        // A destroyed activity stops show before any dialog is built or any tick is scheduled, so
        // the countdown never starts.
        if (ContextUtil.isDestroy(mActivity)) {
            return;
        }
        fastLoginSuccessDialog = new BaseDialog.Builder(mActivity, "aw_dialog_fast_login_success", getClass().getName())
                .widthDp(320)
                .build();
        fastLoginSuccessDialog.show();
        fastLoginSuccessDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed, so the dialog can only close when the countdown
                // reaches zero.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        tvAccount = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "tv_account"));
        tvPW = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "tv_pw"));
        tvNum = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "tv_num"));
        tvNum.setText(String.valueOf(time));
        // With no stored user the account and password stay blank, and the end of the countdown
        // sends the player back to the login dialog.
        userInfo = MMKVUtils.getUserInfo();
        if (userInfo != null) {
            tvAccount.setText(userInfo.show_account);
            // The pw argument arrives encrypted and is decrypted here with Constants.APP_KEY
            // before it is displayed.
            tvPW.setText(XXTeaUtil.decryptBase64StringToString(pw, Constants.APP_KEY));
        }
        // First tick after one second; each tick schedules the next, so from 3 the display reads
        // 2, 1, 0 and the dialog closes about three seconds after showing.
        handler.sendEmptyMessageDelayed(0, 1000);

        //截屏保存
        if (!XXPermissionUtils.hasStoragePermission(mActivity)) {
            //没有存储权限，先不保存到相册
            ToastUtil.toast("没有存储权限，无法保存到相册");
            return;
        }

        ivLogo = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "iv_logo"));
        tvTag = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "tv_tag"));
        tvTag2 = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "tv_tag2"));
        // The half-second delay lets the first layout pass finish before positions are read; a
        // view not yet laid out reports zero, and saveAccountInfo then falls back to its default
        // sizes.
        tvTag2.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveAccountInfo();
            }
        }, 500);
    }

    private void saveAccountInfo() {
        // The window can be null if the dialog has gone away in the half second before this runs;
        // nothing is saved then.
        Window window = fastLoginSuccessDialog.getWindow();
        if (window == null) {
            LogTool.e("window is null !");
            return;
        }
        //构建绘图缓存
        View decorView = window.getDecorView();
        // Renders the whole dialog window into a cache bitmap; a null result means nothing is
        // cropped or saved.
        decorView.buildDrawingCache(false);
        decorView.setDrawingCacheEnabled(true);
        Bitmap dialogBitmap = decorView.getDrawingCache();
        if (dialogBitmap != null) {
            //从dialog中截取需要保存的区域
            float screenX = tvTag.getX() - DensityUtil.dip2px(15);
            float screenY = ivLogo.getBottom() + DensityUtil.dip2px(5);
            float width = (tvTag.getRight() >= tvAccount.getRight() ? Math.max(tvTag.getRight(), tvPW.getRight()) : Math.max(tvAccount.getRight(), tvPW.getRight())) - screenX + DensityUtil.dip2px(20);
            if (width <= 0) {
                //获取不到控件getRight值，设置成默认值了
                width = DensityUtil.dip2px(290);
            }
            float height = tvTag2.getTop() - screenY - DensityUtil.dip2px(5);
            if (height <= 0) {
                //获取不到控件top和bottom值，设置成默认值了
                height = DensityUtil.dip2px(150);
            }

            // The float bounds are truncated to int here; the crop must fit inside dialogBitmap.
            Bitmap bitmap = Bitmap.createBitmap(dialogBitmap, (int) screenX, (int) screenY, (int) width, (int) height);
            //关闭绘图缓存
            decorView.setDrawingCacheEnabled(false);

            //存储到相册
            FileUtil.saveBitmap2file(bitmap, AwSDKManage.mActivity);
        }
    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs
     * this object, and the ticks run on that thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            time--;
            tvNum.setText(String.valueOf(time));
            // At zero the dialog closes, and the player moves on to the floating ball, or to the
            // login dialog if no user was stored.
            if (time == 0) {
                dismiss();
                // Cleared only when the countdown finishes, not when show returns early.
                Constants.IS_FAST_LOGIN_SUCCESS_TIME = false;
                if (userInfo != null) {
                    FloatBallHelper.get().loginSuccessShow(userInfo);
                } else {
                    if(!ContextUtil.isDestroy(mActivity)){
                        ToastUtil.toast("本地用户信息为空，请重新登录");
                        // Reopens login only while the activity is alive; otherwise the countdown
                        // ends silently.
                        LoginPresent.showLoginDialog(mActivity);
                    }
                }
                // Drops any tick still queued, for example one scheduled by a second show call.
                handler.removeMessages(0);
                return true;
            }
            handler.sendEmptyMessageDelayed(0, 1000);
            return true;
        }
    });

    /**
     * Null-safe because dismiss also runs at the start of the first show, before any dialog
     * exists.
     */
    private void dismiss() {
        if (fastLoginSuccessDialog != null) {
            fastLoginSuccessDialog.dismiss();
        }
    }

}
