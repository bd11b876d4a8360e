/*
 * Resolves Android resource ids by name and type at run time, using a context and package name
 * cached once by init. Each typed getter passes its R inner-class name into getResId.
 * getAppProcessName separately finds the current process name by matching this process's pid
 * against the running app processes.
 */
package com.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 对于类型的资源文件或许后会自动生成为R类中的对应内部类中，需要对对应内部类名进行匹配，才能正确获取到R类中自动生成的对应资源文件Id
 */

public class ResourceUtils {
    /**
     * Shared by every getter; while it is null (before init, or after init with null), all lookups
     * return 0.
     */
    static private Context _context;
    static private String _packageName;

    // 获取当前包名下的id属性资源
    public static final int getId(String name) {
        return getResId(name, "id", _context);
    }

    // 获取当前包名下的layout属性资源
    public static final int getLayout(String name) {
        return getResId(name, "layout", _context);
    }

    // 获取当前包名下的drawable属性资源
    public static final int getDrawable(String name) {
        return getResId(name, "drawable", _context);
    }

    // 获取当前包名下的style属性资源
    public static final int getStyle(String name) {
        return getResId(name, "style", _context);
    }

    // 获取当前包名下的string属性资源
    public static final int getString(String name) {
        return getResId(name, "string", _context);
    }

    // 获取当前包名下的color属性资源
    public static final int getColor(String name) {
        return getResId(name, "color", _context);
    }

    // 获取当前包名下的attr属性资源
    public static final int getAttr(String name) {
        return getResId(name, "attr", _context);
    }

    // 获取当前包名下的dimen属性资源
    public static final int getDimen(String name) {
        return getResId(name, "dimen", _context);
    }

    // 获取当前包名下的mipmap属性资源
    public static final int getMipmap(String name) {
        return getResId(name, "mipmap", _context);
    }

    public static final int getRaw(String name) {
        return getResId(name, "raw", _context);
    }


    /**
     * Searches the package cached by init, not the passed context's own package; getIdentifier
     * returns 0 when nothing matches, so getLayout("missing") gives 0.
     */
    public static int getResId(String variableName, String resourceType, Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(variableName, resourceType, _packageName);
    }

    /**
     * 获取进程名Android 的ApplicationId
     */
    public static String getAppProcessName(Context context) {
        if (context == null) {
            return "";
        }
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the process whose pid equals this one, or an empty string when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Must run before any getX call. The context's package name is used for every lookup, so an
     * app process whose name carries a suffix finds the same resources.
     */
    public static void init(Context context) {
        // A null context leaves the package name empty and the context null, so later lookups
        // return 0.
        _packageName = context == null ? "" : context.getPackageName();
        _context = context;
    }

}
