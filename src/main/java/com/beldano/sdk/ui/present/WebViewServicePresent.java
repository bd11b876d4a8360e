/*
 * Installs a chrome client that answers the WebView's file-chooser requests by starting the system
 * content picker from the SDK's activity, and keeps the WebView's callback in a static field. The
 * activity's result must be routed to onActivityResult, which passes the chosen Uri, or null, back
 * to the WebView and clears the field. The request code ties the two halves together.
 */
package com.beldano.sdk.ui.present;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.beldano.sdk.AwSDKManage;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * H5 选择文件：WebView 请求选文件时从游戏 Activity 打开系统文件选择，选择结果经
 * AwSDKManage.onActivityResult 回到这里再交给 WebView。
 */
public class WebViewServicePresent {
    /**
     * onActivityResult matches results against this code and ignores results for other requests.
     */
    private static final int REQUEST_FILE_CHOOSER = 10086;
    /**
     * The WebView's callback waiting for the chooser's answer; one chooser at a time.
     */
    private static ValueCallback<Uri[]> filePathCallback;

    public static void init(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The WebView needs every callback answered, so an unanswered one is cancelled.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                AwSDKManage.mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER);
                // Returning true tells the WebView that this client will answer the callback.
                return true;
            }
        });
    }

    /**
     * 处理文件选择结果：取消或没有选中文件时回传 null
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other codes, and results that arrive when no callback is waiting, are left
        // alone.
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // Handles a single selection only: data.getData gives one Uri.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so that the next chooser does not cancel a callback that has already been
        // answered.
        filePathCallback = null;
    }
}
