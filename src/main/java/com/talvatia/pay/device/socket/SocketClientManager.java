/*
 * Keeps at most one MinaTcpClient per "host_port" key in a map held by a process-wide singleton.
 * Both writeToClient overloads find or create the client, close and reconnect it when it is not
 * connected, and then pass the session and data to WriteUtils. Connection and write failures
 * become Exception or DeviceException with localized messages. writeToClientSync runs a command
 * write on a new thread while the caller blocks for the result. getNetTicketState ignores the map
 * and opens its own short-lived blocking Socket to read a status reply.
 */
package com.talvatia.pay.device.socket;

import android.util.Log;

import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.R;
import com.talvatia.pay.device.bean.STBaseBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.utils.WriteUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

/**
 * 描述：socket 网络连接的打印机管理
 */
public class SocketClientManager {

    /**
     * Keys come from getHostId. Only the byte[] writeToClient holds the instance lock; the other
     * methods that touch this map do not, so it is a concurrent map: each network printer works
     * on its own thread, and two threads adding clients to a plain HashMap at once could lose one.
     */
    public final ConcurrentHashMap<String, MinaTcpClient> clientHashMap = new ConcurrentHashMap<>(5);
    private static SocketClientManager instance;
    private static final String TAG = "PrintManager";

    /**
     * Lazily creates the single instance, and the lock stops two threads from each creating one.
     */
    public static synchronized SocketClientManager getInstance() {
        if (instance == null) {
            instance = new SocketClientManager();
        }
        return instance;
    }

    public boolean isValidHost(String host) {
        // Rejects only null and empty strings; the format is not checked.
        return host != null && host.length() > 0;
    }

    /**
     * 描述：生成设备唯一id
     *
     * @param host
     * @param port
     * @return
     */
    public String getHostId(String host, int port) {
        return host + "_" + port;
    }

    /**
     * 描述：是否包含SocketClient
     *
     * @param socket
     */
    public boolean hasClient(String socket) {
        // The parameter is a key built by getHostId, not a socket.
        return clientHashMap.get(socket) != null;
    }

    /**
     * 描述：通过ip地址和端口获取已保存的客户端
     *
     * @param host 主机地址
     * @param port 服务端端口
     * @return 返回SocketClient对象
     */
    public MinaTcpClient getClient(String host, int port) {
        return getClient(getHostId(host, port));
    }

    /**
     * 描述：返回一个SocketClient对象
     *
     * @param socket 设备唯一id
     * @return 返回SocketClient对象
     */
    public MinaTcpClient getClient(String socket) {
        return clientHashMap.get(socket);
    }

    /**
     * 描述：保存SocketClient到Map中
     *
     * @param host 主机
     * @param port 端口号
     * @return SocketClient
     */
    public MinaTcpClient addClient(String host, int port) {
        // The write methods check the host first, so they never receive this null.
        if (!isValidHost(host)) {
            return null;
        }
        String string = getHostId(host, port);
        // Repeated adds for the same key return the same client instead of replacing it, also
        // when two threads add it at once.
        return clientHashMap.computeIfAbsent(string, key -> new MinaTcpClient(host, port));
    }

    /**
     * 描述：将SocketClient从Map中移除,如果存在
     *
     * @param host
     * @param port
     */
    public void removeClient(String host, int port) {
        String identify = getHostId(host, port);
        MinaTcpClient client = clientHashMap.get(identify);
        if (client != null) {
            // The client is closed before removal, so its connector is disposed rather than
            // dropped while still open.
            client.close();
            clientHashMap.remove(identify);
        }
    }

    /**
     * 描述：通过ip地址端口号与服务端建立socket连接并向服务端发送数据
     *
     * @param host  服务端地址
     * @param port  服务端端口
     * @param bytes 最终以byte[]字节数组形式发送
     */
    public synchronized void writeToClient(String host, int port, byte[] bytes) throws Exception {
        // An invalid host returns without writing anything and without an error.
        if (!isValidHost(host)) {
            return;
        }
        MinaTcpClient client = clientHashMap.get(getHostId(host, port));
        if (client == null) {
            client = addClient(host, port);
        }

        if (!client.isConnected()) {
            // Closing first disposes any stale connector and session, so reconnect creates a fresh
            // connector.
            client.close();
            try {
                //如果连接未建立 进行重连
                client.reconnect();
            } catch (Exception e) {
                e.printStackTrace();
                // The cause is only printed, not attached to the thrown exception.
                throw new Exception("【" + host + I18nUtils.getString(R.string.nwang_luo_da_yin_ji_lian_jie_shi_bai));
            }
        }
        //防止连接未建立
        if (!client.isConnected()) {
            throw new Exception(I18nUtils.getString(R.string.xiao_piao_da_yin_ji_wei_lian_jie));
        }
        WriteUtils.write(client.getSession(), bytes);
    }

