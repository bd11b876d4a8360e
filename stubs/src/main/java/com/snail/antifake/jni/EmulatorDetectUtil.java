// Stand-in for the antifake library's EmulatorDetectUtil (its native check is not available
// here): a small working replacement that judges from android.os.Build properties.
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

public class EmulatorDetectUtil {

    /**
     * 是否模拟器：generic/unknown 指纹，或型号、硬件、产品、设备名带模拟器标记
     */
    public static boolean isEmulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String names = (Build.MODEL + "|" + Build.HARDWARE + "|" + Build.PRODUCT + "|" + Build.DEVICE).toLowerCase();
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || names.contains("sdk") || names.contains("emulator") || names.contains("goldfish")
                || names.contains("ranchu") || names.contains("vbox");
    }
}
