/*
 * Implements the SDK entry points that AwSDKManage forwards to, keeping state in static fields of
 * AwSDKManage and Constants so other SDK classes can read it. initApplication must run first: it
 * stores the Application, initializes MMKV storage and registers the lifecycle callbacks. init
 * then binds the game Activity, listener and app credentials and starts the helpers. The Activity
 * lifecycle methods hide, restore and tear down the SDK dialogs, floating ball, network receiver
 * and socket. The data methods route reports and saved game data through SocketHelper, most of
 * them only when SingleGamePresent.isSingleGame is set.
 */
package com.beldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.callback.GameConfigDataCallback;
import com.beldano.sdk.callback.GameUserDataCallback;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.callback.PayIndentCallback;
import com.beldano.sdk.callback.ReportFinishListener;
import com.beldano.sdk.callback.UserInfoListener;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.RollMsgHelper;
import com.beldano.sdk.net.ApiManage;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.receiver.AWActivityLifecycleCallbacks;
import com.beldano.sdk.receiver.NetworkReceiver;
import com.beldano.sdk.receiver.SoftKeyBoardListener;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.beldano.sdk.ui.dialog.QueryPayIndentDialog;
import com.beldano.sdk.ui.dialog.RegainSdkConfigDialog;
import com.beldano.sdk.ui.dialog.SplashDialog;
import com.beldano.sdk.ui.present.DeviceCodePresent;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.ui.present.SingleGamePresent;
import com.beldano.sdk.ui.present.WebViewServicePresent;
import com.beldano.sdk.util.AdvertisingIdUtil;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.CrashHandler;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.PermissionsUtil;
import com.beldano.sdk.util.SystemBarUtil;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import sdk.weichat.pay.WeChatRecharge;

public class AwSDKImpl implements IAwSDK {

    /**
     * Registered on the Application in initApplication and unregistered in onDestroy; final, so
     * both calls refer to the same object.
     */
    private final AWActivityLifecycleCallbacks awActivityLifecycleCallbacks = new AWActivityLifecycleCallbacks();
    /**
     * Replaced by a fresh receiver on every initNetworkReceiver call, so onDestroy unregisters
     * only the one registered last.
     */
    private NetworkReceiver networkReceiver = new NetworkReceiver();

    /**
     * Guards initApplication so repeated calls return at once; static, so it covers every
     * instance, and nothing in this class resets it.
     */
    private static volatile boolean isInitApplication = false;

