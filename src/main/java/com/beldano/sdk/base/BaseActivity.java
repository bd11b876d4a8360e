/*
 * Base screen that removes the title bar and goes full-screen, sets a layout found by name, then
 * calls setEvent before initData so listeners are wired before data loads. It hides the navigation
 * bar again on every resume and closes the shared progress dialog on destroy.
 */
package com.beldano.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SystemBarUtil;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The default empty name skips setContentView, so the activity has no layout unless a
        // subclass overrides getLayoutName.
        if (!Kits.Empty.check(getLayoutName()))
            setContentView(ResourceUtil.getLayoutId(this, getLayoutName()));
        setEvent();
        initData();
    }

    public String getLayoutName() {
        return "";
    }

    public void setEvent() {
    }

    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemBarUtil.hideBottomUIMenu(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgressDialogUtil.getInstance().close();
    }

}
