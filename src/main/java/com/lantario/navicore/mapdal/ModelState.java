/*
 * Runs a nested message loop on the main thread so that begin() blocks until a matching end().
 * This works like a modal wait: end() posts a message whose handler throws, which ends
 * Looper.loop(). Begin and end counts decide whether begin() waits at all.
 */
package com.lantario.navicore.mapdal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ModelState
{
    private static final String TAG = "[ModelState]";
    
    private static final class ModelStateHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            throw new RuntimeException();
        }       
    }
    
    private ModelStateHandler mHandler = null;
    private int mBeginCount = 0;
    private int mEndCount = 0;
    
    public ModelState()
    {
        mBeginCount = 0;
        mEndCount = 0;
    }
    
    public void begin()
    {
        NativeEnv.enforceMainThread();
        
        // Example: counts 0/0 mean begin waits. end then gives 1/-1, the loop ends, and the
        // adjustments after it restore 0/0. An end() with no waiting begin() leaves 1/-1, so the
        // next begin() logs an error, skips the wait and restores 0/0. Any RuntimeException
        // escaping Looper.loop() ends the wait the same way.
        if(mBeginCount == mEndCount)
        {
            // the nested loop is left when end() makes the handler throw; a begin() inside it
            // gives the handler back afterwards, so the next end() leaves this loop
            ModelStateHandler outer = mHandler;
            try
            {
                mHandler = new ModelStateHandler();
                Looper.loop();
            }catch(RuntimeException e)
            {
                Logger.d(TAG, "Quit the model dialog");
                mHandler.removeCallbacksAndMessages(null);
                mHandler = outer;
            }
        }
        else
        {
            Logger.e(TAG, "[begin] -> mBeginCount = " + mBeginCount 
                    + "; mEndCount = " + mEndCount);
        }
        
        --mEndCount;
        ++mBeginCount;
    }
    
    public void end()
    {
        // The counts are adjusted before signalling; when no begin() is waiting, mHandler is null
        // and only the counts change.
        ++mEndCount;
        --mBeginCount;
        
        if(mHandler != null)
        {
            mHandler.sendEmptyMessage(0);
        }
    }
}
