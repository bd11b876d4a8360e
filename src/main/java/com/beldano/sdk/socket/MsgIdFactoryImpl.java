/*
 * Derives a reply's message id from its header: a 14-byte header yields the int in bytes 6 to 9 as
 * a decimal string, and any other header yields an empty id.
 */
package com.beldano.sdk.socket;

import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.config.MsgIdFactory;
import com.beldano.sdk.util.SocketUtils;

public class MsgIdFactoryImpl extends MsgIdFactory {

    @Override
    public String getMsgId(SocketReadData response) {
        byte[] headerData = response.getHeaderData();
        String msgId = "";
        if (headerData != null && headerData.length == 14) {
            byte[] bytes = new byte[4];
            System.arraycopy(headerData, 6, bytes, 0, 4);
            msgId = SocketUtils.byteArrayToInt(bytes) + "";
        }
        return msgId;
    }
}
