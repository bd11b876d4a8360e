// Stand-in for the U8 host framework's SDKParams (the channel parameters the host hands to a
// plug-in; the U8 host is not available here).
package com.u8.sdk;

import java.util.Map;

public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = params;
    }

    /** @return 参数值，没有时为 null */
    public String getString(String key) {
        return params.get(key);
    }
}
