package com.beldano.sdk;

import com.beldano.sdk.ui.dialog.AgreementDialog;
import com.beldano.sdk.ui.dialog.AlreadyLoginHintDialog;
import com.beldano.sdk.ui.dialog.AlterPWDialog;
import com.beldano.sdk.ui.dialog.AuthNameDialog;
import com.beldano.sdk.ui.dialog.BindPhoneDialog;
import com.beldano.sdk.ui.dialog.ServiceDialog;
import com.beldano.sdk.ui.dialog.SetAccountAliasDialog;
import com.beldano.sdk.ui.dialog.ShowHintMsgDialog;
import com.beldano.sdk.ui.dialog.SwitchAccountDialog;

import org.junit.Test;

public class AccountDialogsTest extends DialogTestBase {

    @Test
    public void accountAndHintDialogsOpenWithTheirViews() {
        startSdk();
        waitFor("config applied", () -> Constants.SDK_CONFIG_SUCCESS);
        opens(BindPhoneDialog.class, () -> new BindPhoneDialog().show(),
                "iv_close IV tv_send TV tv_bind V et_phone ET et_verify ET tv_hint TV");
        opens(AuthNameDialog.class, () -> new AuthNameDialog().show(),
                "iv_close V tv_certification V et_name ET et_idcard ET");
        opens(AlterPWDialog.class, () -> new AlterPWDialog().show(),
                "iv_close V tv_alter V iv_old_show IV iv_new_show IV iv_again_show IV et_old_pw ET et_new_pw ET et_again_pw ET");
        opens(SetAccountAliasDialog.class, () -> new SetAccountAliasDialog().show(),
                "iv_close V tv_alter V tv_account TV et_account_alias ET");
        opens(AlreadyLoginHintDialog.class, () -> new AlreadyLoginHintDialog().show(activity),
                "iv_head IV tv_account TV");
        opens(ShowHintMsgDialog.class, () -> new ShowHintMsgDialog().show(),
                "iv_close V tv_copy V tv_channel_id TV tv_imei TV tv_imei2 TV tv_oa_id TV tv_version_name TV tv_sdk_version_name TV");
        opens(ServiceDialog.class, () -> new ServiceDialog().show(activity),
                "iv_back V tv_qq_number TV tv_wx_number TV tv_phone_number TV qq RL wx RL phone RL");
        opens(AgreementDialog.class, () -> new AgreementDialog().show(activity, Constants.AGREEMENT_URL),
                "tv_agree V tv_name TV webView X5");
        opens(SwitchAccountDialog.class, () -> new SwitchAccountDialog().show(),
                "tv_cancel V tv_confirm V");
    }
}
