/*
 * Default socket event listener that keeps SocketHelper's shared static isConnected flag in step
 * with connection events and logs incoming data. Connect failure and disconnect only clear the
 * flag and ignore the reconnect flag. Responses are only logged, as a formatted dump of the raw
 * bytes.
 */
package com.beldano.sdk.socket.interfaces.conn;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.SocketUtils;

public class SocketActionListener implements ISocketActionListener {
    @Override
    public void onSocketConnSuccess(SocketAddress socketAddress) {
        SocketHelper.isConnected = true;
        // Called only on a successful connect, and only after isConnected has been set to true.
        SocketHelper.checkLocalReport();
    }

    @Override
    public void onSocketConnFail( SocketAddress socketAddress, boolean isNeedReconnect) {
        SocketHelper.isConnected = false;
    }

    @Override
    public void onSocketDisconnect( SocketAddress socketAddress, boolean isNeedReconnect) {
        SocketHelper.isConnected = false;
    }

    @Override
    public void onSocketResponse(SocketAddress socketAddress, SocketReadData data) {
        LogTool.v("aw_socket","收到数据-->"+  SocketUtils.protocolByteToLog(data.getOriginDataBytes()));
    }
}
