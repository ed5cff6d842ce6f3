/*
 * Finds a bindable local port by trying each port in a range on a worker thread, while the caller
 * blocks until the worker finishes.
 */
package com.lantario.navicore.mapdal;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * 在本机选一个空闲端口。端口探测是网络操作，所以放在子线程里做，调用线程等待结果。
 */
public class SelectPort {
    private static final String TAG = "[SelectPort]";

    /**
     * @return from 到 to（含）之间第一个能绑定的端口；都不可用时返回 -1
     */
    public static int selectPortInThread(final int from, final int to) {
        // The one-element array lets the anonymous thread hand back its value; join makes that
        // write visible here.
        final int[] result = {-1};
        Thread thread = new Thread() {
            @Override
            public void run() {
                result[0] = selectPort(from, to);
            }
        };
        thread.setName("SelectPort");
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "[selectPortInThread] -> port = " + result[0]);
        return result[0];
    }

    private static int selectPort(int from, int to) {
        for (int port = from; port <= to; port++) {
            try {
                // Binding and closing at once only tests availability; any bind failure moves on
                // to the next port.
                ServerSocket socket = new ServerSocket(port);
                socket.close();
                return port;
            } catch (IOException e) {
                // in use, try the next one
            }
        }
        return -1;
    }
}
