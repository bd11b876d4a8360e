/*
 * Sets up one ad-attribution channel and feeds it app lifecycle and account events; the channel is
 * chosen by the AW_SDK_CHANNEL_TYPE manifest meta-data. The static block reads the channel
 * settings once, at class load. Each init method starts its library only when the configured type
 * matches it, and each report method switches on the same type to pick the library call.
 * Activation is reported at most once per process through isActivateReport, and login and
 * registration send it first if it has not gone out yet. Payment reports depend on a stored pay
 * order, which is cleared before reporting so a repeat call for the same order sends nothing.
 */
package com.beldano.sdk;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ToastUtil;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.jetbrains.annotations.NotNull;

public class ChannelManage {
    private static final String AW_SDK_CHANNEL_TYPE = "AW_SDK_CHANNEL_TYPE";
    private static final String AW_CHANNEL_APP_ID = "AW_CHANNEL_APP_ID";
    private static final String AW_CHANNEL_ID = "AW_CHANNEL_ID";
    private static final String AW_USER_ACTION_SET_ID = "AW_USER_ACTION_SET_ID";

    public static String awSdkChannelType;
    public static String appId;
    public static String channelId;
    /**
     * Serves as the user action set id for the Tencent channel and as the app name for the
     * Kuaishou channel.
     */
    private static final String userActionSetId;
    /**
     * activateReport sets this to true before it dispatches, and this class never clears it, so
     * activation goes out once per process. Because it is volatile, a write on one thread is seen
     * by reads on others.
     */
    public volatile static boolean isActivateReport;

    static {
        awSdkChannelType = Kits.Package.getAppMetaData(AW_SDK_CHANNEL_TYPE);
        // A meta-data value of "0" becomes an empty string, so every method below returns at its
        // empty-channel check. For example, AW_SDK_CHANNEL_TYPE = "0" turns off all channel
        // reporting. channelId and userActionSetId get no such mapping.
        if (awSdkChannelType.equals("0")) {
            awSdkChannelType = "";
        }
        appId = Kits.Package.getAppMetaData(AW_CHANNEL_APP_ID);
        if (appId.equals("0")) {
            appId = "";
        }
        channelId = Kits.Package.getAppMetaData(AW_CHANNEL_ID);
        userActionSetId = Kits.Package.getAppMetaData(AW_USER_ACTION_SET_ID);
    }

    /**
     * 初始化头条渠道
     */
    public static void initTouTiao() {
        //渠道类型
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        // Only a build configured for this channel starts AppLog. The other init methods make the
        // same check for their own type, so calling all three starts at most one library.
        if (!awSdkChannelType.equals(Constants.ChannelType.CHANNEL_TOUTIAO)) {
            return;
        }
        // AppLog needs an app id. The later Toutiao report cases repeat this check, so they skip
        // whenever init was skipped.
        if (Kits.Empty.check(appId)) {
            return;
        }
        Log.d(LogTool.TAG_PUBLIC, "头条渠道 --> appId:" + appId + "，渠道标识id:" + channelId);
        InitConfig config = new InitConfig(appId, channelId);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        // Relies on AwSDKManage.mApplication already being set, so call this after the SDK's
        // application setup.
        AppLog.init(AwSDKManage.mApplication, config);
    }

    /**
     * 初始化腾讯广点通渠道
     */
    public static void initTencent() {
        //渠道类型
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        if (!awSdkChannelType.equals(Constants.ChannelType.CHANNEL_TENCENT)) {
            return;
        }
        Log.d(LogTool.TAG_PUBLIC, "腾讯广点通 --> 渠道appId:" + appId + "，渠道标识id:" + channelId + "，行为数据源id:" + userActionSetId);
        // Unlike the Toutiao and Kuaishou init methods, this one does not check appId before
        // starting.
        GDTAction.init(AwSDKManage.mApplication, userActionSetId, appId, channelId);
    }

