/*
 * Tells whether the app may write shared storage, choosing which check to run by Android version.
 */
package com.beldano.sdk.util.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

public class XXPermissionUtils {

    /**
     * True on API level 30 (R, Android 11) and above.
     */
    public static boolean isAndroid11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * 是否有存储权限：Android 11 及以上看 MANAGE_EXTERNAL_STORAGE（所有文件访问），以下看
     * WRITE_EXTERNAL_STORAGE，与 PermissionsUtil 请求的权限一致。
     */
    public static boolean hasStoragePermission(Context context) {
        if (isAndroid11()) {
            // This access is granted through the all-files access settings page, not through a
            // runtime permission dialog.
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
