/*
 * Keeps one eagerly built, process-wide pair of pools: a fixed pool of three threads for blocking
 * work and a scheduled pool of three threads for delayed or repeating tasks. The shown code never
 * shuts either pool down.
 */
package com.beldano.sdk.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 全局线程池：networkIO 执行网络等耗时任务，scheduledExecutor 执行定时任务。
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    /**
     * Runs at most three tasks at once; further tasks wait in the pool's queue.
     */
    private final ExecutorService networkIO = Executors.newFixedThreadPool(3);
    /**
     * The heartbeat ticks and the reconnect delays both run on this pool.
     */
    private final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(3);

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutor;
    }
}