    /**
     * 初始化快手渠道
     */
    public static void initKuaiShou() {
        //渠道类型
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        if (!awSdkChannelType.equals(Constants.ChannelType.CHANNEL_KUAISHOU)) {
            return;
        }
        if (Kits.Empty.check(appId)) {
            return;
        }
        Log.d(LogTool.TAG_PUBLIC, "快手渠道 --> appId:" + appId + "，appname:" + userActionSetId + ",渠道标识id:" + channelId);
        TurboConfig config = TurboConfig.TurboConfigBuilder.create(AwSDKManage.mApplication)
                .setAppId(appId)
                .setAppName(userActionSetId)
                .setAppChannel(channelId)
                .setEnableDebug(true)
                .build();
        // The later TurboAgent calls in this class count on this init having run in a Kuaishou
        // build.
        TurboAgent.init(config);
    }

    /**
     * 应用启动，上报激活
     */
    public static void activateReport() {
        //渠道类型
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        //激活只上报一次
        if (isActivateReport) {
            return;
        }
        // The flag is set before the switch, so a Toutiao build, which has no activation case, is
        // still marked as activated.
        isActivateReport = true;
        Log.d(LogTool.TAG_PUBLIC, "启动激活渠道类型：" + awSdkChannelType + "，渠道appId:" + appId + "，渠道标识id:" + channelId);
        // Only Tencent (START_APP) and Kuaishou (app active) send anything here; any other type
        // reports nothing.
        switch (awSdkChannelType) {
            case Constants.ChannelType.CHANNEL_TENCENT: {
                GDTAction.logAction("START_APP");
                break;
            }
            case Constants.ChannelType.CHANNEL_KUAISHOU: {
                TurboAgent.onAppActive();
                break;
            }
        }
    }

    /**
     * 上报登录成功渠道
     *
     * @param loginType 登录方式
     */
    public static void loginChannelReport(String loginType) {
        //渠道类型
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        // Keeps activation ahead of the login event for the channels that count activations.
        if (!isActivateReport) {//激活还没上报时先上报激活
            activateReport();
        }
        Log.d(LogTool.TAG_PUBLIC, "登录成功上报渠道 awSdkChannelType:" + awSdkChannelType + "，loginType：" + loginType);
        switch (awSdkChannelType) {
            case Constants.ChannelType.CHANNEL_TOUTIAO: {
                if (Kits.Empty.check(appId)) {
                    break;
                }
                GameReportHelper.onEventLogin(loginType, true);
                break;
            }
            case Constants.ChannelType.CHANNEL_TENCENT: {
                ActionUtils.onLogin(loginType, true);
                // After the login event, the stored account is attached to GDTAction as the user's
                // unique id, but only when user info exists and the account is non-empty.
                LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
                if (userInfo != null && !Kits.Empty.check(userInfo.account)) {
                    GDTAction.setUserUniqueId(userInfo.account);
                }
                break;
            }
        }
    }

    /**
     * 上报注册成功渠道
     *
     * @param registerType 注册方式
     */
    public static void registerChannelReport(String registerType) {
        //渠道类型
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        if (!isActivateReport) {//激活还没上报时先上报激活
            activateReport();
        }
        Log.d(LogTool.TAG_PUBLIC, "注册成功上报渠道 awSdkChannelType:" + awSdkChannelType + "，registerType：" + registerType);
        switch (awSdkChannelType) {
            case Constants.ChannelType.CHANNEL_TOUTIAO: {
                if (Kits.Empty.check(appId)) {
                    break;
                }
                GameReportHelper.onEventRegister(registerType, true);
                break;
            }
            case Constants.ChannelType.CHANNEL_TENCENT: {
                ActionUtils.onRegister(registerType, true);
                LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
                if (userInfo != null && !Kits.Empty.check(userInfo.account)) {
                    GDTAction.setUserUniqueId(userInfo.account);
                }
                break;
            }
            // Kuaishou gets registrations, but loginChannelReport has no Kuaishou case.
            case Constants.ChannelType.CHANNEL_KUAISHOU: {
                TurboAgent.onRegister();
                break;
            }
        }
    }

