/*
 * Prints a throwable's stack trace to standard error, then either rethrows it wrapped in an
 * unchecked RuntimeException or lets it pass, depending on its type.
 */
package com.obrinor.log.widget;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CatchExceptionUtil {

    private static final boolean THROWEXCEPTION=true;


    /**
     * Chosen when the argument's static type is Error; it always throws, even when t is null.
     */
    public static void normalPrintStackTrace(Error t){
        if (null != t){
            t.printStackTrace();
        }
        throw new RuntimeException(t);
    }

    public static void normalPrintStackTrace(Throwable t){
        if (null != t) {
            t.printStackTrace();
        }

        // A null t is not ignorable, so it also ends in a thrown RuntimeException.
        if(!isIgnoreException(t)){
            throw new RuntimeException(t);
        }else{
            if (null != t) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                t.printStackTrace(pw);
            }
        }
    }

    /**
     * True for InterruptedException and any IOException, a type that already covers the socket,
     * connect, timeout and unknown-host types listed.
     */
    private static boolean isIgnoreException(Throwable t){
        if (t instanceof InterruptedException){return true;}
        if (t instanceof SocketException){return true;}
        if (t instanceof ConnectException){return true;}
        if (t instanceof IOException){return true;}
        if (t instanceof SocketTimeoutException){return true;}
        if (t instanceof UnknownHostException){return true;}
        return false;
    }

}
