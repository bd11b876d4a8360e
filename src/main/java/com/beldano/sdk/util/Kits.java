/*
 * Static helpers grouped into nested classes that cover network state, null-or-empty checks,
 * package queries, the clipboard, and launching apps or the browser. Several package queries read
 * the SDK's global AwSDKManage.mApplication or mActivity, so those must be set first. The
 * top-level input checkers return false and show a toast naming the problem, so callers only test
 * the result. sortMapByKey returns a key-ordered copy of a parameter map.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldano.sdk.AwSDKManage;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class Kits {
    /**
     * 判断是否有网络连接
     */
    public static boolean isNetConnected(Context 	context) {
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as not connected.
        ConnectivityManager manager	 		= 	(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo		info		= manager.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }


    /**
     * The overloads are chosen by static type: a List, array, Map, String or Set argument gets its
     * own check, and anything else falls to check(Object), which only tests for null.
     */
    public static class Empty {
        /**
         * 校验数据对象是否为null
         *
         * @return true表示为空，反之
         */
        public static boolean check(Object target) {
            return target == null;
        }

        /**
         * 校验数据对象集合是否为空
         */
        @SuppressWarnings({"rawtypes"})
        public static boolean check(List collection) {
            return collection == null || collection.isEmpty();
        }

        /**
         * 校验二进制数组是否为空
         */
        public static boolean check(byte[] byteArray) {
            return byteArray == null || byteArray.length == 0;
        }

        public static boolean check(Object[] objArray) {
            return objArray == null || objArray.length == 0;
        }

        @SuppressWarnings("rawtypes")
        public static boolean check(Map map) {
            return map == null || map.isEmpty();
        }

        public static boolean check(String str) {
            // Only the exact empty string counts as empty; a string of spaces such as " " does
            // not.
            return str == null || ("").equals(str);
        }

        @SuppressWarnings("rawtypes")
        public static boolean check(Set set) {
            return set == null || set.isEmpty();
        }

        /**
         * 判定字符串是否是纯数字
         */
        public static boolean isDigitsOnly(String str) {
            // TextUtils.isDigitsOnly returns true for an empty string, so the empty case is
            // rejected here first.
            return str != null && !("").equals(str) && TextUtils.isDigitsOnly(str);
        }
    }




    public static class Package {


        /**
         * 是否调试模式
         */
        public static boolean isDebug(){
            // Always returns false, and LogTool takes its initial isDebug value from this method.
            return false;
        }



        /**
         * Null or empty names return false without a query; otherwise every installed package is
         * scanned for an exact name match.
         */
        public static boolean isApplicationInstall(@NotNull Activity ctx, String packageName) {
            if (Empty.check(packageName)) {
                return false;
            }
            PackageManager pckManager = ctx.getPackageManager();
            List<PackageInfo> pckLst = pckManager.getInstalledPackages(0);
            for (PackageInfo pi : pckLst) {
                if (pi.packageName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Finds this process's name by matching the current pid against the running processes;
         * returns null when the context is null or no entry matches.
         */
        public static String getProcessName(Context context) {
            if (context == null) return null;
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
            return null;
        }

        /**
         * 判断支付宝是否安装
         */
        public static boolean isAliPayInstalled() {
            // Tests whether any activity can handle this URI rather than looking up a package
            // name; when none can, it also shows an install prompt toast.
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(AwSDKManage.mApplication.getPackageManager());
            if (componentName != null) {
                return true;
            } else {
                ToastUtil.toast("您没有安装 支付宝，请先安装");
                return false;
            }
        }

        /**
         * 判断微信是否安装
         */
        public static boolean isWXInstalled() {
            // Looks for one fixed package name among the installed packages and shows an install
            // prompt toast when it is absent, so callers need not toast again.
            List<PackageInfo> pinfo = AwSDKManage.mApplication.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName
                        .equals("com.tencent.mm")) {
                    return true;
                }
            }
            ToastUtil.toast("您没有安装 微信，请先安装");
            return false;
        }


        /**
         * APP内部获取APP的版本号
         */
        public static int getVersionCode() {
            int versionCode = 0;

            // Returns 0 when no activity is set; a failed lookup also ends at 0 because pckInfo
            // stays null.
            if (AwSDKManage.mActivity == null) {
                return 0;
            }

            PackageManager pckManager = AwSDKManage.mActivity.getPackageManager();
            PackageInfo pckInfo = null;
            try {
                pckInfo = pckManager.getPackageInfo(AwSDKManage.mActivity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (pckInfo != null) {
                versionCode = pckInfo.versionCode;
            }

            return versionCode;
        }

        /**
         * APP内部获取APP的版本名称
         */
        public static String getVersionName() {
            String versionName = "";

            // Returns an empty string when no activity is set or the lookup fails; versionName
            // taken from the package info may itself be null.
            if (AwSDKManage.mActivity == null) {
                return "";
            }

            PackageManager pckManager = AwSDKManage.mActivity.getPackageManager();
            PackageInfo pckInfo = null;
            try {
                pckInfo = pckManager.getPackageInfo(AwSDKManage.mActivity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (pckInfo != null) {
                versionName = pckInfo.versionName;
            }

            return versionName;
        }

        /**
         * 获取AndroidManifest中的Meta-data值
         */
        public static String getAppMetaData(String key) {
            Application context=AwSDKManage.mApplication;
            if (context == null || TextUtils.isEmpty(key)) {
                return "";
            }
            String resultData = "";
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    // Reads the host app's manifest meta-data; values may be numbers or booleans,
                    // and String.valueOf turns them into text, so an integer 100 becomes "100".
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = applicationInfo.metaData;
                    if (bundle != null && bundle.containsKey(key)) {
                        // bundle.get returns Object, so this call selects check(Object) and
                        // rejects only a null value.
                        if (Empty.check(bundle.get(key)))
                            return "";
                        resultData =String.valueOf(bundle.get(key));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogTool.e(e);
            }
            return resultData;
        }
    }


    public static class App {
        public static void copyClipboard(Activity ctx, String msg) {
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the primary clip with plain text under the label "Label".
            cm.setPrimaryClip(ClipData.newPlainText("Label", msg));
        }

        /**
         * 获取系统剪切板的内容
         */
        public static String getClipboardContent(Context context) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                ClipData data = cmb.getPrimaryClip();

                // Only the first item is read and coerced to text, so URI or intent clips come
                // back in their text form; any missing piece yields an empty string.
                if (data != null && data.getItemCount() > 0) {
                    ClipData.Item item = data.getItemAt(0);
                    if (item != null) {
                        CharSequence text = item.coerceToText(context);
                        if (text != null) {
                            return text.toString();
                        }
                    }
                }
            }
            return "";
        }


        /**
         * 打开默认浏览器
         */
        public static void openBrowser(Activity ctx, String url) {
            try {
                // Confirms that some activity can open the URL before starting one; a null or
                // unparsable URL or a failed start lands in the catch and shows a toast instead of
                // throwing.
                if (new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(ctx.getPackageManager()) != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    ctx.startActivity(intent);
                } else {
                    ToastUtil.toast("手机没有可打开网页的浏览器");
                }
            } catch (Exception e) {
                ToastUtil.toast("打开浏览器失败");
            }

        }

        /**
         * 启动已安装的应用，未安装或启动失败时用浏览器打开跳转地址
         *
         * @param pkgName 包名
         * @param jumpUrl 跳转地址
         */
        public static void startApplication(@NotNull Activity ctx, String pkgName, String jumpUrl) {
            // Launches the package's launcher activity when it is installed; if launching throws,
            // it falls back to opening jumpUrl in the browser, as it does when the app is absent.
            if (Package.isApplicationInstall(ctx, pkgName)) {
                try {
                    PackageManager packageManager = ctx.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
                    ctx.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    openBrowser(ctx, jumpUrl);
                }
            } else {
                openBrowser(ctx, jumpUrl);
            }

        }

        /**
         * 按包名和类名启动其他应用
         */
        public static void startApplication(@NotNull Activity ctx, String pkgName, String className, String appName) {
            if (Package.isApplicationInstall(ctx, pkgName)) {
                // Builds an explicit launcher intent for the given class in a new task; unlike the
                // other overload, exceptions from startActivity propagate to the caller.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(pkgName, className));
                ctx.startActivity(intent);
            } else {
                ToastUtil.toast("您没有安装" + appName + "，请先安装");
            }
        }


    }
    public static boolean checkPhone(String phone) {
        // Checks length only: any string of 11 or more characters passes, and its characters are
        // not checked to be digits.
        if (Empty.check(phone) || phone.length() < 11) {
            ToastUtil.toast("请输入正确的手机号");
            return false;
        }else {
            return true;
        }
    }

    public static boolean checkPW(String password) {
        // Accepts lengths 6 through 18 inclusive; 5 or 19 characters show the toast and return
        // false.
        if (Empty.check(password) || password.length() < 6 || password.length() > 18) {
            ToastUtil.toast("请输入6-18位的密码");
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkVerifyCode(String verifyCode) {
        // Only a minimum of 6 characters is required, so longer codes pass.
        if (Empty.check(verifyCode) || verifyCode.length() < 6) {
            ToastUtil.toast("请输入正确的验证码");
            return false;
        } else {
            return true;
        }
    }


    public static boolean checkIdCard(String id) {
        // Passes any string of at least 18 characters without checking its content.
        if (Empty.check(id) || id.length() < 18) {
            ToastUtil.toast("请输入正确的身份证号");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 校验账号名称
     */
    public static boolean checkAccountAlias(String alias) {
        // Checks run in the order empty, shorter than 4, longer than 20, so each failure shows one
        // specific toast; lengths 4 to 20 pass.
        if (Empty.check(alias)) {
            ToastUtil.toast("请输入您要修改的账号名称");
            return false;
        } else if (alias.length() < 4) {
            ToastUtil.toast("账号名称最少4位");
            return false;
        } else if (alias.length() > 20) {
            ToastUtil.toast("账号名称最长20位");
            return false;
        } else {
            return true;
        }

    }
    /**
     * 对map进行排序
     */
    public static Map<String, String> sortMapByKey(Map<String, String> queryParams) {
        // Returns null, not an empty map, for null or empty input, so callers must handle null.
        if (queryParams == null || queryParams.isEmpty()) {
            return null;
        }
        // The TreeMap keeps keys in ascending String.compareTo order, so "b", "a", "B" sort as
        // "B", "a", "b" because uppercase letters have lower char values; a null key makes the
        // comparator throw.
        Map<String, String> sortMap = new TreeMap<String, String>(
                new MapKeyComparator());
        sortMap.putAll(queryParams);
        return sortMap;
    }

    public static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }
}
