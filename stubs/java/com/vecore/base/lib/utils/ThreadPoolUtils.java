// Stand-in for the video SDK's thread pool (com.vecore, not available).
package com.vecore.base.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void executeEx(Runnable task) {
        POOL.execute(task);
    }
}
