/*
 * Shows a quick-login dialog for accounts saved on the device. It preselects the account
 * MMKVUtils.getFirstUserInfo returns, lets the user pick or delete saved accounts from a drop-down
 * RecyclerView, and logs in with the stored credentials of the shown account. The click handlers
 * built in show() use view and adapter fields that show() assigns only after the dialog is
 * displayed. Login is blocked until the agreement checkbox is selected, and the back key is
 * consumed, so Back does not close the dialog.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.adapter.AccountListAdapter;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.ui.view.recycler.RecyclerItemCallback;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ToastUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import static com.beldano.sdk.Constants.AGREEMENT_URL;
import static com.beldano.sdk.Constants.PRIVACY_URL;
import static com.beldano.sdk.util.ResourceUtil.getId;
import static com.beldano.sdk.util.ResourceUtil.getMipmapId;

/**
 * 账号快速登录弹窗界面
 **/
public class AccountFastLoginDialog {

    /**
     * Holds the dialog this instance last showed; show() dismisses it before replacing it, so
     * repeated show() calls leave only one of these on screen.
     */
    private BaseDialog accountFastLoginDialog;
    private ImageView ivSelect;
    private ImageView ivLoginType;
    private TextView tvAccount;

    //"其他方式登录"弹窗
    private MainLoginDialog mainLoginDialog;

    //历史登录账户列表
    private RecyclerView recyclerView;
    private AccountListAdapter adapter;
    /**
     * Reloaded from MMKVUtils.getUserInfoList() each time the list is opened, so deletions and new
     * logins appear without rebuilding the dialog.
     */
    private ArrayList<LoginResultBean.DataBean> userInfoList;

