/*
 * Resolves device identifiers into shared Constants fields and notifies listeners when one is
 * found. initIMEI reads both IMEI slots synchronously, initOAId asks MdidSdkHelper for an OAID
 * through a callback, and createRandomOAId fills in a fallback OAID when both IMEI and OAID are
 * still empty. A real identifier clears DEVICE_CODE_IS_RANDOM_CREATE, and the generated fallback
 * sets it, so callers can tell a made-up code from a real one. Because the OAID arrives through a
 * callback, createRandomOAId only sees it if it runs after that callback has stored it.
 */
package com.beldano.sdk.ui.present;

import android.app.Activity;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.beldano.sdk.AwSDKNotifyManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;

import java.util.UUID;

public class DeviceCodePresent {

    public static void initIMEI() {
        // Runs while either slot is empty, and then reads both again, so an IMEI that was already
        // set can be overwritten by a new non-empty read.
        if (Kits.Empty.check(Constants.IMEI) || Kits.Empty.check(Constants.IMEI2)) {
            String imei = DeviceUtil.getIMEI();
            if (!Kits.Empty.check(imei)) {
                Constants.IMEI = imei;
                Constants.DEVICE_CODE_IS_RANDOM_CREATE = false;
                Log.d(LogTool.TAG_PUBLIC, "获取到IMEI：" + imei);
            }
            String imei2 = DeviceUtil.getIMEI_2();
            if (!Kits.Empty.check(imei2)) {
                Constants.IMEI2 = imei2;
                Constants.DEVICE_CODE_IS_RANDOM_CREATE = false;
                Log.d(LogTool.TAG_PUBLIC, "获取到IMEI2：" + imei2);
            }
            // Notifies when at least one IMEI is known, including one that was stored before this
            // call and not changed by it.
            if (!Kits.Empty.check(Constants.IMEI) || !Kits.Empty.check(Constants.IMEI2)) {
                AwSDKNotifyManage.notifyIMEI();
            }
        }
    }

    //获取OAId
    public static void initOAId(Activity activity) {
        // The result comes back through OnSupport; if idSupplier is null or not supported, nothing
        // is stored and the fallback path stays open.
        MdidSdkHelper.InitSdk(activity, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                if (idSupplier == null) {
                    LogTool.e("idSupplier is null");
                    return;
                }
                if (idSupplier.isSupported()) {
                    String oaId = idSupplier.getOAID();
                    // Empty OAIDs and any beginning with eight zeros are ignored, leaving
                    // Constants.OAID empty so createRandomOAId can still fill it.
                    if (!Kits.Empty.check(oaId) && !oaId.startsWith("00000000")) {
                        Constants.OAID = oaId;
                        Constants.DEVICE_CODE_IS_RANDOM_CREATE = false;
                        Log.d(LogTool.TAG_PUBLIC, "获取OAId:" + oaId);
                        AwSDKNotifyManage.notifyOAId();
                    }
                }
            }
        });
    }

    public static void createRandomOAId() {
        // Only IMEI and OAID are checked, so a device that has only IMEI2 still receives a
        // fallback OAID.
        if (Kits.Empty.check(Constants.IMEI) && Kits.Empty.check(Constants.OAID)) {
            // An ADID, when present, becomes the OAID with an "adid-" prefix and counts as a real
            // code, so nothing is persisted.
            if (!Kits.Empty.check(Constants.ADID)) {
                Constants.OAID = "adid-" + Constants.ADID;
                Constants.DEVICE_CODE_IS_RANDOM_CREATE = false;
                AwSDKNotifyManage.notifyOAId();
                return;
            }
            // A stored random OAID is reused, which keeps the generated code the same across runs;
            // a new one is made only when none is stored.
            String randomOaId = MMKVUtils.getRandomOaId();
            if (Kits.Empty.check(randomOaId)) {
                //生成随机OAID：awsdksdk + 去掉前8位的UUID
                randomOaId = UUID.randomUUID().toString();
                if (randomOaId.length() > 8) {
                    // A UUID string is 36 characters long, so for
                    // "123e4567-e89b-12d3-a456-426614174000" this keeps
                    // "-e89b-12d3-a456-426614174000", and the prefix gives
                    // "awsdksdk-e89b-12d3-a456-426614174000", which is again 36 characters.
                    randomOaId = randomOaId.substring(8);
                    randomOaId = "awsdksdk" + randomOaId;
                }
            }
            // Written on both paths, so a reused value is simply stored again unchanged.
            MMKVUtils.setRandomOaId(randomOaId);
            Constants.OAID = randomOaId;
            Constants.DEVICE_CODE_IS_RANDOM_CREATE = true;
            AwSDKNotifyManage.notifyOAId();
            LogTool.e("设备码为空：随机生成：" + randomOaId);
        }
    }
}
