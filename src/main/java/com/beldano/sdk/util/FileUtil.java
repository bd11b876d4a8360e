/*
 * Inserts a bitmap into the device's MediaStore image library under a timestamped name and logs
 * whether the insert succeeded.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class FileUtil {

    /**
     * 保存图片到相册（MediaStore 图片库），失败时只记日志。
     */
    public static void saveBitmap2file(Bitmap bitmap, Activity activity) {
        String name = "aw_" + System.currentTimeMillis();
        // insertImage returns the new content Uri as a string, or null on failure; the name is
        // used as both title and description.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, name);
        if (uri == null) {
            LogTool.e("保存到相册失败");
        } else {
            LogTool.d("已保存到相册：" + uri);
        }
    }
}
