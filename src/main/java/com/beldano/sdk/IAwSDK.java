package com.beldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.callback.GameConfigDataCallback;
import com.beldano.sdk.callback.GameUserDataCallback;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.callback.PayIndentCallback;
import com.beldano.sdk.callback.ReportFinishListener;
import com.beldano.sdk.callback.UserInfoListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface IAwSDK {
    //==========================初始化==========================================================================

    /**
     * Application类中调用SDK初始化方法
     *
     * @param application 应用的Application
     */
    void initApplication(@NotNull Application application);

    /**
     * 游戏中初始化SDK
     * <p>
     * 参数 appId、appKey 由游戏开发者与SDK方约定
     *
     * @param activity      游戏当前栈顶的Activity引用
     * @param appId         游戏的appid
     * @param appKey        游戏的appKey
     * @param isLandscape   游戏屏幕是否是横屏模式,传true:横屏 false:竖屏
     * @param userInfoListener 方法调用的结果回调
     */
    void init(@NotNull final Activity activity, String appId, String appKey, boolean isLandscape, final UserInfoListener userInfoListener);

    /**
     * 启动登录
     */
    void startLogin();

    //==========================登录退出===========================================================================

    /**
     * sdk支付
     *
     * @param payData         支付参数
     * @param mPayCallback 支付结果回调
     */
    void SDKPay(@NotNull PayData payData, @NotNull PayCallback mPayCallback);

    /**
     * 设置支付订单回调监听
     */
    void setPayIndentCallBack(@NotNull PayIndentCallback payIndentCallback);

    /**
     * 游戏中切换账号调用
     * 方法调用的结果回调在初始化的时候有设置
     */
    void SDKLogout();

    /**
     * 隐藏悬浮球
     */
    void hintFloatBall();

    /**
     * 显示悬浮球
     */
    void showFloatBall();

    /**
     * 获取渠道id
     *
     * @param appId 游戏的appId
     * @return 渠道id
     */
    String getChannelId(String appId);

    //=================================数据上报============================================================

    /**
     * 游戏数据上报
     * 包括游戏生命周期数据收集和游戏内行为
     *
     * @param gameReportData 上报参数
     */
    void gameReport(@NotNull GameReportData gameReportData);

    /**
     * 广告统计上报
     * 怎么判断广告是否要上报的逻辑由游戏处理
     *
     * @param adReportData 上报参数
     */
    void adReport(@NotNull AdReportData adReportData);

    /**
     * 游戏自定义数据上报
     * 用户没登录也可以上报
     *
     * @param eventName 自定义的事件名称
     * @param params    自定义的事件参数
     */
    void gameCustomReport(String eventName, @NotNull Map<String, Object> params);

    /**
     * 保存用户游戏数据
     * @param userGameData 用户游戏数据
     */
    void saveUserGameData(String userGameData);

    /**
     * 获取当前登录用户中用户游戏数据
     */
    void getUserGameData(@NotNull GameUserDataCallback gameUserDataCallback);

    /**
     * 保存用户游戏配置数据
     * @param name 游戏配置的名字
     * @param data 用户游戏配置数据
     */
    void saveGameConfigData(String name, String data);

    /**
     * 获取当前登录用户的游戏配置数据
     * @param name 游戏配置的名字
     */
    void getGameConfigData(String name,@NotNull GameConfigDataCallback gameConfigDataCallback);

    //==========================sdk生命周期方法===========================================================================

    /**
     * sdk生命周期onResume
     */
    void onResume();

    /**
     * sdk生命周期onPause
     */
    void onPause();

    /**
     * sdk生命周期onDestroy
     */
    void onDestroy();

    /**
     * sdk生命周期onWindowFocusChanged
     * @param hasFocus 窗口是否获得焦点
     */
    void onWindowFocusChanged(boolean hasFocus);

    /**
     * sdk生命周期onActivityResult
     */
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * 判断是否是模拟器
     *
     * @return 是否是模拟器
     */
    boolean isEmulator(@NotNull Activity activity);

    /**
     * 设置reportFinishListener回调
     * @param reportFinishListener 上报回调
     */
    void setReportFinishCallBack(@NotNull ReportFinishListener reportFinishListener);
}
