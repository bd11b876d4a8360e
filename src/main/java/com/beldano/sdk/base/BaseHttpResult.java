/*
 * Common envelope for server responses: code drives the status checks (200 success, 401
 * isLoginFail, 402 isIndulge, 405 isBanEmulator, 406 isNeedBindPhone), and msg and wx are returned
 * as stored.
 */
package com.beldano.sdk.base;

import com.beldano.sdk.net.frame.IModel;

import java.io.Serializable;

public class BaseHttpResult implements IModel, Serializable {

    public int code;
    public String msg;
    public String wx;

    @Override
    public boolean isSuccess() {
        // Any other code, including the default 0 when the field is absent, counts as failure.
        return code == 200;
    }

    @Override
    public boolean isLoginFail() {
        return code == 401;
    }

    @Override
    public boolean isIndulge() {
        return code == 402;
    }

    @Override
    public boolean isBanEmulator() {
        return code == 405;
    }

    @Override
    public boolean isNeedBindPhone() {
        return code == 406;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String getWX() {
        return wx;
    }
}
