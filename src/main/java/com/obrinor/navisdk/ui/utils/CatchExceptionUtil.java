/*
 * Prints a throwable's stack trace, then either rethrows it wrapped in a RuntimeException or
 * returns so the caller can go on. The Error overload always rethrows. The Throwable overload
 * rethrows unless isIgnoreException matches the type.
 */
package com.obrinor.navisdk.ui.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 对未捕获的exception, error统一处理.
 *
 */
public class CatchExceptionUtil {

    //是否抛出异常
    private static final boolean THROWEXCEPTION = true;


    /**
     * Java picks this overload at compile time for arguments typed as Error. It wraps and throws
     * even when e is null, which gives a RuntimeException with a null cause.
     */
    public static void normalPrintStackTrace(Error e) {
        if (e != null) {
            e.printStackTrace();
        }
        throw new RuntimeException(e);
    }

    /**
     * 正常情况下的异常处理
     *
     * @param e
     */
    public static void normalPrintStackTrace(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }

        // 如果是忽略的exception, 不抛出异常.
        if (!isIgnoreException(e)) {
            if (THROWEXCEPTION) {
                throw new RuntimeException(e);
            }
        }

        if (e != null) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
        }
    }

    /**
     * 是否是应该忽略的exception
     *
     * @param throwable
     * @return
     */
    private static boolean isIgnoreException(Throwable throwable) {
        // The network types listed here all extend IOException, so any other IOException subclass,
        // such as FileNotFoundException, is ignored too.
        if (throwable instanceof InterruptedException) {// sleep阻塞或thread操作导致的异常
            return true;
        } else if (throwable instanceof SocketException) {// socket异常
            return true;
        } else if (throwable instanceof ConnectException) {// 网络连接出错
            return true;
        } else if (throwable instanceof IOException) {// 流出错
            return true;
        } else if (throwable instanceof SocketTimeoutException) {// 网络连接超时
            return true;
        } else if (throwable instanceof UnknownHostException) {// 网络未连接
            return true;
        } else {
            return false;
        }
    }
}
