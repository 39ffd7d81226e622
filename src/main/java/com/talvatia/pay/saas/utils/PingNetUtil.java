/*
 * Checks which hosts answer a ping by running the system ping command once per address. The work
 * runs on a small daemon thread pool, and each address gets a status of 1 or 0. ipsPing fans the
 * addresses out, waits at most 5 seconds in total, and marks anything unfinished as 0. ping runs
 * one command synchronously, copies its output into the entity's result buffer and sets the
 * connect state from the exit code.
 */
package com.talvatia.pay.saas.utils;

import android.util.Log;

import com.talvatia.pay.saas.model.PingNetEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PingNetUtil {
    private static final String TAG = "PingNetUtil";

    /**
     * Caps the pool size: 3 addresses get 3 threads, while 20 addresses get 8 and queue the rest.
     */
    private static final int MAX_CONCURRENT_PING = 8;
    /**
     * A single wall-clock limit for the whole batch, not a limit per address.
     */
    private static final long PING_TOTAL_TIMEOUT = 5000L;
    /**
     * Passed as -W, which waits 1 second for a reply. The interval below is passed as -i 0.2.
     */
    private static final int PING_W_TIME = 1;
    private static final double PING_INTERVAL = 0.2;

    public static Map<String, String> ipsPing(final List<String> ips) {
        // The map is concurrent because the workers write to it at the same time.
        final Map<String, String> ipStatusMap = new ConcurrentHashMap<>();
        if (ips == null || ips.isEmpty()) {
            return ipStatusMap;
        }
        // Daemon threads keep a ping that is still running from holding the process open.
        ExecutorService pool = Executors.newFixedThreadPool(
            Math.min(ips.size(), MAX_CONCURRENT_PING),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "ping-lan");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        try {
            for (final String ip : ips) {
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        PingNetEntity pingResult = ping(
                            new PingNetEntity(ip, 1, PING_INTERVAL, PING_W_TIME, new StringBuffer()));
                        ipStatusMap.put(ip, pingResult.isConnect() ? "1" : "0");
                    }
                });
            }
            pool.shutdown();
            // shutdown stops new tasks from being accepted. If the 5 seconds pass first,
            // shutdownNow interrupts the remaining workers.
            if (!pool.awaitTermination(PING_TOTAL_TIMEOUT, TimeUnit.MILLISECONDS)) {
                pool.shutdownNow();
                Log.w(TAG, "ping timeout, unfinished ips treat as off. total=" + ips.size());
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e + "");
            pool.shutdownNow();
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
        // Fills in 0 for every address with no result. Duplicate addresses share a single key.
        // The results are copied so workers still running cannot change the returned map.
        final Map<String, String> resultMap = new ConcurrentHashMap<>(ipStatusMap);
        for (String ip : ips) {
            if (!resultMap.containsKey(ip)) {
                resultMap.put(ip, "0");
            }
        }
        return resultMap;
    }

    public static PingNetEntity ping(PingNetEntity pingEntity) {
        Process process = null;
        BufferedReader successReader = null;
        try {
            // ipsPing builds a command such as ping -c 1 -i 0.2 -W 1 10.0.0.5.
            String command = "ping -c " + pingEntity.getPingCount()
                + " -i " + pingEntity.getPingInterval()
                + " -W " + pingEntity.getPingWtime()
                + " " + pingEntity.getIp();
            Log.i(TAG, command);
            process = Runtime.getRuntime().exec(command);
            if (process == null) {
                Log.e(TAG, "ping fail:process is null.");
                append(pingEntity.getResultBuffer(), "ping fail:process is null.");
                pingEntity.setPingTime(null);
                pingEntity.setIsConnect(false);
                return pingEntity;
            }
            String line = null;
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Every output line goes to the buffer. The time that is kept comes from the last line
            // containing time=.
            while ((line = successReader.readLine()) != null) {
                Log.i(TAG, line);
                append(pingEntity.getResultBuffer(), line);
                String lineTime = getTime(line);
                if (lineTime != null) {
                    pingEntity.setPingTime(lineTime);
                }
            }
            int stauts = process.waitFor();
            // Only exit code 0 counts as connected. Any other code also clears a time read
            // earlier.
            if (stauts == 0) {
                Log.i(TAG, "exec cmd success:" + command);
                append(pingEntity.getResultBuffer(), "exec cmd success:" + command);
                pingEntity.setIsConnect(true);
            } else {
                Log.e(TAG, "exec cmd fail.");
                append(pingEntity.getResultBuffer(), "exec cmd fail.");
                pingEntity.setPingTime(null);
                pingEntity.setIsConnect(false);
            }
            Log.i(TAG, "exec finished.");
            append(pingEntity.getResultBuffer(), "exec finished.");
        } catch (IOException e) {
            Log.e(TAG, e + "");
        } catch (InterruptedException e) {
            Log.e(TAG, e + "");
        } finally {
            // Always runs: the process is destroyed and the reader closed, even after an error.
            Log.i(TAG, "ping exit.");
            if (process != null) {
                process.destroy();
            }
            if (successReader != null) {
                try {
                    successReader.close();
                } catch (IOException e) {
                    Log.e(TAG, e + "");
                }
            }
        }
        return pingEntity;
    }

    private static void append(StringBuffer stringBuffer, String text) {
        // A null buffer means the output is simply not recorded.
        if (stringBuffer != null) {
            stringBuffer.append(text + "\n");
        }
    }

    /**
     * 读取 " time = " 后的延迟数时间
     *
     * @return 返回ping 通的ip附带延迟 time
     */
    private static String getTime(String line) {
        // Returns the text after the last time= in the line, or null if there is none. For
        // example, a line ending ttl=64 time=0.52 ms returns 0.52 ms.
        String times = null;
        String[] lines = line.split("\n");
        for (String string : lines) {
            if (string.contains("time=")) {
                String time = string.substring(string.indexOf("time=") + 5);
                Log.i(TAG, time);
                times = time;
            }
        }
        return times;
    }
}
