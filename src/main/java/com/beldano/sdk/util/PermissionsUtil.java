/*
 * Requests phone-state and storage permissions that depend on the running Android version. It then
 * runs the SDK startup sequence as soon as the user answers, whether the permissions were granted
 * or denied. Startup reads the device identifier, initializes channel integrations, schedules
 * channel activation reporting, queues a startup event, triggers event reporting and opens the
 * splash dialog with the stored SDK config.
 */
package com.beldano.sdk.util;

import android.app.Activity;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.bean.ChannelActiveData;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.dialog.SplashDialog;
import com.beldano.sdk.ui.present.DeviceCodePresent;
import com.beldano.sdk.util.permissions.OnPermission;
import com.beldano.sdk.util.permissions.XXPermissionUtils;
import com.beldano.sdk.util.permissions.XXPermissions;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PermissionsUtil {
    /**
     * Android11以下请求的权限
     */
    public static final String[] PERMISSIONS_ALL = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Android11及以上请求的权限
     */
    public static final String[] PERMISSIONS_ALL_R = {
            "android.permission.READ_PHONE_NUMBERS",
            "android.permission.MANAGE_EXTERNAL_STORAGE",
    };

    public static void initPermission(@NotNull Activity activity){
        //根据Android版本号创建判断集合
        String[] permissions = XXPermissionUtils.isAndroid11() ? PERMISSIONS_ALL_R : PERMISSIONS_ALL;

        // Both callbacks run the same startup, so a denial never blocks the SDK from starting.
        XXPermissions.with(activity).permission(permissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                startSplash();
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                startSplash();
            }
        });
    }

    private static void startSplash() {
        // The device identifier is read first, so the startup event and the report triggered below
        // can use it.
        DeviceCodePresent.initIMEI();
        //记录权限请求已有结果
        isPermissionResult = true;

        //初始化头条、快手广告
        ChannelManage.initTouTiao();
        ChannelManage.initKuaiShou();
        //延迟1秒进行渠道激活上报
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper one second after startup.
                ChannelManage.activateReport();
            }
        },1000);

        startEvents();
        //上报事件
        HttpClient.reportEvent();
        //配置
        SdkConfigBean.DataBean sdkConfig = MMKVUtils.getSdkConfig();
        // The config may be null, since nothing is stored before the first save, and is passed on
        // as is.
        SplashDialog.startSplash(sdkConfig);
    }


    /**
     * 权限请求是否已有结果
     */
    public static boolean isPermissionResult = false;

    private static void startEvents(){
        // True only on the very first startup, because needChannelActiveReport clears its flag
        // when read.
        if(MMKVUtils.needChannelActiveReport()){
            //2秒后再执行激活逻辑
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //生成OAId
                    DeviceCodePresent.createRandomOAId();
                    //渠道激活数据
                    ChannelActiveData channelActiveData = new ChannelActiveData();
                    //保存渠道激活数据到本地
                    MMKVUtils.saveChannelActiveData(channelActiveData);
                    // The data is stored through saveChannelActiveData before this report is sent.
                    HttpClient.channelActiveReport(channelActiveData);
                }
            },2000);

        }

        //记录启动事件
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        // Queued under the logged-in user, or under an anonymous group when nobody is logged in.
        eventsBean.event = "sys.startup";
        MMKVUtils.saveEventData(eventsBean);
    }
}
