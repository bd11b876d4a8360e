/*
 * Subscriber base for HTTP calls that closes the shared progress dialog on success and failure,
 * toasts failures, and maps error type 401 to logout and 402 to an indulgence hint dialog.
 * Subclasses overriding onNext need the super call to keep the dialog closing.
 */
package com.beldano.sdk.base;

import com.beldano.sdk.net.frame.ApiSubscriber;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.ui.dialog.IndulgeHintDialog;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;

public class BaseHttpListener<T extends BaseHttpResult> extends ApiSubscriber<T> {

    @Override
    protected void onFail(NetError error) {
        handleFail(error, true);
    }

    /**
     * isToastErr false suppresses only the toast; the 401 and 402 handling still runs. Type 1
     * toasts a fixed connection-error text instead of the message, and other types toast msg
     * unless it is empty.
     */
    protected void handleFail(NetError error, boolean isToastErr) {
        ProgressDialogUtil.getInstance().close();
        if (error != null) {
            String msg = error.getMessage();
            if (isToastErr) {
                if (error.getType() == 1) {
                    ToastUtil.toast("连接服务器异常");
                } else if (!Kits.Empty.check(msg)) {
                    ToastUtil.toast(msg);
                }
            }
            if (error.getType() == 401) {
                LoginPresent.handleLogout();
            } else if (error.getType() == 402) {
                new IndulgeHintDialog().show(msg);
            }
        }
    }

    @Override
    public void onNext(T t) {
        ProgressDialogUtil.getInstance().close();
    }

}