    /**
     * 描述：通过ip地址端口号与服务端建立socket连接并向服务端发送数据
     *
     * @param host      服务端地址
     * @param port      服务端端口
     * @param baseBean  要发送的数据
     * @param sleepTime 发送成功后的等待时间
     */
    public MinaTcpClient writeToClient(String host, int port, STBaseBean baseBean, long sleepTime) throws DeviceException {
        // Returns null only for an invalid host; otherwise it returns the client that was written
        // to.
        if (!isValidHost(host)) {
            return null;
        }
        MinaTcpClient client = clientHashMap.get(getHostId(host, port));
        if (client == null) {
            client = addClient(host, port);
        }

        //判断是否重新连接打印机
        if (!client.isConnected()) {
            client.close();
            try {
                client.reconnect();
            } catch (Exception e) {
                e.printStackTrace();
                // Code 4 marks connection failures and code 5 marks write failures.
                throw new DeviceException(4, ("【" + host + I18nUtils.getString(R.string.nwang_luo_da_yin_ji_lian_jie_shi_bai)));
            }
        }

        //防止连接未建立
        if (!client.isConnected()) {
            throw new DeviceException(4, I18nUtils.getString(R.string.xiao_piao_da_yin_ji_wei_lian_jie));
        } else {
            try {
                WriteUtils.write(client.getSession(), baseBean);
            } catch (Exception e) {
                e.printStackTrace();
                // Closing after a failed write means the next call sees the client as disconnected
                // and reconnects; the client stays in the map.
                close(host, port);
                throw new DeviceException(5, (host + I18nUtils.getString(R.string.da_yin_shi_bai)));
            }
        }

        //发送成功后 进行等待
        if (sleepTime > 0) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return client;
    }

    /**
     * 描述：以阻塞的方式写同步数据到服务器端
     */
    public String writeToClientSync(final MinaTcpClient socket, final ESCCommand cmd) {
        try {
            // The caller blocks on f.get until the write on the new thread finishes. Any failure,
            // including the write's own exception wrapped by the FutureTask, ends up as one
            // RuntimeException.
            FutureTask<String> f = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // The last argument is passed to WriteUtils as length 1.
                    writeToClient(socket, cmd, 1);
                    return "success";
                }
            });
            Thread thread = new Thread(f);
            thread.start();
            return f.get();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(I18nUtils.getString(R.string.wang_luo_fang_wen_cuo_wu));
        }
    }

    public void writeToClient(MinaTcpClient socket, final ESCCommand cmd, int length) throws Exception {
        // Uses the client's current session directly, with no connect or reconnect step.
        WriteUtils.write(socket.getSession(), cmd.getCommands(), cmd.getSize(), length);
    }

    /**
     * 关闭服务
     *
     * @param host
     * @param port
     */
    public void close(String host, int port) {
        // Unlike removeClient, the client stays in the map and can be reconnected by a later
        // write.
        MinaTcpClient client = getClient(host, port);
        if (client != null) {
            client.close();
        }
    }

    /**
     * 读取网络状态
     *
     * @param host
     * @param port
     */
    public List<Byte> getNetTicketState(String host, int port) {
        // A separate plain socket per call, independent of the cached MINA clients.
        Socket socket = null;
        OutputStream os = null;
        InputStream is = null;
        List<Byte> list = new ArrayList<>();
        try {
            socket = new Socket();
            // The connect and each read are each limited to one second. A read that times out
            // throws, and the catch below keeps whatever bytes were already read.
            socket.connect(new InetSocketAddress(host, port), 1 * 1000);
            socket.setSoTimeout(1 * 1000);
            os = socket.getOutputStream();
            os.write(ESCTicketHelps.getTicketStateCmd(DeviceConnectType.NETWORK));
            os.flush();
            is = socket.getInputStream();
            // The loop stops after the fourth byte or at end of stream. A printer that sends four
            // bytes yields a list of size 4; one that closes after two yields size 2.
            int index = 0;
            while (true) {
                //读取内容
                int read = is.read();
                //读到末尾 或者 获取四个
                if (read != -1) {
                    list.add((byte) read);
                    if (++index != 4) {
                        continue;
                    }
                    Log.d(TAG, host + "读取状态完成");
                }
                Log.d(TAG, host + "读取状态关闭");
                break;
            }
        } catch (Exception e) {
            // Errors are swallowed, so callers must judge the result by the list size, which can
            // be 0.
            e.printStackTrace();
        } finally {
            //判空，防止空指针异常
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return list;
    }
}
