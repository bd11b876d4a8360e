/*
 * Activation report payload whose fields other than device_id are filled from the channel,
 * constants, package and device when the object is constructed, so they reflect that moment.
 */
package com.beldano.sdk.bean;

import android.os.Build;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;

import java.io.Serializable;

public class ActiveReportData implements Serializable {
    /**
     * The only field not filled at construction.
     */
    public String device_id;
    public String channel_id = ChannelManage.channelId;
    public String app_id = Constants.APP_ID;
    /**
     * Host app version name and SDK version joined with "&".
     */
    public String app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
    public String network_type = DeviceUtil.GetNetworkType();
    public String sim = DeviceUtil.getIccId();
    public String manufacturer = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String os = "android";
    public String os_ver = Build.VERSION.RELEASE;
    public String screen = "android";
    public String carrier = "";

}
