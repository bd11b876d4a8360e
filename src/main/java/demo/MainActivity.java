/*
 * Demo game activity that initializes the SDK with a fixed app id and key and opens VideoActivity
 * for the intro. It starts login when the video reports its close through the static platSdk
 * reference. Each lifecycle, window focus and activity result callback is forwarded to AwSDKManage
 * after the framework's own super call.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.callback.UserInfoListener;

import demo.xkl.VideoActivity;

/**
 * 演示游戏入口：初始化 SDK，播放开场视频，视频关闭后拉起登录。
 */
public class MainActivity extends Activity {
    public static final String APP_ID = "10001";
    public static final String APP_KEY = "demo_app_key_10001";
    private static final String TAG = "DemoMainActivity";

    /**
     * VideoActivity reports its close here.
     */
    public static MainActivity platSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before VideoActivity is started, so that onVideoClose can be reached through this
        // field. Being static, the field keeps a reference to this activity.
        platSdk = this;
        // initApplication gets the Application and is called before init, which gets the activity.
        AwSDKManage.getInstance().initApplication(getApplication());
        // Orientation is read once, here, and passed to init as the landscape flag.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // dataBean may be null, so the log adds the account and open_id only when it is present.
        AwSDKManage.getInstance().init(this, APP_ID, APP_KEY, isLandscape, new UserInfoListener() {
            @Override
            public void onUserInfoResult(LoginResultBean.DataBean dataBean, int notifyType) {
                // notifyType 2 = login, 1 = logout
                Log.d(TAG, "onUserInfoResult type:" + notifyType
                        + (dataBean == null ? "" : " account:" + dataBean.show_account + " open_id:" + dataBean.open_id));
            }
        });
        // VideoActivity always plays R.raw.video; the name only comes back in onVideoClose.
        startActivity(new Intent(this, VideoActivity.class).putExtra("videoname", "video"));
    }

    /**
     * 开场视频关闭（跳过或播放结束）后拉起登录；may be called from VideoActivity's timer thread.
     */
    public void onVideoClose(String videoName) {
        Log.d(TAG, "onVideoClose:" + videoName);
        // Each call starts a login, so every close reported by VideoActivity triggers one.
        AwSDKManage.getInstance().startLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AwSDKManage.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AwSDKManage.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AwSDKManage.getInstance().onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AwSDKManage.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code, so the SDK sees results for the
        // screens it opened.
        AwSDKManage.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
