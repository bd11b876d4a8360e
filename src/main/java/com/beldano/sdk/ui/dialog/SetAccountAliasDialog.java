/*
 * Lets the user change the displayed account name. show() displays the current show_account from
 * MMKV and keeps a reference to the input field. The alter button validates the text and sends it
 * with HttpClient.setAlias. On success the cached user info is updated, the float ball web view is
 * reloaded and the dialog is closed, so the next show() displays the new name.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class SetAccountAliasDialog {

    private BaseDialog setAccountAliasDialog;
    private EditText etAccountAlias;

    public void show() {
        // Read when show() runs, so the dialog attaches to the activity current at that moment.
        final Activity activity = AwSDKManage.mActivity;
        dismiss();

        setAccountAliasDialog = new BaseDialog.Builder(activity, "aw_dialog_set_account_alias", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_alter"), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setAlias(activity);
                    }
                })
                .build();
        setAccountAliasDialog.show();

        TextView tvAccount = setAccountAliasDialog.findViewById(ResourceUtil.getId(activity, "tv_account"));
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo != null) {
            // Without stored user info the label keeps its text from the layout.
            tvAccount.setText("当前账号名：" + userInfo.show_account);
        }
        etAccountAlias = setAccountAliasDialog.findViewById(ResourceUtil.getId(activity, "et_account_alias"));
    }

    private void setAlias(@NotNull Activity activity) {
        String accountAlias = etAccountAlias.getText().toString();
        // Text that fails the alias check sends nothing.
        if (Kits.checkAccountAlias(accountAlias)) {
            HttpClient.setAlias(activity, accountAlias, new BaseHttpListener<BaseHttpResult>() {

                @Override
                public void onNext(BaseHttpResult result) {
                    super.onNext(result);
                    // Read again rather than captured in show(). If nothing is stored, the toast,
                    // the reload and the dismiss still happen.
                    LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
                    if (userInfo != null) {
                        userInfo.show_account = accountAlias;
                        MMKVUtils.saveUserInfo(userInfo);
                    }
                    ToastUtil.toast("账号名称修改成功");
                    // Reloaded so the float ball's page can pick up the new name.
                    FloatBallHelper.get().webViewReLoad();
                    // Qualified so the call reaches this dialog's dismiss from inside the
                    // listener.
                    SetAccountAliasDialog.this.dismiss();
                }
            });
        }
    }

    private void dismiss() {
        if (setAccountAliasDialog != null) {
            setAccountAliasDialog.dismiss();
        }
    }
}
