/*
 * Stand-in for the game's TCP socket server, which can't be had here. A
 * ServerSocket on 127.0.0.1 (free port) that reads the client's frames (big-endian short cmd, int
 * header, int msgId, int body length, body coded by XOR with header bytes 4 and 5 of the frame),
 * keeps each one decoded, answers heartbeats (100) and 202/203/205/207/208 with the same cmd and
 * msgId, and keeps what 204 saved per user and 206 per key, which 205 and 207 answer.
 * Report bodies are {token, data}; the user of a token is asked of the HTTP stand-in.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class SocketServer {
    /** A frame as received, body decoded. */
    public static class Frame {
        public final int cmd, header, msgId;
        public final String body;

        Frame(int cmd, int header, int msgId, String body) {
            this.cmd = cmd;
            this.header = header;
            this.msgId = msgId;
            this.body = body;
        }
    }

    /** Every frame received, in order. */
    public final List<Frame> frames = new CopyOnWriteArrayList<>();
    /** Connections accepted so far. */
    public final AtomicInteger connections = new AtomicInteger();
    /** While set, frames are still read and kept, but none is answered. */
    public volatile boolean mute;

    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private final Function<String, String> userOfToken;
    private final Map<String, String> userData = new HashMap<>();
    private final Map<String, String> configData = new HashMap<>();

    /** userOfToken: the account a token was issued to, or null. */
    public SocketServer(Function<String, String> userOfToken) throws IOException {
        this.userOfToken = userOfToken;
        thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    open.add(s);
                    connections.incrementAndGet();
                    thread(() -> serve(s));
                }
            } catch (IOException closed) {
            }
        });
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Connections the client has not closed. */
    public int openConnections() {
        return open.size();
    }

    /** Closes the open connections, as a server restart would. */
    public void dropConnections() throws IOException {
        for (Socket s : open) {
            s.close();
        }
    }

    public void shutdown() throws IOException {
        server.close();
        dropConnections();
    }

    /** The frames received with that cmd. */
    public List<Frame> frames(int cmd) {
        List<Frame> list = new CopyOnWriteArrayList<>();
        for (Frame f : frames) {
            if (f.cmd == cmd) list.add(f);
        }
        return list;
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                short cmd = in.readShort();
                int header = in.readInt();
                int msgId = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                String text = new String(code(body, header), StandardCharsets.UTF_8);
                frames.add(new Frame(cmd, header, msgId, text));
                String answer = mute ? null : answer(cmd, text);
                if (answer != null) {
                    byte[] b = code(answer.getBytes(StandardCharsets.UTF_8), header);
                    out.writeShort(cmd);
                    out.writeInt(header);
                    out.writeInt(msgId);
                    out.writeInt(b.length);
                    out.write(b);
                    out.flush();
                }
            }
        } catch (IOException closed) {
        } finally {
            open.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The answer's body, or null for none. */
    private synchronized String answer(int cmd, String body) {
        if (cmd == 100 || cmd == 202 || cmd == 203 || cmd == 208) {
            return "";
        }
        if (cmd < 204 || cmd > 207) {
            return null;
        }
        JSONObject report = JSON.parseObject(body);
        String user = userOfToken.apply(report.getString("token"));
        JSONObject data = cmd == 205 || cmd == 204 ? null : JSON.parseObject(report.getString("data"));
        switch (cmd) {
            case 204:
                if (user != null) userData.put(user, report.getString("data"));
                return null;
            case 205:
                return userData.getOrDefault(user, "");
            case 206:
                configData.put(data.getString("key"), data.getString("value"));
                return null;
            default:
                return configData.getOrDefault(data.getString("key"), "");
        }
    }

    /** The body coding: even bytes XOR header byte 2, odd ones XOR byte 3 (frame bytes 4 and 5). */
    private static byte[] code(byte[] body, int header) {
        byte[] out = new byte[body.length];
        for (int i = 0; i < body.length; i++) {
            out[i] = (byte) (body[i] ^ (header >> (i % 2 == 0 ? 8 : 0)));
        }
        return out;
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "stub_socket");
        t.setDaemon(true);
        t.start();
    }
}