    public void show(@NotNull Activity activity) {
        dismiss();

        accountFastLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_account_fast_login", getClass().getName())
                .widthDp(320)
                .addViewOnclick(getId(activity, "iv_next"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // iv_next works as a toggle. A visible list is collapsed. A hidden list is
                        // reloaded from storage and shown only if it has at least one entry; with
                        // no saved entries it stays hidden and only a log line is written.
                        if (recyclerView.getVisibility() == View.VISIBLE) {
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            userInfoList = MMKVUtils.getUserInfoList();
                            adapter.setData(userInfoList);
                            if (adapter.getDataSource().size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                LogTool.e("本地无用户登录记录");
                            }
                        }
                    }
                })
                .addViewOnclick(getId(activity, "tv_other_login"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mainLoginDialog == null) {
                            mainLoginDialog = new MainLoginDialog();
                        }
                        mainLoginDialog.show(activity);
                    }
                })
                .addViewOnclick(getId(activity, "tv_login"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agreement gate: with the checkbox cleared, the click only shows a toast.
                        // The privacy part of the message is added only when
                        // Kits.Empty.check(PRIVACY_URL) is false, which matches the links hidden
                        // in show().
                        if (ivSelect != null && !ivSelect.isSelected()) {
                            String msg = "请阅读并同意《服务协议》";
                            if (!Kits.Empty.check(PRIVACY_URL)) {
                                msg += "和《隐私策略》";
                            }
                            ToastUtil.toast(msg);
                            return;
                        }
                        // The record is looked up by the text shown in tvAccount, which
                        // setWillLoginAccount fills with show_account; if no record is found, the
                        // user gets a toast instead of a login.
                        String showAccount = tvAccount.getText().toString();
                        LoginResultBean.DataBean dataBean = MMKVUtils.getUserInfo(showAccount);
                        if (Kits.Empty.check(dataBean)) {
                            ToastUtil.toast("您的账号数据已被删除");
                            return;
                        }
                        // The stored pwd is passed unchanged, with no MD5Util step here, and the
                        // type is always LOGIN_USER whatever type the saved record has.
                        LoginRegisterPresent.login(dataBean.account, dataBean.pwd, null, null, "LOGIN_USER");
                    }
                })
                .addViewOnclick(getId(activity, "iv_select"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivSelect.setSelected(!ivSelect.isSelected());
                    }
                })
                .addViewOnclick(getId(activity, "tv_service_agreement"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AgreementDialog().show(activity, AGREEMENT_URL);
                    }
                })
                .addViewOnclick(getId(activity, "tv_privacy"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AgreementDialog().show(activity, PRIVACY_URL);
                    }
                })
                .build();

        accountFastLoginDialog.show();
        accountFastLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK marks both press and release as handled, so Back
                // never closes this dialog; other keys get default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        ivSelect = accountFastLoginDialog.findViewById(getId(activity, "iv_select"));
        ivSelect.setSelected(true);

        TextView tvAnd = accountFastLoginDialog.findViewById(getId(activity, "tv_and"));
        TextView tvPrivacy = accountFastLoginDialog.findViewById(getId(activity, "tv_privacy"));
        // When the privacy URL check is true, the "and" text and the privacy link are hidden,
        // leaving only the service agreement link.
        if (Kits.Empty.check(PRIVACY_URL)) {
            tvAnd.setVisibility(View.GONE);
            tvPrivacy.setVisibility(View.GONE);
        }

        ivLoginType = accountFastLoginDialog.findViewById(getId(activity, "iv_login_type"));
        tvAccount = accountFastLoginDialog.findViewById(getId(activity, "tv_account"));

        // tvAccount and ivLoginType are assigned just above because setWillLoginAccount skips null
        // views; called earlier, it would leave the preselected account blank.
        LoginResultBean.DataBean firstUserInfo = MMKVUtils.getFirstUserInfo();
        setWillLoginAccount(activity, firstUserInfo);

        recyclerView = accountFastLoginDialog.findViewById(getId(activity, "recyclerView"));
        // Runs last, so adapter is null until this point. The iv_next handler uses adapter only on
        // a click, and a click can arrive only after show() returns.
        initRecyclerView(activity);
    }

    private void initRecyclerView(@NotNull Activity activity) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AccountListAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<LoginResultBean.DataBean, AccountListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, LoginResultBean.DataBean model, int tag, AccountListAdapter.ViewHolder holder) {
                // TAG_SELECT makes the tapped record the one to log in with and collapses the
                // list. TAG_DELETE removes the record from storage and then from the adapter at
                // the same position, so the list and storage stay in step.
                if (tag == AccountListAdapter.TAG_SELECT) {
                    setWillLoginAccount(activity, model);
                    recyclerView.setVisibility(View.GONE);
                } else if (tag == AccountListAdapter.TAG_DELETE) {
                    MMKVUtils.deleteUserInfo(model.account);
                    adapter.removeElement(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //设置将要登录的账户信息
    private void setWillLoginAccount(@NotNull Activity activity, LoginResultBean.DataBean model) {
        // A null model, for example when no account is saved, leaves the layout's text and icon
        // unchanged.
        if (model != null) {
            if (tvAccount != null) {
                tvAccount.setText(model.show_account);
            }

            // A type outside these four cases leaves the previous icon in place.
            switch (model.type) {
                case "LOGIN_PHONE"://手机
                    setLoginIcon(getMipmapId(activity, "aw_icon_account_phone_selected"));
                    break;
                case "LOGIN_WEIXIN"://微信

                    setLoginIcon(getMipmapId(activity, "aw_icon_account_weixin_selected"));
                    break;
                case "LOGIN_USER"://账号
                    setLoginIcon(getMipmapId(activity, "aw_icon_account_user_selected"));
                    break;
                case "LOGIN_VISITOR"://游客
                    setLoginIcon(getMipmapId(activity, "aw_icon_account_visitor_selected"));
                    break;
            }
        }
    }

    private void setLoginIcon(int resourceId) {
        if (ivLoginType != null) {
            ivLoginType.setImageResource(resourceId);
        }
    }

    private void dismiss() {
        if (accountFastLoginDialog != null) {
            accountFastLoginDialog.dismiss();
        }
    }

}
