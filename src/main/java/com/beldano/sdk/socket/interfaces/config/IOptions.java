/*
 * Contract to set and read SocketOptions, where the setter returns type T.
 */
package com.beldano.sdk.socket.interfaces.config;

import com.beldano.sdk.socket.config.SocketOptions;

public interface IOptions<T> {
    // 设置配置项
    T setOptions(SocketOptions options);

    // 获取当前配置
    SocketOptions getOptions();
}
