/*
 * Stand-in for a network receipt printer: the device the app's SocketClientManager and
 * NetworkTicketPrint write to. A raw ESC/POS TCP server on 127.0.0.1 (what a real printer offers on
 * port 9100) that keeps every byte it receives, so a run can read the ticket back, counts the
 * paper cuts (GS V), and answers the real-time status queries DLE EOT 1..4 with one status byte
 * each (0x12 = ready, the fixed bits only; out of paper sets the paper-end bits), unless told to
 * stay silent.
 */
package com.talvatia.pay.stub.printer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubPrinter implements Closeable {
    public static final String HOST = "127.0.0.1";
    private static final Charset GBK = Charset.forName("GBK");

    private final ServerSocket server;
    private final List<Socket> connections = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int cuts;
    private volatile boolean answerStatus = true;
    private volatile boolean paperOut;

    private StubPrinter(ServerSocket server) {
        this.server = server;
    }

    /**
     * Listens on 127.0.0.1 at the port given, 0 for a free one.
     */
    public static StubPrinter start(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
        StubPrinter printer = new StubPrinter(server);
        Thread accept = new Thread(printer::acceptLoop, "StubPrinter-" + server.getLocalPort());
        accept.setDaemon(true);
        accept.start();
        return printer;
    }

    public int port() {
        return server.getLocalPort();
    }

    /**
     * The printer's address as the app's printer settings hold it: "127.0.0.1:port".
     */
    public String address() {
        return HOST + ":" + port();
    }

    public void setAnswerStatus(boolean answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setPaperOut(boolean paperOut) {
        this.paperOut = paperOut;
    }

    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /**
     * What was received, decoded as GBK (control bytes included).
     */
    public String text() {
        return new String(received(), GBK);
    }

    public synchronized int cuts() {
        return cuts;
    }

    /**
     * Waits until at least n cuts have been received; false on timeout.
     */
    public synchronized boolean awaitCuts(int n, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (long left = timeoutMillis; cuts < n && left > 0; left = end - System.currentTimeMillis()) {
            wait(left);
        }
        return cuts >= n;
    }

    /**
     * Stops listening and drops every connection, as a printer that is switched off.
     */
    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket socket : connections) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections.add(socket);
                Thread serve = new Thread(() -> serve(socket), "StubPrinter-conn-" + socket.getPort());
                serve.setDaemon(true);
                serve.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        int prev2 = -1, prev1 = -1;
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                synchronized (this) {
                    received.write(buf, 0, n);
                    for (int i = 0; i < n; i++) {
                        int b = buf[i] & 0xFF;
                        if (prev2 == 0x10 && prev1 == 0x04 && b >= 1 && b <= 4) {
                            reply.write(status(b));
                        } else if (prev1 == 0x1D && b == 'V') {
                            cuts++;
                        }
                        prev2 = prev1;
                        prev1 = b;
                    }
                    notifyAll();
                }
                if (answerStatus && reply.size() > 0) {
                    out.write(reply.toByteArray());
                    out.flush();
                }
            }
        } catch (IOException ignored) {
            // the app or close() dropped the connection
        } finally {
            connections.remove(socket);
        }
    }

    private int status(int n) {
        if (!paperOut) {
            return 0x12;
        }
        // n = 2: printing stopped by paper end (bit 5); n = 4: paper end (bits 5 and 6)
        return n == 2 ? 0x32 : n == 4 ? 0x72 : 0x12;
    }

    /**
     * Runs a stand-in printer: StubPrinter [port] (default 9100); prints what it received when
     * stopped.
     */
    public static void main(String[] args) throws Exception {
        StubPrinter printer = start(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println(printer.text())));
        System.out.println("StubPrinter listening on " + printer.address());
        Thread.currentThread().join();
    }
}