    /**
     * 初始化Application
     */
    @Override
    public void initApplication(@NotNull Application application) {
        if (isInitApplication) {
            return;
        }
        isInitApplication = true;
        // Stored first because the background task below and other SDK classes read the
        // Application through this field.
        AwSDKManage.mApplication = application;
        ChannelManage.initTencent();
        // MMKV must be initialized before any MMKVUtils read, such as the cached config that init
        // loads.
        MMKV.initialize(application);
        // Fetched on the network IO executor, so Constants.ADID keeps its previous value until
        // this task finishes; code reading it right after initApplication may not see the
        // advertising ID yet.
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                Constants.ADID = AdvertisingIdUtil.getGoogleAdId(AwSDKManage.mApplication);
            }
        });
        //兼容9.0 以上的android webView问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Since Android 9 each process that uses WebView needs its own data directory, and the
            // suffix must be set before any WebView is created in that process; only processes
            // whose name differs from the package name, that is not the main process, get one.
            String processName = Kits.Package.getProcessName(application);
            if (!application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        initX5WebView();
        application.registerActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
    }

    /**
     * 初始化x5 webView
     */
    private void initX5WebView() {
        // Two boolean options are handed to QbSdk as a map of option names to values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    /**
     * 初始化SDK
     */
    @Override
    public void init(@NotNull Activity activity, String appId, String appKey, boolean isLandscape, @NotNull UserInfoListener userInfoListener) {

        // Runs on the main thread through the post in AwSDKManage.init; the window's decor view is
        // cached in parentLayout for other SDK classes.
        AwSDKManage.mActivity = activity;
        AwSDKManage.parentLayout = (ViewGroup) activity.getWindow().getDecorView();
        AwSDKManage.mUserInfoListener = userInfoListener;
        //横竖屏，设置游戏项目横竖屏，目的是为了适配即将打开的webView
        Constants.IS_LANDSCAPE = isLandscape;
        Constants.APP_ID = appId;
        Constants.APP_KEY = appKey;
        //初始化 crash
        CrashHandler.getInstance().init();
        //初始化 ApiManage
        ApiManage.registerProvider();
        //初始化设备基本信息
        DeviceUtil.init(activity);
        //判断配置表是否有效
        if (!Constants.SDK_CONFIG_SUCCESS) {
            // When no config has been applied yet in this process, the copy cached in MMKV is
            // applied so later flows have data before any network fetch; that cached copy can be
            // null when nothing was saved.
            SDKConfigPresent.handleSdkConfigSuccess(MMKVUtils.getSdkConfig());
        }
        //初始化滚动字幕以及悬浮球
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RollMsgHelper.get().initRollMsgView();
                FloatBallHelper.get().init();
            }
        });

        //动态权限请求
        PermissionsUtil.initPermission(activity);
        //微信初始化
        WeChatRecharge.init(activity);
        //初始化网络监听广播
        initNetworkReceiver(activity);
        //初始化 OADID
        DeviceCodePresent.initOAId(activity);
        //检测键盘的高度来设置虚拟按键
        SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                //键盘隐藏时隐藏虚拟按键
                SystemBarUtil.hideAllBottomUIMenu(AwSDKManage.mActivity);
            }
        });
    }

    /**
     * 初始化网络变化监听
     */
    public void initNetworkReceiver(Activity activity) {
        //注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        // Registered on the Activity rather than the Application, so onDestroy must unregister it
        // through the same Activity.
        activity.registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void startLogin() {
        //游戏初始化完成
        SplashDialog.GAME_IS_READY = true;
        // The flag is set first so that checkVersion, and anything it starts, already sees the
        // game as ready.
        SplashDialog.checkVersion();
    }

    /**
     * 支付
     */
    @Override
    public void SDKPay(@NotNull PayData payData, @NotNull PayCallback payCallback) {
        // When ClickUtils.isFastClick(1000) reports a repeat, the call returns before storing its
        // callback, so the callback from the earlier call stays in AwSDKManage.mPayCallback.
        if (ClickUtils.isFastClick(1000)) {
            LogTool.e("支付防爆点击");
            return;
        }
        // Stored before any dialog opens, including the one opened later from the config fetch
        // below.
        AwSDKManage.mPayCallback = payCallback;
        // With no cached config the dialog opens only from onNext after the fetch; if onNext never
        // arrives, nothing is shown.
        if (MMKVUtils.getSdkConfig() == null) {
            SDKConfigPresent.getSdkConfig(true, new BaseHttpListener<SdkConfigBean>(){
                @Override
                public void onNext(SdkConfigBean sdkConfigBean) {
                    showPayDialog(payData);
                }
            });
        } else {
            showPayDialog(payData);
        }
    }

    private void showPayDialog(@NotNull PayData payData){
        // With no payment types loaded, RegainSdkConfigDialog is shown instead of the pay dialog,
        // whether or not the user is logged in.
        if (Kits.Empty.check(Constants.PAY_TYPE_LIST)) {
            new RegainSdkConfigDialog().show();
        } else {
            // A player who is not logged in gets no dialog, and the stored PayCallback is not
            // invoked here.
            if(LoginPresent.isNoLogin()){
                return;
            }
            new PayDialog().show(payData);
        }
    }

    /**
     * 登出
     */
    @Override
    public void SDKLogout() {
        HttpClient.logout();
    }

    @Override
    public void onResume() {
        // The nav-bar and channel calls are skipped when the stored Activity is destroyed, but the
        // delayed work below is still scheduled.
        if (!ContextUtil.isDestroy(AwSDKManage.mActivity)) {
            SystemBarUtil.hideAllBottomUIMenu(AwSDKManage.mActivity);
            ChannelManage.onResume(AwSDKManage.mActivity);
        }
        // After 3500 ms the locally saved orders are queried and the saved channel-activation data
        // is reported; every onResume schedules one more run, so quick pause and resume cycles
        // queue several.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                QueryPayIndentDialog.queryLocalPayIndent();
                HttpClient.channelActiveReport(MMKVUtils.getChannelActiveData());
            }
        }, 3500);
    }

    @Override
    public void onPause() {
        if (!ContextUtil.isDestroy(AwSDKManage.mActivity)) {
            ChannelManage.onPause(AwSDKManage.mActivity);
        }
        // Dialogs are only hidden here, not dismissed; onWindowFocusChanged(true) shows them
        // again.
        DialogManage.hideAllDialog();
    }

    @Override
    public void onDestroy() {
        SocketHelper.destroyConnection();
        DialogManage.dismissAllDialog();
        // As in hintFloatBall: the web dialog's dismiss listener would show the ball again.
        FloatBallHelper.isGameClose = true;
        FloatBallHelper.get().finishFloatBall();
        // unregisterReceiver throws when the receiver is not registered, for example on a second
        // onDestroy; the exception is logged, not rethrown, and it also skips the
        // lifecycle-callback unregister below.
        try {
            if (AwSDKManage.mActivity != null && networkReceiver != null) {
                AwSDKManage.mActivity.unregisterReceiver(networkReceiver);
            }
            if (AwSDKManage.mApplication != null) {
                AwSDKManage.mApplication.unregisterActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
            }
        } catch (Exception e) {
            LogTool.e(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Set on every focus change, with or without focus, and never cleared in this class.
        Constants.IS_WINDOW_FOCUS_CHANGED = true;
        //判断当前哪个界面处于最顶部
        if (hasFocus) {//hasFocus代表是否当前界面处于最顶端
            // Undoes the hideAllDialog from onPause.
            DialogManage.showAllDialog();
            //此处隐藏，防止resume时候隐藏虚拟按键无效的问题
            SystemBarUtil.hideBottomUIMenu(AwSDKManage.mActivity);
        }
    }

    @Override
    public String getChannelId(String appId) {
        //固定指定channelId
        if (appId.equals("YOUR_APP_ID")) {
            return ChannelManage.channelId;
        }
        return "sdkaw";
    }

    @Override
    public boolean isEmulator(@NotNull Activity activity) {
        return EmulatorDetectUtil.isEmulator(activity);
    }

    @Override
    public void adReport(@NotNull AdReportData data) {
        // Outside single-game mode the report is dropped without notice.
        if (SingleGamePresent.isSingleGame) {
            SocketHelper.adReport(data);
        }
    }

    @Override
    public void gameReport(@NotNull GameReportData data) {
        // The caller's object is changed in place: for single games serverId and roleId become
        // empty strings before sending, other games send it unchanged.
        if (SingleGamePresent.isSingleGame) {
            data.serverId = "";
            data.roleId = "";
        }
        SocketHelper.gameReport(data);
    }

    @Override
    public void saveUserGameData(String json) {
        if (SingleGamePresent.isSingleGame) {
            SocketHelper.saveUserGameData(json);
        }
    }

    @Override
    public void getUserGameData(@NotNull GameUserDataCallback callback) {
        if (SingleGamePresent.isSingleGame) {
            // Only one callback is kept; a second request before the reply replaces it, and
            // AwSDKNotifyManage.notifyGameUserInfo delivers to whichever is stored then. Outside
            // single-game mode the callback is never stored or called.
            AwSDKManage.gameUserDataCallback = callback;
            SocketHelper.getUserGameData();
        }
    }

    @Override
    public void saveGameConfigData(String key, String json) {
        if (SingleGamePresent.isSingleGame) {
            SocketHelper.saveGameConfigData(key, json);
        }
    }

    @Override
    public void getGameConfigData(String key, @NotNull GameConfigDataCallback callback) {
        if (SingleGamePresent.isSingleGame) {
            // As with getUserGameData, the last callback wins and notifyGameConfigInfo delivers to
            // it; the key is not kept alongside the callback.
            AwSDKManage.gameConfigDataCallback = callback;
            SocketHelper.getGameConfigData(key);
        }
    }

    @Override
    public void gameCustomReport(String event, @NotNull Map<String, Object> eventData) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        eventsBean.properties = eventData;
        // The event is only saved in MMKV here, not sent; it goes out with whatever later reads
        // the saved event data.
        MMKVUtils.saveEventData(eventsBean);
    }

    @Override
    public void setReportFinishCallBack(@NotNull ReportFinishListener listener) {
        AwSDKManage.reportFinishListener = listener;
    }

    @Override
    public void setPayIndentCallBack(@NotNull PayIndentCallback callBack) {
        AwSDKManage.payIndentCallback = callBack;
    }

    @Override
    public void showFloatBall() {
        // Clearing isGameClose lets the ball show again after hintFloatBall or onDestroy set it.
        FloatBallHelper.isGameClose = false;
        FloatBallHelper.get().showFloatBall();
    }

    @Override
    public void hintFloatBall() {
        FloatBallHelper.isGameClose = true;
        FloatBallHelper.get().hideFloatBall();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for requests started from the SDK web views are handled there, so the game must
        // forward each onActivityResult call.
        WebViewServicePresent.onActivityResult(requestCode, resultCode, data);
    }

}
