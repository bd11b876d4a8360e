/*
 * Batched analytics payload: shared app, device and network fields plus a list of named events,
 * each stamped with its creation time in whole seconds and carrying free-form properties.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.Constants;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventData implements Serializable {

    public String app_id = Constants.APP_ID;
    public String device_id;
    public String unique_id = "";
    /**
     * Defaults to "0" instead of reading ChannelManage as the other payloads do.
     */
    public String channel_id = "0";
    public String network_type = DeviceUtil.GetNetworkType();
    public String app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
    public List<EventsBean> events;

    public static class EventsBean implements Serializable {
        public String event = "";
        /**
         * Integer division truncates, so an event created at 12,345,999 ms records 12,345.
         */
        public long timestamp = System.currentTimeMillis() / 1000L;
        public Map<String, Object> properties = new HashMap<>();
    }
}
