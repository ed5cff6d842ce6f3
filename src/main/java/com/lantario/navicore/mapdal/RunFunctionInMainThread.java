package com.lantario.navicore.mapdal;

import android.os.Message;

/**
 * Sends a Message through NativeEnv to be run on the main thread and blocks
 * the calling thread until it is notified.
 */
final class RunFunctionInMainThread {
    
    private final static String TAG = "[RunFunctionInMainThread]"; 

    /**
     * Read under this object's monitor before waiting, so a notification that arrives before wait
     * is not lost.
     */
    protected boolean mNotified = false;
    /**
     * Stays 0 if the main thread never sets a value, including after an interrupt.
     */
    private int mReturnValue = 0;
    // Whether the call comes from the Java side or from the engine side
    private boolean mInJava = false;
    
    RunFunctionInMainThread() {
        mNotified = false;
        mReturnValue = 0;
        mInJava = false;
    }
    
    RunFunctionInMainThread(boolean isInJava) {
        mNotified = false;
        mReturnValue = 0;
        mInJava = isInJava;
    }
    
    /**
     * Blocks until notified. In Java mode the message carries smid, param and this. Otherwise smid
     * must be a long[] and param is ignored.
     */
    protected int sendToMainThread(Object smid, Object param) {
        // called from java side
        if(mInJava) {
            Message msg = new Message();
            // Element order is read by the main-thread handler; this is passed so the result can
            // be stored and the waiter notified.
            Object[] args = new Object[3];
            args[0] = smid;
            args[1] = param;
            args[2] = this;
            msg.obj = args;
            NativeEnv.sendRunInMainThreadMessageInJava(msg);
            
            try {
                synchronized (this) {
                    while(!this.mNotified)
                        this.wait();
                }
            } catch (InterruptedException e) {
                // On interrupt the wait ends and whatever return value is currently set is
                // returned.
                e.printStackTrace();
            }
        }
        else {
            // called from mapengine deamon thread
            sendToMainThread((long[])smid);
        }
        return this.getReturnValue();
    }
    
    
    /**
     * Engine path: the message carries the args and this, and is posted through
     * sendRunInMainThreadMessage rather than the Java variant.
     */
    protected int sendToMainThread(long[] args) {
        Message msg = new Message();
        msg.obj = new Object[] {args, this};
        NativeEnv.sendRunInMainThreadMessage(msg);
        
        try {
            synchronized (this) {
                while(!this.mNotified)
                    this.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return this.getReturnValue();
    }
    
    protected int getReturnValue() {
        return this.mReturnValue;
    }

    protected void setReturnValue(int returnValue) {
        this.mReturnValue = returnValue;
    }

}
