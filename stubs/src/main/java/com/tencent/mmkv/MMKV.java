// Stand-in for Tencent's MMKV key-value store (its AAR is native-only, not usable here): a small
// working replacement over Android SharedPreferences with the members MMKVUtils and AwSDKImpl call.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class MMKV {
    private static Context sContext;
    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * 初始化，须在 defaultMMKV 之前调用
     * @return 数据所在目录
     */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        return new File(sContext.getFilesDir().getParentFile(), "shared_prefs").getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /** Written with commit, so the value is on disk when this returns. */
    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
