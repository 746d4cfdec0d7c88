/*
 * Runs background tasks on one shared fixed-size thread pool. The pool is made when the class
 * loads. Tasks beyond the thread count wait in its queue.
 */
package me.galrivel.abyty.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPoolUtils {
    /**
     * Twice the processor count plus one; for example, 4 processors give 9 threads.
     */
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);

    /**
     * 在线程池中执行任务
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
