/*
 * Runs the startup splash ad and gates the one-time version check on two readiness flags.
 * startSplash waits for the permission and SDK config results, may start the socket client, and
 * then either marks the SDK ready at once or shows the full-screen ad. Closing the ad through any
 * path fires the dismiss listener, which marks the SDK ready. checkVersion fires
 * HttpClient.checkVersion once both SDK_IS_READY and GAME_IS_READY are true.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.socket.SocketApi;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.util.BigDecimalUtil;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.PermissionsUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SplashTimingUtil;

public class SplashDialog {

    /** SDK是否准备好 */
    public static volatile boolean SDK_IS_READY = false;
    /** 游戏是否准备好 */
    public static volatile boolean GAME_IS_READY = false;
    /** 是否已经执行 */
    public static volatile boolean IS_EXECUTED = false;

    /**
     * Holds the single splash dialog shared by the static methods; close() sets it back to null.
     */
    private static BaseDialog splashDialog;

    public static void startSplash(SdkConfigBean.DataBean sdkConfigBean) {
        // Each of these three early returns leaves SDK_IS_READY untouched, so the splash flow and
        // the version check go no further until startSplash is called again once the result has
        // arrived.
        if (!PermissionsUtil.isPermissionResult) {
            LogTool.e(LogTool.TAG_PUBLIC, "showSplashDialog: 等待权限回调");
            return;
        }

        if (!SDKConfigPresent.sdkConfigResult) {
            LogTool.e(LogTool.TAG_PUBLIC, "showSplashDialog: 等待获取SDK配置信息接口回调");
            return;
        }

        if (sdkConfigBean == null) {
            LogTool.e(LogTool.TAG_PUBLIC, "showSplashDialog: SDK配置信息 is null!!");
            return;
        }

        // The socket client is started only when a host is set and the port is not negative; a
        // port of 0 passes this check.
        if (!TextUtils.isEmpty(SocketApi.SOCKET_HOST) && SocketApi.SOCKET_PORT >= 0) {
            SocketHelper.init(AwSDKManage.mApplication);
        }

        SdkConfigBean.DataBean.AdvBean adv = sdkConfigBean.adv;
        // A missing or disabled ad skips the splash completely, and the SDK counts as ready right
        // away.
        if (adv == null || !adv.is_show) {
            SDK_IS_READY = true;
            checkVersion();
            return;
        }

        showSplashDialog(adv);
    }

    public static void showSplashDialog(SdkConfigBean.DataBean.AdvBean adv) {
        final Activity activity = AwSDKManage.mActivity;

        // If the activity is gone, nothing is shown and the SDK counts as ready at once.
        if (ContextUtil.isDestroy(activity)) {
            SDK_IS_READY = true;
            checkVersion();
            return;
        }

        splashDialog = new BaseDialog.Builder(activity, "aw_dialog_splash", SplashDialog.class.getName())
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_skip"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_splash"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image logs the event and starts the advertised package or
                        // link, but it leaves the dialog open, so the skip button or the timer
                        // still has to close it.
                        final String jumpUrl = adv.jump_url;
                        MMKVUtils.saveEventData("app_open_adv");

                        Kits.App.startApplication(activity, adv.package_name, jumpUrl);
                    }
                })
                .build();
        splashDialog.show();
        // The listener is attached after show() and fires on every dismissal, whether from close()
        // or from anything else that dismisses the dialog. This is the only place the ad path sets
        // SDK_IS_READY.
        splashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SDK_IS_READY = true;
                checkVersion();
            }
        });

        ImageView ivSplash = splashDialog.findViewById(ResourceUtil.getId(activity, "iv_splash"));

        WindowManager wm = (WindowManager) AwSDKManage.mActivity.getSystemService(Activity.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // The height-to-width ratio, to two decimal places, picks the image. For example,
        // 2340x1080 gives about 2.17, which is at least 1.97, so img_full loads; 1920x1080 gives
        // about 1.78, so img_normal loads.
        if (BigDecimalUtil.div(dm.heightPixels, dm.widthPixels, 2) >= 1.97) {
            Glide.with(activity).load(adv.img_full).dontAnimate().into(ivSplash);
        } else {
            Glide.with(activity).load(adv.img_normal).dontAnimate().into(ivSplash);
        }

        // SplashTimingUtil gets the skip view and then starts counting. close() clears this
        // reference again.
        SplashTimingUtil.tvSkip = splashDialog.findViewById(ResourceUtil.getId(activity, "tv_skip"));
        SplashTimingUtil.send();
    }

    public static void checkVersion() {
        // It does nothing until both flags are true. IS_EXECUTED is set before the request, so
        // later calls skip it and the version check runs at most once per process.
        if (SDK_IS_READY && GAME_IS_READY && !IS_EXECUTED) {
            IS_EXECUTED = true;
            HttpClient.checkVersion();
        }
    }

    /**
     * Dismissing the dialog triggers the dismiss listener above, which marks the SDK ready.
     * Clearing both references makes a second call a no-op.
     */
    public static void close() {
        if (splashDialog != null) {
            splashDialog.dismiss();

            SplashTimingUtil.tvSkip = null;
            splashDialog = null;
        }
    }
}
