package com.beldano.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.beldano.sdk.AwSDKManage;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 设备信息。Every value goes into request maps, so none of the getters returns null: an unknown
 * value is "" (the operator name is "unknow").
 */
public class DeviceUtil {

    /**
     * Starts as the application from initApplication, because beans read the network type when
     * they are built, which can happen before the posted init has run; init replaces it.
     */
    private static Context context = AwSDKManage.mApplication;

    /**
     * 初始化设备基本信息
     */
    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    /**
     * 卡槽1的 IMEI
     */
    public static String getIMEI() {
        return getDeviceId(0);
    }

    /**
     * 卡槽2的 IMEI
     */
    public static String getIMEI_2() {
        return getDeviceId(1);
    }

    /**
     * Needs READ_PHONE_STATE (and from Android 10 a privileged app): without it TelephonyManager
     * throws SecurityException, which gives "".
     */
    private static String getDeviceId(int slot) {
        try {
            TelephonyManager tm = telephony();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return orEmpty(tm.getDeviceId(slot));
            }
            return slot == 0 ? orEmpty(tm.getDeviceId()) : "";
        } catch (SecurityException e) {
            LogTool.e(e);
            return "";
        }
    }

    /**
     * wlan0 的 MAC 地址，如 "AA:BB:CC:DD:EE:FF"；取不到时为 ""（Android 11 起普通应用取不到）。
     */
    public static String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(String.format("%02X:", b));
            }
            return sb.substring(0, sb.length() - 1);
        } catch (SocketException e) {
            LogTool.e(e);
            return "";
        }
    }

    /**
     * SIM 卡序列号（ICCID），需要 READ_PHONE_STATE。
     */
    public static String getIccId() {
        try {
            return orEmpty(telephony().getSimSerialNumber());
        } catch (SecurityException e) {
            LogTool.e(e);
            return "";
        }
    }

    /**
     * 当前网络："WIFI"，移动网络时为其制式名（如 "LTE"、"NR"），无网络时为 ""。
     */
    public static String GetNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : orEmpty(info.getSubtypeName());
    }

    /**
     * 运营商名称，未知时为 "unknow"。
     */
    public static String getProvidersName() {
        String name = telephony().getSimOperatorName();
        return Kits.Empty.check(name) ? "unknow" : name;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    /**
     * 虚拟按键占用的高度：屏幕真实尺寸与可用尺寸之差，没有显示虚拟按键时为 0。
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point size = new Point();
        display.getRealSize(real);
        display.getSize(size);
        return Math.max(real.x - size.x, real.y - size.y);
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
