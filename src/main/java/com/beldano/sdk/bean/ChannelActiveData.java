/*
 * Channel activation payload that copies the app id, channel, both IMEIs and the OAID from shared
 * values at construction; os is fixed at 0.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;

import java.io.Serializable;

public class ChannelActiveData implements Serializable {
    public String app_id = Constants.APP_ID;
    public String channel = ChannelManage.channelId;
    public String imei = Constants.IMEI;
    public String imei2 = Constants.IMEI2;
    public String oaid = Constants.OAID;
    public int os = 0;
}
