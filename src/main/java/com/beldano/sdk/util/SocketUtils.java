/*
 * Packs and unpacks the socket protocol's byte frames: big-endian int conversion, joining byte
 * arrays, and a two-key XOR over the body. parseMsgProtocol reads the header fields in a fixed
 * order. It takes the XOR keys from the header's low two bytes and undoes the body's XOR.
 * protocolByteToLog builds on it to print a frame.
 */
package com.beldano.sdk.util;

import com.beldano.sdk.bean.SocketMessageProtocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Socket 协议的字节工具，字节序都是 big-endian。
 */
public class SocketUtils {

    /**
     * 4 个字节转 int
     */
    public static int byteArrayToInt(byte[] bytes) {
        // Reads the first four bytes big-endian and ignores any bytes after them. Fewer than four
        // bytes throws BufferUnderflowException.
        return ByteBuffer.wrap(bytes).getInt();
    }

    /**
     * int 转 4 个字节
     */
    public static byte[] intToByteArray(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * 包体编码：偶数位与 key1 异或，奇数位与 key2 异或（key 为协议头 header 的后两个字节）。
     * 同样的 key 再编码一次即还原，所以解码也用它。
     */
    public static byte[] encodeBody(byte[] body, byte key1, byte key2) {
        if (body == null) return null;
        byte[] result = new byte[body.length];
        for (int i = 0; i < body.length; i++) {
            // Example: body {0x10,0x20,0x30} with keys 0x01 and 0x02 gives {0x11,0x22,0x31}.
            // Running it again with the same keys gives the input back.
            result[i] = (byte) (body[i] ^ (i % 2 == 0 ? key1 : key2));
        }
        return result;
    }

    /**
     * 拼接两个字节数组
     */
    public static byte[] concatBytes(byte[] first, byte[] second) {
        // Either input being null throws NullPointerException.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * 把一帧数据（14 字节协议头 + 编码的包体）解析成协议对象，包体已解码
     */
    public static SocketMessageProtocol parseMsgProtocol(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        SocketMessageProtocol protocol = new SocketMessageProtocol();
        // The field order is fixed: a 2-byte cmd, then header, msgId and bodyLength as 4-byte
        // ints, so the body starts at byte 14.
        protocol.cmd = byteBuffer.getShort();
        protocol.header = byteBuffer.getInt();
        protocol.msgId = byteBuffer.getInt();
        protocol.bodyLength = byteBuffer.getInt();
        // bodyLength is taken from the frame itself. If fewer bytes follow, get throws
        // BufferUnderflowException; a negative length throws NegativeArraySizeException.
        byte[] body = new byte[protocol.bodyLength];
        byteBuffer.get(body);
        // Header 0x0A0B0C0D gives keys[2]=0x0C, used at even body positions, and keys[3]=0x0D,
        // used at odd ones.
        byte[] keys = intToByteArray(protocol.header);
        protocol.body = encodeBody(body, keys[2], keys[3]);
        return protocol;
    }

    /**
     * 一帧数据转成日志文字
     */
    public static String protocolByteToLog(byte[] data) {
        SocketMessageProtocol protocol = parseMsgProtocol(data);
        return "cmd=" + protocol.cmd + ",header=" + protocol.header + ",msgId=" + protocol.msgId
                + ",bodyLength=" + protocol.bodyLength + ",body=" + new String(protocol.body, StandardCharsets.UTF_8);
    }
}
