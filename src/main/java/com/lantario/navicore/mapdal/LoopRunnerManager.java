/*
 * Runs nested Looper message loops on the calling thread and ends them by having a Handler throw
 * an exception out of Looper.loop(). Each loop pushes its own ExitHandler onto a per-thread stack.
 * quitLoop or a timeout sends that handler a message, and the throw unwinds the innermost running
 * loop. If the exception belongs to an outer loop, the inner runner marks that handler and keeps
 * looping. When the inner loop finally exits, it resends exit messages to the marked handlers
 * below it, so those loops end in turn.
 */
package com.lantario.navicore.mapdal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Stack;

final class LoopRunnerManager
{
    private static final String TAG = "[LoopRunnerManager]";
    
    /**
     * The nested holder class creates the single instance the first time getInstance() touches it.
     */
    private static class SingleInstanceHolder
    {
        public static LoopRunnerManager instance  = new LoopRunnerManager();
    };

    public static LoopRunnerManager getInstance()
    {
        return SingleInstanceHolder.instance;
    }

    /**
     * Carries the handler that threw it, so the catching runner can tell whether its own loop was
     * asked to end.
     */
    private static class ExitAndTimeoutException extends RuntimeException
    {
        private static final long serialVersionUID = 234553956827285924L;
        private ExitHandler mExitHandler = null;

        public ExitAndTimeoutException(ExitHandler exitHandler, String detailMessage)
        {
            super(detailMessage);
            mExitHandler = exitHandler;
        }
    }

    private static class ExitHandler extends Handler
    {
        /**
         * Once a handler is invalidated, any message that still reaches it is ignored instead of
         * throwing.
         */
        private boolean mIsValid = true;
        /**
         * Set when this handler's exit request was caught by a loop nested inside its own, so the
         * request must be repeated after that inner loop ends.
         */
        private boolean mIsMark = false;

        public ExitHandler()
        {

        }

        public void invalidate()
        {
            mIsValid = false;
        }

        public void mark()
        {
            mIsMark = true;
        }

        public boolean isMarked()
        {
            return mIsMark;
        }

        /**
         * The throw passes out of the thread's innermost running Looper.loop() call, whichever
         * runner started it.
         */
        @Override
        public void handleMessage(Message msg)
        {
            if (mIsValid)
            {
                throw new ExitAndTimeoutException(this, "Timeout exit");
            }
        }
    }

    private class LoopRunner
    {
        private ExitHandler mExitHandler = null;
 
        public LoopRunner(ExitHandler exitHandler)
        {
            mExitHandler = exitHandler;
        }

        /**
         * Repeats Looper.loop() until an exception for its own handler arrives. It then pops that
         * handler and stops.
         */
        public void run(long timeout)
        {
            boolean isNeedRun = true;
            while (isNeedRun)
            {
                try
                {
                    // A timeout of 0 means the loop ends only through quitLoop. The delayed
                    // message is sent again each time the loop is re-entered after marking another
                    // handler.
                    if (timeout > 0)
                    {
                        mExitHandler.sendEmptyMessageDelayed(0, timeout);
                    }

                    Looper.loop();

                } catch (ExitAndTimeoutException e)
                {
                    // This runner's own exit. Invalidating the handler and removing pending
                    // messages stop a stale delayed timeout from firing later.
                    if (e.mExitHandler.equals(mExitHandler))
                    {
                        Stack<ExitHandler> exitHandlerStack = mExitHandlerStack.get();
                        Logger.d(TAG, "[run] -> before exit message loop. stack size = " + exitHandlerStack.size());
                        mExitHandler.invalidate();
                        mExitHandler.removeMessages(0);
                        exitHandlerStack.pop();

                        // 检查当前线程的ExitHandlerStack，若其内还有有效的SendExitMessage，则再发送一条退出消息
                        int size = exitHandlerStack.size() - 1;
                        // Walks down from the new top of the stack and stops at the first unmarked
                        // handler. Only outer loops whose exits were swallowed by this one are
                        // restarted.
                        for (int i = size; i >= 0; i--)
                        {
                            ExitHandler exitHandler = exitHandlerStack.get(i);
                            if (exitHandler.isMarked())
                            {
                                exitHandler.sendEmptyMessage(0);
                            } else
                            {
                                break;
                            }
                        }
                        Logger.d(TAG, "[run] -> after exit message loop. stack size = " + exitHandlerStack.size());

                        isNeedRun = false;
                        break;
                    } else
                    {
                        // Another loop's exit, raised while this inner loop runs. The handler is
                        // marked so it is re-sent when this loop ends, and this loop keeps
                        // running.
                        Logger.d(TAG, "[run] -> before mark message loop");
                        e.mExitHandler.mark();
                        Logger.d(TAG, "[run] -> after mark message loop ");
                    }
                }
            }
        }
    }

    /**
     * One stack per thread, created empty on first use by initialValue. A thread sees only the
     * loops it started itself.
     */
    private ThreadLocal<Stack<ExitHandler>> mExitHandlerStack = null;

    private LoopRunnerManager()
    {
        mExitHandlerStack = new ThreadLocal<Stack<ExitHandler>>()
        {
            @Override
            protected Stack<ExitHandler> initialValue()
            {
                return new Stack<ExitHandler>();
            }
        };
    }

    /**
     * Prepares a Looper for the thread if it has none, then blocks until quitLoop is called on
     * this same thread.
     */
    public void runLoop()
    {
        if (Looper.myLooper() == null)
        {
            Looper.prepare();
        }

        ExitHandler handler = new ExitHandler();

        mExitHandlerStack.get().push(handler);

        LoopRunner runner = new LoopRunner(handler);
        runner.run(0);
    }

    /**
     * Returns false without running a loop when timeout is 0 or less. Otherwise it blocks until
     * the timeout fires or quitLoop is called, then returns true.
     */
    public boolean runLoopTimeout(long timeout)
    {
        boolean ret = false;

        if (timeout > 0)
        {
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
            }

            ExitHandler handler = new ExitHandler();

            mExitHandlerStack.get().push(handler);

            LoopRunner runner = new LoopRunner(handler);
            runner.run(timeout);
            ret = true;
        }

        return ret;
    }

    public void quitLoop()
    {
        // Targets the most recently started loop on the calling thread. java.util.Stack.peek
        // throws EmptyStackException if this thread has no loop running.
        mExitHandlerStack.get().peek().sendEmptyMessage(0);
    }
}
