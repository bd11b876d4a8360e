package com.beldano.sdk.util;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 签名串拼接与直接POST上报
 */
public class HttpUtil {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 拼接签名串: key1=value1&key2=value2 in the map's own order (callers sort by key first and
     * put sign afterwards).
     */
    public static String getParamStr(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return builder.toString();
    }

    public static String sendPost(String url, String json) {
        return sendPost(url, null, json);
    }

    /**
     * POST json (with a "token" header when token is not null).
     *
     * @return HTTP状态码, "-1" when the request could not be made
     */
    public static String sendPost(String url, String token, String json) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (token != null) {
            builder.header("token", token);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            return String.valueOf(response.code());
        } catch (IOException e) {
            LogTool.e(e);
            return "-1";
        }
    }
}
