/*
 * Wraps one Apache MINA NIO connection to a single host and port, and acts as its own IoHandler,
 * so MINA reports session events back to this object. reconnect creates the connector only when
 * none exists, then blocks up to timeout for the connect and stores the resulting session.
 * releaseConnector, reached through close or a failed connect, disposes the connector and clears
 * the session, so the next reconnect builds a fresh connector. The listener gets true when a
 * session opens and false when it closes, and callers check isConnected before writing.
 */
package com.talvatia.pay.device.socket;

import android.util.Log;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.R;
import com.talvatia.pay.translate.I18nUtils;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * socket 客户端
 */
public class MinaTcpClient extends IoHandlerAdapter {

    private static final String TAG = "MinaTcpClient";
    /**
     * Milliseconds. Each reconnect reads it again to bound its wait, but the connector's own
     * connect timeout is fixed when the connector is created.
     */
    public int timeout = 10 * 1000;
    private IoSession session;
    private IoConnector connector;
    private String host;//服务端ip
    private int port;//端口号
    //连接回调监听
    private OnSocketListener onSocketListener;

    public MinaTcpClient(String host, int port) {
        this.host = host;
        this.port = port;
    }


    /**
     * 建立连接
     */
    public void reconnect() throws Exception {
        // An existing connector is reused until releaseConnector nulls it.
        if (connector == null) {
            connector = new NioSocketConnector();
            connector.setHandler(this);
            connector.setConnectTimeoutMillis(timeout);
        }
        ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
        //等待握手完成，如果超时timeOut未完成，抛出异常
        boolean isComplete = future.awaitUninterruptibly(timeout);
        if (!isComplete || !future.isConnected()) {
            XLog.i(TAG + "  连接打印机失败 host: " + host + " port: " + port);
            // Disposing the connector here means the next reconnect starts from a new connector,
            // and the null session keeps isConnected false.
            releaseConnector();
            throw new Exception(host + I18nUtils.getString(R.string.wang_luo_da_yin_ji_lian_jie_chao_shi));
        } else {
            session = future.getSession();
            Log.d(TAG, host + " 连接成功");
        }
    }

    /**
     * 释放
     */
    private void releaseConnector() {
        session = null;
        // A dispose error is only logged, so the field below is always cleared.
        if (connector != null) {
            try {
                connector.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        connector = null;
    }

    public IoSession getSession() {
        return session;
    }

    public boolean isConnected() {
        // False before any successful connect, after a release, or once MINA marks the session
        // closed.
        return session != null && session.isConnected();
    }

    /**
     * 关闭Socket
     */
    public void close() {
        releaseConnector();
    }

    //连接建立回调
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        Log.d(TAG, host + " 连接成功回调");

        //读取配置
        SocketSessionConfig cfg = (SocketSessionConfig) session.getConfig();
        // SO_LINGER 0 makes closing the socket drop it at once instead of waiting for unsent data.
        cfg.setKeepAlive(true);
        cfg.setSoLinger(0);

        if (onSocketListener != null) {
            // MINA calls these handlers on its own I/O threads, not on the thread that called
            // reconnect.
            onSocketListener.onConnectListener(true);
        }
    }

    //断开连接
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        try {
            // Any failure is logged so the listener below is still told about the disconnect.
            session.closeNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, host + " 已经断开连接");
        if (onSocketListener != null) {
            onSocketListener.onConnectListener(false);
        }
    }

    //接收服务器数据在该方法中
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        // Incoming data is only logged and never stored or passed on.
        Log.d(TAG, host + " read:" + message);
    }

    //数据发送完成
    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
        Log.d(TAG, host + " send:" + message);
    }

    public void setOnSocketListener(OnSocketListener onSocketListener) {
        this.onSocketListener = onSocketListener;
    }

    /**
     * 连接回调
     */
    public interface OnSocketListener {
        void onConnectListener(boolean isConnect);
    }
}
