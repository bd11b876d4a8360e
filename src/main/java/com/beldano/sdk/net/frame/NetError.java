package com.beldano.sdk.net.frame;

/**
 * 网络请求错误. type: 0 parse, 1 no connection, 5 other, or the server's failure code
 * (401 login fail, 402 indulge, 405 emulator ban, 406 need bind phone, which carries wx).
 */
public class NetError extends Exception {

    private final int type;
    private String wx;

    public NetError(Throwable exception, int type) {
        super(exception.getMessage(), exception);
        this.type = type;
    }

    public NetError(String detailMessage, int type) {
        super(detailMessage);
        this.type = type;
    }

    public NetError(String detailMessage, int type, String wx) {
        this(detailMessage, type);
        this.wx = wx;
    }

    public int getType() {
        return type;
    }

    /**
     * 微信重定向标识 (406 only)
     */
    public String getWX() {
        return wx;
    }
}
