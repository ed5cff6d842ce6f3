/*
 * Runs doInBackground on a fresh thread for each execute call, with the thread named after the
 * task; the Result it returns is discarded, and no callback reports completion.
 */
package com.ellaza.android.net;

/**
 * 后台任务：每次 execute 在一个以任务名命名的线程上运行 doInBackground
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

    private final String name;

    public AsyncTaskEx(String name) {
        this.name = name;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onCancelled() {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
            }
        }, name).start();
    }
}
