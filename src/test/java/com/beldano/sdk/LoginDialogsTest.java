package com.beldano.sdk;

import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AccountLoginDialog;
import com.beldano.sdk.ui.dialog.AccountRegisterDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.dialog.PhoneLoginDialog;

import org.junit.Test;

public class LoginDialogsTest extends DialogTestBase {

    @Test
    public void loginDialogsOpenWithTheirViews() throws Exception {
        startSdk();
        waitFor("config applied", () -> Constants.SDK_CONFIG_SUCCESS);
        opens(MainLoginDialog.class, () -> new MainLoginDialog().show(activity),
                "iv_back IV tv_service TV iv_select IV tv_service_agreement V tv_privacy TV tv_and TV recyclerView RV iv_logo IV");
        opens(AccountFastLoginDialog.class, () -> new AccountFastLoginDialog().show(activity),
                "iv_next V tv_other_login V tv_login V iv_select IV tv_service_agreement V tv_privacy TV tv_and TV iv_login_type IV tv_account TV recyclerView RV");
        opens(AccountLoginDialog.class, () -> new AccountLoginDialog().show(activity),
                "iv_back V tv_register V tv_login V iv_show IV et_account ET et_pw ET");
        opens(AccountRegisterDialog.class, () -> new AccountRegisterDialog().show(activity),
                "iv_back V tv_register V tv_agreement V tv_privacy TV tv_and TV iv_show IV et_account ET et_pw ET");
        opens(PhoneLoginDialog.class, () -> new PhoneLoginDialog().show(activity),
                "iv_back V tv_agreement V tv_login V tv_privacy TV tv_and TV tv_send TV bt_verify_login BT bt_pd_login BT iv_show IV et_phone ET et_verify ET et_pw ET rl_verify_layout RL rl_pw_layout RL");
        screenshot(dialog(MainLoginDialog.class), "main_login");
    }
}
