/*
 * Sets up the socket connection and heartbeat through SocketApi; SocketHelper.init calls init
 * before startHeartbeat. init builds options with the fixed host and port, length-prefixed frame
 * reading, the message id factory and a 10-second heartbeat, then connects. startHeartbeat
 * registers the heartbeat packet and a test that recognises server heartbeats.
 */
package com.beldano.sdk.socket;

import android.content.Context;

import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketMessageEnums;
import com.beldano.sdk.bean.SocketMessageLengthProtocol;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.config.SocketOptions;
import com.beldano.sdk.socket.connection.heartbeat.HeartManager;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public class SocketImpl {

    public static void init(@NotNull Context ctx) {
        SocketOptions socketOptions = new SocketOptions.Builder()
                .setSocketAddress(new SocketAddress(SocketApi.SOCKET_HOST, SocketApi.SOCKET_PORT))
                .setMsgIDFactory(new MsgIdFactoryImpl())
                .setReaderProtocol(new SocketMessageLengthProtocol())
                .setHeartbeatFreq(10 * 1000L)
                .build();
        // options is applied before createConnection in this chain, so the connection is made with
        // these settings.
        SocketApi.getInstance().options(socketOptions).createConnection(ctx);

    }

    public static void startHeartbeat() {
        // The packed HeartBeatMsg is the payload sent on each beat; the listener only classifies
        // incoming frames.
        SocketApi.getInstance().startHeartBeat(new SocketMessageEnums.HeartBeatMsg().pack(), new HeartManager.HeartbeatListener() {
            @Override
            public boolean isServerHeartbeat(SocketReadData originReadData) {
                // A frame counts as a server heartbeat when its first two header bytes, read
                // big-endian by ByteBuffer, equal the heartbeat cmd.
                return ByteBuffer.wrap(originReadData.getHeaderData()).getShort() == Constants.CmdType.HEART_BEAT;
            }
        });
    }

}