    /**
     * 上报支付成功渠道
     *
     * @param payData 支付参数
     */
    public static void payChannelReport(@NotNull PayData payData) {
        // The pay dialog is closed before any channel check, so this step runs in every build,
        // even with no channel.
        DialogManage.closePayDialog();


        //渠道类型
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        // With no stored pay order there is nothing to report, so the method returns without
        // contacting any channel.
        if (MMKVUtils.getPayIndent() == null) {
            return;
        }
        String payType = payData.getPayType();
        Log.d(LogTool.TAG_PUBLIC, "支付成功上报渠道 awSdkChannelType:" + awSdkChannelType + "，payType：" + payType);
        // Because the order is cleared before the switch, a repeat call for the same order stops
        // at the null check above.
        MMKVUtils.savePayIndent(null);//上报前清空支付订单参数，同一订单只上报一次
        switch (awSdkChannelType) {
            case Constants.ChannelType.CHANNEL_TOUTIAO: {
                if (Kits.Empty.check(appId)){
                    break;
                }
                String amount = payData.amount;
                int amountInt = 0;
                if (!Kits.Empty.check(amount)) {
                    // The amount is cut at the decimal point and sent in whole units. For example,
                    // "12.50" becomes "12" and then 12; a non-digit part such as "abc" leaves
                    // amountInt at 0.
                    String[] payPrice = amount.split("\\.");
                    amount = payPrice[0];
                    if (Kits.Empty.isDigitsOnly(amount)) {
                        amountInt = Integer.parseInt(amount);
                    }
                }
                GameReportHelper.onEventPurchase(payData.goodsType, payData.goodsName, payData.goodsId,
                        payData.goodsNum, payType, "¥", true, amountInt);
                break;
            }
            case Constants.ChannelType.CHANNEL_TENCENT: {
                ActionUtils.onAddPaymentChannel(payType, true);
                break;
            }
            case Constants.ChannelType.CHANNEL_KUAISHOU: {
                double purchaseAmount = 0;
                if (payData != null && !Kits.Empty.check(payData.amount)) {
                    try {
                        // Kuaishou keeps the fraction, so "12.50" becomes 12.5. If parsing fails,
                        // the exception message is shown as a toast and 0 is reported.
                        purchaseAmount = Double.parseDouble(payData.amount);
                    } catch (Exception e) {
                        ToastUtil.toast(e.getMessage());
                    }
                }
                TurboAgent.onPay(purchaseAmount);
                break;
            }
        }
    }

    /**
     * 调用 onResume 方法
     *
     * @param activity 当前Activity
     */
    public static void onResume(Activity activity) {
        //渠道类型
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        switch (awSdkChannelType) {
            case Constants.ChannelType.CHANNEL_TOUTIAO: {
                if (Kits.Empty.check(appId)){
                    break;
                }
                AppLog.onResume(activity);
                break;
            }
            case Constants.ChannelType.CHANNEL_TENCENT: {
                // Tencent logs START_APP on every resume, on top of the one-time activation event.
                GDTAction.logAction("START_APP");
                break;
            }
            case Constants.ChannelType.CHANNEL_KUAISHOU: {
                TurboAgent.onPageResume();
                break;
            }
        }
    }

    /**
     * 调用 onPause 方法
     *
     * @param activity 当前Activity
     */
    public static void onPause(Activity activity) {
        //渠道类型
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        // Tencent has no pause case, so pauses go only to AppLog and TurboAgent.
        switch (awSdkChannelType) {
            case Constants.ChannelType.CHANNEL_TOUTIAO: {
                //调用 onPause 方法
                if (Kits.Empty.check(appId)){
                    break;
                }
                AppLog.onPause(activity);
                break;
            }
            case Constants.ChannelType.CHANNEL_KUAISHOU: {
                TurboAgent.onPagePause();
                break;
            }
        }
    }
}
