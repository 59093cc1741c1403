// Stand-in for blankj utilcode's ThreadUtils: runs a task's doInBackground on a pool and hands its
// result (or failure) to the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private static ExecutorService sCached;
    private static ExecutorService sSingle;

    private ThreadUtils() {
    }

    public static synchronized <T> void executeByCached(Task<T> task) {
        if (sCached == null) sCached = Executors.newCachedThreadPool();
        sCached.execute(task);
    }

    public static synchronized <T> void executeBySingle(Task<T> task) {
        if (sSingle == null) sSingle = Executors.newSingleThreadExecutor();
        sSingle.execute(task);
    }

    public abstract static class Task<T> implements Runnable {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        /**
         * Runs with no cancel state, so onCancel is never called here; blankj's Task can be
         * cancelled and then reports onCancel rather than a result.
         */
        @Override
        public final void run() {
            try {
                final T result = doInBackground();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(result);
                    }
                });
            } catch (final Throwable t) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFail(t);
                    }
                });
            }
        }
    }

    public abstract static class SimpleTask<T> extends Task<T> {

        @Override
        public void onCancel() {
        }

        @Override
        public void onFail(Throwable t) {
            Log.e("ThreadUtils", "onFail: ", t);
        }
    }
}
