/*
 * Shares one fixed thread pool sized to the processor count, with at least two threads, and
 * exposes it as an RxJava Scheduler with one Worker, alongside a Worker for the Android main
 * thread.
 */
package com.sollenex.android.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ThreadUtils {

    private static final int cpuCount = Math.max(Runtime.getRuntime().availableProcessors(), 2);

    public static final ExecutorService executor = Executors.newFixedThreadPool(cpuCount);

    public static final Scheduler executorScheduler = Schedulers.from(executor);

    public static final Scheduler.Worker executorWorker = executorScheduler.createWorker();

    public static final Scheduler.Worker mainThreadWorker = AndroidSchedulers.mainThread().createWorker();
}
