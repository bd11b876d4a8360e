/*
 * Builds the main login chooser, which lists one entry per login type and sends each tap to the
 * matching login flow. show prepares the type list, sizes the dialog, wires the header and
 * agreement links, and hides the privacy link, the service link or the back button when their data
 * is missing. It then fills a RecyclerView whose orientation and adapter depend on
 * Constants.IS_LANDSCAPE. Taps on an entry go through clickItem, which first checks that the
 * agreement box ivSelect is ticked. A five-tap gesture on the logo toggles debug logging through
 * count and startMillis.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.adapter.HorizontalLoginTypeListAdapter;
import com.beldano.sdk.ui.adapter.VerticalLoginTypeListAdapter;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.ui.view.recycler.RecyclerItemCallback;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import sdk.weichat.extension.WeChatExtension;

public class MainLoginDialog {

    private BaseDialog mainLoginDialog;
    /**
     * The agreement checkbox; clickItem reads its selected state before letting any login type
     * proceed.
     */
    private ImageView ivSelect;
    /**
     * A filtered copy of Constants.LOGIN_TYPE_LIST, rebuilt on every show and shared by both
     * adapters.
     */
    private List<String> loginTypeList;
    /**
     * Logo taps in the current window; with startMillis it drives the debug-log toggle.
     */
    private int count = 0;
    /**
     * Time of the first tap in the current window; zero means no window is open.
     */
    private long startMillis = 0;

    public void show(@NotNull Activity activity) {
        dismiss();
        loginTypeList = handleAdapterData();
        int widthDp = 320;
        // Landscape lays the entries out in a row, so more than three of them get a 400dp dialog
        // instead of 320dp.
        if (Constants.IS_LANDSCAPE && loginTypeList.size() > 3) {
            widthDp = 400;
        }
        mainLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_main_login", getClass().getName())
                .widthDp(widthDp)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ServiceDialog().show(activity);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_select"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the checkbox only flips its state; a login item tap reads that
                        // state later.
                        ivSelect.setSelected(!ivSelect.isSelected());
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service_agreement"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AgreementDialog().show(activity, Constants.AGREEMENT_URL);
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_privacy"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AgreementDialog().show(activity, Constants.PRIVACY_URL);
                    }
                })
                .build();
        mainLoginDialog.show();
        ivSelect = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_select"));
        // The agreement box starts ticked, so login works unless the player unticks it.
        ivSelect.setSelected(true);

        TextView tvAnd = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_and"));
        TextView tvPrivacy = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_privacy"));
        // With no privacy URL, both the link and the word joining it to the service agreement are
        // hidden.
        if (Kits.Empty.check(Constants.PRIVACY_URL)) {
            tvAnd.setVisibility(View.GONE);
            tvPrivacy.setVisibility(View.GONE);
        }

        TextView tvService = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_service"));
        SdkConfigBean.DataBean.KefuBean kefuBean = Constants.KEFU_BEAN;
        // The service link is hidden when there is no contact data at all, or when QQ, WeChat and
        // phone are all empty.
        if (kefuBean == null) {
            hideService(tvService);
        } else if (Kits.Empty.check(kefuBean.qq) && Kits.Empty.check(kefuBean.weixin)
                && Kits.Empty.check(kefuBean.phone)) {
            hideService(tvService);
        }

        ImageView ivBack = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_back"));
        //获取本地账号信息列表
        ArrayList<LoginResultBean.DataBean> localUserList = MMKVUtils.getUserInfoList();
        // The back arrow appears only when accounts are stored locally; tapping it just closes
        // this dialog.
        ivBack.setVisibility(Kits.Empty.check(localUserList) ? View.GONE : View.VISIBLE);
        if (Kits.Empty.check(localUserList)) {
            // With no stored account and no back arrow, the back key is also swallowed, so the
            // player has to pick a login type.
            mainLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        //没有展示返回按钮，直接禁止返回按钮事件
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        // Called after show because the RecyclerView lookups need the inflated layout.
        initRecyclerView(activity);
    }

    /**
     * INVISIBLE, not GONE, keeps the view's space in the layout, and the padding sets the size of
     * that empty space.
     */
    public void hideService(TextView tvService) {
        // 10dp padding on three sides, none at the bottom.
        int paddingValue = DensityUtil.dp2px(10);
        tvService.setVisibility(View.INVISIBLE);
        tvService.setPadding(paddingValue, paddingValue, paddingValue, 0);
    }

    public void initRecyclerView(@NotNull Activity activity) {
        RecyclerView recyclerView = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        ImageView ivLogo = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_logo"));
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentMillis = System.currentTimeMillis();
                // Taps within 3000 ms of the first tap add to the count; a later tap starts a new
                // window. Taps at 0, 800, 1500, 2200 and 2900 ms reach 5 and toggle logging, while
                // a fifth tap at 3100 ms resets count to 1.
                if (startMillis != 0 && currentMillis - startMillis <= 3000) {
                    ++count;
                } else {
                    startMillis = currentMillis;
                    count = 1;
                }
                // After the toggle both values go back to zero, so the next tap starts a fresh
                // window.
                if (count == 5) {
                    LogTool.isDebug = !LogTool.isDebug;
                    Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
                    count = 0;
                    startMillis = 0;
                }
            }
        });
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(activity);
        // The layout manager and the adapter must both follow IS_LANDSCAPE, or item views would be
        // laid out in the wrong direction.
        recyclerView.setLayoutManager(Constants.IS_LANDSCAPE ? horizontalLayoutManager : verticalLayoutManager);
        //初始化两种Adapter
        HorizontalLoginTypeListAdapter horizontalLoginTypeListAdapter = initHorizontalAdapter(activity);
        VerticalLoginTypeListAdapter verticalLoginTypeListAdapter = initVerticalAdapter(activity);
        //根据横豎屏设置不同的adapter
        recyclerView.setAdapter(Constants.IS_LANDSCAPE ? horizontalLoginTypeListAdapter : verticalLoginTypeListAdapter);
    }

    private VerticalLoginTypeListAdapter initVerticalAdapter(Activity activity) {
        VerticalLoginTypeListAdapter verticalLoginTypeListAdapter = new VerticalLoginTypeListAdapter(activity);
        verticalLoginTypeListAdapter.setRecItemClick(new RecyclerItemCallback<String, VerticalLoginTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, VerticalLoginTypeListAdapter.ViewHolder holder) {
                // Only the type string matters for the click; position and holder are ignored.
                clickItem(activity, model);
            }
        });
        verticalLoginTypeListAdapter.setData(loginTypeList);
        return verticalLoginTypeListAdapter;
    }

    private HorizontalLoginTypeListAdapter initHorizontalAdapter(Activity activity) {
        HorizontalLoginTypeListAdapter horizontalLoginTypeListAdapter = new HorizontalLoginTypeListAdapter(activity);
        horizontalLoginTypeListAdapter.setRecItemClick(new RecyclerItemCallback<String, HorizontalLoginTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, HorizontalLoginTypeListAdapter.ViewHolder holder) {
                clickItem(activity, model);
            }
        });
        horizontalLoginTypeListAdapter.setData(loginTypeList);
        return horizontalLoginTypeListAdapter;
    }

    private List<String> handleAdapterData() {
        // Copied so that removing the visitor entry does not change the shared Constants list.
        List<String> copyList = new ArrayList<>(Constants.LOGIN_TYPE_LIST);
        // The visitor login is hidden when the device code was randomly created, or when IMEI,
        // OAID and ADID are all empty.
        boolean isHideVisitorBtn = Constants.DEVICE_CODE_IS_RANDOM_CREATE ||
                (Kits.Empty.check(Constants.IMEI) && Kits.Empty.check(Constants.OAID)
                        && Kits.Empty.check(Constants.ADID));
        if (isHideVisitorBtn && !Kits.Empty.check(copyList)) {
            // Removes the first matching entry only; a list without it is left unchanged.
            copyList.remove("LOGIN_VISITOR");
        }
        return copyList;
    }

    private void clickItem(Activity activity, String type) {
        // If ivSelect is null the agreement check is skipped and the login proceeds.
        if (ivSelect != null && !ivSelect.isSelected()) {
            String msg = "请阅读并同意《服务协议》";
            if (!Kits.Empty.check(Constants.PRIVACY_URL)) {
                // The privacy name is added to the toast only when a privacy URL exists, matching
                // the links shown in show.
                msg += "和《隐私策略》";
            }
            ToastUtil.toast(msg);
            return;
        }
        switch (type) {
            case "LOGIN_USER":
                MMKVUtils.saveEventData("app_login_account");
                new AccountLoginDialog().show(activity);
                break;
            case "LOGIN_PHONE":
                MMKVUtils.saveEventData("app_login_phone");
                new PhoneLoginDialog().show(activity);
                break;
            case "LOGIN_WEIXIN":
                // Without a WeChat app id, the app id is requested and this tap ends there; WeChat
                // login is not started.
                if (Kits.Empty.check(Constants.WX_APP_ID)) {
                    HttpClient.getWXAppId(activity, true);
                    return;
                }
                WeChatExtension.startLogin();
                break;
            case "LOGIN_VISITOR":
                MMKVUtils.saveEventData("app_login_fast");
                // The visitor entry registers right away with only the login type set and no
                // credentials.
                LoginRegisterPresent.register(null, null, null, null, "LOGIN_VISITOR");
                // A type string not handled by a case does nothing.
                break;
        }

    }

    public void dismiss() {
        if (mainLoginDialog != null) {
            mainLoginDialog.dismiss();
        }
    }

}
