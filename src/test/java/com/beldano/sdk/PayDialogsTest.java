package com.beldano.sdk;

import static org.junit.Assert.assertTrue;

import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.ui.dialog.BannerDialog;
import com.beldano.sdk.ui.dialog.FastLoginSuccessDialog;
import com.beldano.sdk.ui.dialog.IndulgeHintDialog;
import com.beldano.sdk.ui.dialog.NetworkHintDialog;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.beldano.sdk.ui.dialog.QueryPayIndentDialog;
import com.beldano.sdk.ui.dialog.RegainSdkConfigDialog;
import com.beldano.sdk.ui.dialog.RegainVersionCheckDialog;
import com.beldano.sdk.ui.dialog.SplashDialog;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.ui.view.progress.TranslucentLoadingDialog;
import com.beldano.sdk.util.ProgressDialogUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class PayDialogsTest extends DialogTestBase {

    @Test
    public void payAndNoticeDialogsOpenWithTheirViews() throws Exception {
        startSdk();
        waitFor("config applied", () -> Constants.SDK_CONFIG_SUCCESS);
        PayData payData = new PayData();
        payData.amount = "6";
        payData.goodsName = "60 gems";
        payData.orderNum = "g1";
        CheckVersionBean.DataBean version = new CheckVersionBean.DataBean();
        version.version_name = "2.0";
        SdkConfigBean.DataBean.AdvBean adv = new SdkConfigBean.DataBean.AdvBean();
        adv.img_normal = adv.img_full = server.url() + "splash.png";
        idleFor(1000); // ClickUtils counts from elapsedRealtime 0, so a first tap would be "fast"
        ShadowEnvironment.addExternalDir("sdcard"); // a phone has primary external storage
        opens(FastLoginSuccessDialog.class, () -> LoginRegisterPresent.register(null, null, null, null, "LOGIN_VISITOR"),
                "tv_account TV tv_pw TV tv_num TV tv_tag TV tv_tag2 TV iv_logo IV");
        idleFor(1000);
        opens(PayDialog.class, () -> AwSDKManage.getInstance().SDKPay(payData, (code, msg, type) -> { }),
                "iv_close V bt_wx BT bt_alipay BT");
        opens(QueryPayIndentDialog.class, () -> new QueryPayIndentDialog().show(payData),
                "tv_cancel V tv_confirm V");
        opens(VersionUpdateDialog.class, () -> new VersionUpdateDialog().show(version),
                "tv_update V tv_cancel TV tv_title TV tv_msg ET");
        opens(RegainVersionCheckDialog.class, () -> new RegainVersionCheckDialog().show(), "tv_regain V tv_cancel V");
        opens(RegainSdkConfigDialog.class, () -> new RegainSdkConfigDialog().show(), "tv_regain V");
        opens(NetworkHintDialog.class, NetworkHintDialog::show, "tv_regain V");
        opens(IndulgeHintDialog.class, () -> new IndulgeHintDialog().show("未成年人限时"), "tv_confirm V tv_msg TV");
        opens(BannerDialog.class, () -> new BannerDialog().show(), "iv_banner IV iv_close IV");
        opens(SplashDialog.class, () -> SplashDialog.showSplashDialog(adv), "tv_skip TV iv_splash IV");
        screenshot(dialog(PayDialog.class), "pay");

        ProgressDialogUtil.getInstance().show(activity);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TranslucentLoadingDialog);
        assertViews(ShadowDialog.getLatestDialog(), "loadingdialog_msg TV aw_tv_loading TV aw_common_empty_progressbar_iv IV");
    }
}
