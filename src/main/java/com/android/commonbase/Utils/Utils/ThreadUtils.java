/*
 * Holds one cached thread pool behind a singleton that is created eagerly; execute and getExecutor
 * both use that same pool.
 */
package com.android.commonbase.Utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool that background work runs on.
 */
public class ThreadUtils {
    private static final ThreadUtils instance = new ThreadUtils();
    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones, with no limit on
     * their number.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadUtils getInstance() {
        return instance;
    }

    public static ExecutorService getExecutor() {
        return instance.executor;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
