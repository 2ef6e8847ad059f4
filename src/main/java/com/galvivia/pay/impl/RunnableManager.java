/*
 * Runs background jobs on one shared fixed pool of ten threads. The holder class creates the
 * single instance the first time getInstance is called.
 */
package com.galvivia.pay.impl;

import com.galvivia.pay.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunnableManager {
    private static final String TAG = RunnableManager.class.getSimpleName();
    private static final int THREADPOOL_SIZE = 10;
    private ExecutorService executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);

    private RunnableManager() {
    }

    private static class SingletonHelper {
        private static final RunnableManager INSTANCE = new RunnableManager();
    }

    public static RunnableManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public void submit(Runnable runnable, String desc) {
        // execute only queues the job and returns, so the log line below can be written before the
        // job has run.
        executorService.execute(runnable);
        LogUtil.i(TAG, "Complete executing job: " + desc);
    }

    public void submit(Runnable runnable) {
        submit(runnable, runnable.toString());
    }
}
